/*
 * Tests the push notification screen, whose on/off switches are ImageViews whose icon shows the
 * state. Switch taps and the notification duration dialog should write to the server's user
 * record. Reopening the screen should show what was saved. Every check waits on visible state or
 * on the backend, because the settings load and save asynchronously.
 */
package com.elvelia.elvelia.activity.privacysettings;

import static com.elvelia.elvelia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsActivityTest {

    /** Opens the screen and waits for the settings from the server (the switches take taps only then). */
    private static PushNotificationsActivity open() throws InterruptedException {
        PushNotificationsActivity activity = Robolectric.buildActivity(PushNotificationsActivity.class).setup().get();
        // A click listener on the likes switch is the sign that the server's settings have
        // arrived.
        waitFor(() -> activity.findViewById(R.id.switchLikes).hasOnClickListeners());
        return activity;
    }

    private static int shown(PushNotificationsActivity activity, int switchId) {
        // Robolectric records which resource a drawable was created from, so the switch state is
        // read as R.drawable.ic_toogle_on or R.drawable.ic_toogle_off.
        return shadowOf(((ImageView) activity.findViewById(switchId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchAndDurationAreSavedAndReloadAsSaved() throws Exception {
        ModelLoginRegister me = TestBackend.logIn("push-settings@mail.example", "Pia");
        Backend server = TestBackend.start();

        PushNotificationsActivity activity = open();
        assertEquals(R.drawable.ic_toogle_on, shown(activity, R.id.switchLikes));
        activity.findViewById(R.id.switchLikes).performClick();
        // Lets the pending save reach the backend before its record is read.
        TestBackend.drainCalls();
        // Turning likes off is stored as "2" in likeNotifaction.
        assertEquals("2", server.users.byId(me.getDetails().getId()).likeNotifaction);

        activity.findViewById(R.id.ll_notification_Duration).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_three_day).performClick();
        TextView days = activity.findViewById(R.id.tvDaysDuration);
        // The label changes only after the dialog choice is handled, so it is polled rather than
        // read at once.
        waitFor(() -> days.getText().toString().equals("3 days"));
        assertEquals("3", server.users.byId(me.getDetails().getId()).notificationDuration);

        // A second screen loads everything from the server again, which is how this checks what
        // was stored rather than in-memory state.
        PushNotificationsActivity again = open();
        assertEquals(R.drawable.ic_toogle_off, shown(again, R.id.switchLikes));
        // Comments was never touched, so it must still be on, which shows that only the tapped
        // switch changed.
        assertEquals(R.drawable.ic_toogle_on, shown(again, R.id.switchComments));
        assertEquals("3 days", ((TextView) again.findViewById(R.id.tvDaysDuration)).getText().toString());
        TestBackend.drainCalls();
    }
}
