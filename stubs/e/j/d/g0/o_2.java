// Stand-in for firebase-config's internal component, which the shrinker named e.j.d.g0.o_2
// (firebase-config is not served here). Written from the callers; RemoteConfigRegistrar
// registers it with the FirebaseApp.
package e.j.d.g0;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executor;

import e.j.d.g0.q.e_2;
import e.j.d.g0.q.k_2;
import e.j.d.g0.q.m_2;
import e.j.d.g0.q.n_2;

/**
 * Makes and keeps the app's remote config.
 */
public class o_2 {
    private final Context context;
    private final FirebaseApp app;
    private g_2 remoteConfig;

    public o_2(Context context, FirebaseApp app) {
        this.context = context;
        this.app = app;
    }

    /**
     * The remote config of the app, made on first use.
     */
    public synchronized g_2 c() {
        if (remoteConfig == null) {
            // The work is small and local, so it runs on the caller's thread.
            Executor executor = new Executor() {
                @Override
                public void execute(Runnable runnable) {
                    runnable.run();
                }
            };
            e_2 fetched = new e_2();
            e_2 activated = new e_2();
            e_2 defaults = new e_2();
            SharedPreferences settings = context.getSharedPreferences(
                    "frc_" + app.getOptions().getApplicationId() + "_firebase_settings", Context.MODE_PRIVATE);
            k_2 fetchHandler = new k_2(executor, fetched, new n_2(settings));
            m_2 getHandler = new m_2(executor, activated, defaults);
            remoteConfig = new g_2(context, executor, fetched, activated, defaults, fetchHandler, getHandler);
        }
        return remoteConfig;
    }
}
