/*
 * Checks the home pages beyond the feed: the live list, the near-by live list, the videos page and
 * the following page. Each is filled from the test backend or the Firebase database and then
 * tapped to see which screen starts. A streamer goes live by calling setAgoraChannel through the
 * app's Retrofit interface, and a viewer logs in with its own device id. HomeActivity is built
 * either as launched or with one page swapped into its container by homeWith. Lists are searched
 * through their attached rows for a TextView with the exact text, and waitFor polls with the main
 * looper idled until a row or a started intent appears.
 */
package com.elvelia.elvelia.fragments.homefrags.homeTabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.activity.PlayPostActivity;
import com.elvelia.elvelia.activity.SelectedVideoActivity;
import com.elvelia.elvelia.activity.agoraLive.activity.AgoraPlayerActivity;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.Supplier;

/** The live home (LiveFragment: JapanLiveFragment and NearByFragment) and the other home pages. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    /**
     * Polls up to 150 times, 20 ms apart, idling the main looper between tries. Only null counts
     * as not ready, so the suppliers here return views or intents. The assertion fails the test
     * after about 3 seconds of sleep.
     */
    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        T value = what.get();
        for (int i = 0; i < 150 && value == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            value = what.get();
        }
        assertNotNull(value);
        return value;
    }

    /** The item of a shown list that holds a TextView with this text. */
    private static View item(View root, int listId, String text) {
        View list = root.findViewById(listId);
        // Returns null while the list is absent, of another type or hidden, which keeps waitFor
        // polling. Only the attached children of the RecyclerView are searched.
        if (!(list instanceof RecyclerView) || !list.isShown()) return null;
        for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
            View child = ((RecyclerView) list).getChildAt(i);
            if (hasText(child, text)) return child;
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        // Searches the view and all its descendants depth first for a TextView whose text equals
        // the given string exactly.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** Logged in on this device (the account signed up with this device's id). */
    private static String logIn(String email, String name) throws Exception {
        // Each email gets its own Android id before the login, the device the doc comment refers
        // to.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + email);
        return TestBackend.logIn(email, name).getDetails().getId();
    }

    /** Another user goes live with this title, as the go-live screen does; returns the streamer. */
    private static ModelLoginRegister.Details goLive(String email, String name, String title) throws Exception {
        ModelLoginRegister.Details streamer = TestBackend.signUp(email, name).getDetails();
        // The title is the fifth argument and the other fields are left empty. The viewer tests
        // show the channel is then found under the streamer's username.
        api().setAgoraChannel("", streamer.getId(), "", "", title, "", "", "en").execute();
        return streamer;
    }

    /** A home page HomeTabAdapter has (but never shows), in the home's container. */
    private static HomeActivity homeWith(Fragment page) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // commitNow attaches the page before returning, replacing whatever the home had placed in
        // its container.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frag_cont_home, page).commitNow();
        return home;
    }

    private static String likes(String viewer, String post) {
        try {
            // Reads the post's like count as this viewer sees it. The IOException is rethrown
            // unchecked so the call fits in the polling lambda of the following-page test.
            return api().getPostDetails(viewer, post, "video", "en").execute().body().getData().get(0).getLikeCount();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Intent next(HomeActivity home) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // activity the home started.
        return waitFor(() -> shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void liveTabShowsTheLivesAndTappingOneOpensTheViewer() throws Exception {
        ModelLoginRegister.Details streamer = goLive("live-tab-streamer@mail.example", "Mika", "Evening songs");
        logIn("live-tab-viewer@mail.example", "Vera");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();

        // The live tab is the home's default page, so its list fills without any navigation.
        waitFor(() -> item(home.getWindow().getDecorView(), R.id.rv_live, "Evening songs")).performClick();

        Intent viewer = next(home);
        assertEquals(AgoraPlayerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer joins the channel named by the streamer's username and receives the
        // streamer's id.
        assertEquals(streamer.getUsername(), viewer.getStringExtra("agora_channel"));
        assertEquals(streamer.getId(), viewer.getStringExtra("other_user_id"));
    }

    @Test
    public void nearByTabShowsTheLivesAndTappingOneOpensTheViewer() throws Exception {
        ModelLoginRegister.Details streamer = goLive("nearby-streamer@mail.example", "Nori", "Park walk");
        // the go-live screen starts its like counter in the database
        FirebaseDatabase.getInstance().getReference().child("channelName_likeCount").child(streamer.getUsername()).setValue("3");
        logIn("nearby-viewer@mail.example", "Nils");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // The near-by list is page 1 of the live ViewPager, and waitFor first waits for the pager
        // to exist.
        waitFor(() -> (ViewPager) home.findViewById(R.id.viewpager_live)).setCurrentItem(1);

        View live = waitFor(() -> item(home.getWindow().getDecorView(), R.id.rv_nearBy, "Park walk"));
        // The like count written to the database under the streamer's username shows in the row.
        assertTrue(hasText(live, "3"));
        live.performClick();

        Intent viewer = next(home);
        assertEquals(AgoraPlayerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(streamer.getUsername(), viewer.getStringExtra("agora_channel"));
        assertEquals(streamer.getId(), viewer.getStringExtra("other_user_id"));
    }

    /** NearBy's check: the lives are listed before the database counts any like. */
    @Test
    public void nearByTabShowsTheLivesBeforeAnyLikeIsCounted() throws Exception {
        // Removing the whole like-count node leaves no count for any channel, so the list must
        // appear without one.
        FirebaseDatabase.getInstance().getReference().child("channelName_likeCount").removeValue();
        goLive("nearby-new-streamer@mail.example", "Nell", "First light");
        logIn("nearby-new-viewer@mail.example", "Noa");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        waitFor(() -> (ViewPager) home.findViewById(R.id.viewpager_live)).setCurrentItem(1);

        waitFor(() -> item(home.getWindow().getDecorView(), R.id.rv_nearBy, "First light"));
    }

    @Test
    public void videosPageShowsTheVideosAndTappingOneOpensIt() throws Exception {
        String owner = TestBackend.signUp("videos-owner@mail.example", "Otto Videos").getDetails().getId();
        TestBackend.post(owner, "Skate trick", "skate.mp4");
        logIn("videos-viewer@mail.example", "Vivi");
        HomeActivity home = homeWith(new VideosFragment());

        // The row is found by the owner's name. The tap goes to its image view, which opens
        // SelectedVideoActivity in HOME mode.
        waitFor(() -> item(home.getWindow().getDecorView(), R.id.rv_videos, "Otto Videos")).findViewById(R.id.rv_imgGirl).performClick();

        Intent opened = next(home);
        assertEquals(SelectedVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("HOME", opened.getStringExtra("single_video_type"));
    }

    @Test
    public void followingPageShowsThePostsOfFollowedUsers() throws Exception {
        String owner = TestBackend.signUp("following-owner@mail.example", "Fiona").getDetails().getId();
        String post = TestBackend.post(owner, "Morning run", "run.mp4");
        String me = logIn("following-viewer@mail.example", "Finn");
        api().followUser(me, owner, "en").execute();
        HomeActivity home = homeWith(new FollowingFragment());

        View row = waitFor(() -> item(home.getWindow().getDecorView(), R.id.rv_follow, "Morning run"));
        row.findViewById(R.id.img_like).performClick(); // the heart of a post not yet liked likes it
        // Polls the backend, not the screen, until the like is stored.
        TestBackend.waitFor(() -> likes(me, post).equals("1"));
        // the liked row is bound anew on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The row is looked up again after the rebind rather than reusing the view held earlier,
        // and its thumbnail opens PlayPostActivity.
        waitFor(() -> item(home.getWindow().getDecorView(), R.id.rv_follow, "Morning run")).findViewById(R.id.iv_thumbnail).performClick();

        Intent opened = next(home);
        assertEquals(PlayPostActivity.class.getName(), opened.getComponent().getClassName());
    }
}
