/*
 * Both touch entry points of the pager depend on one flag, which starts on.
 */
package com.elvelia.elvelia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose paging by swipe can be turned off (setEnableSwipe(false)); pages can still be
 * changed from code.
 */
public class FCViewPager extends ViewPager {
    private boolean enableSwipe = true;

    public FCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, the short-circuit stops the parent from even inspecting the
        // gesture, so child views below still get the touches.
        return enableSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also tells the framework that this view did not consume the event.
        return enableSwipe && super.onTouchEvent(ev);
    }
}
