// Stand-in for Play Billing's internal "query purchases" call, which the shrinker named
// e.b.a.a.k_2 (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Asks the service for the purchases of a product type: it knows none.
 */
public class k_2 implements Callable<Purchase.a> {

    /**
     * @param skuType "inapp" or "subs"
     */
    public k_2(d_2 client, String skuType) {
    }

    @Override
    public Purchase.a call() {
        return new Purchase.a(r.k, new ArrayList<Purchase>());
    }
}
