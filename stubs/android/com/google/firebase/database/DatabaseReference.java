// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), not the library.
package com.google.firebase.database;

/** A location in the database tree. */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    /** The location at a relative path below this one ("events" or "events/3"). */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, Paths.join(path, pathString));
    }

    /** The last path segment (null for the root). */
    public String getKey() {
        return key();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
