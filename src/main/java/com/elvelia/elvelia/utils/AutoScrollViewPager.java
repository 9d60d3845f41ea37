/*
 * Turns pages on a timer posted to the view's own message queue. startAutoScroll sets the flag,
 * scheduleTurn posts one delayed turnPage, and each turnPage schedules the next. A touch-down
 * cancels the pending turn, and lifting the finger starts a full new interval. Detaching cancels
 * the timer; reattaching restarts it if auto-scroll was on.
 */
package com.elvelia.elvelia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, once startAutoScroll is called, turns to the next page every 3 s, wrapping round
 * from the last page to the first, and holds the paging while the user touches the pager.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long SLIDE_INTERVAL = 3000;

    /**
     * False until startAutoScroll; nothing in this class sets it back to false.
     */
    private boolean autoScroll = false;
    /**
     * One Runnable instance, so removeCallbacks can find and cancel exactly the turn that was
     * posted.
     */
    private final Runnable turnPage = this::turnPage;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        scheduleTurn();
    }

    private void scheduleTurn() {
        // Removing first keeps at most one turn pending, even though scheduleTurn is called from
        // several places.
        removeCallbacks(turnPage);
        if (autoScroll) {
            postDelayed(turnPage, SLIDE_INTERVAL);
        }
    }

    private void turnPage() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            // With 4 pages, page 3 goes to (3+1)%4 = 0, wrapping round to the first page. With 0
            // or 1 page nothing moves, but the timer still reschedules.
            setCurrentItem((getCurrentItem() + 1) % count, true);
        }
        scheduleTurn();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scheduleTurn();
            }
        }
        // The touch always reaches the pager after this, so swiping still works while the timer is
        // held.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
