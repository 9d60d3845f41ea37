/*
 * Starts the Facebook login asking for public_profile and email. On success it hands only the
 * Facebook user id to GoogleLogin.socialLogin, with an empty email and the type "facebook". That
 * shared method does the server login and the app restart.
 */
package com.elvelia.elvelia.javaClasses;

import android.app.Application;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.CommonUtils;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook sign-in for guests: the Facebook user id logs in through check_social, as Google sign-in
 * does (GoogleLogin); a failed sign-in ends with a toast.
 */
public class FacebookLogin {
    private FragmentActivity activity;

    /** loginType is 3 at every caller. */
    public FacebookLogin(FragmentActivity activity, int loginType, Application application) {
        this.activity = activity;
    }

    public void FBLogin() {
        LoginManager.getInstance().logIn(activity, Arrays.asList("public_profile", "email"), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The email is sent empty even though the permission is requested; only the
                // Facebook user id identifies the account in the request.
                GoogleLogin.socialLogin(activity, result.getUserId(), "", "facebook");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("facebookLogin", "" + error.getMessage());
                CommonUtils.toast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    public void fbLogout() {
        // Clears only the Facebook session; the app's own saved login in the prefs is left as it
        // is.
        LoginManager.getInstance().logOut();
    }
}
