// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth, not served here).
// Not the library: written from the callers.
package com.google.firebase.auth;

/**
 * A signed-in user.
 */
public abstract class FirebaseUser {

    /**
     * Whether the user signed in anonymously.
     */
    public abstract boolean isAnonymous();
}
