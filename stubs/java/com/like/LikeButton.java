// Stand-in for the LikeButton library's view (not served), written from this app's callers:
// an ImageView showing the heart; a click toggles the liked state and tells the listener.
// setLiked does not call the listener.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {

    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(com.like.view.R.drawable.heart_on);
        showState();
        // A click only flips the state and the alpha. The library's view also plays its burst
        // animation here.
        setOnClickListener(v -> {
            liked = !liked;
            showState();
            if (onLikeListener != null) {
                if (liked) {
                    onLikeListener.liked(this);
                } else {
                    onLikeListener.unLiked(this);
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(Boolean status) {
        liked = Boolean.TRUE.equals(status);
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    /** Liked: full heart; not liked: faded heart. */
    private void showState() {
        setActivated(liked);
        setImageAlpha(liked ? 255 : 90);
    }
}
