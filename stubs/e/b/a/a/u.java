// Stand-in for Play Billing's internal broadcast receiver, which the shrinker named e.b.a.a.u
// (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the store's purchase broadcasts to the listener.
 */
public class u extends BroadcastReceiver {
    public final h_2 a_4;
    /** Whether it is registered. */
    public boolean b;
    /** Its manager. */
    public final v c;

    public u(v manager, h_2 listener) {
        this.c = manager;
        this.a_4 = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        g_2 result = new g_2();
        result.a = e.j.b.b.g.j.a.d(extras, "BillingBroadcastManager");
        result.b = e.j.b.b.g.j.a.e(extras, "BillingBroadcastManager");
        List<Purchase> purchases = null;
        ArrayList<String> data = extras != null ? extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST") : null;
        ArrayList<String> signatures = extras != null ? extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST") : null;
        if (data != null) {
            purchases = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                try {
                    purchases.add(new Purchase(data.get(i),
                            signatures != null && i < signatures.size() ? signatures.get(i) : null));
                } catch (JSONException ex) {
                    e.j.b.b.g.j.a.b("BillingBroadcastManager", "Got an exception trying to decode the purchase: " + ex);
                    purchases = null;
                    break;
                }
            }
        }
        a_4.onPurchasesUpdated(result, purchases);
    }
}
