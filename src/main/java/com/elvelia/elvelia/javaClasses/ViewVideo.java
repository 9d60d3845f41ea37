/*
 * Reports a single view of a post to the server for the current login, fire and forget.
 * viewVideoAPi enqueues the request and returns at once, and the answer, read as a raw Map, is
 * only logged. Unlike ProfileData, it shows no toast when offline.
 */
package com.elvelia.elvelia.javaClasses;

import android.app.Activity;
import android.util.Log;

import com.elvelia.elvelia.mvvm.MvvmCalls;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Counts one view of a post (viewVideo) for the logged-in user. Nothing is shown; the answer is
 * only logged, and nothing is sent when offline.
 */
public class ViewVideo {
    private Activity activity;

    public ViewVideo(Activity activity) {
        this.activity = activity;
    }

    public void viewVideoAPi(String videoId, String contentType) {
        // With no connection the view is simply not counted; there is no retry or queue.
        if (!CommonUtils.isNetworkConnected(activity)) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        String language = MvvmCalls.language();
        Call<Map> call = apiService.viewVideo(CommonUtils.userId(activity), videoId, contentType, language);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.body() != null) {
                    // The body is an untyped Map, so only its "message" key is read; a missing key
                    // logs "null".
                    Log.i("viewVideo", "" + response.body().get("message"));
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                Log.i("viewVideo", "" + t.getMessage());
            }
        });
    }
}
