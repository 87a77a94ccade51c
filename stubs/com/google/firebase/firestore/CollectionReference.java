/*
 * Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore, not served
 * here). This is a stand-in: a query over all documents of one collection of the local data.
 */
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }
}
