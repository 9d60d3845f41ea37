/*
 * Gets a Google account by silent sign-in and sends its id and email to the social login request
 * through socialLogin, which FacebookLogin also uses. When the answer is a success with details,
 * the login is written to the shared prefs and the app's launcher activity starts in a fresh task.
 * Every other answer ends in a toast, except a transport failure, which is only logged.
 */
package com.elvelia.elvelia.javaClasses;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.MvvmCalls;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Google sign-in for guests: the Google account's id logs in through check_social; a known account
 * is saved as the login (like the OTP login does) and the app restarts from its launcher, an unknown
 * one gets the server's message. A failed sign-in ends with a toast.
 */
public class GoogleLogin {
    private FragmentActivity activity;

    /** loginType is 3 at every caller; the sign-in needs no request code. */
    public GoogleLogin(FragmentActivity activity, int loginType) {
        this.activity = activity;
    }

    public void signIn() {
        // silentSignIn shows no account chooser and succeeds only when a Google account already
        // signed in to this app can be reused; the listener is tied to the activity, so it is
        // dropped if the activity stops first.
        GoogleSignIn.getClient(activity).silentSignIn().addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) {
                GoogleSignInAccount account = task.getResult();
                // The account id, not the email, is the social id; a null email is turned into ""
                // inside socialLogin.
                socialLogin(activity, account.getId(), account.getEmail(), "google");
            } else {
                Log.i("googleSignIn", "" + task.getException());
                CommonUtils.toast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    public void googlesignOut() {
        // Signs out of Google only; the app login saved in the prefs stays.
        GoogleSignIn.getClient(activity).signOut();
    }

    /** check_social with the social account's id; shared by Google and Facebook sign-in. */
    static void socialLogin(FragmentActivity activity, String socialId, String email, String loginType) {
        if (!CommonUtils.isNetworkConnected(activity)) {
            CommonUtils.toast(activity, activity.getString(R.string.no_internet));
            return;
        }
        String language = MvvmCalls.language();
        // ANDROID_ID is the device identifier sent to the server with the login.
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The fixed "Android", empty and "false" arguments are passed as they stand; the FCM token
        // comes from the prefs and the time zone is the device's id, e.g. "Europe/Berlin".
        apiService.socialSignupLoginApi(socialId, "Android", "", App.getSharedpref().getFCMToken(), deviceId,
                TimeZone.getDefault().getID(), "false", language, loginType, email == null ? "" : email)
                .enqueue(new Callback<ModelLoginRegister>() {
                    @Override
                    public void onResponse(Call<ModelLoginRegister> call, Response<ModelLoginRegister> response) {
                        // The body is read on the callback thread, then all toasts and prefs work
                        // are posted to the UI thread.
                        ModelLoginRegister model = response.body();
                        activity.runOnUiThread(() -> {
                            if (model == null) {
                                CommonUtils.toast(activity, activity.getString(R.string.something_went_wrong));
                            } else if (model.getSuccess().equals("1") && model.getDetails() != null) {
                                // All prefs writes happen before the restart, so they are in place
                                // before the launcher activity starts; the whole model is saved
                                // under register_login_data.
                                App.getSharedpref().saveString("login_status", "1");
                                App.getSharedpref().saveString("my_id", model.getDetails().getId());
                                App.getSharedpref().login(activity, true);
                                App.getSharedpref().saveModel("register_login_data", model);
                                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                                // With no launch intent the login is still saved, but the user
                                // stays on the current screen.
                                if (intent != null) {
                                    // NEW_TASK with CLEAR_TASK finishes every activity in the
                                    // app's task, so the guest screens can't be reached with Back
                                    // after login.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    activity.startActivity(intent);
                                }
                            } else {
                                CommonUtils.toast(activity, model.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ModelLoginRegister> call, Throwable t) {
                        // Transport failures are only logged; the user gets no toast.
                        Log.i("socialLogin", "" + t.getMessage());
                    }
                });
    }
}
