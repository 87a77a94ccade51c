// Stand-in for Play Billing's internal table of results, which the shrinker named e.b.a.a.r (Play
// Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

/**
 * The results the billing client gives.
 */
public final class r {
    public static final g_2 b = of(-2, "Client does not support acknowledging purchases.");
    public static final g_2 c = of(3, "Billing service unavailable on device.");
    public static final g_2 d = of(5, "Client is already in the process of connecting to billing service.");
    public static final g_2 f = of(5, "Invalid SKU type.");
    public static final g_2 g = of(-2, "Client does not support extra params.");
    public static final g_2 h = of(-2, "Client does not support offer id token.");
    public static final g_2 i = of(5, "Invalid purchase token.");
    public static final g_2 j = of(6, "An internal error occurred.");
    public static final g_2 k = of(0, "");
    public static final g_2 l = of(-1, "Service not connected.");
    public static final g_2 m = of(-3, "Timeout communicating with service.");
    public static final g_2 n = of(-2, "Client does not support subscriptions.");
    public static final g_2 o = of(-2, "Client does not support subscription update.");
    public static final g_2 p = of(-2, "Client does not support multi-item purchases.");

    private r() {
    }

    private static g_2 of(int code, String message) {
        g_2 result = new g_2();
        result.a = code;
        result.b = message;
        return result;
    }
}
