/*
 * A FrameLayout that builds its own camera preview, a round capture button and two corner buttons
 * in code, and records MP4 video through the legacy Camera and MediaRecorder APIs. The preview
 * surface drives the camera: surfaceCreated and surfaceChanged open it, while surfaceDestroyed and
 * onPause stop any recording and release it. A tap on the capture button starts or stops a
 * recording, depending on whether recorder is set. The recorder shares the open camera: it unlocks
 * the camera on start and locks it again on release. Results and failures go out only through the
 * optional listeners, and each one is checked for null first.
 */
package com.elvelia.elvelia.utils.recorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elvelia.elvelia.utils.recorder.listener.CameraListener;
import com.elvelia.elvelia.utils.recorder.listener.ErrorListener;
import com.elvelia.elvelia.utils.recorder.listener.RecordStateListener;
import com.elvelia.elvelia.utils.recorder.listener.SimpleClickListener;

import java.io.File;

/**
 * The recorder: a camera preview with a round capture button and two side buttons. With setFeatures
 * 0x102 the capture button records videos (a tap starts, a second tap or the time limit stops).
 * Recordings go into the save folder as video_<time>.mp4 with the given bit rate.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    /** Shorter recordings are dropped and reported as cancelled. */
    private static final long MIN_RECORD_TIME = 1500;

    private final SurfaceView preview;
    private final ImageView captureButton;
    private final ImageView rightButton;
    /**
     * One drawable backs the capture button, so the recording state shows by recolouring it: white
     * when idle, red while recording.
     */
    private final GradientDrawable captureShape = new GradientDrawable();

    /**
     * Non-null only while the preview surface exists and opening succeeded; startRecording reports
     * an error when it is null.
     */
    private Camera camera;
    /**
     * Non-null exactly while a recording runs; onCaptureClick and onPause use it as the
     * is-recording flag.
     */
    private MediaRecorder recorder;
    /**
     * File of the current or last recording; stopRecording either deletes it or hands its path to
     * the listener.
     */
    private File videoFile;
    /**
     * Taken from elapsedRealtime at a successful start, so the measured length ignores wall-clock
     * changes.
     */
    private long recordStartTime;

    private String saveVideoPath;
    /**
     * Zero or less leaves MediaRecorder without a length limit.
     */
    private int duration;
    /**
     * Only bit 0x2 is ever read, in canRecord.
     */
    private int features = 0x102;
    /**
     * Zero or less keeps the encoder's default bit rate.
     */
    private int mediaQuality;

    private CameraListener cameraListener;
    private ErrorListener errorListener;
    private RecordStateListener recordStateListener;
    private SimpleClickListener leftClickListener;
    private SimpleClickListener rightClickListener;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes below are in dp, converted with the screen density; e.g. at density 3.0 the 72 dp
        // capture button is 216 px and its 24 dp margin is 72 px.
        float dp = getResources().getDisplayMetrics().density;

        preview = new SurfaceView(context);
        // Registers this view for surface events, which are what open and release the camera.
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        captureShape.setShape(GradientDrawable.OVAL);
        captureShape.setColor(Color.WHITE);
        captureButton = new ImageView(context);
        captureButton.setBackground(captureShape);
        captureButton.setOnClickListener(v -> onCaptureClick());
        LayoutParams captureParams = new LayoutParams((int) (72 * dp), (int) (72 * dp), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = (int) (24 * dp);
        addView(captureButton, captureParams);

        ImageView leftButton = new ImageView(context);
        leftButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        leftButton.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        addView(leftButton, new LayoutParams((int) (48 * dp), (int) (48 * dp), Gravity.TOP | Gravity.START));

        rightButton = new ImageView(context);
        rightButton.setImageResource(android.R.drawable.ic_menu_more);
        // Hidden until setRightClickListener is given a non-null listener.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(v -> {
            if (rightClickListener != null) {
                rightClickListener.onClick();
            }
        });
        addView(rightButton, new LayoutParams((int) (48 * dp), (int) (48 * dp), Gravity.TOP | Gravity.END));
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /** The longest recording, in milliseconds. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    /** The video bit rate, in bits per second. */
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCameraLisenter(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setRecordStateListener(RecordStateListener recordStateListener) {
        this.recordStateListener = recordStateListener;
    }

    public void setLeftClickListener(SimpleClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    /** The right button shows once it has a listener. */
    public void setRightClickListener(SimpleClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        // Passing null hides the button again.
        rightButton.setVisibility(rightClickListener == null ? View.GONE : View.VISIBLE);
    }

    /** Ends a running recording and lets the camera go; it opens again with the preview surface. */
    public void onPause() {
        // Stopping first makes the recorder let go of the camera and lock it back before
        // releaseCamera releases it.
        if (recorder != null) {
            stopRecording();
        }
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Reopens the camera when it was released while the surface lived on, or when an earlier
        // open failed; an open camera is left as it is.
        if (camera == null) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is going away, so recording and camera must end before it does.
        onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // Camera.open takes the first back-facing camera and returns null if there is none;
            // that null then fails on the next call and lands in the catch below.
            camera = Camera.open();
            // Turns the preview 90 degrees, matching the setOrientationHint(90) given to
            // recordings.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Frees a camera that opened but failed later, for example in setPreviewDisplay, so it
            // is not held open; camera ends as null.
            releaseCamera();
            error();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private boolean canRecord() {
        // E.g. 0x102 & 0x2 = 0x2, so the default allows recording; 0x100 & 0x2 = 0, so capture
        // taps would do nothing.
        return (features & 0x2) != 0;
    }

    private void onCaptureClick() {
        // A tap while recording always stops it; otherwise it starts a recording only if the
        // features allow one.
        if (recorder != null) {
            stopRecording();
        } else if (canRecord()) {
            startRecording();
        }
    }

    private void startRecording() {
        // No open camera (surface not ready or opening failed) is reported as a general error.
        if (camera == null) {
            error();
            return;
        }
        // Sound is recorded as well, so without RECORD_AUDIO it returns before touching the camera
        // and sends the separate permission error.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (errorListener != null) {
                errorListener.AudioPermissionError();
            }
            return;
        }
        File folder = new File(saveVideoPath);
        folder.mkdirs();
        // The name uses the current time in milliseconds, so recordings made at different moments
        // don't overwrite one another.
        videoFile = new File(folder, "video_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        // MediaRecorder can use the camera only after the app unlocks it; releaseRecorder locks it
        // again.
        camera.unlock();
        recorder.setCamera(camera);
        // MediaRecorder needs this order: sources, then output format, then encoders and other
        // settings, then prepare and start; calling them out of order throws
        // IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        if (mediaQuality > 0) {
            recorder.setVideoEncodingBitRate(mediaQuality);
        }
        if (duration > 0) {
            // When the limit is hit, the recorder sends MAX_DURATION_REACHED to the info listener
            // below, which finishes the file just like a second tap.
            recorder.setMaxDuration(duration);
        }
        recorder.setOrientationHint(90);
        recorder.setOutputFile(videoFile.getPath());
        // The recorder draws into the same preview surface the camera already shows.
        recorder.setPreviewDisplay(preview.getHolder().getSurface());
        recorder.setOnInfoListener((mr, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecording();
            }
        });
        try {
            // A failure in prepare or start undoes the setup: the recorder is released and the
            // camera locked again, so a later tap can try afresh, and recordStart is not sent.
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            error();
            return;
        }
        recordStartTime = SystemClock.elapsedRealtime();
        // Red marks the recording until stopRecording turns the button white again.
        captureShape.setColor(Color.RED);
        if (recordStateListener != null) {
            recordStateListener.recordStart();
        }
    }

    /**
     * A recording under MIN_RECORD_TIME (or one the recorder could not finish) is deleted and
     * reported as cancelled; otherwise its end, file and first frame are reported.
     */
    private void stopRecording() {
        // Measured before stop. E.g. started at 10000 ms and stopped at 11200 gives 1200, under
        // 1500, so the file is deleted and recordCancel sent; stopped at 13000 gives 3000 and
        // recordEnd(3000).
        long recordTime = SystemClock.elapsedRealtime() - recordStartTime;
        boolean finished = true;
        try {
            // MediaRecorder.stop throws RuntimeException when no usable data was recorded, for
            // example when stopped right after start; that case counts as unfinished instead of
            // crashing the view.
            recorder.stop();
        } catch (RuntimeException e) {
            finished = false;
        }
        // Released on both paths, which also locks the camera back for the preview.
        releaseRecorder();
        captureShape.setColor(Color.WHITE);
        if (!finished || recordTime < MIN_RECORD_TIME) {
            videoFile.delete();
            if (recordStateListener != null) {
                recordStateListener.recordCancel();
            }
            return;
        }
        if (recordStateListener != null) {
            recordStateListener.recordEnd(recordTime);
        }
        // Read back from the saved file after the recorder has released it; it can return null
        // when no frame can be decoded.
        Bitmap firstFrame = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (firstFrame == null) {
            // A blank frame of the view's size stands in when the file gives none.
            firstFrame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        if (cameraListener != null) {
            cameraListener.recordSuccess(videoFile.getPath(), firstFrame);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // Setting recorder to null is what marks the view as not recording for onCaptureClick
            // and onPause.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Takes the camera back from the recorder after the unlock in startRecording; with no
            // camera open there is nothing to lock.
            camera.lock();
        }
    }

    private void error() {
        if (errorListener != null) {
            errorListener.onError();
        }
    }
}
