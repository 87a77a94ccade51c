// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig, which the shrinker named
// e.j.d.g0.g_2 (firebase-config is not served here). Written from the callers, which reach its
// fields under their shortened names, kept here.
package e.j.d.g0;

import android.content.Context;

import java.util.concurrent.Executor;

import e.j.d.g0.q.e_2;
import e.j.d.g0.q.k_2;
import e.j.d.g0.q.m_2;

/**
 * The remote config: fetched, active and default values, and the handlers that fetch and read
 * them.
 */
public class g_2 {
    public final Context a;
    public final Executor c;
    /** Values fetched and not yet active. */
    public final e_2 d;
    /** Active values. */
    public final e_2 e;
    /** Default values. */
    public final e_2 f;
    public final k_2 g;
    public final m_2 h;

    public g_2(Context context, Executor executor, e_2 fetched, e_2 activated, e_2 defaults,
               k_2 fetchHandler, m_2 getHandler) {
        this.a = context;
        this.c = executor;
        this.d = fetched;
        this.e = activated;
        this.f = defaults;
        this.g = fetchHandler;
        this.h = getHandler;
    }
}
