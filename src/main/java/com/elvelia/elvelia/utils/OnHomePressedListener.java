/*
 * Both callbacks take no arguments, so implementers learn only which event happened.
 */
package com.elvelia.elvelia.utils;

/**
 * Told by HomeWatcher when the user presses the home key (or long-presses it / opens recents).
 */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
