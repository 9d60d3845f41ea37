package com.elvelia.elvelia.mvvm;

import android.app.Activity;
import android.util.Log;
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

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each request method replaces its LiveData field with a fresh instance and returns it. Observers
 * must attach to the returned object. A value is posted only when a body arrives; a failure is only
 * logged, and when offline the user gets a toast and the returned LiveData stays empty.
 */
public class ChannelMvvm extends ViewModel {
    private MutableLiveData<GetChannelModel> channels;
    private MutableLiveData<GetSingleChannelModel> getSingleChannel;
    private MutableLiveData<ModelChannelFollow> followChannel;
    private MutableLiveData<ModelAgoraLiveUsers> getChannelLiveUsers;

    /**
     * Loads the list of channels.
     */
    public LiveData<GetChannelModel> getChannel(Activity activity, String userId) {
        channels = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GetChannelModel> call = apiService.getChannels(userId, language);
            call.enqueue(new Callback<GetChannelModel>() {
                @Override
                public void onResponse(Call<GetChannelModel> call, Response<GetChannelModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        channels.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetChannelModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getChannel", t.getMessage());
                }
            });
        } else {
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GetSingleChannelModel> call = apiService.getSingleChannel(userId, channelId, followerType, language);
            call.enqueue(new Callback<GetSingleChannelModel>() {
                @Override
                public void onResponse(Call<GetSingleChannelModel> call, Response<GetSingleChannelModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        getSingleChannel.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetSingleChannelModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getSingleChannel", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelChannelFollow> call = apiService.followChannel(userId, channelId, action, language);
            call.enqueue(new Callback<ModelChannelFollow>() {
                @Override
                public void onResponse(Call<ModelChannelFollow> call, Response<ModelChannelFollow> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        followChannel.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelChannelFollow> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("followChannel", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelAgoraLiveUsers> call = apiService.getChannelLiveUsers(userId, channelId, language);
            call.enqueue(new Callback<ModelAgoraLiveUsers>() {
                @Override
                public void onResponse(Call<ModelAgoraLiveUsers> call, Response<ModelAgoraLiveUsers> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        getChannelLiveUsers.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelAgoraLiveUsers> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getChannelLiveUsers", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getChannelLiveUsers;
    }
}
