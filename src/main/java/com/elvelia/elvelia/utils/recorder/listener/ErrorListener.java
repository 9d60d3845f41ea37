/*
 * Two failure callbacks; the recorder view sends them only when a listener is set.
 */
package com.elvelia.elvelia.utils.recorder.listener;

/**
 * Failures of the recorder view: the camera could not be used, or sound could not be recorded.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
