// Stand-in for com.android.billingclient.api.BillingClientStateListener, which the shrinker named
// e.b.a.a.e_2 (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

/**
 * Told when the connection to the billing service is set up or lost.
 */
public interface e_2 {
    void onBillingSetupFinished(g_2 billingResult);

    void onBillingServiceDisconnected();
}
