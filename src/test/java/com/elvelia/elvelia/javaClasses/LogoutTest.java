/*
 * Checks logging out from the home drawer. The helper logs in on a device-specific id, opens home,
 * selects the drawer's log-out entry and confirms the dialog; the tests then check what followed.
 * A normal log-out must end the server session, clear the stored login, restart at the splash
 * screen and lead from there to log-in. With the picture-in-picture flag set, nothing is undone.
 */
package com.elvelia.elvelia.javaClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.activity.LoginActivity;
import com.elvelia.elvelia.activity.SplashActivity;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;
import com.elvelia.server.Backend;
import com.elvelia.server.User;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log-out from the home drawer (Logout.logoutUserFromHome). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** Logged in on this device (the account signed up with this device's id); opens home and its log-out entry. */
    private static HomeActivity logOutFromHome(String email) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + email);
        TestBackend.logIn(email, "Leo");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_viewz)).getMenu().performIdentifierAction(R.id.logout, 0);
        // Confirms the dialog the log-out entry opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        return home;
    }

    @Test
    public void logOutTellsTheServerClearsPrefsAndTheNextStartShowsLogIn() throws Exception {
        HomeActivity home = logOutFromHome("logout-me@mail.example");
        User me = Backend.start().users.byEmailOrPhone("logout-me@mail.example");
        Intent next = null;
        // Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper so the answer to
        // the log-out call can start the next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(home).getNextStartedActivity();
        }

        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(home.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());
        assertEquals("", me.deviceId);  // the server closed the session
        assertFalse(App.getSharedpref().isLogin(home));
        // No login model is stored any more, so the lookup returns null.
        assertNull(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Moves the main looper clock 2.5 s ahead so delayed splash work runs before its next
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noLogOutWhileThePictureInPictureWindowIsOpen() throws Exception {
        // The flag is saved before home opens, so the log-out sees it.
        App.getSharedpref().savePIPMode("pip_mode", true);
        HomeActivity home = logOutFromHome("logout-pip@mail.example");
        // Gives background work a short time before the looper is drained, so a log-out sent
        // anyway would show in the checks below.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(home.getString(R.string.logout_error_pip_window_open), ShadowToast.getTextOfLatestToast());
        assertTrue(App.getSharedpref().isLogin(home));
        // The account's device id is still set on the server, so its session stays open.
        assertFalse(Backend.start().users.byEmailOrPhone("logout-pip@mail.example").deviceId.isEmpty());
    }
}
