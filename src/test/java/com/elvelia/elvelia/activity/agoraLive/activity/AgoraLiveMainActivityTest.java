/*
 * Runs the live launcher against the test backend through to the moment it starts the broadcast
 * screen. The first test types a title, adds a new hashtag through the suggestion list, and checks
 * that the same tag is refused a second time. It then starts the live and checks every extra
 * handed to AgoraGoLiveActivity. The second test gives the saved login a country where going live
 * is not allowed. It expects the allowed-countries dialog, with the start button kept hidden. The
 * local waitUntil alternates real sleeps, which let network answers come in, with main-looper
 * time, which delivers them.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The live launcher (HomeActivity's Live button): title, hashtags, the country check, then the broadcast screen. */
@RunWith(RobolectricTestRunner.class)
public class AgoraLiveMainActivityTest {

    @Test
    public void liveGetsItsTokenAndOpensTheBroadcast() throws Exception {
        ModelLoginRegister login = TestBackend.logIn("golive@mail.example", "Go Streamer"); // country India
        AgoraLiveMainActivity activity = Robolectric.buildActivity(AgoraLiveMainActivity.class).setup().get();
        // The screen shows a dialog while the allowed countries load. The country check can only
        // run once that dialog is hidden.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the allowed countries arrived

        ((EditText) activity.findViewById(R.id.txtLiveTitle)).setText("Evening chat");
        // a new tag: typed, then its suggestion picked
        ((EditText) activity.findViewById(R.id.etHashtag)).setText("eveningchat");
        AutoCompleteTextView suggestions = activity.findViewById(R.id.txtSelectTag);
        // Suggestions arrive asynchronously. The typed tag becomes the first suggestion to pick.
        waitUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        // Picks position 0 straight through the listener with a null parent and view, so this
        // works only while the listener uses nothing but the position.
        suggestions.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // the same new tag again is refused
        Object firstSuggestions = suggestions.getAdapter();
        ((EditText) activity.findViewById(R.id.etHashtag)).setText("eveningchat");
        waitUntil(() -> suggestions.getAdapter() != firstSuggestions);
        suggestions.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(activity.getString(R.string.hastag_already_added), ShadowToast.getTextOfLatestToast());

        // For a user in an allowed country, this reveals the start button checked next.
        activity.findViewById(R.id.ll_live).performClick();
        View start = activity.findViewById(R.id.lnrStartLive);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick(); // 3-2-1, then the token
        // peek leaves the intent in the queue, so getNextStartedActivity below still gets it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgoraGoLiveActivity.class.getName(), live.getComponent().getClassName());
        // The channel name is the streamer's username.
        assertEquals(login.getDetails().getUsername(), live.getStringExtra("agora_channel"));
        assertEquals("Evening chat", live.getStringExtra("title"));
        assertEquals("#eveningchat", live.getStringExtra("hashtag"));
        // The default arguments differ from the expected values, so a missing extra fails these
        // checks instead of passing by accident.
        assertEquals(1, live.getIntExtra("role", 0));
        assertEquals(0, live.getIntExtra("hour", -1));
        assertEquals(App.getSingleton().getAgoraToken(), live.getStringExtra("agora_token"));
        assertNotNull(live.getStringExtra("agora_RTM_token"));
        // The live id passed on must equal the one the launcher saved in shared preferences.
        assertEquals(live.getStringExtra("agora_live_id"), App.getSharedpref().getString("agora_report_live_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countryWhereLiveIsNotAllowedShowsTheAllowedCountries() throws Exception {
        ModelLoginRegister login = TestBackend.logIn("golive-brazil@mail.example", "Brazil Streamer");
        // Only the client's copy of the login changes. Saving it makes the launcher's country
        // check see Brazil.
        login.getDetails().setCountry("Brazil");
        App.getSharedpref().saveModel("register_login_data", login);
        AgoraLiveMainActivity activity = Robolectric.buildActivity(AgoraLiveMainActivity.class).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.ll_live).performClick();

        Dialog countries = ShadowDialog.getLatestDialog();
        assertTrue(countries.isShowing());
        assertEquals("Going live is available in these countries:",
                ((TextView) countries.findViewById(R.id.tvDialogTopHeading)).getText().toString());
        RecyclerView list = countries.findViewById(R.id.rvLiveCountryList);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // The start button stays hidden while the country is not allowed.
        assertEquals(View.GONE, activity.findViewById(R.id.lnrStartLive).getVisibility());
        countries.findViewById(R.id.tvLiveCountriesOkButton).performClick();
        assertFalse(countries.isShowing());
    }

    /**
     * Runs up to 300 rounds of 10 ms real sleep plus 50 ms of main-looper time, about 3 s in all.
     * It returns silently if the condition never holds, leaving the assertions after it to fail.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
