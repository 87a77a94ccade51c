// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served here).
// Not the library: written from the callers, which reach its internals under their shortened
// names (fields a, e_4, f, i), kept here. Sign-in is plain: no server is asked.
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

import e.j.b.b.g.g.ug;

/**
 * The sign-in state of the default {@link FirebaseApp}: one instance per app.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    /** The app. */
    public final FirebaseApp a;
    /** The sign-in service that carries out requests. */
    public final ug e_4;
    /** The current user, null while nobody is signed in. */
    public FirebaseUser f;
    /** The tenant id; null for the project itself. */
    public String i;

    private FirebaseAuth(FirebaseApp app) {
        this.a = app;
        this.e_4 = new ug();
    }

    /**
     * The instance of the default app (which must be initialised).
     */
    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.a != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }
}
