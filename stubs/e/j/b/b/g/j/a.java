// Stand-in for Play Billing's internal helper, which the shrinker named e.j.b.b.g.j.a (Play
// Billing 3.x is not served here). Written from the callers.
package e.j.b.b.g.j;

import android.os.Bundle;
import android.util.Log;

/**
 * Logging and reading the store's reply bundles.
 */
public final class a {

    private a() {
    }

    /** Logs a detail. */
    public static void a(String tag, String message) {
        Log.v(tag, message);
    }

    /** Logs a problem. */
    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    /**
     * The reply's response code: 0 when it names none, 6 (error) when there is no reply or the
     * code is not a number.
     */
    public static int d(Bundle bundle, String tag) {
        if (bundle == null) {
            b(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            a(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        b(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /**
     * The reply's debug message, or "" when it has none.
     */
    public static String e(Bundle bundle, String tag) {
        if (bundle == null) {
            b(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        return message instanceof String ? (String) message : "";
    }
}
