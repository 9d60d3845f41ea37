/*
 * Groups the live-streaming requests: who is live now, ending a stream, saving its statistics,
 * adding or removing viewers, bans, level data and scheduled streams. Each method checks
 * connectivity, builds an ApiInterface from ApiClient and takes the device language code from
 * MvvmCalls.language. It then passes the Retrofit call with a new MutableLiveData to
 * MvvmCalls.enqueue. The two scheduling requests also read the device time zone ID at call time.
 * Methods keep no state beyond the LiveData of their own latest call, and none of them reads
 * another's result.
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
import com.elvelia.elvelia.models.LevelSettings;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.ModelBanLiveList;
import com.elvelia.elvelia.models.ModelLevelList;
import com.elvelia.elvelia.models.ModelUserLiveResponse;
import com.elvelia.elvelia.models.Schedulelive;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Map;
import java.util.TimeZone;

/**
 * Each request method replaces its LiveData field with a fresh instance and returns it. Observers
 * must attach to the returned object. A value is posted only when a body arrives; a failure is only
 * logged, and when offline the user gets a toast and the returned LiveData stays empty.
 */
public class LiveMvvm extends ViewModel {
    /**
     * getAgoraLiveUsers and stopAgoraBroadcasting both carry ModelAgoraLiveUsers but are separate
     * fields, so a stop reply never reaches observers of the live list.
     */
    private MutableLiveData<ModelAgoraLiveUsers> getAgoraLiveUsers;
    private MutableLiveData<ModelAgoraLiveUsers> stopAgoraBroadcasting;
    private MutableLiveData<ModelUserLiveResponse> userLiveStatistics;
    private MutableLiveData<Map> manageLiveViewers;
    private MutableLiveData<ModelBanLiveList> getBanList;
    private MutableLiveData<Map> banLiveUser;
    private MutableLiveData<LevelSettings> getLevelSettings;
    private MutableLiveData<ModelLevelList> getLevelList;
    /**
     * schedulelive holds the untyped reply to creating a schedule, while scheduleLiveList holds
     * the typed list; despite the similar names they belong to different requests.
     */
    private MutableLiveData<Map> schedulelive;
    private MutableLiveData<Schedulelive> scheduleLiveList;
    private MutableLiveData<Map> deleteschedule;

    /**
     * Loads the users who are live now for the given home tab, type and filter.
     */
    public LiveData<ModelAgoraLiveUsers> getAgoraLiveUsers(Activity activity, String userId, String hometabId, String type, String filterId, String tabType) {
        // A new instance per call; if an earlier request is still in flight, its reply still goes
        // to the object returned then, because enqueue holds that object, not this field.
        getAgoraLiveUsers = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // All five caller values are passed through in signature order with language appended
            // last; none is checked for null or empty here.
            enqueue(apiService.getAgoraLiveList(userId, hometabId, type, filterId, tabType, language), getAgoraLiveUsers, "getAgoraLiveUsers");
        } else {
            // Only enqueue's callbacks call CommonUtils.dismissProgress, so on this offline path
            // any progress dialog the caller opened stays up.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getAgoraLiveUsers;
    }

    /**
     * Ends the live stream liveId on the server (archives it).
     */
    public LiveData<ModelAgoraLiveUsers> stopAgoraBroadcasting(Activity activity, String liveId) {
        stopAgoraBroadcasting = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // liveId is the only caller value sent, and the reply is parsed as
            // ModelAgoraLiveUsers, the same model the live list uses.
            enqueue(apiService.stopLiveAgora(liveId, language), stopAgoraBroadcasting, "stopAgoraBroadcasting");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return stopAgoraBroadcasting;
    }

