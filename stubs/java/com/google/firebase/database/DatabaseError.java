// Stand-in for the Firebase Realtime Database SDK (not served): the error of onCancelled.
package com.google.firebase.database;

/**
 * The in-process database never cancels a listener, so none is ever made.
 */
public class DatabaseError {
    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
