// Stand-in for firebase-config's internal config cache, which the shrinker named
// e.j.d.g0.q.e_2 (firebase-config is not served here). Written from the callers; it keeps the
// config in memory.
package e.j.d.g0.q;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Holds one config (fetched, active or default values).
 */
public class e_2 {
    private volatile f_2 config;

    /**
     * The config held, or null.
     */
    public f_2 a() {
        return config;
    }

    /**
     * The config held (null when none), as a task.
     */
    public Task<f_2> b() {
        return Tasks.forResult(config);
    }

    /**
     * Holds this config from now on.
     */
    public Task<f_2> c(f_2 config) {
        this.config = config;
        return Tasks.forResult(config);
    }
}
