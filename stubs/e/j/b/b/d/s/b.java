// Stand-in for play-services-basement's two-argument consumer, which the shrinker named
// e.j.b.b.d.s.b (the callers reach it as remote config's listener type). Written from the callers.
package e.j.b.b.d.s;

/**
 * Takes two values.
 */
public interface b<T, U> {
    void a(T t, U u);
}
