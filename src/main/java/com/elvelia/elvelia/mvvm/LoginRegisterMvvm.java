/*
 * Holds the account-entry requests: checking an email address or phone number, crediting daily
 * login stars, creating the account and logging out. When CommonUtils reports a connection, each
 * method builds an ApiInterface from ApiClient. It then passes the call with a new MutableLiveData
 * to MvvmCalls.enqueue, which also closes the shared progress dialog. No method reads another's
 * result, so any order between them is kept by the screens that call them.
 */
package com.elvelia.elvelia.mvvm;

import static com.elvelia.elvelia.mvvm.MvvmCalls.enqueue;
import static com.elvelia.elvelia.mvvm.MvvmCalls.language;

import android.app.Activity;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Map;

/**
 * Each request method replaces its LiveData field with a fresh instance and returns it. Observers
 * must attach to the returned object. A value is posted only when a body arrives; a failure is only
 * logged, and when offline the user gets a toast and the returned LiveData stays empty.
 */
public class LoginRegisterMvvm extends ViewModel {
    /**
     * Three of the four replies are untyped Maps whose keys the caller reads by name; only signup
     * has a model class.
     */
    private MutableLiveData<Map> checkEmailPhone;
    private MutableLiveData<Map> creditDailyLoginStars;
    private MutableLiveData<Map> logout;
    private MutableLiveData<ModelLoginRegister> signup;

    /**
     * Checks the email address or phone number a user registers with before the OTP step. type
     * tells the server which of the two emailPhone holds.
     */
    public LiveData<Map> checkEmailPhone(Activity activity, String type, String emailPhone) {
        checkEmailPhone = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // type precedes emailPhone in the request, and both are forwarded unchanged.
            enqueue(apiService.checkPhoneEmail(type, emailPhone, language), checkEmailPhone, "checkEmailPhone");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return checkEmailPhone;
    }

    /**
     * Asks the server to credit the daily login stars. The reply Map carries success and the number
     * of stars.
     */
    public LiveData<Map> creditDailyLoginStars(Activity activity, String userId) {
        creditDailyLoginStars = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // Only userId and the language code are sent; whether stars were credited is learned
            // from the reply, not decided here.
            enqueue(apiService.creditDailyLoginStars(userId, language), creditDailyLoginStars, "creditDailyLoginStars");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return creditDailyLoginStars;
    }

    /**
     * Creates the account at the end of sign-up (the complete-profile step) and logs it in on this
     * device. The reply holds the new user and the sign-up stars.
     */
    public LiveData<ModelLoginRegister> signup(Activity activity, String phone, String name, String dob, String country, String deviceUniqueId, String regId, String email, String timezone, String loginType) {
        signup = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // The constant "Android" leads the request, and empty strings fill the five positions
            // this method has no parameter for. The caller's values keep their signature order,
            // with language placed just before loginType, which goes last.
            enqueue(apiService.newUserSignupApi("Android", phone, "", name, dob, country, "", deviceUniqueId, "", regId, email, timezone, "", "", language, loginType), signup, "signup");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return signup;
    }

    /**
     * Logs the user out on the server. The caller clears the local session when success is "1".
     */
    public LiveData<Map> logout(Activity activity, String userId) {
        // A new LiveData every time, so a second logout tap produces a separate object whose reply
        // has to be observed on its own.
        logout = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            enqueue(apiService.logout(userId, language), logout, "logout");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return logout;
    }
}
