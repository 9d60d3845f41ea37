// Stand-in for the Facebook Login SDK (not served): a successful login (the stand-in never makes one).
package com.facebook.login;

/** The Facebook user id the app sends to its server as social_id. */
public class LoginResult {
    private final String userId;

    LoginResult(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
