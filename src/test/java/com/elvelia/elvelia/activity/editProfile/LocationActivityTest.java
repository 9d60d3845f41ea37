/*
 * Opens the location picker with an empty location, finds Japan in the country list by its text,
 * and clicks it. The test then checks that the choice is returned to the caller as placename with
 * RESULT_OK. It also checks that the country is saved on the backend user and copied into the
 * stored login model.
 */
package com.elvelia.elvelia.activity.editProfile;

import static com.elvelia.elvelia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @Test
    public void chosenCountryIsSavedAndReturned() throws Exception {
        ModelLoginRegister me = TestBackend.logIn("location-picker@mail.example", "Lou");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("location", "");
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        // An empty location extra is shown as Global in the heading.
        assertEquals("Location (Global)", ((TextView) activity.findViewById(R.id.tv_current_location)).getText().toString());

        ListView countries = activity.findViewById(R.id.lv_countries);
        // The index is found by item text, so the test does not depend on the order of the country
        // list.
        int japan = -1;
        for (int i = 0; i < countries.getCount(); i++) {
            if ("Japan".equals(countries.getItemAtPosition(i))) japan = i;
        }
        countries.performItemClick(null, japan, japan);
        // The screen finishes once the chosen country has been handled, so waiting on isFinishing
        // precedes the result checks.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Japan", shadowOf(activity).getResultIntent().getStringExtra("placename"));
        // The backend user is read through TestBackend.start(), the same call the other tests use
        // to get the Backend.
        assertEquals("Japan", TestBackend.start().users.byId(me.getDetails().getId()).country);
        assertEquals("Japan", App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getCountry());
    }
}
