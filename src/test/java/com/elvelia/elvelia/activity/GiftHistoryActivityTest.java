/*
 * Seeds gifts through the app's own API client and then reads them back from the gift history
 * screen, one tab per gift type. The streamer sets up a live channel, then a fan sends one Gem
 * gift and one Star gift. The list helper polls the fragment manager for the GiftHistoryFragment
 * whose "type" argument matches and whose view exists, because tab pages appear only after the
 * pager creates them. Its lv_gifts list is read once the adapter arrives.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.fragments.gifts.GiftHistoryFragment;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Gift history: the gifts the user received, a tab per gift type. */
@RunWith(RobolectricTestRunner.class)
public class GiftHistoryActivityTest {

    @Test
    public void receivedGiftsAreListedByTypeTab() throws Exception {
        String fan = TestBackend.signUp("gift-fan@mail.example", "Gift Fan").getDetails().getId();
        String streamer = TestBackend.logIn("gift-streamer@mail.example", "Gift Streamer").getDetails().getId();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Opens the streamer's live channel so the gift sends below have a live to belong to. The
        // empty strings fill arguments this test does not need.
        api.setAgoraChannel("", streamer, "", "", "Gifts please", "", "", "en").execute();
        // the catalogue's free "Wave" (Gem) and the 1-star "Sparkle" (Star), sent during the live
        Map wave = api.giftLiveSend(fan, "", "0", streamer, "1", "Gem", "en").execute().body();
        Map sparkle = api.giftLiveSend(fan, "", "1", streamer, "6", "Star", "en").execute().body();
        // Both sends are asserted first, so a failed send can't be mistaken for a history bug.
        assertEquals("1", wave.get("success"));
        assertEquals("1", sparkle.get("success"));

        AppCompatActivity activity = Robolectric.buildActivity(GiftHistoryActivity.class).setup().get();
        ListView gems = list(activity, "Gem");
        waitUntil(() -> gems.getAdapter() != null);
        // Only the Gem gift lands in the Gem tab, so that list holds exactly one item.
        assertEquals(1, gems.getAdapter().getCount());
        assertTrue(gems.getAdapter().getItem(0).toString().startsWith("Wave, 0 Gems from Gift Fan"));

        TabLayout tabs = activity.findViewById(R.id.tablayoutGift);
        // Selecting tab 1 brings up the Star page, so its list is looked up only after the
        // selection.
        tabs.getTabAt(1).select();
        ListView stars = list(activity, "Star");
        waitUntil(() -> stars.getAdapter() != null);
        assertEquals("Stars", tabs.getTabAt(1).getText().toString());
        assertTrue(stars.getAdapter().getItem(0).toString().startsWith("Sparkle, 1 Stars from Gift Fan"));
    }

    private static ListView list(AppCompatActivity activity, String type) throws InterruptedException {
        // A one-element array lets the lambda hand back the fragment, because a lambda can only
        // capture effectively final locals. If several fragments match, the last one found wins.
        GiftHistoryFragment[] page = new GiftHistoryFragment[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof GiftHistoryFragment && type.equals(f.getArguments().getString("type")) && f.getView() != null) {
                    page[0] = (GiftHistoryFragment) f;
                }
            }
            return page[0] != null;
        });
        return page[0].getView().findViewById(R.id.lv_gifts);
    }
}
