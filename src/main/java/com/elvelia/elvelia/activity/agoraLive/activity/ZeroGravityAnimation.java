/*
 * Each setting is a field to set before play(). One play call sizes the drawable once, then for
 * each of count images adds an ImageView to the parent and picks a start side and an end side,
 * resolving RANDOM separately for each image and each end. It then runs a TranslateAnimation
 * between random points on those sides, lasting 2500 ms plus RandomUtil's pick between 0 and 2000.
 * The caller's AnimationListener gets every image's events, so with count 3, onAnimationEnd
 * arrives three times.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Floats an image (a heart on a like) across a view group from one side to another, count times
 * at random points of those sides; each image is removed from the group when its flight ends.
 * RANDOM picks one of the four sides.
 */
public class ZeroGravityAnimation {
    private static final int DURATION_MIN = 2500;
    private static final int DURATION_MAX = 4500;

    /**
     * By default one image flies at the drawable's own size, starting and ending on random sides.
     */
    private int count = 1;
    private float scalingFactor = 1f;
    private Direction originationDirection = Direction.RANDOM;
    private Direction destinationDirection = Direction.RANDOM;
    private int imageResId;
    private Animation.AnimationListener animationListener;

    public void setCount(int count) {
        this.count = count;
    }

    public void setScalingFactor(float scalingFactor) {
        this.scalingFactor = scalingFactor;
    }

    public void setOriginationDirection(Direction originationDirection) {
        this.originationDirection = originationDirection;
    }

    public void setDestinationDirection(Direction destinationDirection) {
        this.destinationDirection = destinationDirection;
    }

    public void setImage(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void play(Activity activity, ViewGroup ottParent) {
        Drawable drawable = ContextCompat.getDrawable(activity, imageResId);
        // Drawables without a size of their own (colours, shapes) fly at 48dp before scaling.
        float density = activity.getResources().getDisplayMetrics().density;
        int width = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) (48 * density);
        int height = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (int) (48 * density);
        // Scaling applies to the fallback size too: 48dp at density 2.0 is 96 px, and a factor of
        // 0.5 gives 48 px. Math.max stops a tiny factor from making a 0-px view.
        width = Math.max(1, (int) (width * scalingFactor));
        height = Math.max(1, (int) (height * scalingFactor));

        for (int i = 0; i < count; i++) {
            final ImageView imageView = new ImageView(activity);
            imageView.setImageDrawable(drawable);
            ottParent.addView(imageView, new ViewGroup.LayoutParams(width, height));

            int[] from = pointOn(side(originationDirection), ottParent, width, height);
            int[] to = pointOn(side(destinationDirection), ottParent, width, height);
            // The offsets are absolute pixels counted from where the parent lays out the new view,
            // so they match parent coordinates when that spot is the top-left.
            TranslateAnimation animation = new TranslateAnimation(from[0], to[0], from[1], to[1]);
            animation.setDuration(DURATION_MIN + RandomUtil.generateRandomBetween(0, DURATION_MAX - DURATION_MIN));
            // Holds the image at its end point until the posted removal, so it does not jump back
            // to its layout spot for a frame.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                    if (animationListener != null) animationListener.onAnimationStart(a);
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    // Removed on the next frame: a view can't leave its parent inside the parent's drawing.
                    ottParent.post(() -> ottParent.removeView(imageView));
                    if (animationListener != null) animationListener.onAnimationEnd(a);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                    if (animationListener != null) animationListener.onAnimationRepeat(a);
                }
            });
            imageView.startAnimation(animation);
        }
    }

    private static Direction side(Direction direction) {
        if (direction != Direction.RANDOM) return direction;
        Direction[] sides = {Direction.TOP, Direction.LEFT, Direction.RIGHT, Direction.BOTTOM};
        return sides[RandomUtil.generateRandomBetween(0, sides.length)];
    }

    /** A random point just outside the given side of the parent, for an image of this size. */
    private static int[] pointOn(Direction side, ViewGroup parent, int width, int height) {
        // Picks a percentage and scales it over the room left for the image. For a 1080 px parent,
        // a 96 px image and a pick of 50: 50 * 984 / 100 = 492. A parent not yet laid out has
        // width 0, so the room clamps to 0 and x is 0.
        int x = RandomUtil.generateRandomBetween(0, 100) * Math.max(0, parent.getWidth() - width) / 100;
        int y = RandomUtil.generateRandomBetween(0, 100) * Math.max(0, parent.getHeight() - height) / 100;
        switch (side) {
            case TOP:
                // Points sit just past the edge, outside the parent, so the image enters and
                // leaves out of view.
                return new int[]{x, -height};
            case LEFT:
                return new int[]{-width, y};
            case RIGHT:
                return new int[]{parent.getWidth(), y};
            default:
                return new int[]{x, parent.getHeight()};
        }
    }
}
