/*
 * Started service that reports the end of a live stream. Each start whose intent has extras copies
 * the stream figures into fields. It then logs an analytics event with the stored location and
 * username and posts the statistics through Retrofit. The service stops itself once that call
 * succeeds or fails. START_STICKY lets the system restart it with a null intent, which the guard
 * in onStartCommand ignores. The channel and manager helpers create a notification channel on API
 * 26 and above.
 */
package com.elvelia.elvelia.activity.agoraLive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelUserLiveResponse;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.AdjustEventLog;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateStatisticsService extends Service {
    String CHANNEL_ID = "my_channel_01";
    CharSequence name = "update_statistics";
    Notification notification;
    int viewers;
    String stars;
    int likes;
    String beads;
    NotificationChannel mChannel;
    String userID;
    Uri defaultSound;
    Context context;
    String duration, agoraId;

    private NotificationManager mManager;


    @Override
    public IBinder onBind(Intent intent) {
        return  null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null && intent.getExtras()!=null)
        {
            context = getApplicationContext();
            endLiveStream(intent);
        }
        return START_STICKY;
    }

    private void endLiveStream(Intent intent){
        // Fields are replaced only when "duration" is present; otherwise values kept from an
        // earlier start are reused.
        if (intent.hasExtra("duration")) {
            duration = intent.getStringExtra("duration");
            beads = intent.getStringExtra("beads");
            stars = intent.getStringExtra("stars");
            likes = intent.getIntExtra("likes", 0);
            viewers = intent.getIntExtra("viewers", 0);
            agoraId = intent.getStringExtra("agoraId");
            userID = intent.getStringExtra("userID");
        }
        CommonUtils.showLog("EndStreamAPI", "Called");
        // Duration arrives as a millisecond string, and integer division drops the remainder:
        // "95500" gives 95 seconds.
        long seconds = Long.parseLong(duration)/1000;

        String latstr = App.getSharedpref().getString("current_latitude");
        String lngstr = App.getSharedpref().getString("current_longitude");

        LatLng latLng = null;
        // A location is attached only when both stored coordinates are non-empty and parse as
        // doubles; otherwise latLng stays null.
        if (!TextUtils.isEmpty(latstr) && !TextUtils.isEmpty(lngstr)) {
            try {
                latLng = new LatLng(Double.parseDouble(latstr), Double.parseDouble(lngstr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String username = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getUsername();
        AdjustEventLog.onTrackStreamEnd(UpdateStatisticsService.this, userID, username, "Android",
        latLng, getDateFromMillis(Long.parseLong(duration)) +"", viewers +"", likes +"", beads);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        CommonUtils.showLog("StatisticsData", agoraId + "," + seconds + ", " + likes + ", " + viewers + ", " + userID + ", " + Integer.parseInt(beads));
        // Beads are parsed to an int for the API, and the language is the default locale's
        // language code.
        Call<ModelUserLiveResponse> call = apiInterface.userLiveStatistics(agoraId, seconds +"", likes +"", viewers +"", userID, Integer.parseInt(beads), Locale.getDefault().getLanguage());
        call.enqueue(new Callback<ModelUserLiveResponse>() {
        @Override
        public void onResponse(Call<ModelUserLiveResponse> call, Response<ModelUserLiveResponse> response) {
            CommonUtils.showLog("EndStreamAPI", "Success");
            // Stopping in both callbacks ends the service after its single request.
            stopSelf();
            response.body();
        }

        @Override
        public void onFailure(Call<ModelUserLiveResponse> call, Throwable t) {
            CommonUtils.showLog("EndStreamAPI", "Failure");
            stopSelf();
        }
        });
    }


    /**
     * Formats a millisecond count as elapsed time in GMT so no zone offset is added: 3,725,000
     * gives "01:02:05". Hours wrap at 24, so 90,000,000 (25 hours) gives "01:00:00".
     */
    public static String getDateFromMillis(long d) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(d);
    }


    /**
     * Create the foreground service notification channel if needed
     */
    private void createNotificationChannel(){
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel("upload_service_channel",
                    "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
            getManager().createNotificationChannel(serviceChannel);
        }
    }
    /** Get a NotificationManager to post notifications. */
    private NotificationManager getManager() {
        // Fetched once and cached for later calls.
        if (mManager == null) {
            mManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }



}
