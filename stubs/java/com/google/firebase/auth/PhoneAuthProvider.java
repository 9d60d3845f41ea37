// Stand-in for Firebase Auth (not served): phone verification without an SMS service.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * verifyPhoneNumber makes up a 6-digit code instead of sending an SMS: it logs it (tag
 * "PhoneAuthProvider"), keeps it readable through getLastCode(), and answers onCodeSent with a
 * new verification id (on the main looper). A number not in E.164 form (+ and up to 15 digits)
 * gets onVerificationFailed instead.
 */
public class PhoneAuthProvider {
    private static final String TAG = "PhoneAuthProvider";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Codes by verification id; a code is used up by a successful sign-in. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static String lastCode;

    private PhoneAuthProvider() {
    }

    /**
     * The timeout and activity in the options are ignored, so nothing times out and no
     * auto-retrieval timeout is ever reported.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        Handler main = new Handler(Looper.getMainLooper());
        if (!options.phoneNumber.matches("\\+[1-9][0-9]{1,14}")) {
            FirebaseAuthInvalidCredentialsException error = new FirebaseAuthInvalidCredentialsException(
                    "The format of the phone number provided is incorrect. Use the E.164 format: "
                            + "[+][country code][subscriber number].");
            main.post(() -> callbacks.onVerificationFailed(error));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (CODES) {
            CODES.put(verificationId, code);
            lastCode = code;
        }
        Log.i(TAG, "Verification code for " + options.phoneNumber + ": " + code);
        // onVerificationCompleted is never called, because there is no instant verification or SMS
        // auto-retrieval as on a real device.
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The code made up by the last verifyPhoneNumber (for tests and tries), null before. */
    public static String getLastCode() {
        synchronized (CODES) {
            return lastCode;
        }
    }

    /** True and used up when the credential holds the code made for its verification id. */
    static boolean redeem(PhoneAuthCredential credential) {
        synchronized (CODES) {
            String code = CODES.get(credential.verificationId);
            if (code == null || !code.equals(credential.smsCode)) {
                return false;
            }
            CODES.remove(credential.verificationId);
            return true;
        }
    }

    /** Handed to onCodeSent; the app keeps it only. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
