// Stand-in for Firebase Auth (not served): a wrong verification code or a badly formed phone number.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Reported by FirebaseAuth.signInWithCredential and PhoneAuthProvider.verifyPhoneNumber.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String detailMessage) {
        super(detailMessage);
    }
}
