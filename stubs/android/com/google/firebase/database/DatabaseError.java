// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), not the library.
package com.google.firebase.database;

import java.io.IOException;

/** Why a read was cancelled; handed to onCancelled. */
public class DatabaseError {

    public static final int OPERATION_FAILED = -2;
    public static final int PERMISSION_DENIED = -3;
    public static final int UNAVAILABLE = -10;
    public static final int NETWORK_ERROR = -24;
    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;
    private final String details;

    DatabaseError(int code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details == null ? "" : details;
    }

    /** An error for an exception thrown while reading (I/O errors count as network errors). */
    public static DatabaseError fromException(Throwable e) {
        int code = e instanceof IOException ? NETWORK_ERROR : UNKNOWN_ERROR;
        return new DatabaseError(code, "Read failed: " + e, e.getClass().getName());
    }

    /** An error for an HTTP answer other than 2xx from the database server. */
    static DatabaseError fromHttpStatus(int status, String url) {
        int code;
        if (status == 401 || status == 403) {
            code = PERMISSION_DENIED;
        } else if (status >= 500) {
            code = UNAVAILABLE;
        } else {
            code = OPERATION_FAILED;
        }
        return new DatabaseError(code, "HTTP " + status + " from the database", url);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
