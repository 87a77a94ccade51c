// Stand-in for a firebase-config internal step, which the shrinker named e.j.d.g0.d_2
// (firebase-config is not served here). Written from the callers.
package e.j.d.g0;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import e.j.d.g0.q.f_2;

/**
 * Drops the config a task gave, keeping only its success.
 */
public class d_2 implements SuccessContinuation<f_2, Void> {
    public static final d_2 a = new d_2();

    @Override
    public Task<Void> then(f_2 config) {
        return Tasks.forResult(null);
    }
}
