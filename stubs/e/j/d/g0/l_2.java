// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings, which the shrinker
// named e.j.d.g0.l_2 (firebase-config is not served here). Written from the callers.
package e.j.d.g0;

import e.j.d.g0.q.k_2;

/**
 * Settings of the remote config.
 */
public class l_2 {
    /** Fetch timeout, in seconds. */
    public final long a;
    /** Minimum time between two fetches, in seconds. */
    public final long b;

    /**
     * @param unused the shrinker's extra constructor argument; always null
     */
    public l_2(b builder, Object unused) {
        this.a = builder.a;
        this.b = builder.b;
    }

    /**
     * Builds {@link l_2}; starts with the default settings.
     */
    public static class b {
        public long a = 60L;
        public long b = k_2.i;
    }
}
