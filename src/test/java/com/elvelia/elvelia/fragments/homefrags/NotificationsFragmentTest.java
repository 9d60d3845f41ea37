/*
 * Runs the notifications screen against the test backend: a follow from another account produces
 * one notification, and results are confirmed through the server's unread count. The list has two
 * levels, a day group holding a RecyclerView of rows, so firstNotification lays out each level by
 * hand before taking its first holder. Overflow-menu entries are picked by finding the ListView
 * inside the latest popup window. Pending server calls are drained after each step whose effect is
 * then read back from the server.
 */
package com.elvelia.elvelia.fragments.homefrags;

import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Notifications: listed from the server, opening the profile a follow points to, mark all read, delete. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    /** No call of a test is left to be answered in the next one. */
    @After
    public void drainCalls() throws InterruptedException {
        TestBackend.drainCalls();
    }

    /**
     * Exact 1080 by 1920 specs give a RecyclerView room to create holders; without a layout pass,
     * findViewHolderForAdapterPosition finds nothing.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The first notification row (inside the first day group). */
    private static View firstNotification(Activity screen) throws InterruptedException {
        RecyclerView days = screen.findViewById(R.id.recycler_notifications);
        // Waits for exactly one day group, so notifications spread over several days would make
        // this time out.
        waitUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 1);
        layOut(days);
        // The inner list is laid out on its own after the outer one, since its holders are only
        // created by its own layout pass.
        RecyclerView rows = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_notications_child);
        layOut(rows);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Reads the count straight from the server's answer map; a missing key comes back as the
     * string "null".
     */
    private static String unread(ApiInterface api, String userId) throws Exception {
        Map answer = api.checkNewNotification(userId, "en").execute().body();
        return String.valueOf(answer.get("count"));
    }

    /** Taps an entry of the overflow menu (an appcompat PopupMenu, shown as a list in a popup window). */
    private static void chooseMenuItem(int position) {
        // Throws if the popup holds no ListView, since listIn then returns null.
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The position doubles as the item id; the main looper is then idled so the menu's click
        // handler runs.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView found, or null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aFollowIsListedAndOpensTheFollowersProfile() throws Exception {
        TestBackend.start();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        String fan = TestBackend.signUp("noti-fan@mail.example", "Noti Fan").getDetails().getId();
        String me = TestBackend.logIn("noti-me@mail.example", "Noti Me").getDetails().getId();
        api.followUser(fan, me, "en").execute();

        Activity screen = Robolectric.buildActivity(NotificationsFragment.class).setup().get();
        View row = firstNotification(screen);
        assertEquals("Noti Fan started following you.", ((TextView) row.findViewById(R.id.tv_follow_data)).getText().toString());
        // Before the row is tapped, the follow is still counted as unread.
        assertEquals("1", unread(api, me));

        row.performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fan, profile.getStringExtra("other_user_id"));
        // Tapping the row also marks it read on the server; draining lets that call finish before
        // the count is read.
        TestBackend.drainCalls();
        assertEquals("0", unread(api, me));
    }

    @Test
    public void markAllReadThenDeleteOne() throws Exception {
        TestBackend.start();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        String fan = TestBackend.signUp("noti-fan2@mail.example", "Noti Fan Two").getDetails().getId();
        String me = TestBackend.logIn("noti-me2@mail.example", "Noti Me Two").getDetails().getId();
        api.followUser(fan, me, "en").execute();

        Activity screen = Robolectric.buildActivity(NotificationsFragment.class).setup().get();
        // Only waits for the list to load; the row itself is not used here.
        firstNotification(screen);

        screen.findViewById(R.id.ivThreeDots).performClick();
        chooseMenuItem(0); // mark all as read
        TestBackend.drainCalls();
        assertEquals("0", unread(api, me));

        // the other menu entry shows a check box on every row; check one and remove it
        screen.findViewById(R.id.ivThreeDots).performClick();
        chooseMenuItem(1);
        // The row is fetched again because switching to delete mode rebinds the list.
        View row = firstNotification(screen);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivCheckUnCheckDelete).getVisibility());
        row.findViewById(R.id.ivCheckUnCheckDelete).performClick();
        screen.findViewById(R.id.tvRemoveNotifications).performClick();
        // Removing the only notification leaves the empty-state text shown.
        waitUntil(() -> screen.findViewById(R.id.tvNoNotifications).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvNoNotifications).getVisibility());
    }
}
