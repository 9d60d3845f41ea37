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

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void existingAccountLogsInAndGoesHome() throws Exception {
        // signed up on another device: the server asks before taking the session over
        ModelLoginRegister account = TestBackend.signUp("login-home@mail.example", "Lena");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();

        ((EditText) activity.findViewById(R.id.et_login_email_phone)).setText("login-home@mail.example");
        activity.findViewById(R.id.btn_login).performClick();
        Dialog confirm = null;
        for (int i = 0; i < 100 && confirm == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            confirm = ShadowDialog.getLatestDialog();
        }
        assertNotNull("already-logged-in confirmation", confirm);
        confirm.findViewById(R.id.tvYes).performClick();

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("com.elvelia.elvelia.activity.HomeActivity", next.getComponent().getClassName());
        assertTrue(App.getSharedpref().isLogin(RuntimeEnvironment.getApplication()));
        ModelLoginRegister saved = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class);
        assertEquals(account.getDetails().getId(), saved.getDetails().getId());
        assertEquals(account.getDetails().getId(), App.getSharedpref().getString("my_id"));
    }

    @Test
    public void emptyFieldShowsItsError() {
        TestBackend.start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        EditText field = activity.findViewById(R.id.et_login_email_phone);

        activity.findViewById(R.id.btn_login).performClick();

        assertEquals(activity.getString(R.string.email_or_phone_cannot_be_empty), field.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(App.getSharedpref().isLogin(activity));
    }
}
