// Stand-in for Play Billing's internal "query sku details" call, which the shrinker named
// e.b.a.a.m_2 (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Asks the service about products: it sells none, so the listener gets an empty list, on the
 * main thread.
 */
public class m_2 implements Callable<Void> {
    private final d_2 client;
    private final i_2 listener;

    /**
     * @param skuType "inapp" or "subs"
     * @param skus    the products asked about
     */
    public m_2(d_2 client, String skuType, List<t> skus, i_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        client.c.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(r.k, new ArrayList<SkuDetails>());
            }
        });
        return null;
    }
}
