/*
 * Uploads a video file, its thumbnail and a set of text fields to the server as one multipart
 * request, running as a started Android service. onStartCommand hands the start intent to
 * uploadVideo, which keeps that intent, measures the video's duration, moves the service into the
 * foreground with a progress notification and enqueues an asynchronous Retrofit call. The callback
 * clears the app-wide uploading flag, posts a result notification (Notification.Builder with a
 * channel on API 26 and up, NotificationCompat below), deletes temporary files after a successful
 * response and then stops the service. A failure notification opens TestActivity with the kept
 * intent's extras copied onto it.
 */
package com.elvelia.elvelia.activity.myVideoEditor.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.activity.TestActivity;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started-only service: each start command with extras runs one upload, and the instance fields
 * below hold the state of the most recent one.
 */
public class UploadService extends Service {

    /**
     * Set to the application context in onStartCommand before uploadVideo runs; the toasts and the
     * local broadcast in the callbacks use it.
     */
    Context context;
    /**
     * Holds the start intent of the current upload so a failure notification can copy its extras;
     * onStartCommand clears it first.
     */
    Intent failedUploadServiceIntent;

    /**
     * Returning null means clients cannot bind; the service works only through startService-style
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared before the extras check, so a start with no extras leaves no earlier upload's
        // intent behind.
        failedUploadServiceIntent =null;
        // An intent with no extras does nothing but still returns START_STICKY. A sticky restart
        // may deliver a null intent, which this check also skips.
        if (intent != null && intent.getExtras() != null) {
            context = getApplicationContext();
            uploadVideo(intent);
        }
        return START_STICKY;
    }

    /**
     * Result-notification state shared by setBookingOreoNotification and showNotification; each
     * call overwrites it with the latest channel and notification.
     */
    NotificationChannel mChannel;
    Notification notification;
    /**
     * Channel for result notifications, separate from "upload_service_channel", which carries the
     * foreground progress notification.
     */
    String CHANNEL_ID = "my_channel_01";
    Uri defaultSound;
    /**
     * User-visible name given to the result channel when it is created.
     */
    CharSequence name = "photofit";

