/*
 * Drives the time-limit screen under Robolectric. It starts the screen with the live's extras,
 * reads the hour and minute pickers from the dialog shown during setup, enters values, and
 * confirms. It then checks the intent that opens the broadcast screen, the live id kept in shared
 * preferences, and that the time-limit screen finishes. The type helper edits each picker's inner
 * text field the way a user would, so the value goes through the picker's own input handling
 * rather than setValue.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The time-limit screen: pick hours and minutes, then the broadcast screen opens with the live's extras. */
@RunWith(RobolectricTestRunner.class)
public class StreamTimeLimitActivityTest {

    @Test
    public void chosenLimitGoesToTheBroadcast() {
        // The broadcast screen must receive these extras back unchanged; the asserts below compare
        // channel, token, hashtag and live id with the values set here.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StreamTimeLimit_Activity.class)
                .putExtra("agora_channel", "limitstreamer").putExtra("agora_token", "rtc-token")
                .putExtra("agora_RTM_token", "rtm-token").putExtra("title", "Short one").putExtra("hashtag", "#quick")
                .putExtra("user_level", "3").putExtra("user_star_count", "12").putExtra("followers", "5")
                .putExtra("coin", "40").putExtra("agora_live_id", "77").putExtra("CountryCode", "JP");
        StreamTimeLimit_Activity activity = Robolectric.buildActivity(StreamTimeLimit_Activity.class, start).setup().get();

        // The picker dialog is already showing once setup returns, so the test needs no click to
        // open it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        NumberPicker hours = dialog.findViewById(R.id.numberPickerHR);
        NumberPicker minutes = dialog.findViewById(R.id.numberPickerMIN);
        // Hours are limited to 0..2 and minutes to 0..59, so the chosen 1 hour 30 minutes lies
        // inside both ranges.
        assertEquals(2, hours.getMaxValue());
        assertEquals(59, minutes.getMaxValue());
        type(hours, "1");
        type(minutes, "30");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the positive button posted before the test reads
        // the started intent.
        shadowOf(Looper.getMainLooper()).idle();

        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgoraGoLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("hour", -1));
        assertEquals(30, live.getIntExtra("min", -1));
        assertEquals("limitstreamer", live.getStringExtra("agora_channel"));
        assertEquals("rtc-token", live.getStringExtra("agora_token"));
        assertEquals("#quick", live.getStringExtra("hashtag"));
        assertEquals("77", live.getStringExtra("agora_live_id"));
        // Besides the intent extra, the live id must also be saved in shared preferences under
        // agora_report_live_id.
        assertEquals("77", App.getSharedpref().getString("agora_report_live_id"));
        assertTrue(activity.isFinishing());
    }

    /** Types a value into the picker's text field, as a user who taps the number and edits it. */
    private static void type(NumberPicker picker, String value) {
        // The text field has no id inside NumberPicker, so the loop finds it by type among the
        // picker's children.
        EditText input = null;
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) input = (EditText) child;
        }
        input.requestFocus();
        input.setText(value);
        // In the platform NumberPicker, typed text is validated and taken as the value when the
        // field loses focus, so clearing focus commits the number.
        input.clearFocus();
    }
}
