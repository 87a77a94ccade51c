/*
 * Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage, not served here).
 * This is a stand-in: its files are local files under the folder that the system property
 * "storage.dir" names (default stubs/sample/storage); FirebaseImageLoader reads them.
 */
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
