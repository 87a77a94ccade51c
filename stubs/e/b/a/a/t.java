// Stand-in for Play Billing's internal product id holder, which the shrinker named e.b.a.a.t (Play
// Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

/**
 * A product id to ask about.
 */
public class t {
    public final String a;

    public t(String sku) {
        this.a = sku;
    }
}
