/*
 * Robolectric tests of SplashActivity started from a launcher intent against the test backend.
 * They check which screen follows the splash delay: log-in when logged out, home when logged in
 * (after ending a live left open), the notification screen when the intent carries push extras,
 * and log-in again for a disabled account. Every path must also finish the splash.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the splash as the launcher does, runs it through its delay and returns the screen it opens. */
    private static Intent start(Intent launch) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper past the splash delay. The loop below then gives network
        // answers on other threads up to 100 rounds of 20 ms to arrive, idling after each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        // isFinishing shows the splash called finish, so back does not return to it.
        assertTrue("the splash leaves the back stack", splash.isFinishing());
        return next;
    }

    private static Intent launcher() {
        // The same action and category the launcher uses.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void loggedOutStartShowsLogIn() throws Exception {
        TestBackend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // At 2400 ms nothing has started, and 100 ms later log-in has, which pins the delay
        // between 2400 and 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull("still on the splash", shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue("the splash leaves the back stack", splash.isFinishing());
    }

    @Test
    public void loggedInStartEndsTheLeftOverLiveAndOpensHome() throws Exception {
        String me = TestBackend.logIn("splash-live@mail.example", "Sora").getDetails().getId();
        String viewer = TestBackend.signUp("splash-viewer@mail.example", "Vic").getDetails().getId();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Opens a live titled "Left open" for me without ending it, so the splash finds a leftover
        // live.
        api.setAgoraChannel("", me, "", "", "Left open", "", "", "en").execute();
        // Confirms the live is visible to another user before the splash runs.
        assertEquals(1, lives(api, viewer, me));

        Intent next = start(launcher());

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        TestBackend.drainCalls(); // the live is ended by its own call
        assertEquals(0, lives(api, viewer, me));
    }

    /** The lives of streamerId in the live list viewerId sees. */
    private static long lives(ApiInterface api, String viewerId, String streamerId) throws Exception {
        // Each listed live whose user id is streamerId counts once, so the result is 0 or 1 when
        // the server lists a streamer at most once.
        ModelAgoraLiveUsers list = api.getAgoraLiveList(viewerId, "0", "1", "", "", "en").execute().body();
        return list.getDetails().stream().filter(d -> streamerId.equals(d.getUserId())).count();
    }

    @Test
    public void pushExtrasOpenTheScreenTheyName() throws Exception {
        String me = TestBackend.logIn("splash-push@mail.example", "Pia").getDetails().getId();
        String fan = TestBackend.signUp("splash-fan@mail.example", "Fynn").getDetails().getId();

        // Push extras of type follow: loginId is the user who followed, userId the receiver.
        Intent next = start(launcher().putExtra("type", "follow").putExtra("loginId", fan).putExtra("userId", me));

        assertEquals(NotificationHandleActivity.class.getName(), next.getComponent().getClassName());
        // The follower is passed on as the other user of the opened screen.
        assertEquals(fan, next.getStringExtra("other_user_id"));
    }

    @Test
    public void declinedAccountGoesBackToLogIn() throws Exception {
        String me = TestBackend.logIn("splash-declined@mail.example", "Dan").getDetails().getId();
        Backend backend = Backend.start();
        // The account is disabled directly in the backend's user record, under the lock on its
        // user store, so the splash's next request sees it.
        synchronized (backend.users) {
            backend.users.byId(me).accountEnabled = false;
        }

        Intent next = start(launcher());

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
