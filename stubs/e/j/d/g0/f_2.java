// Stand-in for a firebase-config internal step, which the shrinker named e.j.d.g0.f_2
// (firebase-config is not served here). Written from the callers.
package e.j.d.g0;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Drops the config a task gave, keeping only its success.
 */
public class f_2 implements SuccessContinuation<e.j.d.g0.q.f_2, Void> {
    public static final f_2 a = new f_2();

    @Override
    public Task<Void> then(e.j.d.g0.q.f_2 config) {
        return Tasks.forResult(null);
    }
}
