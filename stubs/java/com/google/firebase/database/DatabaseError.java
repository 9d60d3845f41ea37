// Stand-in for the Firebase Realtime Database SDK (not served): the error of onCancelled.
package com.google.firebase.database;

/**
 * The in-process database never cancels a listener, so none is ever made.
 */
public class DatabaseError {
    /**
     * Unlike the SDK's, no error code.
     */
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
