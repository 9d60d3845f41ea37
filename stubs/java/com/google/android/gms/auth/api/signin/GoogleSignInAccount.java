// Stand-in for Google Sign-In (play-services-auth, not served): a signed-in Google account.
package com.google.android.gms.auth.api.signin;

/** The account data the app sends to its server; the stand-in never makes one. */
public class GoogleSignInAccount {
    private final String id, email, displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
