// Stand-in for Firebase Auth (not served): a verification id with the code the user typed.
package com.google.firebase.auth;

/**
 * Made by PhoneAuthProvider.getCredential; checked by FirebaseAuth.signInWithCredential.
 */
public class PhoneAuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
