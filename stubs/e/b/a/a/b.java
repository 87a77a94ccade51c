// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener, which the
// shrinker named e.b.a.a.b (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

/**
 * Told how acknowledging a purchase went.
 */
public interface b {
    void onAcknowledgePurchaseResponse(g_2 billingResult);
}
