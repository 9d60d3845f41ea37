// Stand-in for the Facebook Login SDK (not served): Facebook can't be reached from here.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

/**
 * logIn answers onError on the main looper, as an unreachable Facebook does: no account is ever made
 * up. logOut has nothing to end.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The activity and permissions are ignored, and no login screen ever opens, unlike the SDK.
     */
    public void logIn(Activity activity, Collection<String> permissions, FacebookCallback<LoginResult> callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onError(new FacebookException("Facebook login is not available")));
    }

    public void logOut() {
    }
}
