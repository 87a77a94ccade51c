// Stand-in for com.android.billingclient.api.SkuDetailsResponseListener, which the shrinker named
// e.b.a.a.i_2 (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Told the products asked for.
 */
public interface i_2 {
    void onSkuDetailsResponse(g_2 billingResult, List<SkuDetails> skuDetailsList);
}
