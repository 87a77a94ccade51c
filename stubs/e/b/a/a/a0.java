// Stand-in for Play Billing's internal "acknowledge timed out" step, which the shrinker named
// e.b.a.a.a0 (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

/**
 * Tells the listener that acknowledging timed out.
 */
public class a0 implements Runnable {
    private final b listener;

    public a0(b listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledgePurchaseResponse(r.m);
    }
}
