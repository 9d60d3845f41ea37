/*
 * A no-argument callback the recorder view calls when one of its corner buttons is tapped.
 */
package com.elvelia.elvelia.utils.recorder.listener;

/**
 * A tap on one of the recorder view's side buttons.
 */
public interface SimpleClickListener {
    void onClick();
}
