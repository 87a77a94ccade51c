// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener, which the shrinker named
// e.b.a.a.h_2 (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Told about purchases made or changed.
 */
public interface h_2 {
    void onPurchasesUpdated(g_2 billingResult, List<Purchase> purchases);
}
