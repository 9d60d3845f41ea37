package com.elvelia.elvelia.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdjustEventLogTest {

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }

    /**
     * The app itself never calls Adjust.onCreate, so this starts Adjust as an Application would (sandbox, offline:
     * nothing leaves the machine); Adjust's verbose log then shows the event it queued.
     */
    @Test
    public void screenViewIsQueuedByAdjustWithItsTokenAndScreenName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        AdjustConfig config = new AdjustConfig(app, "elvelia12345", AdjustConfig.ENVIRONMENT_SANDBOX);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.setOfflineMode(true);
        Adjust.onCreate(config);

        AdjustEventLog.onTrackScreenView(app, "Home");

        for (int i = 0; i < 500 && !logged("callback_params  {\"ScreenName\":\"Home\"}"); i++) {
            Thread.sleep(20);
        }
        assertTrue(logged("event'ADJUST_EVENT_TOKEN_SCREEN_VIEW'"));
        assertTrue(logged("callback_params  {\"ScreenName\":\"Home\"}"));
    }
}
