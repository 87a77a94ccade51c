// Stand-in for firebase-config's internal listener call, which the shrinker named
// e.j.d.g0.q.l_2 (firebase-config is not served here). Written from the callers.
package e.j.d.g0.q;

import e.j.b.b.d.s.b;

/**
 * Tells a listener that a key was read from a config.
 */
public class l_2 implements Runnable {
    private final b<String, f_2> listener;
    private final String key;
    private final f_2 config;

    public l_2(b<String, f_2> listener, String key, f_2 config) {
        this.listener = listener;
        this.key = key;
        this.config = config;
    }

    @Override
    public void run() {
        listener.a(key, config);
    }
}
