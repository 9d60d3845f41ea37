package com.elvelia.elvelia.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvelia.elvelia.R;

/**
 * A ViewPager that, once startAutoScroll is called, turns to the next page every slideInterval ms
 * (app:slideInterval, 3000 by default) towards app:slideDirection (right, the next page, by default;
 * left, the previous one). With app:cycle (on by default) it wraps round at the end, otherwise it
 * stops there. app:slideDuration sets how long a turn takes (the pager's own speed when 0), and
 * app:stopWhenTouch (on by default) holds the paging while the user touches the pager.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final int LEFT = 0;

    private final long slideInterval;
    private final int slideDirection;
    private final int slideDuration;
    private final boolean cycle;
    private final boolean stopWhenTouch;

    private boolean autoScroll = false;
    private final Runnable turnPage = this::turnPage;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollViewPager);
        slideInterval = a.getInt(R.styleable.AutoScrollViewPager_slideInterval, 3000);
        slideDirection = a.getInt(R.styleable.AutoScrollViewPager_slideDirection, 1);
        slideDuration = a.getInt(R.styleable.AutoScrollViewPager_slideDuration, 0);
        cycle = a.getBoolean(R.styleable.AutoScrollViewPager_cycle, true);
        stopWhenTouch = a.getBoolean(R.styleable.AutoScrollViewPager_stopWhenTouch, true);
        a.recycle();
    }

    public void startAutoScroll() {
        autoScroll = true;
        scheduleTurn();
    }

    private void scheduleTurn() {
        removeCallbacks(turnPage);
        if (autoScroll) {
            postDelayed(turnPage, slideInterval);
        }
    }

    private void turnPage() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            int next = getCurrentItem() + (slideDirection == LEFT ? -1 : 1);
            if (next >= 0 && next < count) {
                slideTo(next);
            } else if (cycle) {
                setCurrentItem(next < 0 ? count - 1 : 0, true);
            } else {
                autoScroll = false;
                return;
            }
        }
        scheduleTurn();
    }

    /** Turns one page in slideDuration ms by dragging the pager from code. */
    private void slideTo(int item) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        if (slideDuration <= 0 || pageWidth <= 0 || !beginFakeDrag()) {
            setCurrentItem(item, true);
            return;
        }
        int sign = item > getCurrentItem() ? -1 : 1;
        ValueAnimator animator = ValueAnimator.ofInt(0, pageWidth);
        animator.setDuration(slideDuration);
        int[] dragged = {0};
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (isFakeDragging()) {
                fakeDragBy(sign * (value - dragged[0]));
            }
            dragged[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFakeDragging()) {
                    endFakeDrag();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopWhenTouch && autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scheduleTurn();
            }
        }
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
