// Stand-in for Play Billing's internal "acknowledge purchase" call, which the shrinker named
// e.b.a.a.z (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import java.util.concurrent.Callable;

/**
 * Asks the service to acknowledge a purchase: it knows no purchase, so the listener hears
 * "item not owned" (8), on the main thread.
 */
public class z implements Callable<Void> {
    private final d_2 client;
    private final b listener;

    public z(d_2 client, a params, b listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final g_2 result = new g_2();
        result.a = 8;
        result.b = "Item not owned.";
        client.c.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
        return null;
    }
}
