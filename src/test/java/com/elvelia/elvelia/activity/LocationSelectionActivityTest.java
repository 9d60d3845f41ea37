/*
 * Checks that LocationSelectionActivity lists every country and narrows the list as text is typed
 * into the search field. Tapping a country must finish the activity with a RESULT_OK result that
 * carries the country name in the "country" extra.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationSelectionActivityTest {

    /** Waits for the filter (it runs on its own thread) to publish the expected number of countries. */
    private static void waitForCount(RecyclerView list, int count) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart, idling the main looper so that the filter's results
        // reach the adapter. The assert fails the test if the count never matches.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    @Test
    public void typingFiltersAndTappingReturnsTheCountry() throws Exception {
        LocationSelectionActivity activity = Robolectric.buildActivity(LocationSelectionActivity.class, new Intent())
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_countries);
        EditText search = activity.findViewById(R.id.et_search);
        int all = list.getAdapter().getItemCount();
        assertTrue(all > 200); // every country, so each user finds their own

        search.setText("jap");
        waitForCount(list, 1);
        // Clearing the text must bring back the full count, so a narrowed result is not kept after
        // the query is gone.
        search.setText("");
        waitForCount(list, all);

        search.setText("korea");
        // Two countries match "korea"; the longer query leaves only one.
        waitForCount(list, 2);
        search.setText("south korea");
        waitForCount(list, 1);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.img_country)).getDrawable()); // its flag
        assertEquals("South Korea", ((TextView) list.getChildAt(0).findViewById(R.id.tv_country_name)).getText().toString());
        list.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("South Korea", shadowOf(activity).getResultIntent().getStringExtra("country"));
        assertTrue(activity.isFinishing());
    }
}
