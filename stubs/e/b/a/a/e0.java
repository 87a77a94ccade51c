// Stand-in for Play Billing's internal "get buy intent replacing a product" call, which the
// shrinker named e.b.a.a.e0 (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/**
 * Asks the service for a purchase screen (replacing a product): it sells nothing, so the reply says
 * "item unavailable" (4).
 */
public class e0 implements Callable<Bundle> {

    public e0(d_2 client, f_2 params, SkuDetails skuDetails) {
    }

    @Override
    public Bundle call() {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 4);
        reply.putString("DEBUG_MESSAGE", "Item unavailable.");
        return reply;
    }
}
