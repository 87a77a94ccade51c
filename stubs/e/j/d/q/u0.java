// Stand-in for firebase-auth's internal sign-in callback, which the shrinker named e.j.d.q.u0
// (firebase-auth is not served here). Written from the callers.
package e.j.d.q;

import com.google.firebase.auth.FirebaseAuth;

import e.j.d.q.e0.j0;

/**
 * Makes the user a sign-in request signed in the current user of its {@link FirebaseAuth}.
 */
public class u0 {
    private final FirebaseAuth auth;

    public u0(FirebaseAuth auth) {
        this.auth = auth;
    }

    /**
     * The request signed in this user.
     */
    public void a(j0 user) {
        auth.f = user;
    }
}
