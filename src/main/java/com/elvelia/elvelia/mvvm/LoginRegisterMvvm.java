package com.elvelia.elvelia.mvvm;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each request method replaces its LiveData field with a fresh instance and returns it. Observers
 * must attach to the returned object. A value is posted only when a body arrives; a failure is only
 * logged, and when offline the user gets a toast and the returned LiveData stays empty.
 */
public class LoginRegisterMvvm extends ViewModel {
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.checkPhoneEmail(type, emailPhone, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        checkEmailPhone.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("checkEmailPhone", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.creditDailyLoginStars(userId, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        creditDailyLoginStars.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("creditDailyLoginStars", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelLoginRegister> call = apiService.newUserSignupApi("Android", phone, "", name, dob, country, "", deviceUniqueId, "", regId, email, timezone, "", "", language, loginType);
            call.enqueue(new Callback<ModelLoginRegister>() {
                @Override
                public void onResponse(Call<ModelLoginRegister> call, Response<ModelLoginRegister> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        signup.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelLoginRegister> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("signup", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return signup;
    }

    /**
     * Logs the user out on the server. The caller clears the local session when success is "1".
     */
    public LiveData<Map> logout(Activity activity, String userId) {
        logout = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.logout(userId, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        logout.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("logout", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return logout;
    }
}
