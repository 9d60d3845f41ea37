/*
 * Feeds hand-built push messages to the messaging service and checks the notification each one
 * shows and the screen its tap opens. A push is a flat list of data keys, and the type key picks
 * the handling. Follow, like, video, gift and message pushes each post one notification, whose
 * content intent is read back from its PendingIntent. An account suspension instead starts a
 * screen directly and posts nothing. The second test checks that pushes are dropped while the user
 * is live and that a refreshed token is stored.
 */
package com.elvelia.elvelia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.NotificationHandleActivity;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.activity.UserAccountSuspendedActivity;
import com.elvelia.elvelia.activity.WalletActivity;
import com.elvelia.elvelia.activity.chat.MessageActivity;
import com.elvelia.elvelia.utils.App;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ElveLiaMessagingServiceTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own created service and
     * notification manager.
     */
    private final ElveLiaMessagingService service = Robolectric.buildService(ElveLiaMessagingService.class).create().get();
    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /**
     * Arguments are read as key, value pairs; an odd count throws on the last key.
     */
    private static RemoteMessage push(String... keyValues) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) b.addData(keyValues[i], keyValues[i + 1]);
        return b.build();
    }

    /** Hands the push to the service and returns the one notification it shows. */
    private Notification show(RemoteMessage message) {
        // Clears earlier notifications so that exactly one, this push's, is counted.
        manager.cancelAll();
        service.onMessageReceived(message);
        assertEquals(1, notifications.size());
        return notifications.getAllNotifications().get(0);
    }

    private static Intent opens(Notification n) {
        // The intent saved in the content PendingIntent, which is what a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushShowsItsNotificationAndOpensItsScreen() throws Exception {
        String me = TestBackend.logIn("push-types@mail.example", "Mei").getDetails().getId();

        Notification follow = show(push("type", "follow", "title", "New follower", "message", "Ken followed you",
                "loginId", me, "userId", "77"));
        assertEquals("New follower", shadowOf(follow).getContentTitle());
        assertEquals("Ken followed you", shadowOf(follow).getContentText());
        assertEquals(NotificationHandleActivity.class.getName(), opens(follow).getComponent().getClassName());
        // The follower's id comes from the userId key.
        assertEquals("77", opens(follow).getStringExtra("other_user_id"));
        // A like after the follow push opens its own post, not the follower's profile.
        Notification like = show(push("type", "like", "title", "Like", "message", "Ken liked your post",
                "loginId", me, "userId", "77", "video_path", "liked.mp4"));
        assertEquals("liked.mp4", opens(like).getStringExtra("video_path"));
        // The like's tap is routed to the comment screen with the liked video.
        assertEquals("comment", opens(like).getStringExtra("fragment"));
        // The follow intent is checked again after the like push to show the later notification
        // did not change it.
        assertEquals("77", opens(follow).getStringExtra("other_user_id"));

        Notification video = show(push("type", "video", "title", "New video", "message", "Ken posted",
                "loginId", "77", "userId", me, "video", "clip.mp4"));
        // A video post opens the poster's profile directly, with the path taken from the video
        // key.
        assertEquals(OtherUserProfileActivity.class.getName(), opens(video).getComponent().getClassName());
        assertEquals("clip.mp4", opens(video).getStringExtra("video_path"));

        // A picture post's tap goes through NotificationHandleActivity on to the poster's profile.
        Intent picture = opens(show(push("type", "video", "title", "New post", "message", "Ken posted",
                "loginId", "77", "userId", me, "video", "photo.jpg")));
        // Running only create is enough for the handler to start the profile and finish itself.
        NotificationHandleActivity handler = Robolectric.buildActivity(NotificationHandleActivity.class, picture).create().get();
        Intent profile = shadowOf(handler).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("77", profile.getStringExtra("other_user_id"));
        assertEquals("photo.jpg", profile.getStringExtra("video_path"));
        assertTrue(handler.isFinishing());

        Notification gift = show(push("type", "gift", "title", "Gift", "message", "Ken sent a rose",
                "loginId", me, "userId", "77", "purchasedCoins", "10", "receivedCoin", "5"));
        assertEquals(WalletActivity.class.getName(), opens(gift).getComponent().getClassName());
        assertEquals("5", opens(gift).getStringExtra("recievedCoin"));

        Notification chat = show(push("type", "message", "title", "Ken", "message", "Ken: hi", "mainMessage", "hi",
                "image", "", "username", "Ken", "sender_id", "77", "reciver_id", me, "loginId", me, "userId", "77",
                "id", "5", "messageType", "text"));
        // The push's title is replaced by a fixed title, while its text is kept.
        assertEquals("New message", shadowOf(chat).getContentTitle());
        assertEquals("Ken: hi", shadowOf(chat).getContentText());
        assertEquals(MessageActivity.class.getName(), opens(chat).getComponent().getClassName());
        assertEquals("Ken", opens(chat).getStringExtra("other_user_name"));

        manager.cancelAll();
        // A suspension shows no notification and starts its screen straight from the application.
        service.onMessageReceived(push("type", "user_account_suspend", "title", "Suspended", "message", "Banned for spam"));
        assertEquals(0, notifications.size());
        Intent suspended = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserAccountSuspendedActivity.class.getName(), suspended.getComponent().getClassName());
        assertEquals("Banned for spam", suspended.getStringExtra("message"));
    }

    @Test
    public void pushIsDroppedWhileLiveAndNewTokenIsStored() throws Exception {
        TestBackend.logIn("push-live@mail.example", "Rin");
        // With the live flag set, the follow push is ignored: no notification is shown and the
        // stored count stays 0.
        App.getSharedpref().saveIsUserLive("is_user_live", true);
        service.onMessageReceived(push("type", "follow", "title", "New follower", "message", "Ken followed you",
                "loginId", "77", "userId", "78"));
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertEquals(0, App.getSharedpref().getNotificationCount("notification_count"));

        // The new token is saved to shared preferences and read back unchanged.
        service.onNewToken("token-123");
        assertEquals("token-123", App.getSharedpref().getFCMToken());
    }
}
