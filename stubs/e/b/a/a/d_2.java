// Stand-in for Play Billing's internal client, which the shrinker named e.b.a.a.d_2 (Play Billing
// 3.x is not served here). Written from the callers, which reach its fields and methods under
// their shortened names, kept here. Billing is plain: the store sells nothing, nothing is paid.
package e.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The billing client. The callers do the connecting themselves; it binds to the store's
 * billing service, which a device without the Play Store lacks.
 */
public class d_2 extends c_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a_4;
    /** Library version sent to the service. */
    public final String b;
    /** Main thread handler: results and timeouts are reported there. */
    public final Handler c = new Handler(Looper.getMainLooper());
    /** Receives purchase broadcasts for the listener. */
    public final v d;
    public final Context e_4;
    public final Context f;
    /** The service connection, while connecting or connected. */
    public q h;
    /** Whether the connected service supports subscriptions. */
    public boolean i;
    /** ... subscription updates. */
    public boolean j;
    /** ... extra params in purchases. */
    public boolean l;
    /** ... acknowledging and pending purchases. */
    public boolean m;
    /** ... offer ids and multi-item purchases. */
    public boolean o;
    /** ... products of other packages. */
    public boolean p;
    /** Whether pending purchases are enabled. */
    public boolean q = true;
    private ExecutorService n;

    /**
     * @param version library version to report, or null for this one
     */
    public d_2(String version, Context context, h_2 listener) {
        this.b = version != null ? version : "3.0.3";
        this.e_4 = context.getApplicationContext();
        this.f = e_4;
        this.d = new v(e_4, listener);
    }

    @Override
    public boolean a() {
        return a_4 == 2 && h != null;
    }

    /**
     * The result to give when a call could not reach the service.
     */
    public g_2 b() {
        return a_4 == 0 || a_4 == 3 ? r.l : r.j;
    }

    /**
     * Runs the call in the background; if it has not ended after (about) the timeout, cancels it
     * and runs onTimeout (when not null) on the main thread. Null when it could not start.
     */
    public <T> Future<T> d(Callable<T> callable, long timeout, final Runnable onTimeout) {
        try {
            if (n == null) {
                n = Executors.newSingleThreadExecutor();
            }
            final Future<T> future = n.submit(callable);
            c.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                        e.j.b.b.g.j.a.b("BillingClient", "Async task is taking too long, cancel it!");
                        if (onTimeout != null) {
                            onTimeout.run();
                        }
                    }
                }
            }, (long) (timeout * 0.95));
            return future;
        } catch (Exception ex) {
            e.j.b.b.g.j.a.b("BillingClient", "Async task throws exception " + ex);
            return null;
        }
    }
}
