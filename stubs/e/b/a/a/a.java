// Stand-in for com.android.billingclient.api.AcknowledgePurchaseParams, which the shrinker named
// e.b.a.a.a (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

/**
 * What to acknowledge: a purchase token.
 */
public class a {
    public String a;
}
