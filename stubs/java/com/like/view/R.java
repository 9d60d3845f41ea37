// Hand-written stand-in for the LikeButton library's R class (not served): its heart_on drawable
// is the app's own drawable resource heart_on.
package com.like.view;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int heart_on = com.elvelia.elvelia.R.drawable.heart_on;
    }
}
