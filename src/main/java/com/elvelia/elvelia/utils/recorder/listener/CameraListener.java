package com.elvelia.elvelia.utils.recorder.listener;

import android.graphics.Bitmap;

/**
 * Results of the recorder view: a photo taken, or a finished recording with its file and first
 * frame.
 */
public interface CameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
