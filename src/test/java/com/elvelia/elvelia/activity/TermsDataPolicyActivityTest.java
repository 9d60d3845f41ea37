/*
 * Opens the terms-and-policy screen under Robolectric with a chosen page type and default locale.
 * It then checks the title shown and the page address the WebView was last asked to load. Each
 * test sets the process-wide default locale before the activity is created, and the @After method
 * puts the saved locale back so later tests see the original one.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvelia.elvelia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TermsDataPolicyActivityTest {
    /**
     * Captured when JUnit creates the test instance, which happens before the test body changes
     * the default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * The "type" extra picks the page. setup() runs create, start and resume, so the assertions
     * see the screen as it stands once shown.
     */
    private static TermsDataPolicyActivity open(String type) {
        return Robolectric.buildActivity(TermsDataPolicyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TermsDataPolicyActivity.class).putExtra("type", type))
                .setup().get();
    }

    @Test
    public void termsLoadTheTermsPage() {
        Locale.setDefault(Locale.ENGLISH);
        TermsDataPolicyActivity activity = open("terms_conditions");

        assertEquals(activity.getString(R.string.terms_condition), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("https://app-pages.example/site/index.php/welcome/terms_conditions",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyInJapaneseLoadsTheJapanesePage() {
        // Set before open(), so the screen is created under the Japanese locale. The expected
        // address ends in the Japanese variant of the privacy page.
        Locale.setDefault(Locale.JAPANESE);
        TermsDataPolicyActivity activity = open("privacy_policy");

        assertEquals(activity.getString(R.string.data_policy), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("https://app-pages.example/site/index.php/welcome/privacy_policy/japan",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
