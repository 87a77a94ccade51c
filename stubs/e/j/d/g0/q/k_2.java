// Stand-in for firebase-config's internal fetch handler, which the shrinker named
// e.j.d.g0.q.k_2 (firebase-config is not served here). Written from the callers, which reach
// its fields under their shortened names, kept here.
package e.j.d.g0.q;

import java.util.concurrent.Executor;

/**
 * What fetching needs: where it runs, where fetched values go, and the settings.
 */
public class k_2 {
    /** Default minimum time between two fetches: 12 hours, in seconds. */
    public static final long i = 12L * 60 * 60;

    public final Executor c;
    /** Fetched values. */
    public final e_2 e_4;
    /** Settings. */
    public final n_2 g;

    public k_2(Executor executor, e_2 fetched, n_2 metadata) {
        this.c = executor;
        this.e_4 = fetched;
        this.g = metadata;
    }
}
