// Stand-in for firebase-auth's internal sign-in service client, which the shrinker named
// e.j.b.b.g.g.ug (firebase-auth is not served here). Written from the callers. There is no
// server: requests are carried out on this machine and succeed.
package e.j.b.b.g.g;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Carries out sign-in requests.
 */
public class ug {

    /**
     * Carries out the request; the task holds its result.
     */
    public Task<Object> b(gj request) {
        return Tasks.forResult(request.a());
    }
}
