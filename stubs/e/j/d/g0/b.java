// Stand-in for firebase-config's internal activation step, which the shrinker named e.j.d.g0.b
// (firebase-config is not served here). Written from the callers.
package e.j.d.g0;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import e.j.d.g0.q.f_2;

/**
 * Makes the fetched values active; true when they were newer than the active ones.
 */
public class b implements SuccessContinuation<Void, Boolean> {
    private final g_2 remoteConfig;

    public b(g_2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Void unused) {
        f_2 fetched = remoteConfig.d.a();
        f_2 active = remoteConfig.e.a();
        if (fetched == null || (active != null && !fetched.c.after(active.c))) {
            return Tasks.forResult(false);
        }
        remoteConfig.e.c(fetched);
        return Tasks.forResult(true);
    }
}
