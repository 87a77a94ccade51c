// Stand-in for com.android.billingclient.api.BillingClient, which the shrinker named e.b.a.a.c_2
// (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

/**
 * A client of the store's billing service.
 */
public abstract class c_2 {

    /**
     * Whether the client is connected and ready.
     */
    public abstract boolean a();
}
