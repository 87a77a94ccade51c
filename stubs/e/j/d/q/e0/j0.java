// Stand-in for firebase-auth's internal user class, which the shrinker named e.j.d.q.e0.j0 and
// the callers reach directly (firebase-auth is not served here). Written from the callers.
package e.j.d.q.e0;

import com.google.firebase.auth.FirebaseUser;

/**
 * A user of this app.
 */
public class j0 extends FirebaseUser {
    private final boolean anonymous;
    /** Whether the user was just created by the sign-in that returned it. */
    public boolean l;

    public j0(boolean anonymous) {
        this.anonymous = anonymous;
    }

    @Override
    public boolean isAnonymous() {
        return anonymous;
    }
}
