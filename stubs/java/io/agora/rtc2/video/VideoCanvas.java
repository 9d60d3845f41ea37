// Stand-in for the Agora RTC SDK (not served): a view bound to a local or remote video stream.
package io.agora.rtc2.video;

import android.view.View;

/**
 * Passed to RtcEngine.setupLocalVideo / setupRemoteVideo; a null view unbinds the uid.
 */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;
    public int mirrorMode;

    public VideoCanvas(View view, int renderMode, int uid) {
        this(view, renderMode, uid, 0);
    }

    public VideoCanvas(View view, int renderMode, int uid, int mirrorMode) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
        this.mirrorMode = mirrorMode;
    }
}
