// Stand-in for firebase-auth's internal sign-in request base, which the shrinker named
// e.j.b.b.g.g.gj (firebase-auth is not served here). Written from the callers.
package e.j.b.b.g.g;

import com.google.firebase.FirebaseApp;

import e.j.d.q.u0;

/**
 * A request to the sign-in service, carried out by {@link ug#b}.
 */
public abstract class gj {
    /** The app the request is for. */
    protected FirebaseApp c;
    /** Told the user the request signed in. */
    protected u0 e;

    public gj d(FirebaseApp app) {
        this.c = app;
        return this;
    }

    public gj f(u0 callback) {
        this.e = callback;
        return this;
    }

    /**
     * Carries out the request and gives its result.
     */
    abstract Object a();
}
