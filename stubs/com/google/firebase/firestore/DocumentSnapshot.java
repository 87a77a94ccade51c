/*
 * Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore, not served here).
 * This is a stand-in: a document's id and fields as read from the local data.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DocumentSnapshot {

    private final String id;
    /** The fields, or null when the document does not exist. */
    private final JsonObject data;

    DocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    /** The document's fields put into the model's fields of the same names; null if missing. */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        return new Gson().fromJson(data, valueType);
    }

    /** The value of a field, or null when the document has no such field. */
    JsonElement value(String field) {
        return data == null ? null : data.get(field);
    }
}
