/*
 * Wraps the follow-list, follower removal, post hiding, abuse reporting and user search requests
 * in one ViewModel. Every method takes the same path: it asks CommonUtils whether the device is
 * online, builds an ApiInterface from ApiClient, and reads the device language code from
 * MvvmCalls.language. It then gives the Retrofit call and a newly made MutableLiveData to
 * MvvmCalls.enqueue, which fills that object when the reply arrives. The fields share no data
 * between methods, and no method needs another to have run first.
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
import com.elvelia.elvelia.models.ModelFollowers;
import com.elvelia.elvelia.models.ModelFollowersOthers;
import com.elvelia.elvelia.models.ModelSearchFriend;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Map;

/**
 * Each request method replaces its LiveData field with a fresh instance and returns it. Observers
 * must attach to the returned object. A value is posted only when a body arrives; a failure is only
 * logged, and when offline the user gets a toast and the returned LiveData stays empty.
 */
public class FollowMvvm extends ViewModel {
    /**
     * Each field points at the LiveData of its method's latest call. enqueue keeps the instance it
     * was handed, so a slower earlier request still posts into the object it returned, never into
     * the one a newer call created.
     */
    private MutableLiveData<ModelFollowers> followingList;
    private MutableLiveData<ModelFollowers> followersList;
    private MutableLiveData<Map> deleteFollower;
    private MutableLiveData<ModelFollowersOthers> otherFollowersList;
    private MutableLiveData<ModelFollowersOthers> otherFollowingList;
    private MutableLiveData<Map> hideVideo;
    private MutableLiveData<Map> videoAbuseReport;
    private MutableLiveData<ModelSearchFriend> searchFriends;

    /**
     * Loads the users userId follows.
     */
    public LiveData<ModelFollowers> getfollowing(Activity activity, String userId) {
        // The instance is created before the connectivity test, so the caller always gets a
        // non-null LiveData to observe, even on the offline branch.
        followingList = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            // A new ApiInterface proxy is made on every call from whatever ApiClient.getClient()
            // returns; this ViewModel caches neither of them.
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // The last argument is only the log tag that enqueue uses when the request fails, so
            // it repeats the method name to make the log line easy to find.
            enqueue(apiService.getFollowingList(userId, language), followingList, "getfollowing");
        } else {
            // Only enqueue's callbacks call CommonUtils.dismissProgress, so this branch leaves any
            // progress dialog the caller opened for the caller to close.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return followingList;
    }

    /**
     * Loads the followers of userId.
     */
    public LiveData<ModelFollowers> getFollowersList(Activity activity, String userId) {
        followersList = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // Same steps as getfollowing; only the endpoint and the log tag differ.
            enqueue(apiService.getFollowersList(userId, language), followersList, "getFollowersList");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return followersList;
    }

    /**
     * Removes a follower. id is the follow record id, not a user id.
     */
    public LiveData<Map> deleteFollower(Activity activity, String id) {
        deleteFollower = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // The reply is an untyped Map, so the caller reads its keys by name and nothing here
            // checks them.
            enqueue(apiService.deleteFollower(id, language), deleteFollower, "deleteFollower");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return deleteFollower;
    }

    /**
     * Loads the followers of another user's profile.
     */
    public LiveData<ModelFollowersOthers> otherFollowersList(Activity activity, String userId, String ownerId) {
        otherFollowersList = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // userId and ownerId go into the request in signature order, followed by the language
            // code.
            enqueue(apiService.otherFollowersList(userId, ownerId, language), otherFollowersList, "otherFollowersList");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return otherFollowersList;
    }

    /**
     * Loads the users another user's profile follows.
     */
    public LiveData<ModelFollowersOthers> otherFollowingList(Activity activity, String userId, String ownerId) {
        otherFollowingList = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // Same arguments and order as otherFollowersList; only the endpoint differs.
            enqueue(apiService.otherFollowingList(userId, ownerId, language), otherFollowingList, "otherFollowingList");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return otherFollowingList;
    }

    /**
     * Hides a post from the feed of userId ("not interested").
     */
    public LiveData<Map> hideVideo(Activity activity, String videoId, String userId, String contentType) {
        hideVideo = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // contentType is forwarded untouched, so the caller decides which kind of post videoId
            // names.
            enqueue(apiService.hideVideo(videoId, userId, contentType, language), hideVideo, "hideVideo");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return hideVideo;
    }

    /**
     * Reports a post as abusive with the text the user typed.
     */
    public LiveData<Map> reportABuse(Activity activity, String videoId, String report, String userId, String contentType) {
        videoAbuseReport = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // report is sent exactly as the caller passes it; no trimming or length check happens
            // first.
            enqueue(apiService.videoAbuseReport(videoId, report, userId, contentType, language), videoAbuseReport, "reportABuse");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return videoAbuseReport;
    }

    /**
     * Searches users by the typed text.
     */
    public LiveData<ModelSearchFriend> searchFriends(Activity activity, String userId, String search) {
        searchFriends = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // Every search creates its own LiveData, so a screen that searches on each keystroke
            // gets one object per call. It shows only the replies posted to the objects it
            // observes, while replies to older searches still land in their own objects.
            enqueue(apiService.getSearchList(userId, search, language), searchFriends, "searchFriends");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return searchFriends;
    }
}
