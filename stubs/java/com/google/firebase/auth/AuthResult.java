// Stand-in for Firebase Auth (not served): the result of a successful sign-in.
package com.google.firebase.auth;

/**
 * The app only checks that the sign-in task succeeded.
 */
public interface AuthResult {
}
