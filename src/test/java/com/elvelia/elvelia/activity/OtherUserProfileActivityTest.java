/*
 * Drives OtherUserProfileActivity under Robolectric against the test backend. Accounts are made
 * through TestBackend, the screen is opened on the owner's id, and each action is checked twice:
 * on screen and in the Backend's follow, mute and block relations. Server answers come back later,
 * so each step polls with waitUntil before it asserts, and drainCalls after every test keeps
 * pending calls from reaching the next one. Dialogs are found with ShadowDialog.getLatestDialog,
 * so the click that opens a dialog must come right before that lookup.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.StripePaymentActivityTest.layOut;
import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.server.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Another user's profile: details, follow/unfollow with the counts, followers tab, mute and block. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserProfileActivityTest {

    /** No call of a test is left to be answered in the next one. */
    @After
    public void drainCalls() throws InterruptedException {
        TestBackend.drainCalls();
    }

    /**
     * Builds the screen through the full create, start and resume cycle, with the profile's user
     * id in the extra other_user_id.
     */
    private static Activity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class)
                .putExtra("other_user_id", userId);
        return Robolectric.buildActivity(OtherUserProfileActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's current text as a plain String; a view of another type at that id fails
     * the cast.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void followingChangesTheCountsAndTheFollowersTabListsMe() throws Exception {
        Backend backend = TestBackend.start();
        String owner = TestBackend.signUp("profile-owner@mail.example", "Profile Owner").getDetails().getId();
        String fan = TestBackend.signUp("profile-fan@mail.example", "Profile Fan").getDetails().getId();
        // The fan's follow is made directly on the Backend before the screen opens, so the owner
        // starts with one follower and the visitor's follow raises the count to two.
        backend.users.follow(fan, owner);
        // logIn comes after the other accounts exist, and its id is the one the follow check uses.
        String me = TestBackend.logIn("profile-visitor@mail.example", "Profile Visitor").getDetails().getId();

        Activity profile = open(owner);
        // The name appears only once the profile answer is shown, so the counts and the button
        // label are read after it.
        waitUntil(() -> text(profile, R.id.tv_user_name).equals("Profile Owner"));
        assertEquals("1", text(profile, R.id.tv_followers_title));
        assertEquals("Follow", text(profile, R.id.btn_follow_user));

        profile.findViewById(R.id.btn_follow_user).performClick();
        waitUntil(() -> text(profile, R.id.btn_follow_user).equals("Unfollow"));
        // Besides the label, the server relation is checked; follows(me, owner) means me follows
        // owner.
        assertTrue(backend.users.follows(me, owner));
        assertEquals("2", text(profile, R.id.tv_followers_title));

        profile.findViewById(R.id.llFollowersTab).performClick();
        RecyclerView followers = profile.findViewById(R.id.recycler_followers);
        // Waiting for two items covers both the adapter being set and the list being filled with
        // the fan and the visitor.
        waitUntil(() -> followers.getAdapter() != null && followers.getAdapter().getItemCount() == 2);
        // layOut runs before the holder lookup, because findViewHolderForAdapterPosition gives
        // null for a position with no bound view.
        layOut(followers);
        // The visitor, who followed last, is at position 0, ahead of the fan.
        assertEquals("profilevisitor", ((TextView) followers.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_following_name)).getText().toString());

        // unfollowing asks first
        profile.findViewById(R.id.btn_follow_user).performClick();
        // The confirm dialog is the latest one shown; tvYes sends the unfollow, and the count
        // drops back from 2 to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitUntil(() -> text(profile, R.id.btn_follow_user).equals("Follow"));
        assertEquals("1", text(profile, R.id.tv_followers_title));
    }

    @Test
    public void muteAndBlockReachTheServer() throws Exception {
        Backend backend = TestBackend.start();
        String owner = TestBackend.signUp("blocked-owner@mail.example", "Blocked Owner").getDetails().getId();
        String me = TestBackend.logIn("blocker@mail.example", "Blocker").getDetails().getId();

        Activity profile = open(owner);
        waitUntil(() -> text(profile, R.id.tv_user_name).equals("Blocked Owner"));

        // The settings icon opens the menu dialog, which is kept as menu so its isShowing can be
        // polled after the tap.
        profile.findViewById(R.id.img_settings_other_profile).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("Mute notifications", ((TextView) menu.findViewById(R.id.tv_mute_notifications)).getText().toString());
        menu.findViewById(R.id.tv_mute_notifications).performClick();
        // Both conditions must hold: the server records the mute and the menu closes itself.
        waitUntil(() -> backend.users.mutes(me, owner) && !menu.isShowing());

        profile.findViewById(R.id.img_settings_other_profile).performClick();
        // The menu entry with id tv_delete_video opens the block confirmation, and its tvYes sends
        // the block, after which the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitUntil(profile::isFinishing);
        assertTrue(backend.users.blocks(me, owner));
    }

    @Test
    public void myOwnIdClosesTheScreen() throws Exception {
        String me = TestBackend.logIn("own-profile@mail.example", "Own Profile").getDetails().getId();
        // A profile whose id is the logged-in user's own finishes during setup, so no waiting is
        // needed.
        assertTrue(open(me).isFinishing());
    }
}
