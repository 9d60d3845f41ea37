/*
 * Receives push data messages, saves refreshed tokens, and turns each message into a system
 * notification whose tap opens a screen chosen by the payload's "type" value. onMessageReceived
 * drops messages while the user is live, raises a stored notification counter, and works out which
 * payload id belongs to the current user. It then calls setBookingOreoNotification on API 26 and
 * above or showNotification below it, and for chats and non-live types it also sends local
 * broadcasts. The fields videoPath, coins and receivedCoins are filled in onMessageReceived before
 * a builder is called, and the builders read them as fields rather than parameters, so that order
 * must be kept.
 */
package com.elvelia.elvelia.service;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.activity.NotificationHandleActivity;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.activity.SplashActivity;
import com.elvelia.elvelia.activity.UserAccountSuspendedActivity;
import com.elvelia.elvelia.activity.WalletActivity;
import com.elvelia.elvelia.activity.chat.MessageActivity;
import com.elvelia.elvelia.fragments.homefrags.NotificationsFragment;
import com.elvelia.elvelia.models.ModelSendMessage;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.AppConstants;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ElveLiaMessagingService extends FirebaseMessagingService {
    /**
     * Set to the system default notification tone before each build and shared by both builder
     * methods.
     */
    Uri defaultSound;
    /**
     * Reset to "" at the start of every handled message and filled only by like, video and comment
     * payloads, so a follow or gift message never carries an earlier message's path into the
     * intent builders.
     */
    String videoPath;
    /**
     * Reloaded on each message and again inside each builder method, so every notification uses
     * the same small icon and accent colour.
     */
    int icon, color;
    private final int NOTIFICATION_ID = 10;
    /**
     * Created only on API 26 and above inside setBookingOreoNotification and registered with the
     * manager later in that same call.
     */
    NotificationChannel mChannel;
    /**
     * Filled lazily by getManager; read it through that method, never directly.
     */
    private NotificationManager mManager;
    /**
     * Holds the last notification built by either builder method; it is posted in the same call
     * that builds it, except on message paths that post builder.build() instead.
     */
    Notification notification;
    NotificationChannel channel=null;
    /**
     * Filled only by gift messages, just before the builder call that puts it on the wallet intent
     * as the "coin" extra.
     */
    String coins="";
    String receivedCoins="";
    /**
     * Local copy of the stored counter, read and written back in onMessageReceived.
     */
    int notificationCount=0;

    /**
     * Stores every refreshed messaging token in shared preferences; the log records only that a
     * token arrived, never its value.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        App.getSharedpref().saveFCMToken(s);
        Log.i("onNewToken","token received");


    }

    /**
     * Routes one data message by its "type" value: it resolves the two user ids, records any path
     * or coin values in fields, picks the builder by API level and, for chats, also broadcasts the
     * parsed message. An account-suspend type opens a screen at once and posts no notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            // Set here and again in the builder methods, so a change of icon or colour must be
            // made in all three places.
            icon = R.drawable.ic_small_logo;
            color = getResources().getColor(R.color.colorSelectedFilter);

            // While the live flag is set, the message is dropped before the counter step, so
            // nothing is counted, broadcast or shown.
            if(App.getSharedpref().getIsUserLive("is_user_live")){
             return;
            }
            videoPath="";

            // Read, increment, save: a stored count of 4 becomes 5. This runs for every message
            // past the live check, including suspend messages and messages that fail later.
            notificationCount = App.getSharedpref().getNotificationCount("notification_count");
            App.getSharedpref().saveNotificationCount("notification_count", ++notificationCount);
            Log.i("---->",String.valueOf(App.getSharedpref().getNotificationCount("notification_count")));

            CommonUtils.showLog("FirebaseMessage", remoteMessage.getData().toString());
            /*
             * This data is to check for what type of notification we have received
             * First we have to check what type of notification we have received and on that basis we have
             * to redirect user to that Screen
             * */
            String type = (String) remoteMessage.getData().get("type");
            // If the payload has no "type" key, type is null; the concatenation here still logs,
            // but the first equalsIgnoreCase below throws, and the outer catch absorbs it, so no
            // notification appears although the counter was already raised.
            Log.e("type", type +"");

            String myId = "";
            String otherUserId = "";

            // Every type except Live fires a "NotificationArrived" local broadcast before
            // branching; the check ignores case, as does every type test in the chain below.
            if (!type.equalsIgnoreCase("Live")) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("NotificationArrived"));
            }
            if (type.equalsIgnoreCase("follow")) {

                // Whichever of loginId and userId equals the signed-in user becomes myId, and the
                // other becomes otherUserId. With current user "42", loginId "42" and userId "7"
                // this gives myId 42 and other 7; with loginId "7" and userId "42" it gives the
                // same result.
                if (CommonUtils.userId(this).equals(remoteMessage.getData().get("loginId"))) {
                    myId = (String) remoteMessage.getData().get("loginId");
                    otherUserId = (String) remoteMessage.getData().get("userId");
                } else {
                    otherUserId = (String) remoteMessage.getData().get("loginId");
                    myId = (String) remoteMessage.getData().get("userId");
                }
                // The resolved ids are stored on the App singleton before the notification is
                // built, so they describe the most recent follow, like, video, comment, gift or
                // message payload.
                App.getSingleton().setMyId(myId);
                App.getSingleton().setOtherUserId(otherUserId);

                // API 26 and above need a notification channel, which only
                // setBookingOreoNotification creates; older devices go through showNotification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setBookingOreoNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, "", "", "", myId, "",otherUserId);
                } else {
                    showNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, "", "", "", myId, "",otherUserId);
                }
            } else if (type.equalsIgnoreCase("like")) {

                if (CommonUtils.userId(this).equals(remoteMessage.getData().get("loginId"))) {
                    myId = (String) remoteMessage.getData().get("loginId");
                    otherUserId = (String) remoteMessage.getData().get("userId");
                } else {
                    otherUserId = (String) remoteMessage.getData().get("loginId");
                    myId = (String) remoteMessage.getData().get("userId");

                }
                // Like payloads carry their path under "video_path", while the video and comment
                // branches read "video".
                try {
                    videoPath = (String) remoteMessage.getData().get("video_path");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                App.getSingleton().setMyId(myId);
                App.getSingleton().setOtherUserId(otherUserId);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setBookingOreoNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, "", "", "", myId, "",otherUserId);

                } else {
                    showNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, "", "", "", "", myId,otherUserId);
                }
            } else if (type.equalsIgnoreCase("video")) {
                // Same id resolution as the follow branch.
                if (CommonUtils.userId(this).equals(remoteMessage.getData().get("loginId"))) {
                    myId = (String) remoteMessage.getData().get("loginId");
                    otherUserId = (String) remoteMessage.getData().get("userId");
                } else {
                    otherUserId = (String) remoteMessage.getData().get("loginId");
                    myId = (String) remoteMessage.getData().get("userId");
                }
                try {
                    videoPath = (String) remoteMessage.getData().get("video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                App.getSingleton().setMyId(myId);
                App.getSingleton().setOtherUserId(otherUserId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setBookingOreoNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, "", "", "", myId, "",otherUserId);
                } else {
                    showNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, "", "", "", myId, "",otherUserId);
                }
            } else if (type.equalsIgnoreCase("comment")) {
                // Same id resolution as the follow branch; the path is then read from the "video"
                // key.
                if (CommonUtils.userId(this).equals(remoteMessage.getData().get("loginId"))) {
                    myId = (String) remoteMessage.getData().get("loginId");
                    otherUserId = (String) remoteMessage.getData().get("userId");
                } else {
                    otherUserId = (String) remoteMessage.getData().get("loginId");
                    myId = (String) remoteMessage.getData().get("userId");
                }
                App.getSingleton().setMyId(myId);
                App.getSingleton().setOtherUserId(otherUserId);
                try {
                    videoPath = (String) remoteMessage.getData().get("video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setBookingOreoNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, "", "", "", myId, "",otherUserId);
                } else {
                    showNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, "", "", "", myId, "",otherUserId);
                }
            } else if (type.equalsIgnoreCase("gift")) {
                // Same id resolution as the follow branch.
                if (CommonUtils.userId(this).equals(remoteMessage.getData().get("loginId"))) {
                    myId = (String) remoteMessage.getData().get("loginId");
                    otherUserId = (String) remoteMessage.getData().get("userId");
                } else {
                    otherUserId = (String) remoteMessage.getData().get("loginId");
                    myId = (String) remoteMessage.getData().get("userId");
                }
                App.getSingleton().setMyId(myId);
                App.getSingleton().setOtherUserId(otherUserId);

                // The coin values go into fields because the builder methods take no coin
                // parameters; both read the fields when they build the wallet intent.
                coins= (String) remoteMessage.getData().get("purchasedCoins");
                receivedCoins= (String) remoteMessage.getData().get("receivedCoin");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The literal "gift" is passed instead of type, so a payload type such as
                    // "Gift" still matches the builders' case-sensitive "gift" case.
                    setBookingOreoNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", "gift", "", "", "", myId, "",otherUserId);
                } else {
                    showNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", "gift", "", "", "", myId, "",otherUserId);
                }
            } else if (type.equalsIgnoreCase("message")) {
                if (CommonUtils.userId(this).equals(remoteMessage.getData().get("loginId"))) {
                    myId = (String) remoteMessage.getData().get("loginId");
                    otherUserId = (String) remoteMessage.getData().get("userId");
                } else {
                    otherUserId = (String) remoteMessage.getData().get("loginId");
                    myId = (String) remoteMessage.getData().get("userId");
                }

                App.getSingleton().setMyId(myId);
                App.getSingleton().setOtherUserId(otherUserId);
                // Logs the chat partner id stored in preferences next to the sender id resolved
                // from this payload.
                CommonUtils.showLog("OTHER_USER_ID_IN_CHAT", "--->$" + App.getSharedpref().getString("other_user_id_in_chat"));
                CommonUtils.showLog("OTHER_USER_ID_IN_CHAT", "Notification>$" + otherUserId);
                // A null stored id skips this block and goes straight to the API-level split
                // below. A non-empty id that differs from otherUserId posts through the builder
                // for this API level.
                if (App.getSharedpref().getString("other_user_id_in_chat") != null) {
                    if (!App.getSharedpref().getString("other_user_id_in_chat").isEmpty() && !App.getSharedpref().getString("other_user_id_in_chat").equals(otherUserId)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // For chats the builder gets the full text as mainMessage, the
                            // sender's image and username, and "sender_id" as the other user's id
                            // rather than the resolved otherUserId.
                            setBookingOreoNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), (String) remoteMessage.getData().get("mainMessage"), "message", (String) remoteMessage.getData().get("image"), "", "", myId, (String) remoteMessage.getData().get("username"),(String) remoteMessage.getData().get("sender_id"));

                        } else {
                            showNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), (String) remoteMessage.getData().get("mainMessage"), "message", (String) remoteMessage.getData().get("image"), "", "", myId, (String) remoteMessage.getData().get("username"),(String) remoteMessage.getData().get("sender_id"));
                        }
                    } else if (App.getSharedpref().getString("other_user_id_in_chat").isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setBookingOreoNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), (String) remoteMessage.getData().get("mainMessage"), "message", (String) remoteMessage.getData().get("image"), "", "", myId, (String) remoteMessage.getData().get("username"),(String) remoteMessage.getData().get("sender_id"));
                    } else {
                        showNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), (String) remoteMessage.getData().get("mainMessage"), "message", (String) remoteMessage.getData().get("image"), "", "", myId, (String) remoteMessage.getData().get("username"),(String) remoteMessage.getData().get("sender_id"));
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setBookingOreoNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), (String) remoteMessage.getData().get("mainMessage"), "message", (String) remoteMessage.getData().get("image"), "", "", myId, (String) remoteMessage.getData().get("username"),(String) remoteMessage.getData().get("sender_id"));
                    } else {
                        showNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), (String) remoteMessage.getData().get("mainMessage"), "message", (String) remoteMessage.getData().get("image"), "", "", myId, (String) remoteMessage.getData().get("username"),(String) remoteMessage.getData().get("sender_id"));
                    }
                }

                // The message model is built after the notification is posted. A missing or
                // non-numeric "id" makes parseInt throw, which the outer catch absorbs, so the
                // notification still appears but no broadcast is sent.
                ModelSendMessage.Detail modelMessages = new ModelSendMessage.Detail();
                modelMessages.setImage(remoteMessage.getData().get("image"));
                modelMessages.setId(Integer.parseInt(remoteMessage.getData().get("id")));
                modelMessages.setSenderId(remoteMessage.getData().get("sender_id"));
                modelMessages.setReciverId(remoteMessage.getData().get("reciver_id"));
                modelMessages.setMessage(remoteMessage.getData().get("mainMessage"));
                modelMessages.setMessageType(remoteMessage.getData().get("messageType"));
                modelMessages.setTime(remoteMessage.getData().get("time"));
                modelMessages.setCreated(remoteMessage.getData().get("created"));

                // The "action_message_notification" broadcast carries the sender id and the parsed
                // message model as extras, and it is sent whether or not a notification was posted
                // above.
                Intent messageIntent = new Intent("action_message_notification");
                messageIntent.putExtra("other_user_id",remoteMessage.getData().get("sender_id"));
                messageIntent.putExtra("message_response",modelMessages);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(messageIntent);



            } else if (type.equalsIgnoreCase("Live")) {
               // A live payload packs its stream details as a JSON string under "liveData";
               // otherUserId is read, but the builder receives "" for it.
               otherUserId = (String) remoteMessage.getData().get("userId");
                String message = (String) remoteMessage.getData().get("message");
                String  liveData  = (String) remoteMessage.getData().get("liveData");

                try {
                    // If "rtmtoken", "liveId" or "streamer_image" is missing, getString throws
                    // JSONException, which the catch below takes, so no notification is posted.
                    JSONObject  liveDataDetail  = new JSONObject(liveData);
                    String  rtmtoken = liveDataDetail.getString("rtmtoken");
                    String  liveId = liveDataDetail.getString("liveId");
                    String  loginId = remoteMessage.getData().get("loginId");
                    // The global live id is set before the notification is built, so it keeps the
                    // latest id even if a later step throws.
                    AppConstants.streamLiveId=liveDataDetail.getString("liveId");

                    Log.e("rtmtoken", "received");
                    Log.e("liveId", liveId );
                    Log.e("loginId", loginId );

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The streamer image becomes the notification picture, and the stream
                        // token, live id and login id travel as extras on the tap intent.
                        setBookingOreoNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, liveDataDetail.getString("streamer_image"), rtmtoken, liveId, loginId, "","");
                    } else {
                        showNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, liveDataDetail.getString("streamer_image"),rtmtoken, liveId, loginId,"","");
                    }



                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }  else if (type.equalsIgnoreCase("user_account_suspend")) {

                // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK; this type
                // shows its screen at once and posts no notification.
                startActivity(new Intent(this, UserAccountSuspendedActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("message",(String) remoteMessage.getData().get("message")));
            } else {
                // Any other type posts a plain title and message with no ids, which the builders
                // route to the home screen's notification tab unless the type matches one of their
                // cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    setBookingOreoNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, "", "", "", "", "","");
                else
                    showNotification((String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("message"), "", type, "", "", "", "", "","");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the system notification manager on first use and reuses the cached instance
     * afterwards.
     */
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Builds the tap intent for the type, wraps it in a PendingIntent, creates the "my_channel_01"
     * channel, optionally downloads a picture, and posts the result. Within this service it is
     * called only on API 26 and above.
     */
    private void setBookingOreoNotification(String title,String body, String mainMessage, String type, String image, String rtmtoken,String  liveId,String  loginId,String userName,String otherUserId) {
        Intent intent = null;
        Intent commentIntent=null;
        // The switch matches exact, case-sensitive strings; any type not listed opens HomeActivity
        // with fragment set to "notification".
        switch (type) {
            case "follow":
                intent = new Intent(this, NotificationHandleActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("other_user_id",otherUserId)
                        .putExtra("noti_type","follow");
                break;
            case "like":
                // The path goes both into a static field of NotificationHandleActivity and onto
                // the intent as the "video_path" extra.
                NotificationHandleActivity.commentVideoPath=videoPath;
                intent = new Intent(this, NotificationHandleActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("video_path", videoPath).putExtra("fragment","comment");
                break;
            case "video_comment_like":
                intent = new Intent(this, NotificationsFragment.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
                break;
            case "video_comment_reply":
                intent = new Intent(this, NotificationsFragment.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
                break;

            case "video":
                // Paths ending in ".mp4" or ".mov" open the poster's profile; any other path, such
                // as "post.jpg", is treated as an image post. The test is case-sensitive, so
                // "clip.MP4" takes the image route.
                if (videoPath.endsWith(".mp4") || videoPath.endsWith(".mov")) {
                    intent = new Intent(this, OtherUserProfileActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("other_user_id",otherUserId).putExtra("video_path", videoPath).putExtra("noti_type", "video");
                }else{
                    NotificationHandleActivity.imagePostPath=videoPath;
                    intent = new Intent(this, NotificationHandleActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("other_user_id",otherUserId)
                            .putExtra("video_path", videoPath)
                            .putExtra("noti_type","video");
                }
                break;
            // Comment taps use commentIntent, which is chosen when the PendingIntent is built
            // below; intent stays null for this type.
            case "comment":
                NotificationHandleActivity.commentVideoPath=videoPath;
                commentIntent = new Intent(this, NotificationHandleActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("video_path", videoPath).putExtra("fragment","comment");
                break;

            case "gift":
                // Opens the wallet at position 1, with the coin values taken from the fields
                // filled by the gift branch.
                intent = new Intent(this, WalletActivity.class).putExtra("position",1).putExtra("coin",coins).putExtra("recievedCoin",receivedCoins).setFlags(FLAG_ACTIVITY_NEW_TASK);
                break;
            case "message":
                CommonUtils.showLog("firebaseMessage", "Message");

                // The chat opens with the sender's id, image and name passed as extras.
                intent = new Intent(this, MessageActivity.class).putExtra("other_user_id",otherUserId).putExtra("other_user_image",image).putExtra("other_user_name",userName).setFlags(FLAG_ACTIVITY_NEW_TASK);
                break;
            case "Live":
                // Live taps go through SplashActivity and carry the stream token, live id and
                // login id.
                intent = new Intent(this, SplashActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("rtmtoken",rtmtoken).putExtra("liveId",liveId).putExtra("loginId",loginId);
                break;
            case "user_account_suspend":
                intent = new Intent(this, UserAccountSuspendedActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("message",body);
                startActivity(intent);
                break;
            default:
                intent = new Intent(this, HomeActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("fragment", "notification");
                break;
        }

        if (type.equals("user_account_suspend"))
            return;
        else
            CommonUtils.showLog("Account Suspended", "yes");


        Random random = new Random();
        // The id is drawn from 1000 to 9998 (nextInt(8999) gives 0 to 8998), so each notification
        // usually gets its own slot and does not replace an earlier one, though two ids can still
        // collide. It is also the PendingIntent's request code, so each tap opens its own target.
        final int notificationId = random.nextInt(8999) + 1000;
        PendingIntent pendingIntent;
        // comment is the only type whose intent sits in commentIntent, so it needs its own
        // PendingIntent call. FLAG_IMMUTABLE declares that the intent cannot be changed later,
        // which Android 12 and above require for every PendingIntent.
        if (type.equals("comment")) {
             pendingIntent = PendingIntent.getActivity(this, notificationId, commentIntent, PendingIntent.FLAG_IMMUTABLE);

        } else {
             pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every notification shares the high-importance "my_channel_01" channel. Android
            // applies the lights, vibration and visibility settings only when the channel is first
            // created; later calls with the same id do not change them.
            mChannel = new NotificationChannel("my_channel_01", "ElveLia", NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setVibrationPattern(new long[]{200,200,200,200});
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        }
        // builder is shared by the picture layout and the message paths below, while the
        // plain-text layout uses its own fresh builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        icon = R.drawable.ic_small_logo;
        color = getResources().getColor(R.color.colorSelectedFilter);
        // The picture is downloaded synchronously on the calling thread. An empty image string
        // skips the download, and a failed download gives null, which falls back to the text
        // layout.
        Bitmap image_bitmap = null;
        if (!image.isEmpty()) {
            image_bitmap = getBitmapFromURL(image);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without a bitmap the notification uses a text layout; with one it shows the picture
            // both expanded and as the large icon.
            if (image_bitmap == null) {
                notification = new NotificationCompat.Builder(this)
                        .setStyle(new NotificationCompat.BigTextStyle(builder))
                        .setGroup(type)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setSmallIcon(icon)
                        .setColor(color)
                        .setSound(defaultSound)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setChannelId("my_channel_01").build();
            } else {
                // Built on the shared builder, so the message steps below start from these
                // settings.
                notification = builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image_bitmap))
                        .setGroup(type)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setSmallIcon(icon)
                        .setLargeIcon(image_bitmap)
                        .setColor(color)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setSound(defaultSound)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setChannelId("my_channel_01")
                        .build();
            }

            if (type == "message") {
                // A chat with non-empty full text reconfigures the shared builder; that builder is
                // built only in the posting step below.
                if (!mainMessage.equalsIgnoreCase("")) {
                    builder.setStyle(new NotificationCompat.BigTextStyle(builder)
                            .bigText(mainMessage)
                            .setBigContentTitle(body)
                            .setSummaryText(getString(R.string.you_received_a_new_message)))
                            .setContentTitle(getString(R.string.new_message))
                            .setContentText(body)
                            .setSound(defaultSound)
                            .setChannelId("my_channel_01")
                            .setContentIntent(pendingIntent).setGroup(type)
                            .setColor(color)
                            .setStyle(inboxStyle)
                            .setSmallIcon(icon);
                }
            }
        }


        // On API 26 and above a notification posted to a channel that does not exist is not shown,
        // so the channel is registered before any notify call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(mChannel);
        }

        final Notification notif;
        // Chats choose between the prebuilt notification and the shared builder. Every other type
        // posts the prebuilt notification under the random id.
        if (type == "message") {
            if (image.equalsIgnoreCase("")) {
                // With no image, a chat with text such as "see you soon" posts builder.build(); an
                // empty mainMessage posts the prebuilt text notification.
                notif = mainMessage.isEmpty() ? notification : builder.build();
                getManager().notify(notificationId, notif);
            } else {

                // A chat with an image restyles the shared builder and posts nothing until Glide
                // delivers the image as the large icon.
                builder.setStyle(new NotificationCompat.BigTextStyle(builder).setBigContentTitle(body)
                        .setSummaryText(("You Received a Message.")))
                        .setAutoCancel(true).setContentIntent(pendingIntent).setGroup("message")
                        .setVibrate(new long[]{200,200,200,200})
                        .setSound(defaultSound)
                        .setColor(color)
                        .setSmallIcon(icon);

                // The bitmap is used only to build the notification, so onLoadCleared has nothing
                // to release. onLoadFailed is not overridden, so if the image never loads, no chat
                // notification appears.
                Glide.with(getApplicationContext()).asBitmap().load(image).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        builder.setLargeIcon(resource);
                        getManager().notify(notificationId, builder.build());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }

        } else {
            // Non-chat types post the notification built above, under the same id used as the
            // PendingIntent's request code.
            getManager().notify(notificationId, notification);
        }
    }


    /**
     * Makes a blocking HTTP request and decodes the response body as a bitmap. It returns null on
     * an IOException, and BitmapFactory also returns null if the bytes are not an image; callers
     * treat null as "no picture".
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Pre-API-26 path with the same per-type routing as setBookingOreoNotification. There is no
     * channel, so sound and vibration are set on each builder, and chats use the platform
     * Notification.Builder.
     */
    private void showNotification(String title,String body,String mainMessage, String type, String image, String rtmtoken,String  liveId,String  loginId,String userName,String otherUserId) {
        Intent intent = null;
        switch (type) {
            case "follow":
                intent = new Intent(this, NotificationHandleActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("other_user_id",otherUserId)
                        .putExtra("noti_type","follow");
                break;
            // Like taps carry the path both in the static field and as the "video_path" extra, the
            // same as in the API 26 path.
            case "like":
                NotificationHandleActivity.commentVideoPath=videoPath;
                intent = new Intent(this, NotificationHandleActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("video_path", videoPath).putExtra("fragment","comment");
                break;
            case "gift":
                intent = new Intent(this, WalletActivity.class).putExtra("position",1).putExtra("coin",coins).putExtra("recievedCoin",receivedCoins).setFlags(FLAG_ACTIVITY_NEW_TASK);
                break;
            case "video":
                // Same routing as the API 26 path: ".mp4" or ".mov" opens the profile, and any
                // other path opens the image-post screen.
                if (videoPath.endsWith(".mp4") || videoPath.endsWith(".mov")) {
                    intent = new Intent(this, OtherUserProfileActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("other_user_id",otherUserId).putExtra("video_path", videoPath).putExtra("noti_type", "video");
                }else{
                    NotificationHandleActivity.imagePostPath=videoPath;
                    intent = new Intent(this, NotificationHandleActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("other_user_id",otherUserId)
                            .putExtra("video_path", videoPath)
                            .putExtra("noti_type","video");
                }
                break;
            // Unlike the API 26 path, comment taps here use the shared intent variable.
            case "comment":
                NotificationHandleActivity.commentVideoPath=videoPath;
                intent = new Intent(this, NotificationHandleActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("video_path", videoPath).putExtra("fragment","comment");
                break;

            case "user_account_suspend":
                CommonUtils.showAccountSuspendDialog(getApplicationContext(), body);

                break;

            case "video_comment_like":
                intent = new Intent(this, NotificationsFragment.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
                break;
            case "video_comment_reply":
                intent = new Intent(this, NotificationsFragment.class).setFlags(FLAG_ACTIVITY_NEW_TASK);
                break;


            case "message":
                intent = new Intent(this, MessageActivity.class).putExtra("other_user_id",otherUserId).putExtra("other_user_image",image).putExtra("other_user_name",userName).setFlags(FLAG_ACTIVITY_NEW_TASK);
                break;
            case "Live":
                intent = new Intent(this, SplashActivity.class).setFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("rtmtoken",rtmtoken).putExtra("liveId",liveId).putExtra("loginId",loginId);
                break;


            default:
                // This default intent, unlike the one in the API 26 path, sets no activity flags.
                intent = new Intent(this, HomeActivity.class).putExtra("fragment", "notification");
                break;
        }


        // The notification's own id is its PendingIntent's request code, as in the API 26 and above path.
        Random random = new Random();
        final int notificationId = random.nextInt(8999) + 1000;
        // FLAG_IMMUTABLE declares that the intent cannot be changed after creation.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
        icon = R.drawable.ic_small_logo;
        color = getResources().getColor(R.color.colorSelectedFilter);
        if (type == "user_account_suspend")
            return;

        // Chats build a platform Notification.Builder: an empty image posts at once, and an image
        // waits for Glide.
        if (type == "message") {
            final Notification.Builder builder = new Notification.Builder(getApplicationContext());
            Notification.BigTextStyle bigStyle = new Notification.BigTextStyle(builder);

            // The text-only chat is posted immediately under the random id, grouped as "message".
            if (image.equalsIgnoreCase("")) {
                builder.setStyle(new Notification.BigTextStyle(builder)
                        .bigText(mainMessage)
                        .setBigContentTitle(body)
                        .setSummaryText(getString(R.string.you_received_a_new_message)))
                        .setContentTitle(getString(R.string.title))
                        .setContentText(body)
                        .setVibrate(new long[]{200,200,200,200})
                        .setSound(defaultSound)
                        .setContentIntent(pendingIntent)
                        .setGroup("message")
                        .setStyle(inboxStyle)
                        .setColor(color)
                        .setSmallIcon(icon);
                getManager().notify(notificationId, builder.build());
            } else {
                // A chat with an image sets its fields now but is posted only once the bitmap
                // arrives in onResourceReady.
                builder.setStyle(new Notification.BigPictureStyle()
                        .setBigContentTitle(body)
                        .setSummaryText(getString(R.string.you_received_a_new_message)))
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setGroup("message")
                        .setVibrate(new long[]{200,200,200,200})
                        .setSound(defaultSound)
                        .setColor(color)
                        .setStyle(inboxStyle)
                        .setSmallIcon(icon);
                // Posts the chat under the same id once Glide supplies the large icon;
                // onLoadCleared has nothing to release.
                Glide.with(getApplicationContext()).asBitmap().load(image).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        builder.setLargeIcon(resource);
                        getManager().notify(notificationId, builder.build());

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }

        } else {
            // Other types follow the same picture-or-text rule as the API 26 path, with a
            // synchronous download and a text fallback when the result is null.
            Bitmap image_bitmap = null;
            if (!image.isEmpty()) {
                image_bitmap = getBitmapFromURL(image);
            }

            // No usable bitmap gives an expandable text notification whose expanded text repeats
            // the body.
            if (image_bitmap == null) {
                notification = new NotificationCompat.Builder(this)
                        .setGroup(type)
                        .setContentText(body)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(body))
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(icon)
                        .setAutoCancel(true)
                        .setColor(color)
                        .setVibrate(new long[]{200,200,200,200})
                        .setSound(defaultSound).build();
            } else {
                // A bitmap gives a picture layout with maximum priority, which is how older
                // devices decide to show a heads-up alert.
                notification = new NotificationCompat.Builder(getApplicationContext())
                        .setGroup(type)
                        .setContentText(body)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image_bitmap))
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(icon)
                        .setLargeIcon(image_bitmap)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setColor(color)
                        .setVibrate(new long[]{200,200,200,200})
                        .setSound(defaultSound).build();
            }


            // Posts under the random id that also serves as the PendingIntent's request code.
            getManager().notify(notificationId, notification);
        }
    }
}
