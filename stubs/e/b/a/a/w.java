// Stand-in for Play Billing's internal "sku details timed out" step, which the shrinker named
// e.b.a.a.w (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

/**
 * Tells the listener that asking about products timed out.
 */
public class w implements Runnable {
    private final i_2 listener;

    public w(i_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(r.m, null);
    }
}
