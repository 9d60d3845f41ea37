/*
 * Wraps four channel endpoints in one pattern: check connectivity, build the API service, read the
 * current language, then hand the call and its target LiveData to MvvmCalls.enqueue. All response
 * handling lives in enqueue, so changing it affects every method here at once.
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
import com.elvelia.elvelia.models.GetChannelModel;
import com.elvelia.elvelia.models.GetSingleChannelModel;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.ModelChannelFollow;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Each request method replaces its LiveData field with a fresh instance and returns it. Observers
 * must attach to the returned object. A value is posted only when a body arrives; a failure is only
 * logged, and when offline the user gets a toast and the returned LiveData stays empty.
 */
public class ChannelMvvm extends ViewModel {
    /**
     * Each field is reassigned on every call, so it holds only the latest request's LiveData.
     */
    private MutableLiveData<GetChannelModel> channels;
    private MutableLiveData<GetSingleChannelModel> getSingleChannel;
    private MutableLiveData<ModelChannelFollow> followChannel;
    private MutableLiveData<ModelAgoraLiveUsers> getChannelLiveUsers;

    /**
     * Loads the list of channels.
     */
    public LiveData<GetChannelModel> getChannel(Activity activity, String userId) {
        // Created before the network check, so the offline branch still returns a non-null
        // LiveData that is never filled.
        channels = new MutableLiveData<>();
        // Uses the activity as the context; when this is false the request is skipped entirely.
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // The language is read at call time, so a change of app language applies from the next
            // request on.
            String language = language();
            // The last argument repeats the method name; keep it in step if the method is renamed.
            enqueue(apiService.getChannels(userId, language), channels, "getChannel");
        } else {
            // Shown on the caller's activity; the request is not queued or retried afterwards.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return channels;
    }

    /**
     * Loads one channel with its followers sorted by followerType.
     */
    public LiveData<GetSingleChannelModel> getSingleChannel(Activity activity, String userId, String channelId, String followerType) {
        getSingleChannel = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // userId, channelId, followerType and language are passed in that order, and
            // ApiInterface.getSingleChannel must take them the same way.
            enqueue(apiService.getSingleChannel(userId, channelId, followerType, language), getSingleChannel, "getSingleChannel");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getSingleChannel;
    }

    /**
     * Follows or unfollows a channel; action says which.
     */
    public LiveData<ModelChannelFollow> followChannel(Activity activity, String userId, String channelId, String action) {
        followChannel = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // action is passed through unchanged and this class does not validate it, so the
            // follow or unfollow value must already match what the endpoint accepts.
            enqueue(apiService.followChannel(userId, channelId, action, language), followChannel, "followChannel");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return followChannel;
    }

    /**
     * Loads the users who are live now in a channel.
     */
    public LiveData<ModelAgoraLiveUsers> getChannelLiveUsers(Activity activity, String userId, String channelId) {
        getChannelLiveUsers = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            enqueue(apiService.getChannelLiveUsers(userId, channelId, language), getChannelLiveUsers, "getChannelLiveUsers");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getChannelLiveUsers;
    }
}
