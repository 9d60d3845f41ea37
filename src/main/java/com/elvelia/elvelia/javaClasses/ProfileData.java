/*
 * Fetches two things over the network for a profile screen and hands each result to the caller's
 * followCallBack. getProfileData asks for userId's profile along with the id stored for the
 * current login, while getUploadedVideo takes both ids from the caller. Both go through api(),
 * which stops the request with a toast when there is no connection, and both enqueue the call, so
 * the method returns before any answer. A response with a body is passed on through runOnUiThread;
 * an empty body or a network error never reaches the callback, so the caller gets no signal in
 * those cases.
 */
package com.elvelia.elvelia.javaClasses;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.MvvmCalls;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a profile (userInfo, as seen by the logged-in user) and a user's uploaded posts
 * (myVideoList); each answer goes to its callback method on the main thread. A failure is only
 * logged.
 */
public class ProfileData {
    /**
     * Used for the connectivity check, the toast text, the stored login id and the hop back to the
     * UI thread; kept for the whole life of this object.
     */
    private Activity activity;
    private followCallBack callBack;

    public ProfileData(Activity activity, followCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void getProfileData(String userId) {
        ApiInterface apiService = api();
        // When offline, api() has already shown the toast, so the request is dropped and the
        // callback is never called.
        if (apiService == null) {
            return;
        }
        // Arguments go in this order: the viewed user, then the logged-in user from CommonUtils,
        // then the app's current language.
        Call<OtherUserDataModel> call = apiService.userProfileData(userId, CommonUtils.userId(activity), MvvmCalls.language());
        call.enqueue(new Callback<OtherUserDataModel>() {
            @Override
            public void onResponse(Call<OtherUserDataModel> call, Response<OtherUserDataModel> response) {
                OtherUserDataModel body = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP status, and such answers are
                // dropped here without a log.
                if (body != null) {
                    activity.runOnUiThread(() -> callBack.followInterfaceCall(body));
                }
            }

            @Override
            public void onFailure(Call<OtherUserDataModel> call, Throwable t) {
                // Concatenating with "" turns a null message into the text "null", so Log.i never
                // receives a null string.
                Log.i("getProfileData", "" + t.getMessage());
            }
        });
    }

    public void getUploadedVideo(String userId, String loginId) {
        ApiInterface apiService = api();
        if (apiService == null) {
            return;
        }
        // Unlike getProfileData, the viewer id comes from the caller as loginId, not from
        // CommonUtils.
        Call<ModelMyUploadedVideos> call = apiService.getProfileVideos(userId, loginId, MvvmCalls.language());
        call.enqueue(new Callback<ModelMyUploadedVideos>() {
            @Override
            public void onResponse(Call<ModelMyUploadedVideos> call, Response<ModelMyUploadedVideos> response) {
                ModelMyUploadedVideos body = response.body();
                if (body != null) {
                    activity.runOnUiThread(() -> callBack.uploadedVideosCall(body));
                }
            }

            @Override
            public void onFailure(Call<ModelMyUploadedVideos> call, Throwable t) {
                Log.i("getUploadedVideo", "" + t.getMessage());
            }
        });
    }

    /** The API, or null (after a toast) when offline. */
    private ApiInterface api() {
        if (!CommonUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return null;
        }
        return ApiClient.getClient().create(ApiInterface.class);
    }

    public interface followCallBack {
        void followInterfaceCall(OtherUserDataModel otherUserDataModel);

        void uploadedVideosCall(ModelMyUploadedVideos modelMyUploadedVideos);
    }
}