    /**
     * Reads the upload fields from the intent extras, builds the multipart parts and enqueues the
     * call; the result is handled only in the callbacks below.
     */
    private void uploadVideo(Intent intent) {
        // The flag is raised before any work and lowered at the start of both onResponse and
        // onFailure.
        App.getSingleton().setFileUploading(true);
        Toast.makeText(context, context.getString(R.string.uploading), Toast.LENGTH_LONG).show();
        String userId = intent.getExtras().getString("userId");
        String hastag = intent.getExtras().getString("hastag");
        String description = intent.getExtras().getString("description");
        String comments = intent.getExtras().getString("comments");
        String duets = intent.getExtras().getString("duets");
        String downloads = intent.getExtras().getString("downloads");
        String videoPath = intent.getExtras().getString("videoPath");
        String video = intent.getExtras().getString("video");
        String viewVideo = intent.getExtras().getString("viewVideo");
        String soundId = intent.getExtras().getString("soundId");
        String soundtitle = intent.getExtras().getString("soundtitle");
        String release_date = intent.getExtras().getString("release_date");
        // Kept so the failure branch of either notification method can rebuild an intent from the
        // same extras.
        failedUploadServiceIntent = intent;

        // Stays an empty string if the duration cannot be read, and that empty value is still sent
        // as the duration part.
        String videoDurationInMilliseconds="";
        try {
            // MediaPlayer.create returns null when the media cannot be opened; the following
            // getDuration then throws, and the catch leaves the duration empty.
            MediaPlayer mp = MediaPlayer.create(UploadService.this, Uri.parse(videoPath));
            int duration = mp.getDuration();
            // Sent as plain milliseconds; for example, a 12.5 second clip sends "12500".
            videoDurationInMilliseconds =""+duration;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Must run before showServiceNotification, because on API 26 and up the foreground
        // notification names the "upload_service_channel" channel, and that channel has to exist
        // first.
        createNotificationChannel();
        showServiceNotification(video);
        // The file uploaded is the one at the "video" extra; videoPath is used only for the
        // duration and for the later deletion.
        final File compressedFile = new File(video);

        final File thumFile = new File(intent.getExtras().getString("thumbnail"));

        // The file contents become the "videoPath" form part, under the file's own name.
        RequestBody videoBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressedFile);
        MultipartBody.Part vFile = MultipartBody.Part.createFormData("videoPath", compressedFile.getName(), videoBody);

        RequestBody imgBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), thumFile);
        MultipartBody.Part tFile = MultipartBody.Part.createFormData("image_thumb", thumFile.getName(), imgBody1);
        // Each text field becomes its own plain-text part in the same request.
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody desc = RequestBody.create(MediaType.parse("text/plain"), description);
        RequestBody view_video = RequestBody.create(MediaType.parse("text/plain"), viewVideo);
        RequestBody relDate = RequestBody.create(MediaType.parse("text/plain"), release_date);

        RequestBody commentsBody = RequestBody.create(MediaType.parse("text/plain"), comments);
        RequestBody downloadsBody = RequestBody.create(MediaType.parse("text/plain"), downloads);
        RequestBody duetsBody = RequestBody.create(MediaType.parse("text/plain"), duets);
        RequestBody hastagBody = RequestBody.create(MediaType.parse("text/plain"), hastag);
        // Sound bodies are built but not sent with the upload
        RequestBody soundIdBody = RequestBody.create(MediaType.parse("text/plain"), soundId);
        RequestBody soundTitleBody = RequestBody.create(MediaType.parse("text/plain"), soundtitle);
        // The device language as a bare code, for example "en" or "fr".
        RequestBody langNameBody = RequestBody.create(MediaType.parse("text/plain"),
                Locale.getDefault().getLanguage());
        RequestBody videoDuration = RequestBody.create(MediaType.parse("text/plain"),videoDurationInMilliseconds);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Arguments are positional and must follow the parameter order of
        // ApiInterface.uploadVideo.
        Call<Map> call = apiService.uploadVideo(user_id, hastagBody, desc, commentsBody, duetsBody, downloadsBody, vFile, tFile, view_video, relDate,videoDuration,langNameBody);
        // enqueue returns at once; on Android, Retrofit runs these callbacks on the main thread,
        // which lets them show toasts.
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                // Broadcast for every HTTP response, before the body is checked, so listeners are
                // told even when the server returned an error.
                Intent videoUploadIntent = new Intent("upload_video_broadcast");
                LocalBroadcastManager.getInstance(context).sendBroadcast(videoUploadIntent);
                App.getSingleton().setFileUploading(false);
                // Retrofit gives a null body for non-2xx responses, so this branch covers only a
                // successful status with a parsed map.
                if (response.body() != null) {

                    Log.i("response", "=" + response.body().toString());
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        setBookingOreoNotification(getString(R.string.video_uploaded) + " ", getString(R.string.video_uploaded_successfully), compressedFile.getPath(), true);
                    } else {
                        showNotification(getString(R.string.video_uploaded) + " ", getString(R.string.video_uploaded_successfully), compressedFile.getPath(), true);
                    }
                    Log.i("fileUpload", "success");
                    Log.i("Gallery Video On Response", String.valueOf(App.getSingleton().isGalleryVideo()));
                    // When the gallery flag is false, the source video at videoPath is deleted; a
                    // gallery-picked video keeps its file.
                    if (!App.getSingleton().isGalleryVideo()) {
                        File fdelete = new File(videoPath);
                        fdelete.delete();
                        Log.i("Gallery Video", String.valueOf(App.getSingleton().isGalleryVideo()) + " Video Deleted ");
                    }
                    // Temporary files at the paths in Variables are removed only if they exist, so
                    // a missing file is not an error.
                    File file = new File(Variables.txtFile);
                    if (file.exists()) {
                        file.delete();
                    }
                    File trimmp3 = new File(Variables.trimmp3File);
                    if (trimmp3.exists()) {
                        trimmp3.delete();
                    }
                    // Resets the app-wide sound and gallery selections so the next recording
                    // starts without them.
                    App.getSingleton().setGalleryVideo(false);
                    App.getSingleton().setSoundId(null);
                    App.getSingleton().setSoundName(null);
                    // Shows the server's "message" value from the response map.
                    Toast.makeText(context, response.body().get("message").toString(), Toast.LENGTH_SHORT).show();
                    // Stopping the service also drops its foreground progress notification.
                    stopSelf();
                } else {
                    Toast.makeText(context, context.getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                    stopSelf();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted; no temporary
                // files are deleted here, so a new upload can reuse them.
                App.getSingleton().setFileUploading(false);
                CommonUtils.showLog("UploadVideo", "onFailure Called " + t.getMessage());
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    setBookingOreoNotification(getString(R.string.video_uploading_failed), "", compressedFile.getPath(), false);
                } else {
                    showNotification(getString(R.string.video_uploading_failed), "", compressedFile.getPath(), false);
                }
                stopSelf();
                Log.i("fileUpload", String.valueOf(t.getMessage()));
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * API 26+ result notification: builds the tap intent, ensures the "my_channel_01" channel
     * exists and posts the notification under a random id.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setBookingOreoNotification(String title, String desc, String videoPath, boolean isSuccessful) {
        Intent ccIntent = new Intent(this, TestActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("fragment", "video_post");
        Bitmap bmThumbnail = null;
        // A successful upload shows a micro-size frame of the uploaded file as the large icon; a
        // failed one shows no image.
        if (isSuccessful == true) {
            bmThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
        } else {
            // Carry the original upload data so the user can retry from the notification
            ccIntent = ccIntent.putExtra("userId", failedUploadServiceIntent.getExtras().getString("userId"))
                    .putExtra("hastag", failedUploadServiceIntent.getExtras().getString("hastag"))
                    .putExtra("description", failedUploadServiceIntent.getExtras().getString("description"))
                    .putExtra("comments", failedUploadServiceIntent.getExtras().getString("comments"))
                    .putExtra("duets", failedUploadServiceIntent.getExtras().getString("duets"))
                    .putExtra("downloads", failedUploadServiceIntent.getExtras().getString("downloads"))
                    .putExtra("videoPath", failedUploadServiceIntent.getExtras().getString("videoPath"))
                    .putExtra("video", failedUploadServiceIntent.getExtras().getString("video"))
                    .putExtra("viewVideo", failedUploadServiceIntent.getExtras().getString("viewVideo"))
                    .putExtra("soundId", failedUploadServiceIntent.getExtras().getString("soundId"))
                    .putExtra("soundtitle", failedUploadServiceIntent.getExtras().getString("soundtitle"))
                    .putExtra("release_date", failedUploadServiceIntent.getExtras().getString("release_date"));
        }
        // Request code 101 is shared by every result notification, and FLAG_UPDATE_CURRENT
        // replaces the extras of an existing PendingIntent with the same code and target, so a
        // tap carries the latest upload's retry data.
        PendingIntent notificCallIntent = PendingIntent.getActivity(this, 101, ccIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("fragment", "video_post"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // High importance lets the notification appear as a heads-up banner on devices that allow
        // it.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Light, vibration and visibility take effect only when the channel is first created,
            // because the system keeps a channel's existing settings after that.
            mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setVibrationPattern(new long[]{200, 200, 200, 200});
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (isSuccessful == true) {
                // setGroup is called twice, and the later "VIDEO_UPLOADED" value is the one the
                // notification keeps.
                notification = new Notification.Builder(this)
                        .setGroup("MyVideoUpload")
                        .setContentTitle(title)
                        .setContentText(desc)
                        .setSmallIcon(R.drawable.logo_test)
                        .setSound(defaultSound)
                        .setContentIntent(notificCallIntent).setAutoCancel(true).setLargeIcon(bmThumbnail)
                        .setGroup("VIDEO_UPLOADED")
                        .setChannelId(CHANNEL_ID).build();
            } else {
                notification = new Notification.Builder(this)
                        .setGroup("MyVideoUpload")
                        .setContentTitle(title)
                        .setContentIntent(notificCallIntent)
                        .setContentText(desc)
                        .setSmallIcon(R.drawable.logo_test)
                        .setSound(defaultSound).setAutoCancel(true)
                        .setGroup("VIDEO_UPLOADED")
                        .setChannelId(CHANNEL_ID).build();
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Registering the channel before notify is needed, because the system does not show a
            // notification whose channel does not exist; registering again with the same id
            // changes nothing.
            getManager().createNotificationChannel(mChannel);
        }
        // nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998; results then rarely
        // replace one another and never use the foreground id 1.
        int notificationId = new Random().nextInt(8999) + 1000;
        getManager().notify(notificationId, notification);
    }


    /**
     * Pre-Oreo counterpart of setBookingOreoNotification; with no channels, vibration and sound
     * are set on each notification instead.
     */
    private void showNotification(String title, String desc, String videoPath, boolean isSuccessful) {
        Intent ccIntent = new Intent(this, TestActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("fragment", "video_post");
        Bitmap bmThumbnail = null;
        // As in the API 26+ path, only success adds a thumbnail, and only failure copies the saved
        // upload extras onto the tap intent.
        if (isSuccessful == true) {
            bmThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
        } else {
            ccIntent = ccIntent.putExtra("userId", failedUploadServiceIntent.getExtras().getString("userId"))
                    .putExtra("hastag", failedUploadServiceIntent.getExtras().getString("hastag"))
                    .putExtra("description", failedUploadServiceIntent.getExtras().getString("description"))
                    .putExtra("comments", failedUploadServiceIntent.getExtras().getString("comments"))
                    .putExtra("duets", failedUploadServiceIntent.getExtras().getString("duets"))
                    .putExtra("downloads", failedUploadServiceIntent.getExtras().getString("downloads"))
                    .putExtra("videoPath", failedUploadServiceIntent.getExtras().getString("videoPath"))
                    .putExtra("video", failedUploadServiceIntent.getExtras().getString("video"))
                    .putExtra("viewVideo", failedUploadServiceIntent.getExtras().getString("viewVideo"))
                    .putExtra("soundId", failedUploadServiceIntent.getExtras().getString("soundId"))
                    .putExtra("soundtitle", failedUploadServiceIntent.getExtras().getString("soundtitle"))
                    .putExtra("release_date", failedUploadServiceIntent.getExtras().getString("release_date"));
        }
        // Same request code 101 and FLAG_UPDATE_CURRENT as the API 26+ path, so a tap uses the
        // most recent result's extras.
        PendingIntent notificCallIntent = PendingIntent.getActivity(this, 101,
                ccIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Same 1000 to 9998 id range as the API 26+ path.
        int notificationId = new Random().nextInt(8999) + 1000;
        if (isSuccessful == true) {
            notification = new NotificationCompat.Builder(this)
                    .setGroup("MyVideoUpload")
                    .setContentText(desc)
                    .setContentTitle(title)
                    .setContentIntent(notificCallIntent)
                    .setSmallIcon(R.drawable.logo_test)
                    .setAutoCancel(true)
                    .setGroup("VIDEO_UPLOADED")
                    .setLargeIcon(bmThumbnail)
                    .setVibrate(new long[]{200, 200, 200, 200})
                    .setSound(defaultSound).build();
        } else {
            notification = new NotificationCompat.Builder(this)
                    .setGroup("MyVideoUpload")
                    .setContentText(desc)
                    .setContentTitle(title)
                    .setContentIntent(notificCallIntent)
                    .setSmallIcon(R.drawable.logo_test)
                    .setAutoCancel(true)
                    .setGroup("VIDEO_UPLOADED")
                    .setVibrate(new long[]{200, 200, 200, 200})
                    .setSound(defaultSound).build();
        }
        // The NotificationManager is fetched lazily through getManager.
        getManager().notify(notificationId, notification);
    }

    /**
     * Receives the "video" path, so the progress notification shows a micro-size frame of the file
     * being uploaded.
     */
    private void showServiceNotification(String videoPath) {
        // ThumbnailUtils returns null if no frame can be decoded, and the notification then has no
        // large icon.
        @SuppressWarnings("static-access") Bitmap bmThumbnail= ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
        // Tapping the progress notification opens HomeActivity, not the activity used by the
        // result notifications.
        Intent ccIntent = new Intent(context,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("fragment","video_post");
        // Request code 0 keeps this PendingIntent separate from the code-101 result intents;
        // without FLAG_UPDATE_CURRENT, an existing match is reused unchanged, which works here
        // because the extras never change.
        PendingIntent notificCallIntent = PendingIntent.getActivity(context,0,ccIntent,PendingIntent.FLAG_IMMUTABLE);

        // Keep the service in the foreground while the upload runs
        startForeground(1,new NotificationCompat.Builder(getApplicationContext(), "upload_service_channel")
                .setContentTitle(context.getString(R.string.uploading_video))
                .setContentText(getString(R.string.video_upload_in_progress))
                .setSmallIcon(R.drawable.logo_test)
                .setLargeIcon(bmThumbnail)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000,})
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(notificCallIntent)
                .build());
    }

    /**
     * Creates the foreground service's channel on API 26 and up; below that, the channel id on the
     * builder is ignored.
     */
    private void createNotificationChannel() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("upload_service_channel",
                    "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
            getManager().createNotificationChannel(channel);
        }
    }

    /**
     * Cached after the first getManager call and reused by every notification method.
     */
    private NotificationManager mManager;

    /**
     * Lazily fetches the system NotificationManager, so the lookup happens once per service
     * instance.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }
}
