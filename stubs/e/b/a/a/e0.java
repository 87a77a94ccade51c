// Stand-in for Play Billing's internal "get buy intent replacing a product" call, which the
// shrinker named e.b.a.a.e0 (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import com.android.billingclient.api.SkuDetails;

/**
 * Asks the service for a purchase screen (replacing a product): it sells nothing, so the reply says
 * "item unavailable" (4), as for any purchase screen.
 */
public class e0 extends j_2 {

    public e0(d_2 client, f_2 params, SkuDetails skuDetails) {
        super(client, skuDetails, null);
    }
}
