// Stand-in for firebase-config's internal metadata store, which the shrinker named
// e.j.d.g0.q.n_2 (firebase-config is not served here). Written from the callers.
package e.j.d.g0.q;

import android.content.SharedPreferences;

/**
 * The remote config's settings, kept in shared preferences.
 */
public class n_2 {
    public final SharedPreferences a;

    public n_2(SharedPreferences preferences) {
        this.a = preferences;
    }
}
