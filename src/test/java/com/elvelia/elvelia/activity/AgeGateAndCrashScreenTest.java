/*
 * Two Robolectric tests. The first sets a birthday exactly sixteen years back, then one day later,
 * and checks that the gate returns the date or refuses with a dialog. The second opens a live on
 * the server as a logged-in streamer, starts the crash screen and waits until the server no longer
 * lists that live to a second user. waitFor comes from SignUpTest, and lists queries the server
 * synchronously on the test thread.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.SignUpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Calendar;

/** The sign-up birthday gate (opened by CompleteProfileActivity) and the crash screen (opened by App). */
@RunWith(RobolectricTestRunner.class)
public class AgeGateAndCrashScreenTest {

    @Test
    public void sixteenTodayIsOldEnoughToSignUpAndYoungerIsTurnedAway() {
        Calendar sixteen = Calendar.getInstance();
        // Today's date minus 16 years, so the person turns sixteen today, the youngest age
        // accepted.
        sixteen.add(Calendar.YEAR, -16);
        WhatsBirthdayActivity gate = birthday(sixteen);
        gate.findViewById(R.id.btn_next_bday).performClick();
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        // %tF formats the calendar as yyyy-MM-dd, the form the gate returns in dob.
        assertEquals(String.format("%tF", sixteen), shadowOf(gate).getResultIntent().getStringExtra("dob"));

        // One day later means the sixteenth birthday is tomorrow, one day too young.
        sixteen.add(Calendar.DAY_OF_MONTH, 1);
        WhatsBirthdayActivity young = birthday(sixteen);
        young.findViewById(R.id.btn_next_bday).performClick();
        // The refusal is taken as the latest dialog shown after the tap.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(young.getString(R.string.you_are_not_eligible_for_this_app),
                ((TextView) refused.findViewById(R.id.tvMessage)).getText().toString());
        refused.findViewById(R.id.tvYes).performClick();
        assertTrue(young.isFinishing());
        // Closing the refusal ends the gate with RESULT_CANCELED, so the caller gets no date.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(young).getResultCode());
    }

    @Test
    public void crashScreenEndsTheUsersLiveAndRestartsAtTheSplash() throws Exception {
        // The second account only reads the list; the streamer is logged in, so the crash screen
        // acts for that user.
        String viewer = TestBackend.signUp("crash-viewer@mail.example", "Viktor").getDetails().getId();
        String streamer = TestBackend.logIn("crash-streamer@mail.example", "Stella").getDetails().getId();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Opens a live for the streamer; the next check makes sure the viewer sees it before the
        // crash screen runs.
        api.setAgoraChannel("", streamer, "", "", "Crash test live", "", "", "en").execute();
        assertTrue(lists(api, viewer, streamer));
        // PiP mode is switched on so the test can see the crash screen turn it off.
        App.getSharedpref().savePIPMode("pip_mode", true);

        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), YourCustomErrorActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        YourCustomErrorActivity crash = Robolectric.buildActivity(YourCustomErrorActivity.class, intent).setup().get();
        // The live is ended in the background after the screen opens; waitFor polls the list until
        // the streamer is gone.
        waitFor(() -> !lists(api, viewer, streamer));

        crash.findViewById(R.id.tv_EndStream_OK).performClick();
        Intent next = shadowOf(crash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK on the restart intent drops the screens left over from before the crash.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(App.getSharedpref().getPIPMode("pip_mode"));
    }

    private static WhatsBirthdayActivity birthday(Calendar dob) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhatsBirthdayActivity.class)
                .putExtra("new_user_signup", true);
        WhatsBirthdayActivity activity = Robolectric.buildActivity(WhatsBirthdayActivity.class, intent).setup().get();
        ((DatePicker) activity.findViewById(R.id.datepicker_bday))
                .updateDate(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));
        return activity;
    }

    /** Whether the streamer's live is in the list the server gives the viewer. */
    private static boolean lists(ApiInterface api, String viewer, String streamer) {
        // IOException is rethrown unchecked, so lists can be used inside a BooleanSupplier lambda.
        try {
            ModelAgoraLiveUsers answer = api.getAgoraLiveList(viewer, "", "1", "", "", "en").execute().body();
            // Looks for an entry whose user id is the streamer's; an empty list gives false.
            for (ModelAgoraLiveUsers.Detail d : answer.getDetails()) {
                if (streamer.equals(d.getUserId())) return true;
            }
            return false;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
