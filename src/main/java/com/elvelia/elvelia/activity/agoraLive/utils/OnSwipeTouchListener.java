/*
 * Feeds every touch event of the view it is set on into a GestureDetector, whose listener
 * classifies flings; horizontal ones call the overridable onSwipeLeft or onSwipeRight, which do
 * nothing by default. The static slide helpers are separate: they run a view-relative
 * TranslateAnimation for the medium system animation time.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Touch listener that turns a horizontal fling into onSwipeLeft / onSwipeRight; subclasses
 * override the side they need. Also slides a view in from or out to the right edge.
 */
public abstract class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Both thresholds are in the units GestureDetector uses for coordinates and velocities, pixels
     * and pixels per second.
     */
    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's answer is returned as the touch result; since onDown returns true, every
        // down event is reported as consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    /** Moves view in from beyond its right edge to its place. */
    public static void slideInFromRight(Context context, View view) {
        slide(context, view, 1f, 0f);
    }

    /** Moves view from its place out past its right edge. */
    public static void slideOutToRight(Context context, View view) {
        slide(context, view, 0f, 1f);
    }

    /**
     * Offsets are fractions of the view's own width, so 1f shifts it by one full width. The
     * animation moves only the drawing and leaves layout position and visibility unchanged, so a
     * view slid out reappears in place when the animation ends unless the caller hides it.
     */
    private static void slide(Context context, View view, float fromXDelta, float toXDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        view.startAnimation(animation);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Taking the down event is what lets the fling that follows reach onFling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                // A fling without both events is ignored.
                return false;
            }
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // Example: a fling moving 150 px right and 40 px down at 800 px/s calls onSwipeRight;
            // one moving only 80 px across fails the distance test and returns false.
            if (Math.abs(distanceX) > Math.abs(distanceY)
                    && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (distanceX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            return false;
        }
    }
}
