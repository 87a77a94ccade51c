// Stand-in for Play Billing's internal "get buy intent" call, which the shrinker named e.b.a.a.j_2
// (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/**
 * Asks the service for a purchase screen: it sells nothing, so the reply says
 * "item unavailable" (4).
 */
public class j_2 implements Callable<Bundle> {

    public j_2(d_2 client, SkuDetails skuDetails, String skuType) {
    }

    @Override
    public Bundle call() {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 4);
        reply.putString("DEBUG_MESSAGE", "Item unavailable.");
        return reply;
    }
}
