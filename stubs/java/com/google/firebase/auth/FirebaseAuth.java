// Stand-in for Firebase Auth (not served): signs in with a phone credential from PhoneAuthProvider.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * signInWithCredential succeeds only with the code PhoneAuthProvider made for that verification
 * id; anything else fails with FirebaseAuthInvalidCredentialsException. The returned Task is
 * already complete.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        // A second sign-in with the same credential fails, because redeem removes the code it
        // matched.
        if (credential != null && PhoneAuthProvider.redeem(credential)) {
            return Tasks.forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                "The SMS verification code used to create the phone auth credential is invalid. "
                        + "Resend the verification code and use the one sent to the phone."));
    }
}
