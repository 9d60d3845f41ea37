/*
 * Drives OverlayShowingService through onCreate under Robolectric. It then checks, through the
 * window manager's shadow, that exactly one view was added as an application overlay and that one
 * touch-down on that view removes it.
 */
package com.elvelia.elvelia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayShowingServiceTest {

    @Test
    public void overlayShowsOnStartAndGoesAwayOnTouch() {
        // Only create() runs and no start command is sent, so the overlay must already be added by
        // onCreate.
        Robolectric.buildService(OverlayShowingService.class).create();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadowWm = (ShadowWindowManagerImpl) shadowOf(wm);
        List<View> views = shadowWm.getViews();
        assertEquals(1, views.size());
        View overlay = views.get(0);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);

        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (10, 10), with no ACTION_UP after it, must be enough to take the
        // overlay away.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));

        assertTrue(shadowWm.getViews().isEmpty());
    }
}
