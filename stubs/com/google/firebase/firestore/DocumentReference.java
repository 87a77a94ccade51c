/*
 * Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore, not served
 * here). This is a stand-in: it reads one document of the local data.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    /** The document; a missing one gives a snapshot whose exists() is false. */
    public Task<DocumentSnapshot> get() {
        try {
            return FirebaseFirestore.deliver(
                    new DocumentSnapshot(id, FirebaseFirestore.documents(collectionPath).get(id)), null);
        } catch (Exception e) {
            return FirebaseFirestore.deliver(null, e);
        }
    }
}
