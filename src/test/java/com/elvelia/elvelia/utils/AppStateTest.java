package com.elvelia.elvelia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.elvelia.elvelia.models.ModelLoginRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void loginStateSurvivesRestartAndLogoutClearsIt() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertFalse(App.getSharedpref().isLogin(app));
        assertEquals("", CommonUtils.userId(app));

        ModelLoginRegister model = new ModelLoginRegister();
        ModelLoginRegister.Details details = new ModelLoginRegister.Details();
        details.setId("42");
        model.setDetails(details);
        App.getSharedpref().login(app, true);
        App.getSharedpref().saveModel("register_login_data", model);

        app.onCreate(); // a restart reads the saved state anew
        assertTrue(App.getSharedpref().isLogin(app));
        assertEquals("42", CommonUtils.userId(app));

        App.getSharedpref().clearPreferences();
        assertFalse(App.getSharedpref().isLogin(app));
        assertEquals("", CommonUtils.userId(app));
    }

    @Test
    public void timeAgoCountsAndAge() {
        long now = System.currentTimeMillis();
        assertEquals("just now", CommonUtils.getTimeAgo(now - 10_000));
        assertEquals("5 minutes ago", CommonUtils.getTimeAgo(now - 5 * 60_000 - 1_000));
        assertEquals("yesterday", CommonUtils.getTimeAgo(now - 30 * 3_600_000L));
        assertEquals("3 days ago", CommonUtils.getTimeAgo(now - 3 * 86_400_000L - 1_000));

        assertEquals("999", CommonUtils.prettyCount(999));
        assertEquals("1.2K", CommonUtils.prettyCount(1_299));
        assertEquals("3.4M", CommonUtils.prettyCount(3_450_000));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -18);
        assertEquals(18, new CommonUtils().calculateAge(format.format(birthday.getTime())));
        birthday.add(Calendar.DAY_OF_MONTH, 1); // turns 18 tomorrow
        assertEquals(17, new CommonUtils().calculateAge(format.format(birthday.getTime())));
        assertEquals(0, new CommonUtils().calculateAge("not a date"));
    }
}
