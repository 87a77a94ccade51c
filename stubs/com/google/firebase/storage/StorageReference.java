/*
 * Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage, not served here).
 * This is a stand-in: a path in the bucket, which maps to the file of that path under the
 * "storage.dir" folder.
 */
package com.google.firebase.storage;

public class StorageReference {

    /** Segments joined by "/", without leading or trailing slash; empty for the root. */
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The reference at the given path below this one (extra slashes are dropped). */
    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                if (childPath.length() > 0) {
                    childPath.append('/');
                }
                childPath.append(segment);
            }
        }
        return new StorageReference(childPath.toString());
    }

    /** The path in the bucket, e.g. "/previews/a.png" ("/" for the root). */
    public String getPath() {
        return "/" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && path.equals(((StorageReference) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://local/" + path;
    }
}
