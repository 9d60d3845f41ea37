// Stand-in for the markusfisch CameraView library (not served), written from this app's callers:
// a plain FrameLayout; the camera is a device, so nothing is opened and no frames are shown.
package de.markusfisch.android.cameraview.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Id of the first camera facing that way, or -1 if there is none. */
    public static int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0, n = Camera.getNumberOfCameras(); i < n; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public void setUseOrientationListener(boolean use) {
    }

    public void openAsync(int cameraId) {
    }

    public void close() {
    }
}
