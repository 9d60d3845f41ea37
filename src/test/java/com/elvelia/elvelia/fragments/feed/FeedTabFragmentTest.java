/*
 * Exercises the home feed tab against the test backend. A second account follows the owner or
 * browses all posts, and the test waits for the post's page in the rvFeedVideos list. It then taps
 * like, follow and hide, and checks both the screen and what the backend reports. Backend state is
 * read through the app's own Retrofit interface (inFeed, viewVideo) or through the server's
 * Backend directly. Each test sets its own device id in logIn before logging in, and waits by
 * polling with the main looper idled between tries, since the pages fill in from network answers.
 */
package com.elvelia.elvelia.fragments.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class FeedTabFragmentTest {

    /**
     * Polls up to 150 times, sleeping 20 ms and running pending main-thread work between tries. It
     * stops at the first value that is neither null nor Boolean.FALSE, so it can wait for a view
     * or for a condition alike. It gives up after roughly 3 seconds of sleep.
     */
    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        T value = what.get();
        for (int i = 0; i < 150 && (value == null || Boolean.FALSE.equals(value)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            value = what.get();
        }
        assertNotNull(value);
        return value;
    }

    private static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** Logged in on this device (the account signed up with this device's id). */
    private static String logIn(String email, String name) throws Exception {
        // Sets this device's Android id from the email before logging in, so each account is tied
        // to its own device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + email);
        return TestBackend.logIn(email, name).getDetails().getId();
    }

    /** Home's feed tab (its following list), as the bottom bar opens it. */
    private static HomeActivity openFeed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // The tab opens through a fragment transaction, which only runs once the main looper is
        // idled.
        home.findViewById(R.id.llNotification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The shown feed page of the post with this caption. */
    private static View page(HomeActivity home, String description) {
        RecyclerView list = home.findViewById(R.id.rvFeedVideos);
        // Returns null while the list is missing or hidden, so waitFor keeps polling. Only
        // attached children are searched, so the page must already be laid out.
        if (list == null || !list.isShown()) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View page = list.getChildAt(i);
            if (description.contentEquals(((TextView) page.findViewById(R.id.tv_description)).getText())) return page;
        }
        return null;
    }

    private static GetFollowVideoPojo.Detail inFeed(String userId, String type, String postId) throws Exception {
        // Looks only at the first page of getVideos results for this user and type; null means the
        // post isn't on it.
        for (GetFollowVideoPojo.Detail d : api().getVideos(userId, "0", type, "UTC", "1", "en").execute().body().getDetails()) {
            if (d.getId().equals(postId)) return d;
        }
        return null;
    }

    @Test
    public void followingFeedShowsThePostsCountsTheViewAndLikes() throws Exception {
        String owner = TestBackend.signUp("feed-owner@mail.example", "Ola").getDetails().getId();
        String postId = TestBackend.post(owner, "Beach day", "photo.png");
        String me = logIn("feed-reader@mail.example", "Rea");
        api().followUser(me, owner, "en").execute();
        HomeActivity home = openFeed();

        View page = waitFor(() -> page(home, "Beach day"));
        // Lets the view call made when the page was shown reach the backend. A second viewVideo
        // for the same user and post then answers Already viewed.
        TestBackend.drainCalls();
        // shown: the view was counted for me
        assertEquals("Already viewed", api().viewVideo(me, postId, "image", "en").execute().body().get("message"));

        page.findViewById(R.id.btn_like_video).performClick();
        // The count label updates from the like call's answer, so it is polled. The backend then
        // reports the like status as set for this reader.
        waitFor(() -> "1".contentEquals(((TextView) page.findViewById(R.id.tv_likes_video_home)).getText()));
        assertTrue(inFeed(me, "following", postId).getLikeStatus());
        // a second tap takes the like back
        page.findViewById(R.id.btn_like_video).performClick();
        waitFor(() -> "0".contentEquals(((TextView) page.findViewById(R.id.tv_likes_video_home)).getText()));
        assertEquals("0", inFeed(me, "following", postId).getLikeCount());

        // following already: the follow button asks first, and "no" keeps it
        page.findViewById(R.id.followVideo).performClick();
        // Because the reader already follows the owner, the button shows a confirmation with the
        // unfollow text instead of calling the backend. tvNo closes it, and the follow stays in
        // the server's user store.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.unfollow_user), ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        ask.findViewById(R.id.tvNo).performClick();
        assertTrue(Backend.start().users.follows(me, owner));
    }

    /** The system recreates home with the feed tab open (as on a change of language): home comes back. */
    @Test
    public void homeIsRecreatedWithTheFeedTabOpen() throws Exception {
        logIn("feed-recreate@mail.example", "Remy");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        home.get().findViewById(R.id.llNotification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as a configuration change would. The check
        // passes when the rebuilt home shows its bottom bar item again.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.get().findViewById(R.id.llNotification).isShown());
    }

    @Test
    public void allPostsFollowAndHide() throws Exception {
        String owner = TestBackend.signUp("feed-all-owner@mail.example", "Alma").getDetails().getId();
        String postId = TestBackend.post(owner, "City lights", "photo.png");
        String me = logIn("feed-all-reader@mail.example", "Alex");
        HomeActivity home = openFeed();
        // Switches the feed from the following list to all posts. The owner isn't followed yet, so
        // the follow button follows at once and a toast confirms it.
        home.findViewById(R.id.rlAllVideos).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View page = waitFor(() -> page(home, "City lights"));
        page.findViewById(R.id.followVideo).performClick();
        waitFor(() -> Backend.start().users.follows(me, owner));
        waitFor(() -> home.getString(R.string.following_user).equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.ll_spam).performClick();
        // Not interested hides the post for this reader only: the reader's unfiltered feed loses
        // it, while the owner's feed still lists it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_not_intrested).performClick();
        waitFor(() -> page(home, "City lights") == null);
        assertEquals(null, inFeed(me, "", postId));
        assertFalse(inFeed(owner, "", postId) == null);
    }
}
