/*
 * Tests LoginActivity's e-mail log-in from end to end. Entering an address starts
 * VerifyOTPActivity with isLogin set. The test reads the code that screen received and types it,
 * one digit per box. A known account is asked to confirm taking the session over, then reaches
 * HomeActivity with its data saved in shared preferences. An unknown e-mail is refused with a
 * toast, and nothing is saved.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Returns the first non-null value, polling up to 100 times 20 ms apart with a looper idle
     * between polls. On timeout it returns null and leaves the failure to the caller's assert.
     */
    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        T value = what.get();
        for (int i = 0; i < 100 && value == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            value = what.get();
        }
        return value;
    }

    /** Logs in with the e-mail up to the code screen and types the code it was sent; returns the code screen. */
    private static VerifyOTPActivity codeTyped(LoginActivity login, String email) throws Exception {
        ((EditText) login.findViewById(R.id.et_login_email_phone)).setText(email);
        login.findViewById(R.id.btn_login).performClick();

        Intent toCode = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyOTPActivity.class.getName(), toCode.getComponent().getClassName());
        assertTrue(toCode.getBooleanExtra("isLogin", false));
        VerifyOTPActivity otp = Robolectric.buildActivity(VerifyOTPActivity.class, toCode).setup().get();

        // the code the app took from send_otp's "data" (what the user reads in the e-mail)
        Field sent = VerifyOTPActivity.class.getDeclaredField("resendOTP");
        // resendOTP is private, so it is read through reflection. It stays null until the send
        // call returns, which is why the read is polled.
        sent.setAccessible(true);
        String code = waitFor(() -> {
            try {
                return (String) sent.get(otp);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull("code from send_otp", code);
        // Each box takes one character, so the code must have at least six characters, or
        // substring throws.
        int[] boxes = {R.id.et_otp1, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4, R.id.et_otp5, R.id.et_otp6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        return otp;
    }

    @Test
    public void emailGoesThroughTheCodeScreenAndLogsIn() throws Exception {
        // signed up on another device: the server asks before taking the session over
        ModelLoginRegister account = TestBackend.signUp("login-home@mail.example", "Lena");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        VerifyOTPActivity otp = codeTyped(login, "login-home@mail.example");
        // The confirmation appears only after the code has been checked. If it never shows,
        // waitFor returns null and the next assert reports it.
        Dialog confirm = waitFor(ShadowDialog::getLatestDialog);
        assertNotNull("already-logged-in confirmation", confirm);
        confirm.findViewById(R.id.tvYes).performClick();

        // HomeActivity is started only after the confirmation's reply, so the started intent is
        // polled for.
        Intent next = waitFor(() -> shadowOf(otp).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(App.getSharedpref().isLogin(RuntimeEnvironment.getApplication()));
        // The saved model and "my_id" must both hold the id of the account that signed up.
        ModelLoginRegister saved = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class);
        assertEquals(account.getDetails().getId(), saved.getDetails().getId());
        assertEquals(account.getDetails().getId(), App.getSharedpref().getString("my_id"));
    }

    @Test
    public void anEmptyFieldAndAnUnknownEmailAreRefused() throws Exception {
        // Starts the backend even though this test creates no account, so the log-in attempt below
        // has a server to answer it.
        TestBackend.start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        EditText field = activity.findViewById(R.id.et_login_email_phone);

        // Tapping with the field empty sets an error on the field and starts nothing.
        activity.findViewById(R.id.btn_login).performClick();

        assertEquals(activity.getString(R.string.email_or_phone_cannot_be_empty), field.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(App.getSharedpref().isLogin(activity));

        // an e-mail no account has: the right code, but the server refuses the log-in
        VerifyOTPActivity otp = codeTyped(activity, "nobody-here@mail.example");
        // String.valueOf turns a missing toast into "null", so endsWith never throws while the
        // toast is awaited.
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("Please sign up first."));
        // Waits for the outstanding calls to finish, so the asserts that follow see their final
        // effect.
        TestBackend.drainCalls();
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(App.getSharedpref().isLogin(activity));
    }
}
