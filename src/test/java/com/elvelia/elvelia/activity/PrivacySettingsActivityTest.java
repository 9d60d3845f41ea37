/*
 * Checks the settings hub by clicking every clickable child of the layout that holds llTerms and
 * recording what each click started. A click that starts a screen is recorded as its short class
 * name, plus the type extra when there is one; a chooser is recorded as the shared text. The list
 * is compared in layout order, so adding, removing or moving an entry changes the expected list.
 * The status extra sets how the verify entry behaves: with 0 it starts its screen, and with 1 it
 * shows a dialog instead.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.editProfile.LocationActivity;
import com.elvelia.elvelia.activity.privacysettings.CodeActivity;
import com.elvelia.elvelia.activity.privacysettings.HelpCenterActivity;
import com.elvelia.elvelia.activity.privacysettings.ManageMyAccountActivity;
import com.elvelia.elvelia.activity.privacysettings.PrivacyAndSafetyActivity;
import com.elvelia.elvelia.activity.privacysettings.PushNotificationsActivity;
import com.elvelia.elvelia.activity.privacysettings.ReportProblemActivity;
import com.elvelia.elvelia.activity.privacysettings.VerifyAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings hub, opened from the home drawer with the account's verification status. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsActivityTest {

    @Test
    public void eachEntryOpensItsScreenAndShareOffersTheStoreLink() throws Exception {
        TestBackend.logIn("settings-hub@mail.example", "Hugo");
        PrivacySettingsActivity activity = open("0");
        TextView location = activity.findViewById(R.id.tv_location);
        // Before any place is picked, the label reads the location string with India in
        // parentheses.
        assertEquals(activity.getString(R.string.location) + " (India)", location.getText().toString());

        List<String> opened = new ArrayList<>();
        // The entries are read from llTerms' parent, in layout order.
        ViewGroup entries = (ViewGroup) activity.findViewById(R.id.llTerms).getParent();
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            // Only children with a click listener count as entries, so the rest cannot break the
            // pairing of one click with one started intent.
            if (!entry.hasOnClickListeners()) continue;
            entry.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only what
            // its own click started, and every clickable entry must start something.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The share entry wraps its send intent in a chooser, and the store link is the text
            // carried by the inner intent.
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                Intent shared = next.getParcelableExtra(Intent.EXTRA_INTENT);
                opened.add("share " + shared.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                // For example, the terms entry gives TermsDataPolicyActivity's short name, a space
                // and terms_conditions.
                opened.add(next.getComponent().getShortClassName() + (next.hasExtra("type") ? " " + next.getStringExtra("type") : ""));
            }
        }
        assertEquals(Arrays.asList(
                name(ManageMyAccountActivity.class), name(PrivacyAndSafetyActivity.class), name(CodeActivity.class),
                name(PushNotificationsActivity.class), name(LocationActivity.class), name(VerifyAccountActivity.class),
                "share https://play.google.com/store/apps/details?id=com.elvelia.elvelia",
                name(ReportProblemActivity.class), name(CustomerSupportActivity.class), name(HelpCenterActivity.class),
                name(TermsDataPolicyActivity.class) + " terms_conditions",
                name(TermsDataPolicyActivity.class) + " privacy_policy"), opened);

        // the place picked in LocationActivity comes back to the hub
        location.performClick();
        Intent toLocation = shadowOf(activity).getNextStartedActivity();
        // The result is fed back in the form LocationActivity returns it, with the chosen place in
        // placename, and the label changes at once.
        shadowOf(activity).receiveResult(toLocation, Activity.RESULT_OK, new Intent().putExtra("placename", "Osaka"));
        assertEquals(activity.getString(R.string.location) + " (Osaka)", location.getText().toString());
        // Picking a place also sets the static HomeActivity.isCountryChanged flag.
        assertTrue(HomeActivity.isCountryChanged);
    }

    @Test
    public void anAlreadyVerifiedAccountIsToldSoInsteadOfVerifyingAgain() throws Exception {
        TestBackend.logIn("settings-verified@mail.example", "Vera");
        // Status 1 marks an account that is already verified.
        PrivacySettingsActivity activity = open("1");

        ViewGroup entries = (ViewGroup) activity.findViewById(R.id.llTerms).getParent();
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            // Here the entry is found by its visible text, so the label Verify account must stay
            // exactly as written.
            if (entry instanceof TextView && ((TextView) entry).getText().toString().equals("Verify account")) {
                entry.performClick();
            }
        }

        // With status 1 the tap starts nothing, and the latest dialog carries the already-verified
        // text.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.you_are_already_a_verified_user),
                ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
    }

    /**
     * The status extra holds the account's verification state as the string 0 or 1.
     */
    private static PrivacySettingsActivity open(String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacySettingsActivity.class).putExtra("status", status);
        return Robolectric.buildActivity(PrivacySettingsActivity.class, intent).setup().get();
    }

    private static String name(Class<?> screen) {
        // getShortClassName drops the app package from classes under it, and this cuts the same
        // prefix: com.elvelia.elvelia.activity.CustomerSupportActivity becomes
        // .activity.CustomerSupportActivity.
        return screen.getName().substring("com.elvelia.elvelia".length());
    }
}
