/*
 * Tears down a live broadcast when the user removes the app's task. onStartCommand copies the
 * stream's details from the start intent into fields, and onTaskRemoved reads them to clear the
 * live status in Firebase, log out of RTM, detach the viewer and gift listeners, tell the backend
 * to stop the broadcast, and, when a duration was passed, track and upload stream statistics. It
 * then leaves the RTC channel. Every backend request goes through callApi, which runs
 * asynchronously and only logs the result, so nothing waits for or retries it.
 */
package com.elvelia.elvelia.activity.agoraLive.utils.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.elvelia.elvelia.activity.agoraLive.activity.AgoraGoLiveActivity;
import com.elvelia.elvelia.activity.agoraLive.firebase.ChildEventListenersObject;
import com.elvelia.elvelia.activity.agoraLive.firebase.FirebaseHelper;
import com.elvelia.elvelia.activity.agoraLive.utils.RtmMessageManager;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelUserLiveResponse;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.AdjustEventLog;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveExitService extends Service {

    private String channelName, liveId,duration,beads,stars,agoraId,userID;
    private int likes, viewers;
    private RtmMessageManager messageManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system can restart the service with a null intent; initVal then
        // leaves the fields as they are, which is null or zero on a fresh instance.
        initVal(intent);
        Log.i("Agora Service Started", "success");
        return START_STICKY;
    }

    private void initVal(Intent intent) {
        // Taken from a static field on the activity, so this is whatever that activity last set,
        // possibly null.
        messageManager = AgoraGoLiveActivity.mMessageManager;
        if (intent != null && intent.getExtras() != null) {
            channelName = intent.getStringExtra("liveUsername");
            liveId = intent.getStringExtra("liveId");
            duration = intent.getStringExtra("duration");
            beads = intent.getStringExtra("beads");
            stars = intent.getStringExtra("stars");
            likes = intent.getIntExtra("likes", 0);
            viewers = intent.getIntExtra("viewers", 0);
            agoraId = intent.getStringExtra("agoraId");
            userID = intent.getStringExtra("userID");
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            FirebaseHelper.setLiveStatus(false);
            // The RTM logout and the stop request below are asynchronous, so these steps run one
            // after another without waiting for each other to finish.
            logoutRTM();
            FirebaseHelper.removePlayerListener(channelName, ChildEventListenersObject.getViewerChildListsner(),
                    ChildEventListenersObject.getGiftChildListsner());
            stopBroadcasting(liveId);
            // A null or empty duration skips the statistics upload. Any other value must parse as
            // a number in endLiveStream, or the exception lands in the catch below.
            if (!TextUtils.isEmpty(duration)) {
                endLiveStream();
            }
            ChildEventListenersObject.getRtcEngine().leaveChannel();
        } catch (Exception e) {
            Log.e("Agora App Class On terminate", e.getMessage(), e);
        } finally {
            // Runs even when an earlier step throws, so the RTC channel is still left after a
            // parsing or listener error.
            ChildEventListenersObject.getRtcEngine().leaveChannel();
        }
    }

    /**
     * Static so callers that only know the user ID, with no service instance or liveId, can also
     * end a broadcast.
     */
    public static void stopBroadcastingUsingUserID(String userID){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelAgoraLiveUsers> apiCall = apiService.stopLiveAgoraUserID(userID,Locale.getDefault().getLanguage());
        callApi(apiCall, "stopBroadcastingUsingUserID");
    }
    private void stopBroadcasting(String liveId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelAgoraLiveUsers> apiCall = apiService.stopLiveAgora(liveId,Locale.getDefault().getLanguage());
        callApi(apiCall, "stopBroadcasting");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Non-successful responses and empty bodies produce no log at all; only network or conversion
     * failures reach onFailure.
     */
    private static <T> void callApi(Call<T> apiCall, final String tag) {
        apiCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.i("Agora API Success [" + tag + "]: ", response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.e("Agora API Failure [" + tag + "]: ", String.valueOf(t.getMessage()));
            }
        });
    }

    private void endLiveStream() {
        CommonUtils.showLog("EndStreamAPI","Called");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // duration is in milliseconds. For example, "125000" is sent as 125 seconds, and
        // getDateFromMillis turns it into "00:02:05" for the event log.
        long duration_sec=Long.parseLong(duration)/1000;
        LatLng latLng = getUserLocation();
        String userName = getUserName();
        AdjustEventLog.onTrackStreamEnd(LiveExitService.this, userID, userName, "Android", latLng, getDateFromMillis(Long.parseLong(duration)), String.valueOf(viewers), String.valueOf(likes), beads);

        Call<ModelUserLiveResponse> apiCall = apiService.userLiveStatistics(agoraId, "" + duration_sec, String.valueOf(likes), String.valueOf(viewers),userID,
                Integer.parseInt(beads),Locale.getDefault().getLanguage());
        callApi(apiCall, "endLiveStream");
    }

    private LatLng getUserLocation() {
        String currentLatitude = App.getSharedpref().getString("current_latitude");
        String currentLongitude = App.getSharedpref().getString("current_longitude");
        // Returns null when either coordinate is missing or does not parse, and that null goes
        // straight to the event log.
        if (!TextUtils.isEmpty(currentLatitude) && !TextUtils.isEmpty(currentLongitude)) {
            try {
                return new LatLng(Double.parseDouble(currentLatitude), Double.parseDouble(currentLongitude));
            } catch (Exception e) {
                Log.e("Location Parsing Error", e.getMessage());
            }
        }
        return null;
    }

    private String getUserName() {
        ModelLoginRegister modelLoginRegister = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class);
        // Falls back to an empty string when there is no stored login model or no details.
        return modelLoginRegister != null && modelLoginRegister.getDetails() != null ? modelLoginRegister.getDetails().getUsername() : "";
    }

    public static String getDateFromMillis(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Using GMT keeps the local offset out, so the millis format as elapsed time. Anything of
        // 24 hours or more wraps, so 90000000 ms shows as "01:00:00".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(millis);
    }

    private void logoutRTM() {
        // Only logs the outcome. The teardown in onTaskRemoved has already moved on by the time
        // either callback fires.
        ChildEventListenersObject.getRtmClient().logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("Agora RTM logout", "success");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("Agora RTM logout", errorInfo.getErrorDescription());
            }
        });
    }
}
