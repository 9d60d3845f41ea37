/*
 * Opens the help and feedback screen, clicks each of its entries, and checks which activity each
 * one starts. The help-centre intent is then used to launch that screen, and its back handler must
 * finish it.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.privacysettings.HelpCenterActivity;
import com.elvelia.elvelia.activity.privacysettings.ReportProblemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help and feedback (home drawer) and the help centre it leads to. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        HelpFeedbackActivity activity = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();

        activity.findViewById(R.id.tv_report_problem).performClick();
        // getNextStartedActivity consumes the intent it returns, so each assertion sees only the
        // intent of the click just before it.
        assertEquals(ReportProblemActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_customer_support).performClick();
        assertEquals(CustomerSupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_help_center).performClick();
        Intent helpCenter = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), helpCenter.getComponent().getClassName());

        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class, helpCenter).setup().get();
        // backPress is called directly with a null view, so finishing must not depend on which
        // view was clicked.
        help.backPress(null);
        assertTrue(help.isFinishing());
    }
}
