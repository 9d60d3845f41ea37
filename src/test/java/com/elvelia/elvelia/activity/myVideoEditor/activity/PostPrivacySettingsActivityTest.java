/*
 * Checks that the privacy settings screen starts its three switches from the "1"/"0" string extras
 * it is opened with. Tapping switches should flip them. Done should finish the screen with
 * RESULT_OK and return all three flags under the same keys, including the one left untouched.
 */
package com.elvelia.elvelia.activity.myVideoEditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import com.elvelia.elvelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostPrivacySettingsActivityTest {

    @Test
    public void theChangedPermissionsGoBackToThePostScreen() {
        // Opened as the post screen does, with its current flags.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostPrivacySettingsActivity.class)
                .putExtra("comments", "1").putExtra("duets", "1").putExtra("downloads", "0");
        // The extras must be in the intent before setup, since the switches are read right after
        // creation.
        PostPrivacySettingsActivity activity = Robolectric.buildActivity(PostPrivacySettingsActivity.class, intent).setup().get();
        Switch comments = activity.findViewById(R.id.switch_comments);
        Switch duet = activity.findViewById(R.id.switch_duet);
        Switch downloads = activity.findViewById(R.id.switch_downloads);
        assertTrue(comments.isChecked());
        assertTrue(duet.isChecked());
        assertFalse(downloads.isChecked());

        // Comments goes from on to off and downloads from off to on; duet stays on as a control.
        comments.performClick();
        downloads.performClick();
        // Done is what packs the result, so the result intent is read only after this tap.
        activity.findViewById(R.id.btn_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("0", result.getStringExtra("comments"));
        assertEquals("1", result.getStringExtra("duets"));
        // Each tapped switch comes back flipped ("1" to "0", "0" to "1"), while duet keeps its
        // "1".
        assertEquals("1", result.getStringExtra("downloads"));
    }
}
