// Stand-in for Play Billing's internal broadcast manager, which the shrinker named e.b.a.a.v (Play
// Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import android.content.Context;

/**
 * Holds the receiver of purchase broadcasts and the context to register it with.
 */
public class v {
    public final Context a;
    public final u b;

    public v(Context context, h_2 listener) {
        this.a = context;
        this.b = new u(this, listener);
    }
}
