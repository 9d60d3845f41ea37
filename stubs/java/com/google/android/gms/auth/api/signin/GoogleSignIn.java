// Stand-in for Google Sign-In (play-services-auth, not served): hands out the client the app's GoogleLogin uses.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

/** getClient gives a client of a sign-in service that can't be reached (see GoogleSignInClient). */
public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /**
     * Takes no GoogleSignInOptions, unlike the library's getClient.
     */
    public static GoogleSignInClient getClient(Activity activity) {
        return new GoogleSignInClient();
    }
}
