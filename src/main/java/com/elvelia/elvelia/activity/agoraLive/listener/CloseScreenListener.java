/*
 * Callback interface with one no-argument method, closePiP, for an implementer to handle.
 */
package com.elvelia.elvelia.activity.agoraLive.listener;

public interface CloseScreenListener {
    void closePiP();
}
