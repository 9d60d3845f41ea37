/*
 * Checks the profile tab of the home screen against the test backend. Each test logs in through a
 * device id stored in secure settings and seeds details, posts or follows through the API. It then
 * opens home, taps the profile entry of the bottom bar and polls the views until the answers
 * arrive. Rows are found by their text among the attached children of a shown list, so a list on a
 * hidden tab yields nothing. Deletions and follower removal are confirmed both on screen and by
 * reading the server or its in-process state.
 */
package com.elvelia.elvelia.fragments.homefrags;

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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ProfileHomeFragmentTest {

    /**
     * Polls while the value is null or Boolean.FALSE, up to 150 tries 20 ms apart (about 3 s),
     * idling the main looper each time. Boolean conditions and lookups that return a view share
     * this helper.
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
        // The device id is built from the email, so each account in these tests gets its own.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + email);
        return TestBackend.logIn(email, name).getDetails().getId();
    }

    /** Home's profile tab, as the bottom bar opens it. */
    private static HomeActivity openProfile() {
        // An empty Intent starts home without extras; idling after the tap lets the tab switch
        // finish.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.llProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The shown row of a list holding a TextView with this text. */
    private static View row(HomeActivity home, int listId, String text) {
        RecyclerView list = home.findViewById(listId);
        // A missing or hidden list returns null so callers keep polling.
        if (list == null || !list.isShown()) return null;
        // Only attached children are searched, so a row outside the laid-out area is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        // contentEquals compares the CharSequence as text, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static boolean hasPost(String userId, String description) throws Exception {
        ModelMyUploadedVideos answer = api().getProfileVideos(userId, userId, "en").execute().body();
        // The same id is passed as viewer and owner; a null list of details counts as no post.
        return answer.getDetails() != null && answer.getDetails().stream().anyMatch(d -> description.equals(d.getDescription()));
    }

    @Test
    public void showsMyDetailsAndPostsAndDeletesAPost() throws Exception {
        String me = logIn("profile-me@mail.example", "Mara");
        // The bio is the third argument; the other fields are left empty.
        api().updateUserInfo("", "", "Loves the sea", me, "", "", "", "", "", "", "en").execute();
        TestBackend.post(me, "Old photo", "photo.png");
        TestBackend.post(me, "New photo", "photo.png");
        HomeActivity home = openProfile();

        // the details and the posts are two calls answered in either order
        waitFor(() -> row(home, R.id.recycler_videos_profile, "Old photo") != null && "Mara".equals(text(home, R.id.tv_name_profile)));
        assertEquals("Loves the sea", text(home, R.id.tvBioDetail));
        // The counter shows the number of posts, two after the two seeds.
        assertEquals("2", text(home, R.id.tv_videos_title));
        assertTrue(row(home, R.id.recycler_videos_profile, "New photo") != null);

        // "no" keeps the post
        row(home, R.id.recycler_videos_profile, "Old photo").findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        // The post is read back from the server right after the dialog is dismissed.
        assertTrue(hasPost(me, "Old photo"));

        // The row is looked up again and the same delete icon is tapped, this time to confirm.
        row(home, R.id.recycler_videos_profile, "Old photo").findViewById(R.id.iv_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tvYes).performClick();
        // The counter dropping to 1 marks the end of the delete; only then are the toast and the
        // server checked.
        waitFor(() -> "1".equals(text(home, R.id.tv_videos_title)));
        assertEquals(home.getString(R.string.video_deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(hasPost(me, "Old photo"));
        assertTrue(hasPost(me, "New photo"));
    }

    @Test
    public void followersAndFollowingAndRemovingAFollower() throws Exception {
        String fan = TestBackend.signUp("profile-home-fan@mail.example", "Fabi").getDetails().getId();
        String idol = TestBackend.signUp("profile-idol@mail.example", "Ida").getDetails().getId();
        String me = logIn("profile-host@mail.example", "Hugo");
        api().followUser(fan, me, "en").execute();
        api().followUser(me, idol, "en").execute();
        HomeActivity home = openProfile();
        // The followers counter reaching 1 shows the profile details have loaded.
        waitFor(() -> "1".equals(text(home, R.id.tv_followers_title)));

        home.findViewById(R.id.llFollowingTab).performClick();
        // waitFor returns the row view, which becomes non-null once the following tab shows it.
        waitFor(() -> row(home, R.id.recycler_following, "Ida"));

        home.findViewById(R.id.llFollowersTab).performClick();
        waitFor(() -> row(home, R.id.recycler_followers, "Fabi")).findViewById(R.id.tv_remove_follower).performClick();
        // The remove button opens a popup window, and that window's own remove entry confirms the
        // action.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvRemoveFollower).performClick();
        waitFor(() -> "0".equals(text(home, R.id.tv_followers_title)));
        // Reads the in-process server state directly: the fan's follow is gone, while the host's
        // own follow of the other user is untouched.
        assertFalse(Backend.start().users.follows(fan, me));
        assertTrue(Backend.start().users.follows(me, idol));
    }
}
