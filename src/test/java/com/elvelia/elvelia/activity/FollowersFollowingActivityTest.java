/*
 * Builds follow relations directly on the backend's users store, opens the list screens with the
 * extras their callers pass, and taps through the tabs. The row helper waits until the adapter
 * holds the expected count, lays the list out so view holders exist, and returns the first row.
 * Most checks read that row's name and button labels. The first test walks my following, followers
 * and friends tabs: following back turns "Follow back" into "Friends", and a confirmed unfollow
 * empties the friends list. The second test views another user's followers with their following
 * tab hidden, and follows a fan from that list.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.StripePaymentActivityTest.layOut;
import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My followers / following / friends, and another user's followers and following. */
@RunWith(RobolectricTestRunner.class)
public class FollowersFollowingActivityTest {

    private static View row(RecyclerView list, int count) throws InterruptedException {
        // Waiting on the exact count, not just on an adapter existing, avoids reading a list that
        // a tab switch is still reloading.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // layOut makes the list bind its rows, so position 0 has a view holder to return.
        layOut(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myListsShowWhoIFollowAndWhoFollowsMe() throws Exception {
        Backend backend = TestBackend.start();
        String followed = TestBackend.signUp("i-follow@mail.example", "Followed One").getDetails().getId();
        String fan = TestBackend.signUp("follows-me@mail.example", "Fan One").getDetails().getId();
        // The last logIn is the session user, called "me" here. The edges set below are me
        // following "followed" and "fan" following me.
        String me = TestBackend.logIn("lists-owner@mail.example", "Lists Owner").getDetails().getId();
        backend.users.follow(me, followed);
        backend.users.follow(fan, me);

        // the drawer's following entry (position 0)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowersFollowingActivity.class)
                .putExtra("user_id_follow_unfollow", me).putExtra("position", 0);
        Activity lists = Robolectric.buildActivity(FollowersFollowingActivity.class, intent).setup().get();
        RecyclerView list = lists.findViewById(R.id.rv_followers_following);
        View first = row(list, 1);
        assertEquals("Followed One", text(first, R.id.tv_following_name));
        // The button reads "Unfollow" because me already follows this user.
        assertEquals("Unfollow", text(first, R.id.btn_follow_user));
        first.performClick();
        Intent profile = shadowOf(lists).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(followed, profile.getStringExtra("other_user_id"));

        // followers: follow the fan back, who then is a friend
        lists.findViewById(R.id.tv_followers_tab).performClick();
        // Each tab installs a different adapter class. Waiting for the type keeps row() from
        // counting the previous tab's list, which also held one item.
        waitUntil(() -> list.getAdapter() instanceof com.elvelia.elvelia.adapters.AdapterFollowers);
        first = row(list, 1);
        assertEquals("Fan One", text(first, R.id.tv_following_name));
        assertEquals("Follow back", text(first, R.id.btn_follow_back));
        first.findViewById(R.id.btn_follow_back).performClick();
        // Both the backend edge and the rebound label are awaited, because the click calls the
        // server first and only then refreshes the row.
        waitUntil(() -> backend.users.follows(me, fan) && "Friends".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.btn_follow_back)));
        assertEquals("Friends", text(row(list, 1), R.id.btn_follow_back));

        lists.findViewById(R.id.tv_friends_tab).performClick();
        // With the follow now mutual, Fan One is the only friend, and the friends tab reuses
        // AdapterFollowing.
        waitUntil(() -> list.getAdapter() instanceof com.elvelia.elvelia.adapters.AdapterFollowing);
        assertEquals("Fan One", text(row(list, 1), R.id.tv_following_name));

        // unfollowing from the friends tab asks first, then the row goes
        row(list, 1).findViewById(R.id.btn_follow_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // After "yes", the row is removed and the empty list shows the no-data message.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(backend.users.follows(me, fan));
        assertEquals(View.VISIBLE, lists.findViewById(R.id.tvNoDataToShow).getVisibility());
    }

    @Test
    public void anotherUsersFollowersAndAHiddenFollowingList() throws Exception {
        Backend backend = TestBackend.start();
        String owner = TestBackend.signUp("others-lists@mail.example", "Others Lists").getDetails().getId();
        String fan = TestBackend.signUp("others-fan@mail.example", "Others Fan").getDetails().getId();
        String me = TestBackend.logIn("others-viewer@mail.example", "Others Viewer").getDetails().getId();
        // Only fan follows owner, and me follows nobody, so the fan's row below offers "Follow".
        backend.users.follow(fan, owner);

        // OtherUserProfileActivity's followers count, for a user who hides whom they follow
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherFollowersFollowingActivity.class)
                .putExtra("other_user_id", owner).putExtra("other_user_name", "Others Lists")
                .putExtra("fromFollowers", true).putExtra("show_my_following", false);
        Activity lists = Robolectric.buildActivity(OtherFollowersFollowingActivity.class, intent).setup().get();
        // Because show_my_following is false, the following tab is hidden and only followers can
        // be viewed.
        assertEquals(View.GONE, lists.findViewById(R.id.tv_following_tab).getVisibility());
        RecyclerView list = lists.findViewById(R.id.rv_followers_following);
        View first = row(list, 1);
        assertEquals("Follow", text(first, R.id.btn_follow_user));
        first.findViewById(R.id.btn_follow_user).performClick();
        // drainCalls lets the pending follow request complete before the backend is checked, in
        // place of polling.
        TestBackend.drainCalls();
        assertTrue(backend.users.follows(me, fan));
    }
}
