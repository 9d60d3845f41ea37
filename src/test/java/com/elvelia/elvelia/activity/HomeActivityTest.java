/*
 * Drives HomeActivity under Robolectric against the in-process test backend. Each test logs an
 * account in on this device, builds the activity, and then clicks tabs, drawer entries or back, or
 * waits for dialogs and log lines raised by background calls. Server replies arrive off the main
 * thread, so the helpers alternate short sleeps with idling the main looper until a condition
 * holds. Every test calls logIn before home(), so the account and device id are in place when the
 * activity is created.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.ActivityState;
import com.adjust.sdk.Adjust;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.fragments.feed.FeedTabFragment;
import com.elvelia.elvelia.fragments.homefrags.HomeTabFragment;
import com.elvelia.elvelia.fragments.homefrags.ProfileHomeFragment;
import com.elvelia.elvelia.fragments.homefrags.SearchHomeFragment;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.server.Backend;
import com.elvelia.server.User;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** No call of a test is left to be answered in the next one. */
    @After
    public void drainCalls() throws InterruptedException {
        TestBackend.drainCalls();
    }

    /**
     * Polls up to 150 times, 20 ms apart (about 3 seconds), and idles the main looper after each
     * sleep so that posted callbacks run. It returns at once if the condition already holds, and
     * the final assert fails the test if it never does.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Logged in on this device: the account signed up with this device's id (as TestBackend.signUp names it). */
    private static User logIn(String email, String name) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + email);
        // Returns the backend's own User record, looked up by the id from the log-in reply, so
        // tests can read and change fields such as stars directly.
        return Backend.start().users.byId(TestBackend.logIn(email, name).getDetails().getId());
    }

    private static HomeActivity home() {
        // setup() runs create, start, resume and visible. The looper is then idled so that work
        // posted during creation, such as the first fragment transaction, has run.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Fragment shown(HomeActivity home) {
        // Idling first lets pending fragment transactions commit, so the lookup sees the fragment
        // a click just asked for rather than the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frag_cont_home);
    }

    /** The events counted by the Adjust SDK that the App started (its own activity state). */
    private static int adjustEvents() {
        // The handler is read by reflection from the default Adjust instance. A null state,
        // meaning nothing has been tracked yet, counts as zero events.
        ActivityState state = ((ActivityHandler) ReflectionHelpers.getField(Adjust.getDefaultInstance(), "activityHandler")).getActivityState();
        return state == null ? 0 : state.eventCount;
    }

    /**
     * Fires a drawer menu item and returns the class name of the activity it started, or null if
     * it started none. getNextStartedActivity consumes the intent, so each call sees only what its
     * own click started.
     */
    private static String opened(HomeActivity home, int menuItem) {
        ((NavigationView) home.findViewById(R.id.nav_viewz)).getMenu().performIdentifierAction(menuItem, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bottomTabsAndDrawerOpenTheirScreens() throws Exception {
        logIn("home-tabs@mail.example", "Hana");
        HomeActivity home = home();
        assertTrue(shown(home) instanceof HomeTabFragment);

        home.findViewById(R.id.iv_explore).performClick();
        assertTrue(shown(home) instanceof SearchHomeFragment);
        home.findViewById(R.id.llNotification).performClick();
        assertTrue(shown(home) instanceof FeedTabFragment);
        home.findViewById(R.id.llProfile).performClick();
        assertTrue(shown(home) instanceof ProfileHomeFragment);
        home.findViewById(R.id.iv_home).performClick();
        assertTrue(shown(home) instanceof HomeTabFragment);

        // Recorded before the drawer clicks, so the wait below counts only events that those
        // clicks caused.
        int events = adjustEvents();
        assertEquals(LevelActivity.class.getName(), opened(home, R.id.level));
        assertEquals(ChannelsActivity.class.getName(), opened(home, R.id.channel));
        assertEquals(PrivacySettingsActivity.class.getName(), opened(home, R.id.setting));
        assertEquals(WalletActivity.class.getName(), opened(home, R.id.mygem));
        // the channel and gem screen views reach the Adjust SDK that the App started
        waitFor(() -> adjustEvents() >= events + 2);
        // no drafts saved: the drafts entry says so instead of opening
        assertNull(opened(home, R.id.draft));
        // The expected text comes from the string resource, so the check follows whatever the
        // resource holds.
        assertEquals(home.getString(R.string.draftes_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnATabReturnsHomeAndBackOnHomeAsksBeforeLeaving() throws Exception {
        logIn("home-back@mail.example", "Bea");
        HomeActivity home = home();
        home.findViewById(R.id.iv_explore).performClick();
        assertTrue(shown(home) instanceof SearchHomeFragment);

        // From a tab other than home, back switches to the home tab instead of finishing.
        home.onBackPressed();
        assertTrue(shown(home) instanceof HomeTabFragment);
        assertFalse(home.isFinishing());

        // On the home tab the first back only shows the exit toast. The second back in a row is
        // what finishes the activity.
        home.onBackPressed();
        assertEquals(home.getString(R.string.please_click_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void dailyStarsAreCreditedOncePerDay() throws Exception {
        User me = logIn("home-stars@mail.example", "Stella");
        long stars;
        // The reset and the read happen under the same lock as any other code that synchronizes on
        // the users object.
        synchronized (Backend.start().users) {
            me.lastDailyStars = "";  // signed up on an earlier day
            stars = me.stars;
        }
        home();
        // The reward dialog follows a server reply, so the test polls until a dialog is both
        // present and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) reward.findViewById(R.id.tv_daily_stars)).getText().toString());
        // The dialog shows 10 and the backend balance rose by exactly 10, which ties the shown
        // amount to the actual credit.
        assertEquals(stars + 10, me.stars);
        reward.findViewById(R.id.tv_ok).performClick();

        // the same day again: nothing more
        home();
        // Draining ensures the second start's calls have finished before the test asserts that
        // there is no new reward.
        TestBackend.drainCalls();
        // Passes if the latest dialog is still the first reward, or if a newer one is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != reward && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(stars + 10, me.stars);
    }

    @Test
    public void anotherDevicesLogInLogsThisOneOut() throws Exception {
        User me = logIn("home-twice@mail.example", "Tom");
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // A log-in from the device id "other-phone" is sent straight through the API client, so
        // that device becomes the latest one for this account.
        api.emailPhoneLogin("Android", "home-twice@mail.example", "", "other-phone", "UTC", "", "en", "email").execute();

        HomeActivity home = home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.auto_logout_msg), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // Confirming the auto-logout dialog clears the local session and starts the splash screen.
        dialog.findViewById(R.id.tvYes).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(App.getSharedpref().isLogin(home));
        // the other phone, which logged in last, keeps its session
        assertEquals("false", api.checkMultiDeviceLogin(me.id, "other-phone", "en").execute().body().getLogout());
    }

    @Test
    public void updateCheckFailsQuietlyWithoutNetwork() throws Exception {
        logIn("home-update@mail.example", "Uma");
        // no way out to the store page: https goes to a closed local port (as the build's test settings have it)
        String host = System.setProperty("https.proxyHost", "127.0.0.1");
        String port = System.setProperty("https.proxyPort", "9");
        try {
            HomeActivity home = home();
            waitFor(() -> ShadowLog.getLogsForTag("update").size() > 0);
            // The first log line tagged "update" must end in "playstore version null" when the
            // store page cannot be reached.
            assertTrue(ShadowLog.getLogsForTag("update").get(0).msg.endsWith("playstore version null"));
            // Drains every started activity and checks that none of them is the update screen.
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                assertFalse(next.getComponent().getClassName().endsWith("UpdateAppActivity"));
            }
            assertFalse(home.isFinishing());
        } finally {
            if (host == null) System.clearProperty("https.proxyHost"); else System.setProperty("https.proxyHost", host);
            if (port == null) System.clearProperty("https.proxyPort"); else System.setProperty("https.proxyPort", port);
        }
    }
}
