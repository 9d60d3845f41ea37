/*
 * Turns Firebase Cloud Messaging data payloads into system notifications. onMessageReceived
 * dispatches on the "type" key. For follow, like, video, comment, gift and message it stores the
 * login and other user ids in the App singleton, then builds through setBookingOreoNotification on
 * Android 8.0 and later or showNotification below it. Gift payloads first copy coin counts into
 * fields that both builders read when they build the wallet intent, so those fields must be set
 * before the call. Message payloads also rebuild a ModelSendMessage.Detail and send it as a local
 * broadcast. Each notification gets a random id, so new ones normally appear beside earlier ones.
 */
package com.elvelia.elvelia.javaClasses;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.elvelia.elvelia.activity.WalletActivity;
import com.elvelia.elvelia.activity.chat.NotificationMessagesActivity;
import com.elvelia.elvelia.models.ModelSendMessage;
import com.elvelia.elvelia.utils.App;

import java.util.Random;

public class firebaseMessaging extends FirebaseMessagingService {

    /**
     * Built by either builder and posted for every type except message; it is kept as a field
     * between calls.
     */
    Notification notification;
    private final int NOTIFICATION_ID = 10;
    /**
     * Cached by getManager on first use.
     */
    private NotificationManager mManager;
    NotificationChannel channel = null;
    /**
     * Reassigned to the default notification sound at the start of each build.
     */
    Uri defaultSound;
    /**
     * Recreated on each Android 8.0+ build and registered before posting.
     */
    NotificationChannel mChannel;
    /**
     * Coin counts from the most recent gift payload. They stay set across later messages handled
     * by this service instance and are read only when a wallet intent is built.
     */
    String coins = "";
    String receivedCoins = "";

