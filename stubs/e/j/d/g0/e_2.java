// Stand-in for firebase-config's internal "set config settings" callable, which the shrinker
// named e.j.d.g0.e_2 (firebase-config is not served here). Written from the callers.
package e.j.d.g0;

import java.util.concurrent.Callable;

/**
 * Stores the settings in the remote config's metadata.
 */
public class e_2 implements Callable<Void> {
    private final g_2 remoteConfig;
    private final l_2 settings;

    public e_2(g_2 remoteConfig, l_2 settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.g.g.a.edit()
                .putLong("fetch_timeout_in_seconds", settings.a)
                .putLong("minimum_fetch_interval_in_seconds", settings.b)
                .commit();
        return null;
    }
}
