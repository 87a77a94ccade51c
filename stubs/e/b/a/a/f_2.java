// Stand-in for com.android.billingclient.api.BillingFlowParams, which the shrinker named
// e.b.a.a.f_2 (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * What to buy and how.
 */
public class f_2 {
    /** Whether the products name their package. */
    public boolean a;
    /** Obfuscated account id. */
    public String b;
    /** Product to replace. */
    public String c;
    /** Purchase token of the product to replace. */
    public String d;
    /** Obfuscated profile id. */
    public String e;
    /** Proration mode. */
    public int f;
    /** The products. */
    public ArrayList<SkuDetails> g;
    /** Whether the purchase is made in VR. */
    public boolean h;
}
