// Stand-in for Play Billing's internal service connection, which the shrinker named e.b.a.a.q
// (Play Billing 3.x is not served here). Written from the callers.
package e.b.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection to the store's billing service. The service here is plain: it supports every
 * feature, sells nothing and knows no purchase.
 */
public class q implements ServiceConnection {
    private final d_2 client;
    private final e_2 listener;

    public q(d_2 client, e_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        e.j.b.b.g.j.a.a("BillingClient", "Billing service connected.");
        client.i = client.j = client.l = client.m = client.o = client.p = true;
        client.a_4 = 2;
        listener.onBillingSetupFinished(r.k);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        e.j.b.b.g.j.a.b("BillingClient", "Billing service disconnected.");
        client.a_4 = 0;
        listener.onBillingServiceDisconnected();
    }
}
