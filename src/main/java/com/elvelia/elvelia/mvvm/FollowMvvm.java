package com.elvelia.elvelia.mvvm;

import android.app.Activity;
import android.util.Log;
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
public class FollowMvvm extends ViewModel {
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
        followingList = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelFollowers> call = apiService.getFollowingList(userId, language);
            call.enqueue(new Callback<ModelFollowers>() {
                @Override
                public void onResponse(Call<ModelFollowers> call, Response<ModelFollowers> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        followingList.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelFollowers> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getfollowing", t.getMessage());
                }
            });
        } else {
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelFollowers> call = apiService.getFollowersList(userId, language);
            call.enqueue(new Callback<ModelFollowers>() {
                @Override
                public void onResponse(Call<ModelFollowers> call, Response<ModelFollowers> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        followersList.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelFollowers> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getFollowersList", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.deleteFollower(id, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        deleteFollower.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("deleteFollower", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelFollowersOthers> call = apiService.otherFollowersList(userId, ownerId, language);
            call.enqueue(new Callback<ModelFollowersOthers>() {
                @Override
                public void onResponse(Call<ModelFollowersOthers> call, Response<ModelFollowersOthers> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        otherFollowersList.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelFollowersOthers> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("otherFollowersList", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelFollowersOthers> call = apiService.otherFollowingList(userId, ownerId, language);
            call.enqueue(new Callback<ModelFollowersOthers>() {
                @Override
                public void onResponse(Call<ModelFollowersOthers> call, Response<ModelFollowersOthers> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        otherFollowingList.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelFollowersOthers> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("otherFollowingList", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.hideVideo(videoId, userId, contentType, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        hideVideo.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("hideVideo", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.videoAbuseReport(videoId, report, userId, contentType, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        videoAbuseReport.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("reportABuse", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelSearchFriend> call = apiService.getSearchList(userId, search, language);
            call.enqueue(new Callback<ModelSearchFriend>() {
                @Override
                public void onResponse(Call<ModelSearchFriend> call, Response<ModelSearchFriend> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        searchFriends.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelSearchFriend> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("searchFriends", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return searchFriends;
    }
}
