/*
 * Wraps five notification-related server calls for the UI; each is a method that creates a new
 * MutableLiveData, stores it in its field, enqueues an asynchronous Retrofit call and returns the
 * LiveData at once. The value arrives later: the Retrofit callback posts the parsed response body
 * with postValue. Nothing is posted when the body is null, the call fails or the device is
 * offline. Callers must observe the returned LiveData rather than expect a result, and each call
 * replaces the LiveData its field held before.
 */
package com.elvelia.elvelia.mvvm;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelNotifications;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsMvvm extends ViewModel {
    private MutableLiveData<ModelNotifications> notificationsData;
    /**
     * Holds the raw JSON map from the new-notification check; the map is untyped, so callers read
     * its keys themselves.
     */
    private MutableLiveData<Map> checkNewNotification;
    /**
     * Filled by the three-argument checkNewNotification overload, which calls the multi-device
     * login check.
     */
    private MutableLiveData<ModelLoginRegister> checkMultidevice;
    private MutableLiveData<Map> deleteNotification;
    private MutableLiveData<ModelNotifications> notificationsRead;

    /**
     * Fetches the notification list for a user and device, also sending the default time zone ID
     * (for example "Asia/Jakarta") and the device language.
     */
    public LiveData<ModelNotifications> notifications(Activity activity, String userIdTxt, String deviceIdTxt) {
        notificationsData = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // Locale.getLanguage() reports Indonesian under the old ISO code "in", so a device set
            // to Indonesian yields "in" and is sent as "id"; other codes such as "en" pass
            // unchanged.
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelNotifications> call = apiService.getNotifications(userIdTxt, deviceIdTxt, TimeZone.getDefault().getID(), language);
            call.enqueue(new Callback<ModelNotifications>() {
                @Override
                public void onResponse(Call<ModelNotifications> call1, Response<ModelNotifications> response) {
                    // Progress is dismissed on both outcomes so an indicator shown by the caller
                    // cannot stay on screen; this method never shows one itself.
                    CommonUtils.dismissProgress();
                    // Retrofit gives a null body for non-2xx responses, so server errors leave the
                    // LiveData without a value and observers get no signal.
                    if (response.body() != null) {
                        notificationsData.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelNotifications> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("notifications", String.valueOf(t.getMessage()));
                }
            });
        } else {
            // Offline, only a toast appears and the returned LiveData never receives a value.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return notificationsData;
    }

    /**
     * Asks whether the user has new notifications; unlike notifications() it sends no device ID or
     * time zone and never touches the progress indicator.
     */
    public LiveData<Map> checkNewNotification(Activity activity, String userIdTxt) {

        checkNewNotification = new MutableLiveData<>();
        // Any exception thrown while checking connectivity or building the request is caught and
        // ignored, leaving the caller with an empty LiveData.
        try {
            if (CommonUtils.isNetworkConnected(activity)) {
                checkNewNotification = new MutableLiveData<>();
                String language = Locale.getDefault().getLanguage();
                if (language.equals("in")) {
                    language = "id";
                }
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<Map> call = apiService.checkNewNotification(userIdTxt, language);
                call.enqueue(new Callback<Map>() {
                    @Override
                    public void onResponse(Call<Map> call, Response<Map> response) {
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                Log.i("response", response.body().toString());
                                checkNewNotification.postValue(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Map> call, Throwable t) {
                        Log.i("checkNewNotification", String.valueOf(t.getMessage()));
                    }
                });

            } else {
                Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
        return checkNewNotification;
    }

    /**
     * Overload with a device ID that calls the multi-device login check instead and publishes into
     * checkMultidevice; the two overloads differ only in argument count and return type.
     */
    public LiveData<ModelLoginRegister> checkNewNotification(Activity activity, String userIdTxt, String userDeviceIdTxt) {
        checkMultidevice = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            checkMultidevice = new MutableLiveData<>();
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelLoginRegister> call = apiService.checkMultiDeviceLogin(userIdTxt, userDeviceIdTxt, language);
            call.enqueue(new Callback<ModelLoginRegister>() {
                @Override
                public void onResponse(Call<ModelLoginRegister> call, Response<ModelLoginRegister> response) {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            Log.i("response", response.body().toString());
                            checkMultidevice.postValue(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ModelLoginRegister> call, Throwable t) {
                    Log.i("checkNewNotification", String.valueOf(t.getMessage()));
                }
            });

        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return checkMultidevice;
    }

    /**
     * Marks notifications as read, sending the IDs as one string exactly as the caller formatted
     * them; no language goes to this endpoint.
     */
    public LiveData<ModelNotifications> notificationsRead(Activity activity, String notifyIds) {
        notificationsRead = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            Call<ModelNotifications> call = apiService.readNotifications(notifyIds);
            call.enqueue(new Callback<ModelNotifications>() {
                @Override
                public void onResponse(Call<ModelNotifications> call1, Response<ModelNotifications> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        notificationsRead.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelNotifications> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("notifications", String.valueOf(t.getMessage()));
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return notificationsRead;
    }


    /**
     * Deletes notifications for a user, showing a "please wait" progress indicator before the
     * request and dismissing it in either callback.
     */
    public LiveData<Map> deleteNotification(Activity activity, String userId, String notificationIds) {
        deleteNotification = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            CommonUtils.showProgress(activity, activity.getString(R.string.please_wait));
            deleteNotification = new MutableLiveData<>();
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            // Built from getClientNewApis("") rather than getClient(), so this request goes
            // through a different Retrofit client than the other methods here.
            ApiInterface apiService = ApiClient.getClientNewApis("").create(ApiInterface.class);
            Call<Map> call = apiService.deleteNotification(userId, language, notificationIds);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            Log.i("response", response.body().toString());
                            deleteNotification.postValue(response.body());
                        }
                    }
                    // Placed after the checks so dismissal also runs when the body is null or the
                    // status is not 2xx.
                    CommonUtils.dismissProgress();
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("checkNewNotification", String.valueOf(t.getMessage()));
                }
            });

        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return deleteNotification;
    }
}
