/*
 * Drives sign-up one screen at a time: each test builds an activity, types into its views and
 * clicks, then builds the next activity from the intent that activity started, so each checked
 * intent is exactly what the next screen receives. The email test reads the sent code from the
 * backend's record for the address, and the phone test reads it from
 * PhoneAuthProvider.getLastCode. Results that arrive off the main thread are awaited through
 * waitFor and next, which idle the main looper between checks.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.fragments.homefrags.HomeTabFragment;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;
import com.elvelia.server.Backend;
import com.elvelia.server.User;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Sign-up from RegisterActivity through the code screen (VerifyOTPActivity) and the profile step to home. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void signUpWithAnEmailReachesHome() throws Exception {
        // The returned Backend is kept so the test can later read the code sent to the address and
        // the user the flow created.
        Backend backend = TestBackend.start();
        String email = "signup-mail@mail.example";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        ((EditText) register.findViewById(R.id.etSignupEmail)).setText(email);

        // the terms are not accepted yet
        register.findViewById(R.id.btn_send_otp).performClick();
        // Without the terms accepted, the send button only shows this toast, and the null next
        // activity confirms the screen did not move on.
        assertEquals(register.getString(R.string.read_terms_data_policy), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        // After the terms image is clicked, the same send button opens the code screen.
        register.findViewById(R.id.iv_terms_signup).performClick();
        register.findViewById(R.id.btn_send_otp).performClick();
        Intent toCode = next(register);
        assertEquals(VerifyOTPActivity.class.getName(), toCode.getComponent().getClassName());

        VerifyOTPActivity otp = Robolectric.buildActivity(VerifyOTPActivity.class, toCode).setup().get();
        // Typing waits for the code-sent toast, so the code read from the backend has already been
        // issued.
        waitFor(() -> otp.getString(R.string.code_sent).equals(ShadowToast.getTextOfLatestToast()));
        // No submit click follows: filling all six boxes is enough for the screen to go on to the
        // profile step.
        typeCode(otp, backend.sentCode(email));
        Intent toProfile = next(otp);
        assertEquals(CompleteProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        assertEquals("Signup", toProfile.getStringExtra("type"));

        CompleteProfileActivity profile = Robolectric.buildActivity(CompleteProfileActivity.class, toProfile).setup().get();
        // The email typed on the first screen travels through both intents and arrives prefilled
        // here.
        assertEquals(email, ((EditText) profile.findViewById(R.id.et_profile_email)).getText().toString());
        ((EditText) profile.findViewById(R.id.et_profile_name)).setText("Mia Mail");
        profile.findViewById(R.id.tv_profile_dob).performClick();
        Intent toBirthday = next(profile);
        assertEquals(WhatsBirthdayActivity.class.getName(), toBirthday.getComponent().getClassName());
        // The birthday screen is never built; its reply is handed straight to the profile screen
        // with a dob extra, so only the profile screen's handling of the result is exercised.
        shadowOf(profile).receiveResult(toBirthday, Activity.RESULT_OK, new Intent().putExtra("dob", "2001-04-09"));
        profile.findViewById(R.id.tv_profile_country).performClick();
        // The country step is handled the same way, and next also removes that started intent from
        // the queue before the done click.
        shadowOf(profile).receiveResult(next(profile), Activity.RESULT_OK, new Intent().putExtra("country", "Japan"));
        profile.findViewById(R.id.btn_profile_done).performClick();

        Intent toHome = next(profile);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // The user stored by the backend must carry the name, dob and country chosen on the
        // profile screen.
        User made = backend.users.byEmailOrPhone(email);
        assertEquals("Mia Mail", made.name);
        assertEquals("2001-04-09", made.dob);
        assertEquals("Japan", made.country);
        assertTrue(App.getSharedpref().isLogin(profile));
        // The saved login model must point at the same user id the backend created.
        assertEquals(made.id, App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getId());

        // the home tab shows behind the sign-up reward
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        // Idling runs the fragment transaction and the dialog that were posted during setup before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frag_cont_home) instanceof HomeTabFragment);
        assertEquals(home.getString(R.string.thank_you_for_sign_up),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_you_earned)).getText().toString());
        // Lets the calls the home screen started finish before the test ends.
        TestBackend.drainCalls();
    }

    @Test
    public void signUpWithAPhoneNumberRefusesAWrongCode() throws Exception {
        TestBackend.start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        register.findViewById(R.id.radioPhoneSignup).performClick();
        // the country the user picks in the picker's dialog
        ((CountryCodePicker) register.findViewById(R.id.ccp)).setCountryForNameCode("IN");
        ((EditText) register.findViewById(R.id.et_phone)).setText("9876543210");
        register.findViewById(R.id.iv_terms_signup).performClick();
        register.findViewById(R.id.btn_send_otp).performClick();
        Intent toCode = next(register);
        // The picker's country code for IN, +91, is joined to the typed number: "+91" +
        // "9876543210" gives "+919876543210"; the email extra is an empty string, not null.
        assertEquals("+919876543210", toCode.getStringExtra("phone"));
        assertEquals("", toCode.getStringExtra("email"));

        VerifyOTPActivity otp = Robolectric.buildActivity(VerifyOTPActivity.class, toCode).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(otp.getString(R.string.code_sent), ShadowToast.getTextOfLatestToast());
        String code = PhoneAuthProvider.getLastCode();
        // Keeps the first five characters and changes the sixth: 9 becomes 0 and any other digit
        // goes up by one, so "123456" becomes "123457" and "123459" becomes "123450", always
        // differing from the real code.
        String wrong = code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1));
        typeCode(otp, wrong);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast carries the verification error's message, so only a fragment of it is matched.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("verification code used to create the phone auth credential is invalid"));
        assertNull(shadowOf(otp).getNextStartedActivity());

        // The same screen accepts the right code after a refused one, with no restart.
        typeCode(otp, code);
        Intent toProfile = next(otp);
        assertEquals(CompleteProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        assertEquals("phone", toProfile.getStringExtra("login_type"));
        // The full international number reaches the profile screen inside the serialized details.
        assertEquals("+919876543210", ((ModelLoginRegister.Details) toProfile.getSerializableExtra("details")).getPhone());
    }

    /**
     * Puts one character into each box, et_otp1 through et_otp6 in order; the code must be at
     * least six characters long or substring throws.
     */
    private static void typeCode(VerifyOTPActivity otp, String code) {
        int[] boxes = {R.id.et_otp1, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4, R.id.et_otp5, R.id.et_otp6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    static Intent next(Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // intent the lambda took instead of asking again and getting null.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks once before any sleep, then up to 500 rounds of a 20 ms sleep plus a looper idle,
        // about 10 seconds, and fails the test if the condition never held; the sleep gives
        // background threads time and the idle runs what they posted.
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 500 && !ok; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }
}
