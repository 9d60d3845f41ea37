/*
 * Exercises the live ban list end to end against the test backend. A viewer is banned through the
 * API as the logged-in streamer. The screen should then list that viewer by name, and its unban
 * button should clear the entry in both the list and the server.
 */
package com.elvelia.elvelia.activity.privacysettings;

import static com.elvelia.elvelia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveBlockedActivityTest {

    @Test
    public void bannedViewerIsListedAndCanBeUnbanned() throws Exception {
        ModelLoginRegister viewer = TestBackend.signUp("banned-viewer@mail.example", "Vera");
        // Logging in last makes the streamer the session user, whose ban list the screen loads.
        ModelLoginRegister me = TestBackend.logIn("banning-streamer@mail.example", "Stan");
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // the ban itself is given from the live screen
        api.banUserFromLive(me.getDetails().getId(), viewer.getDetails().getId(), "en").execute();

        LiveBlockedActivity activity = Robolectric.buildActivity(LiveBlockedActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_live_block);
        // The list is filled asynchronously, so the test polls until the adapter holds exactly the
        // one banned viewer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, and
        // getChildAt(0) would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Vera", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_unban).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("Vera is no longer banned", ShadowToast.getTextOfLatestToast());
        // Asking the server directly proves that the unban reached the backend, not only the
        // adapter.
        assertEquals("0", api.getBanLiveList(me.getDetails().getId(), "en").execute().body().getSuccess());
    }
}
