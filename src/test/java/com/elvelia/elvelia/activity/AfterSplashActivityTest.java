/*
 * Checks where the after-splash button leads, depending on whether a login is saved.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test builds the screen fresh; the saved session alone decides the target.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSplashActivityTest {

    /** Opens the after-splash screen, taps its button and returns the class name of the screen it opens. */
    private static String tapNext() {
        AfterSplashActivity activity = Robolectric.buildActivity(AfterSplashActivity.class).setup().get();
        activity.findViewById(R.id.fab_after).performClick();
        // Reads the intent the tap started, without running that screen.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutGoesToLogIn() {
        // Only the backend is started and nothing is logged in, so the tap must lead to log-in.
        TestBackend.start();
        assertEquals(LoginActivity.class.getName(), tapNext());
    }

    @Test
    public void loggedInGoesHome() throws Exception {
        // logIn saves the login flag and model that the after-splash screen reads.
        TestBackend.logIn("push-aftersplash@mail.example", "Aiko");
        assertEquals(HomeActivity.class.getName(), tapNext());
    }
}
