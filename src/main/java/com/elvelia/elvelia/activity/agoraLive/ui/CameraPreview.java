/*
 * A plain SurfaceView subclass that adds no behaviour; its two-argument constructor lets it be
 * declared in an XML layout.
 */
package com.elvelia.elvelia.activity.agoraLive.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface for a camera preview (the go-live screen keeps a field of this type; its preview is the
 * CameraView of its layout).
 */
public class CameraPreview extends SurfaceView {

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
