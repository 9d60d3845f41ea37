/*
 * Robolectric tests that open the two gate screens directly, with the extras their openers pass,
 * and check what each button does. The suspended case first logs a user in through TestBackend, so
 * the logout can be seen in the shared preferences. The update cases need no account and differ
 * only in the isFromUpdte extra.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The suspended-account and update-app screens HomeActivity (and the push service) open. */
@RunWith(RobolectricTestRunner.class)
public class AccountGateScreensTest {

    @Test
    public void suspendedAccountShowsTheMessageAndLogsOut() throws Exception {
        TestBackend.logIn("suspended@mail.example", "Sam");
        // The message extra is the text the screen must show unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAccountSuspendedActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("message", "Suspended for spam until May");
        UserAccountSuspendedActivity activity = Robolectric.buildActivity(UserAccountSuspendedActivity.class, intent).setup().get();

        assertEquals("Suspended for spam until May", ((TextView) activity.findViewById(R.id.tv_suspend_message)).getText().toString());
        activity.findViewById(R.id.tv_suspend_ok).performClick();

        // Checked right after the tap, so the logout, the start of the log-in screen and finish
        // all happen in the click handler itself.
        assertFalse(App.getSharedpref().isLogin(activity));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpdateOpensTheStorePageAndHasNoLater() {
        // isFromUpdte true marks the update as forced, which hides the later option.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class).putExtra("isFromUpdte", true);
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.tv_update_later).getVisibility());
        activity.findViewById(R.id.btn_update_app).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store page is opened as an ACTION_VIEW intent for the app's own package.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.elvelia.elvelia", store.getDataString());
    }

    @Test
    public void optionalUpdateCanBeLeftForLater() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class).putExtra("isFromUpdte", false);
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();

        // With isFromUpdte false the later option is usable, and tapping it just finishes the
        // screen.
        activity.findViewById(R.id.tv_update_later).performClick();

        assertTrue(activity.isFinishing());
    }
}
