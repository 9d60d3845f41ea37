/*
 * Callbacks the recorder view uses to hand back a result: the saved video's path together with a
 * bitmap of its first frame.
 */
package com.elvelia.elvelia.utils.recorder.listener;

import android.graphics.Bitmap;

/**
 * Results of the recorder view: a finished recording with its file and first frame. The view has no
 * photo mode, so captureSuccess is never called; it stays for the video editor's listener.
 */
public interface CameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