    /**
     * Runs for each incoming message. Type matching ignores case, and a payload whose type matches
     * none of the branches posts nothing.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // A payload with no "type" key is ignored.
        String stringType = message.getData().get("type");
        if (stringType == null) {
            return;
        }
        // The follow, like, video and comment branches are the same. They forward the type as
        // received, so a payload type "Follow" reaches the builders as "Follow" and its tap opens
        // HomeActivity.
        if (stringType.equalsIgnoreCase("follow")) {
            String stringMyID = message.getData().get("loginId");
            String stringOtherID = message.getData().get("userId");
            // Overwritten by every payload, so the singleton holds the ids from the latest
            // notification.
            App.getSingleton().setMyId(stringMyID);
            App.getSingleton().setOtherUserId(stringOtherID);
            // Chooses the builder: 8.0+ needs a notification channel, which only
            // setBookingOreoNotification sets up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setBookingOreoNotification(message.getData().get("title"),
                        message.getData().get("message"), "", stringType, "");
            } else {
                showNotification(message.getData().get("title"), message.getData().get("message"), "",
                        stringType, "");
            }
        } else if (stringType.equalsIgnoreCase("like")) {
            String stringMyID = message.getData().get("loginId");
            String stringOtherID = message.getData().get("userId");
            App.getSingleton().setMyId(stringMyID);
            App.getSingleton().setOtherUserId(stringOtherID);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setBookingOreoNotification(message.getData().get("title"),
                        message.getData().get("message"), "", stringType, "");
            } else {
                showNotification(message.getData().get("title"), message.getData().get("message"), "",
                        stringType, "");
            }
        } else if (stringType.equalsIgnoreCase("video")) {
            String stringMyID = message.getData().get("loginId");
            String stringOtherID = message.getData().get("userId");
            App.getSingleton().setMyId(stringMyID);
            App.getSingleton().setOtherUserId(stringOtherID);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setBookingOreoNotification(message.getData().get("title"),
                        message.getData().get("message"), "", stringType, "");
            } else {
                showNotification(message.getData().get("title"), message.getData().get("message"), "",
                        stringType, "");
            }
        } else if (stringType.equalsIgnoreCase("comment")) {
            String stringMyID = message.getData().get("loginId");
            String stringOtherID = message.getData().get("userId");
            App.getSingleton().setMyId(stringMyID);
            App.getSingleton().setOtherUserId(stringOtherID);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setBookingOreoNotification(message.getData().get("title"),
                        message.getData().get("message"), "", stringType, "");
            } else {
                showNotification(message.getData().get("title"), message.getData().get("message"), "",
                        stringType, "");
            }
        } else if (stringType.equalsIgnoreCase("gift")) {
            String stringMyID = message.getData().get("loginId");
            String stringOtherID = message.getData().get("userId");
            App.getSingleton().setMyId(stringMyID);
            App.getSingleton().setOtherUserId(stringOtherID);
            // Read before building because the wallet intent copies these fields; a missing key
            // stores null.
            coins = message.getData().get("purchasedCoins");
            receivedCoins = message.getData().get("receivedCoin");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Passes the literal "gift", not stringType, because the builders compare type
                // with ==, which matches this same literal. A payload type "Gift" therefore still
                // opens the wallet.
                setBookingOreoNotification(message.getData().get("title"),
                        message.getData().get("message"), "", "gift", "");
            } else {
                showNotification(message.getData().get("title"), message.getData().get("message"), "",
                        "gift", "");
            }
        } else if (stringType.equalsIgnoreCase("message")) {
            String stringMyID = message.getData().get("loginId");
            String stringOtherID = message.getData().get("userId");

            App.getSingleton().setMyId(stringMyID);
            App.getSingleton().setOtherUserId(stringOtherID);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The image URL must be present on either path, and the main text on 8.0+, since
                // the builders call equalsIgnoreCase on them.
                setBookingOreoNotification(message.getData().get("title"),
                        message.getData().get("message"),
                        message.getData().get("mainMessage"), "message", message.getData().get("image"));
            } else {
                showNotification(message.getData().get("title"), message.getData().get("message"),
                        message.getData().get("mainMessage"), "message", message.getData().get("image"));

            }

            // Built after the notification is posted. Integer.parseInt throws
            // NumberFormatException on a missing or non-numeric "id", which stops the broadcast
            // but not the notification.
            ModelSendMessage.Detail detail = new ModelSendMessage.Detail();
            detail.setImage(message.getData().get("image"));
            detail.setId(Integer.parseInt(message.getData().get("id")));
            detail.setSenderId(message.getData().get("sender_id"));
            detail.setReciverId(message.getData().get("reciver_id"));
            detail.setMessage(message.getData().get("mainMessage"));
            detail.setMessageType(message.getData().get("messageType"));
            detail.setTime(message.getData().get("time"));
            detail.setCreated(message.getData().get("created"));
            // Delivered only inside this app's process, to receivers registered for this action.
            Intent intent = new Intent("action_message_notification");
            intent.putExtra("other_user_id", message.getData().get("sender_id"));
            intent.putExtra("message_response", detail);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            Log.i("notification", message.getData().get("type"));
        }


    }

    /**
     * Fetches the system NotificationManager once and reuses it for later posts.
     */
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Android 8.0+ builder. For message it posts the Notification.Builder, after an image download
     * when imgurl is non-empty. For every other type it posts the prebuilt notification field.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void setBookingOreoNotification(String title, String body, String longtxt, String type, String imgurl) {
        // Picks the tap target by type. Message opens NotificationMessagesActivity, gift opens
        // WalletActivity at position 1 with the coin extras, and anything else opens HomeActivity
        // on its notification fragment. All notifications share request code 101, so with
        // FLAG_UPDATE_CURRENT a still-shown notification for the same target gets the newest
        // extras, such as the latest coin counts.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 101,
                type == "message" ? new Intent(this, NotificationMessagesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        : type == "gift" ? new Intent(this, WalletActivity.class).putExtra("position", 1)
                        .putExtra("coin", coins)
                        .putExtra("recievedCoin", receivedCoins)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        : new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("fragment", "notification")
                , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Lights, vibration and color take effect only when the channel is first created;
            // later createNotificationChannel calls with this id do not change them.
            mChannel = new NotificationChannel("my_channel_01", "ElveLia", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setVibrationPattern(new long[]{200, 200, 200, 200});
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }


        // Used only for the message type; other types use the notification built below.
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built for every type on this path but posted only when type is not message.
            notification = new Notification.Builder(this)
                    .setGroup(type)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.app_icon)
                    .setSound(defaultSound)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setChannelId("my_channel_01")
                    .build();

            // This runs only when longtxt is non-empty. Otherwise the message builder gets no
            // title or text, but only a small icon and the channel when an image URL is present.
            if (type == "message" && !longtxt.equalsIgnoreCase("")) {
                // On this path the fixed title "New Message" replaces the title argument, and body
                // becomes the text.
                builder.setStyle(new Notification.BigTextStyle(builder)
                                .bigText(longtxt)
                                .setBigContentTitle(body)
                                .setSummaryText("You Received a New Message"))
                        .setContentTitle("New Message")
                        .setContentText(body)
                        .setSound(defaultSound)
                        .setChannelId("my_channel_01")
                        .setContentIntent(pendingIntent)
                        .setGroup(type).setStyle(inboxStyle)
                        .setSmallIcon(R.drawable.app_icon);
            }


        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registered before any notify, since on 8.0+ a notification on an unregistered
            // channel is not shown.
            getManager().createNotificationChannel(mChannel);
        }
        Random random = new Random();
        // nextInt(8999) gives 0 to 8998, so ids run from 1000 to 9998. Two posts can draw the same
        // id, and the later one then replaces the earlier.
        int notificationId = random.nextInt(8999) + 1000;

