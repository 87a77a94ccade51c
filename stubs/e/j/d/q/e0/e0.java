// Stand-in for firebase-auth's internal sign-in result, which the shrinker named e.j.d.q.e0.e0
// (firebase-auth is not served here). Written from the callers.
package e.j.d.q.e0;

/**
 * The result of a sign-in: the signed-in user.
 */
public class e0 {
    public final j0 a;

    public e0(j0 user) {
        this.a = user;
    }
}
