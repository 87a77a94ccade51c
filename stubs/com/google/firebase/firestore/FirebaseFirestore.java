/*
 * Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore, not served here).
 * This is a stand-in: it keeps the documents in memory, loaded from a local JSON file instead of a
 * server, and answers the queries the app makes with Firestore's rules.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * The database. Its documents come from the JSON file named by the system property
 * {@code firestore.data} (default {@code stubs/sample/firestore.json}), shaped
 * {@code {"<collection>": {"<docId>": {fields...}}}}. The file is read at first use and read
 * again whenever the property names another file. When it can't be read or parsed, every
 * {@code get()} fails, as with an unreachable server.
 */
public class FirebaseFirestore {

    static final String DATA_PROPERTY = "firestore.data";
    static final String DEFAULT_DATA = "stubs/sample/firestore.json";

    private static FirebaseFirestore instance;

    /** The file the documents were loaded from, and what it held (null until loaded). */
    private static String loadedPath;
    private static JsonObject loadedData;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * The documents of a collection, ordered by id, as they are in the data file now.
     * Throws when the file can't be read or parsed.
     */
    static Map<String, JsonObject> documents(String collectionPath) throws Exception {
        JsonObject data = data();
        TreeMap<String, JsonObject> documents = new TreeMap<>();
        JsonElement collection = data.get(collectionPath);
        if (collection != null) {
            for (Map.Entry<String, JsonElement> entry : collection.getAsJsonObject().entrySet()) {
                documents.put(entry.getKey(), entry.getValue().getAsJsonObject().deepCopy());
            }
        }
        return documents;
    }

    private static synchronized JsonObject data() throws Exception {
        String path = System.getProperty(DATA_PROPERTY, DEFAULT_DATA);
        if (loadedData == null || !path.equals(loadedPath)) {
            loadedData = null;
            loadedPath = path;
            try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                loadedData = JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        return loadedData;
    }

    /**
     * A task that completes with the given result (or fails with the given exception) from the
     * main looper, so callers get it later, as from the server.
     */
    static <T> Task<T> deliver(final T result, final Exception failure) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    source.setException(failure);
                } else {
                    source.setResult(result);
                }
            }
        });
        return source.getTask();
    }
}