        if (type == "message") {
            // With no image URL the message posts at once, carrying whatever the builder received
            // above.
            if (imgurl.equalsIgnoreCase("")) {
                getManager().notify(notificationId, builder.build());
            } else {
                builder.setStyle(new Notification.BigTextStyle(builder)
                        .setBigContentTitle(body)
                        .setSummaryText("You Received a Message."))
                        .setChannelId("my_channel_01")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setGroup("message")
                        .setVibrate(new long[]{200, 200, 200, 200})
                        .setSound(defaultSound)
                        .setSmallIcon(R.drawable.app_icon);
                // Glide loads the bitmap asynchronously and the post happens only in
                // onResourceReady, so a failed download leaves the message unposted.
                Glide.with(getApplicationContext()).asBitmap().load(imgurl).into(new CustomTarget<Bitmap>() {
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
            getManager().notify(notificationId, notification);
        }
    }


    /**
     * Pre-8.0 builder, so no channel is set up. FLAG_ONE_SHOT lets the tap intent fire only once.
     */
    private void showNotification(String title, String body, String longtxt, String type, String imgurl) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 101,
                type == "message" ? new Intent(this, NotificationMessagesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        : type == "gift" ? new Intent(this, WalletActivity.class).putExtra("position", 1)
                        .putExtra("coin", coins)
                        .putExtra("recievedCoin", receivedCoins)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) :
                        new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("fragment", "notification")
                , PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Random random = new Random();
        int notificationId = random.nextInt(8999) + 1000;
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();

        if (type == "message") {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(builder);
            if (imgurl.equalsIgnoreCase("")) {

                // Without an image the expanded view shows longtxt under body as its title, and
                // the post is immediate.
                builder.setStyle(new Notification.BigTextStyle(builder)
                                .bigText(longtxt)
                                .setBigContentTitle(body)
                                .setSummaryText("You Received a New Message"))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setVibrate(new long[]{200, 200, 200, 200})
                        .setSound(defaultSound)
                        .setContentIntent(pendingIntent)
                        .setGroup("message")
                        .setSmallIcon(R.drawable.app_icon);
                // The title is the title argument.
                getManager().notify(notificationId, builder.build());
            } else {
                // With an image the post waits for the bitmap, which becomes the large icon;
                // nothing is posted if the load fails.
                builder.setStyle(new Notification.BigPictureStyle(builder)
                        .setBigContentTitle(body)
                        .setSummaryText("You Received a Message"))
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setGroup("message")
                        .setVibrate(new long[]{200, 200, 200, 200})
                        .setSound(defaultSound)
                        .setStyle(inboxStyle)
                        .setSmallIcon(R.drawable.app_icon);
                Glide.with(getApplicationContext()).asBitmap().load(imgurl).into(new CustomTarget<Bitmap>() {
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

            // Other types use NotificationCompat. The vibration pattern means wait 200 ms, then
            // vibrate 200 ms, pause 200 ms and vibrate 200 ms.
            notification = new NotificationCompat.Builder(this)
                    .setGroup(type)
                    .setContentText(body)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.app_icon)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{200, 200, 200, 200})
                    .setSound(defaultSound).build();

            getManager().notify(notificationId, notification);
        }
    }
}
