// Stand-in for Play Billing's internal "get buy intent with extra params" call, which the shrinker
// named e.b.a.a.d0 (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

/**
 * Asks the service for a purchase screen (with extra params): it sells nothing, so the reply says
 * "item unavailable" (4), as for any purchase screen.
 */
public class d0 extends j_2 {

    public d0(d_2 client, int apiVersion, SkuDetails skuDetails, String skuType, f_2 params, Bundle extraParams) {
        super(client, skuDetails, skuType);
    }
}
