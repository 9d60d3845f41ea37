/*
 * Checks the network, then sends the follow request with the logged-in user's id, the other user's
 * id and the app language. The callback always gets exactly one map on the UI thread. The server's
 * map is passed on unchanged, and an empty body or a transport failure is replaced by the map from
 * failure(), so the callback can always read "success".
 */
package com.elvelia.elvelia.javaClasses;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.mvvm.MvvmCalls;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Follows or unfollows a user for the logged-in user (userFollow toggles) and hands the answer map
 * ("success", "message", "following_status") to the callback on the main thread. A failed request
 * is handed over as success "0" with its message.
 */
public class FollowUnfollowUser {
    private Activity activity;
    private followCallBack callBack;

    public FollowUnfollowUser(Activity activity, followCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void followUnfollow(String otherUserId) {
        // When offline only a toast is shown and the callback is never called, so a caller must
        // not wait for an answer in that case.
        if (!CommonUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        String language = MvvmCalls.language();
        Call<Map> call = apiService.followUser(CommonUtils.userId(activity), otherUserId, language);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                // Retrofit gives a null body for non-2xx responses as well, so server errors also
                // end up as the failure map.
                Map body = response.body();
                if (body == null) {
                    body = failure(activity.getString(R.string.something_went_wrong));
                }
                // Copied into an effectively final local, because the lambda cannot capture body
                // after it may have been reassigned.
                Map result = body;
                // Posting through the activity runs the callback on the UI thread, whatever thread
                // Retrofit answered on.
                activity.runOnUiThread(() -> callBack.followInterfaceCall(result));
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                Log.i("followUnfollow", "" + t.getMessage());
                activity.runOnUiThread(() -> callBack.followInterfaceCall(failure(activity.getString(R.string.something_went_wrong))));
            }
        });
    }

    /**
     * The map has no "following_status" key, so a callback must check "success" before reading it.
     */
    private static Map<String, Object> failure(String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", "0");
        map.put("message", message);
        return map;
    }

    public interface followCallBack {
        void followInterfaceCall(Map map);
    }
}
