// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), not the library.
package com.google.firebase.database;

/** A database failure (bad path, failed read). */
public class DatabaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