    /**
     * Saves the statistics of a finished live stream. duration is sent as a decimal string.
     */
    public LiveData<ModelUserLiveResponse> getUserLiveStatistics(Activity activity, String id, long duration, String likes, String viewers, String userId, int beads) {
        userLiveStatistics = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // String.valueOf turns the long duration into its digits; for example, 95 becomes
            // "95". No unit conversion happens here, so the server gets the caller's unit. likes
            // and viewers already arrive as strings, while beads is passed on as an int.
            enqueue(apiService.userLiveStatistics(id, String.valueOf(duration), likes, viewers, userId, beads, language), userLiveStatistics, "getUserLiveStatistics");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return userLiveStatistics;
    }

    /**
     * Adds a viewer to or removes one from a live stream; type says which.
     */
    public LiveData<Map> manageLiveViewers(Activity activity, String viewerId, String streamerId, String streamId, String type) {
        manageLiveViewers = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // type is forwarded as given and not limited to particular values here, so the caller
            // must send one the server accepts.
            enqueue(apiService.manageLiveViewers(viewerId, streamerId, streamId, type, language), manageLiveViewers, "manageLiveViewers");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return manageLiveViewers;
    }

    /**
     * Loads the viewers userId has banned from their live streams.
     */
    public LiveData<ModelBanLiveList> getBanList(Activity activity, String userId) {
        getBanList = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // Only userId and the language code are sent.
            enqueue(apiService.getBanLiveList(userId, language), getBanList, "getBanList");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getBanList;
    }

    /**
     * Bans or unbans userIdViewer from the live streams of userIdLive. The reply Map carries the
     * new status.
     */
    public LiveData<Map> banLiveUser(Activity activity, String userIdLive, String userIdViewer) {
        banLiveUser = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // The two ids are sent in signature order, the streamer first and then the viewer.
            enqueue(apiService.banUserFromLive(userIdLive, userIdViewer, language), banLiveUser, "banLiveUser");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return banLiveUser;
    }

    /**
     * Loads the level settings and the level progress of userId.
     */
    public LiveData<LevelSettings> getLevelSettings(Activity activity, String userId) {
        getLevelSettings = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            enqueue(apiService.getLevelSettings(userId, language), getLevelSettings, "getLevelSettings");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getLevelSettings;
    }

    /**
     * Loads the list of levels.
     */
    public LiveData<ModelLevelList> getLevelList(Activity activity, String userId) {
        getLevelList = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // getLevelSettings and getLevelList send the same arguments and differ only in
            // endpoint, reply model and log tag.
            enqueue(apiService.getLevelList(userId, language), getLevelList, "getLevelList");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getLevelList;
    }

    /**
     * Schedules a live stream. The device time zone ID is sent with it.
     */
    public LiveData<Map> schedulelive(Activity activity, String userId, String streamName, String scheduleTime, String userName) {
        schedulelive = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // TimeZone.getDefault().getID() is read while the request is built and yields an ID
            // such as "Asia/Kolkata", so a zone change on the device affects only later calls.
            // scheduleTime goes out exactly as the caller formatted it.
            enqueue(apiService.schedulelive(userId, streamName, scheduleTime, userName, TimeZone.getDefault().getID(), language), schedulelive, "schedulelive");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return schedulelive;
    }

    /**
     * Loads the scheduled live streams of userId for a date, in the device time zone.
     */
    public LiveData<Schedulelive> getSchedulelivelist(Activity activity, String date, String userId) {
        scheduleLiveList = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // date comes before userId and the zone ID follows them, just as in schedulelive,
            // where the zone ID sits right before the language code.
            enqueue(apiService.schedulelivelist(date, userId, TimeZone.getDefault().getID(), language), scheduleLiveList, "getSchedulelivelist");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return scheduleLiveList;
    }

    /**
     * Deletes the scheduled live stream id.
     */
    public LiveData<Map> deleteschedule(Activity activity, String userId, String id, String scheduleTime, String userName) {
        deleteschedule = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // scheduleTime and userName are forwarded as given, with no zone ID attached, unlike
            // the two requests above.
            enqueue(apiService.deleteschedule(userId, id, scheduleTime, userName, language), deleteschedule, "deleteschedule");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return deleteschedule;
    }
}
