// Stand-in for firebase-config's internal get handler, which the shrinker named e.j.d.g0.q.m_2
// (firebase-config is not served here). Written from the callers, which reach its fields and
// static helpers under their shortened names, kept here.
package e.j.d.g0.q;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import e.j.b.b.d.s.b;

/**
 * Reads values: the active ones, else the defaults.
 */
public class m_2 {
    /** Told each key read from the active values (none are registered here). */
    public final Set<b<String, f_2>> a = new HashSet<>();
    /** Where listeners are told. */
    public final Executor b;
    /** Active values. */
    public final e_2 c;
    /** Default values. */
    public final e_2 d;

    public m_2(Executor executor, e_2 activated, e_2 defaults) {
        this.b = executor;
        this.c = activated;
        this.d = defaults;
    }

    /**
     * The config the cache holds, or null.
     */
    public static f_2 a(e_2 cache) {
        return cache.a();
    }

    /**
     * The value of the key in the cache's config as a long, or null when missing or not a number.
     */
    public static Long b(e_2 cache, String key) {
        f_2 config = a(cache);
        if (config == null) {
            return null;
        }
        try {
            return config.b.getLong(key);
        } catch (JSONException ex) {
            return null;
        }
    }
}
