// Stand-in for com.android.billingclient.api.BillingResult, which the shrinker named e.b.a.a.g_2
// (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

/**
 * How a billing call went: a response code (0 = OK) and a debug message.
 */
public class g_2 {
    public int a;
    public String b = "";
}
