/*
 * Hosts the in-app camera screen, from which the user records a video, takes a photo or picks
 * media from the gallery, and then hands the result to a follow-up screen. onCreate sets up a
 * full-screen, keep-awake window, wires the gallery button, loads the FFmpeg binary, runs the
 * permission gate and configures the CameraView. Once camera, audio and both storage permissions
 * are granted, the gate observes the contents view model, creates the working folders, clears
 * temporary media and may prepare a looping sound. A recorded clip goes to PlayerActivity, and a
 * captured photo goes to PostVideoActivity after NearByLoc saves it in the background. Gallery
 * picks come back through onActivityResult, which uses the shared isVideoSelected flag to choose
 * between the video path and the image path.
 */
package com.elvelia.elvelia.activity.myVideoEditor.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.myVideoEditor.api.ModelContentsResponse;
import com.elvelia.elvelia.activity.myVideoEditor.util.FileDeleteAsyncTask;
import com.elvelia.elvelia.activity.myVideoEditor.util.PreferenceUtil;
import com.elvelia.elvelia.activity.myVideoEditor.util.Variables;
import com.elvelia.elvelia.activity.myVideoEditor.viewmodel.ContentsViewModel;
import com.elvelia.elvelia.utils.AdjustEventLog;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;
import com.elvelia.elvelia.utils.recorder.CameraView;
import com.elvelia.elvelia.utils.recorder.listener.CameraListener;
import com.elvelia.elvelia.utils.recorder.listener.ErrorListener;
import com.elvelia.elvelia.utils.recorder.listener.RecordStateListener;
import com.elvelia.elvelia.utils.recorder.listener.SimpleClickListener;

import java.io.File;
import java.io.IOException;

/**
 * Serves as the click listener for the gallery icon and for the three buttons of the post-type
 * dialog, and onClick tells them apart by view id.
 */
public class MyVideoEditorActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = MyVideoEditorActivity.class.getSimpleName();

    /**
     * Fetched once through FFmpeg.getInstance in loadFFMpegBinary and then kept for the life of
     * the activity.
     */
    private FFmpeg ffmpeg;

    /**
     * Public extra keys kept next to the screen's other constants; this class does not read or
     * write them itself.
     */
    public static final String TRIM_VIDEO_URI = "trim_video_uri";
    public static final String TRIM_VIDEO_OPTION = "trim_video_option";
    public static final String TRIMMED_VIDEO_PATH = "trimmed_video_path";
    private ContentsViewModel mContentsViewModel;

    /**
     * Static, so one value is shared by every instance and survives from one launch of the screen
     * to the next; when it is true, onBackPressed releases playerDuet before leaving.
     */
    public static boolean isDuet = false;

    /**
     * Static fields, so their values are shared across instances rather than tied to one activity.
     */
    public static String video_width;
    public static String video_height;
    PlayerView exoPlayerForDuet;
    SimpleExoPlayer playerDuet;
    public static String duet_url;
    ImageView ivGallery;

    private String FRAG_TAG = "frag_tag";
    private String mMediaPath;
    private String mInnerMediaPath;
    private String mItemDownloadPath;
    String soundPath = null;
    Uri selectedVideoUri;
    TextView tvPostVideo, tvPostImage, tvPostOptionClose;
    private Dialog choosePostTypeDialog;
    String durationStr = "";
    MediaPlayer audio;
    Bitmap captureImageBitmap;
    /**
     * Registered while the object is being constructed, which meets the rule that result launchers
     * must be registered before the activity reaches the STARTED state.
     */
    ActivityResultLauncher<Intent> activityResultLauncherGalleryPicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                }

            });
    /**
     * Tells onActivityResult whether a result with request code 123 is a video; the source dialog
     * sets it to true when it opens and to false only when its image entry is tapped.
     */
    boolean isVideoSelected = true;
    /**
     * While this is true, onBackPressed ignores the back key entirely, including all of its
     * cleanup.
     */
    private boolean isProcessingState = false;
    boolean isDurationSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake so the screen does not dim during a long recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_video_editor_new);
        // Runs after setContentView so that findViewById can locate ivGallery in the inflated
        // layout.
        findIds();
        CommonUtils.setStatusBarGradiant(this);
        Point size = new Point();
        WindowManager w = getWindowManager();
        w.getDefaultDisplay().getRealSize(size);
        // Loading is asynchronous; success only logs, while failure shows a blocking dialog that
        // ends the activity.
        loadFFMpegBinary();
        // Either performs the permission-gated setup now or requests the permissions; the answer
        // comes back in onRequestPermissionsResult, which calls permissions() again.
        permissions();

        AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.post));

        // Assigns mCameraView, which onPause dereferences, so this must finish inside onCreate.
        videoRecorderMethod();

    }

    private void findIds() {
        ivGallery = findViewById(R.id.ivGallery);
        ivGallery.setOnClickListener(this);
    }

    /**
     * Creates the FFmpeg instance only if it is missing, then asks it to load its binary. A
     * failure reported by the handler and a FFmpegNotSupportedException both lead to the same
     * unsupported-device dialog, while any other exception is only logged.
     */
    private void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                Log.d(TAG, "ffmpeg : era nulo");
                ffmpeg = FFmpeg.getInstance(this);
            }
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        } catch (Exception e) {
            Log.d(TAG, "EXception no controlada : " + e);
        }
    }

    /**
     * The dialog cannot be cancelled and its only button finishes the activity, so the user cannot
     * stay on this screen when FFmpeg is unavailable.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.not_supported)
                .setMessage(R.string.device_not_supported)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyVideoEditorActivity.this.finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            int sum = 0;
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        sum = sum + 1;
                    }
                }
            }
            if (sum == grantResults.length) {
                permissions();
            } else if (shouldShowRequestPermissionRationale(permissions[0]) ||
                    shouldShowRequestPermissionRationale(permissions[1]) ||
                    shouldShowRequestPermissionRationale(permissions[2]) ||
                    shouldShowRequestPermissionRationale(permissions[3])) {
                Toast.makeText(this, getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
                permissions();
            }
        }
    }

    /**
     * Single gate for setup: the body runs only when camera, audio, read-storage and write-storage
     * permissions are all granted, and otherwise the four permissions are requested together.
     */
    private void permissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The provider is scoped to this activity, so the same ContentsViewModel instance is
            // returned across configuration changes, and the observer is bound to the activity
            // lifecycle.
            mContentsViewModel = new ViewModelProvider(MyVideoEditorActivity.this).get(ContentsViewModel.class);
            mContentsViewModel.getContents().observe(MyVideoEditorActivity.this, new Observer<ModelContentsResponse>() {
                @Override
                public void onChanged(ModelContentsResponse modelContentsResponse) {
                    // Null responses are skipped, so only real updates overwrite the stored
                    // last-updated timestamp.
                    if (modelContentsResponse == null) {
                        return;
                    }
                    setLastUpdateAt(MyVideoEditorActivity.this, modelContentsResponse.getLastUpdatedAt());
                }
            });
            // Both working folders are created with mkdirs, which also creates any missing parent
            // folders, before anything is written into them.
            mItemDownloadPath = Variables.arGearEffectsFolder;

            File dFile = new File(mItemDownloadPath);

            if (!dFile.exists()) {
                dFile.mkdirs();
            }
            mMediaPath = Variables.arGearMediaFolder;
            dFile = new File(mMediaPath);
            if (!dFile.exists()) {
                dFile.mkdirs();
                Log.i("mMediaPath", "mMediaPath:Created");
            }

            // Must be assigned before clearTempMediaFiles, which returns at once while this path
            // is still null.
            mInnerMediaPath = Variables.arGearVideoFolder;

            clearTempMediaFiles();
            // When the intent carries a sound_id extra, the shared mp3 file is prepared for
            // looping playback. With no extras at all, a leftover trimmed mp3 is deleted instead;
            // extras without sound_id trigger neither action.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("sound_name")) {

                }
                if (getIntent().hasExtra("sound_id")) {
                    soundPath = Variables.mp3File;
                    PreparedAudio(soundPath);
                }
            } else {
                File file = new File(Variables.trimmp3File);
                if (file.exists()) {
                    file.delete();
                }
            }
        } else {
            // The order of this array fixes the indices 0 to 3 that onRequestPermissionsResult
            // reads, and 1001 is the code it checks for.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }

    private int getVideoDurationSeconds(SimpleExoPlayer player) {
        long duration = player.getDuration(); // Duración en milisegundos
        return (int) duration;
    }

    /**
     * Passes the pause on to the camera view; mCameraView is always set by this point because
     * onCreate assigns it.
     */
    @Override
    public void onPause() {
        super.onPause();
        mCameraView.onPause();
    }

    private CameraView mCameraView;

    /**
     * Opens PlayerActivity for the recorded file at videoUrl, with intentFromPlayer set to "yes",
     * and closes this screen. runOnUiThread runs the block at once when already on the UI thread
     * and queues it otherwise; if the launch throws, the progress indicator is dismissed and the
     * error is logged.
     */
    private void compressVideo(String videoUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(MyVideoEditorActivity.this, PlayerActivity.class);
                    intent.putExtra("player_uri", videoUrl);
                    intent.putExtra("intentFromPlayer", "yes");
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    dismissCompressLoading();
                    Log.e(TAG, "视频压缩失败: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Hides the shared progress indicator on the UI thread, whichever thread calls this method.
     */
    private void dismissCompressLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.dismissProgress();
            }
        });

    }

    /**
     * Configures the camera view: recordings are saved under the app's own "record-video" external
     * files folder, and the duration, feature and quality values are passed to CameraView as they
     * stand. It also attaches the error, capture, click and record-state listeners.
     */
    private void videoRecorderMethod() {
        mCameraView = (CameraView) findViewById(R.id.jcameraview);
        mCameraView.setSaveVideoPath(getExternalFilesDir("record-video").getAbsolutePath()); //保存录制文件目录
        mCameraView.setDuration(1800000);
        mCameraView.setFeatures(258);
        mCameraView.setMediaQuality(2000000);
        // A camera error ends the screen with result code 103 for the caller, while an
        // audio-permission error only shows a toast.
        mCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                Log.e(TAG, "camera error");
                Intent intent = new Intent();
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                Toast.makeText(MyVideoEditorActivity.this, "给点录音权限可以?", Toast.LENGTH_SHORT).show();
            }
        });
        mCameraView.setCameraLisenter(new CameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                captureImageBitmap = bitmap;
                new NearByLoc().execute();
                Log.e(TAG, "captureSuccess:-->");
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                Log.d(TAG, "url:" + url + ", firstFrame.width: " + firstFrame.getWidth() + ", firstFrame.height: " + firstFrame.getHeight());
                compressVideo(url);
            }
        });
        // The left button finishes the screen directly, so the temp-file and audio cleanup done in
        // onBackPressed does not run on this route.
        mCameraView.setLeftClickListener(new SimpleClickListener() {

            @Override
            public void onClick() {
                finish();
            }
        });
        mCameraView.setRightClickListener(new SimpleClickListener() {
            @Override
            public void onClick() {

            }
        });

        mCameraView.setRecordStateListener(new RecordStateListener() {
            @Override
            public void recordStart() {

            }

            @Override
            public void recordCancel() {

            }

            // Only the length of the finished recording is logged here; the file itself arrives
            // through recordSuccess.
            @Override
            public void recordEnd(long recordTime) {
                Log.d(TAG, "录制完毕，录制时长：" + recordTime);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivGallery) {
            showSelectImageSourceDialog();
        } else if (v.getId() == R.id.tvPostVideo) {
            choosePostTypeDialog.dismiss();
        } else if (v.getId() == R.id.tvPostImage) {
            choosePostTypeDialog.dismiss();
            // The picker's result comes back through onActivityResult, where any OK result with a
            // request code other than 123 is handled as an image.
            ImagePicker.with(this)
                    .crop()                    //Crop image(Optional)
                    .galleryOnly()            //User can only select image from Gallery
                    .compress(720)             //Final image size will be less than 1 MB(Optional)
                    .start();
        } else if (v.getId() == R.id.tvPostOptionClose) {
            choosePostTypeDialog.dismiss();
        }
    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen. Because the back key and
     * outside touches cannot close it, one of its three buttons must be used, and each button
     * dismisses it in onClick.
     */
    private void choosePostTypeDialog() {
        choosePostTypeDialog = new Dialog(this);
        choosePostTypeDialog.setContentView(R.layout.dialog_choose_video_type);
        choosePostTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        choosePostTypeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        choosePostTypeDialog.setCancelable(false);
        choosePostTypeDialog.setCanceledOnTouchOutside(false);
        choosePostTypeDialog.getWindow().setWindowAnimations(R.style.DialogStyle);
        choosePostTypeDialog.getWindow().setGravity(Gravity.BOTTOM);

        tvPostOptionClose = choosePostTypeDialog.findViewById(R.id.tvPostOptionClose);
        tvPostVideo = choosePostTypeDialog.findViewById(R.id.tvPostVideo);
        tvPostImage = choosePostTypeDialog.findViewById(R.id.tvPostImage);

        tvPostVideo.setOnClickListener(this);
        tvPostImage.setOnClickListener(this);
        tvPostOptionClose.setOnClickListener(this);

        choosePostTypeDialog.show();
    }

    /**
     * Looks up the MediaStore DATA column, which holds a file path, for the given uri and returns
     * the value in the first row. It returns null when the query yields no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        getContentResolver();
        Cursor cursor = (getApplicationContext()).getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    /**
     * If the file exists, creates a looping MediaPlayer and prepares it synchronously. An
     * IOException is only logged, which leaves audio assigned but not prepared; a missing file
     * leaves audio unchanged. onBackPressed stops and releases the player when audio is not null.
     */
    public void PreparedAudio(String mp3) {
        File file1 = new File(mp3);
        if (file1.exists()) {
            Log.i("audioDuration", durationStr);
            Log.i("file1making", String.valueOf(file1.exists()) + " if");
            audio = new MediaPlayer();
            try {
                audio.setDataSource(mp3);
                audio.setLooping(true);
                audio.prepare();
            } catch (IOException e) {
                Log.i("checking:audio PreparingError", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the inner media folder to FileDeleteAsyncTask; when the task reports back, the folder
     * is recreated if it no longer exists, so later writers find it in place.
     */
    private void clearTempMediaFiles() {
        if (mInnerMediaPath == null) {
            return;
        }
        new FileDeleteAsyncTask(new File(mInnerMediaPath),
                new FileDeleteAsyncTask.OnAsyncFileDeleteListener() {
                    @Override
                    public void processFinish(Object output) {
                        File dFile = new File(mInnerMediaPath);
                        if (!dFile.exists()) {
                            dFile.mkdir();
                            Log.e(TAG, "");
                        }
                    }
                }).execute();
    }

    private void permissions2() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        permissions2();
        CommonUtils.dismissProgress();
    }

    @Override
    public void onBackPressed() {
        if (!isProcessingState) {
            if (isDuet) {
                playerDuet.release();
            }
            super.onBackPressed();
            File tempFile = new File(Variables.txtFile);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            if (audio != null) {
                audio.stop();
                audio.release();
            }

            App.getSingleton().setSoundName(null);
            App.getSingleton().setSoundId(null);

            clearTempMediaFiles();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    /**
     * Stores the timestamp as a long under the key ContentLastUpdateAt in a named preferences
     * file, through PreferenceUtil.
     */
    private void setLastUpdateAt(Context context, long timeStamp) {
        PreferenceUtil.putLongValue(context, "com.airbnb.lottie.Preference", "ContentLastUpdateAt", timeStamp);
    }

    /**
     * Request code 123 is what onActivityResult uses to send the result to its video and image
     * branch instead of the picker branch.
     */
    public void Pick_video_from_gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        startActivityForResult(intent, 123);
    }

    /**
     * Resets isVideoSelected to true, then shows a centred dialog. The video entry launches the
     * system video picker, while the image entry clears the flag, shows a progress indicator and
     * launches ImagePicker.
     */
    private void showSelectImageSourceDialog() {
        isVideoSelected = true;
        final Dialog imageVideoGalleryDialog = new Dialog(MyVideoEditorActivity.this);
        imageVideoGalleryDialog.setContentView(R.layout.select_image_video_gallery_dialog);
        imageVideoGalleryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageVideoGalleryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        imageVideoGalleryDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        LinearLayout llImageGallery = imageVideoGalleryDialog.findViewById(R.id.llGallery);
        LinearLayout llVideoGallery = imageVideoGalleryDialog.findViewById(R.id.llVideo);
        llVideoGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoSelected = true;
                imageVideoGalleryDialog.dismiss();
                Pick_video_from_gallery();
            }
        });
        llImageGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoSelected = false;
                imageVideoGalleryDialog.dismiss();
                CommonUtils.showProgress(MyVideoEditorActivity.this, getString(R.string.please_wait));
                ImagePicker.with(MyVideoEditorActivity.this)
                        .crop()                    //Crop image(Optional)
                        .galleryOnly()            //User can only select image from Gallery
                        .compress(720)             //Final image size will be less than 1 MB(Optional)
                        .start();
            }
        });
        imageVideoGalleryDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode != 123) {
            if (data != null) {
                try {
                    Uri fileUri = data.getData();
                    Intent originalIntent = new Intent(MyVideoEditorActivity.this, PostVideoActivity.class);
                    originalIntent.putExtra("image", fileUri.getPath());
                    startActivity(originalIntent);
                    finish();
                } catch (Exception e) {
                }
            }
        } else if (resultCode == RESULT_OK) {
            if (isVideoSelected) {
                Uri selectedVideoUri = data.getData();
                Intent originalIntent = new Intent(MyVideoEditorActivity.this, PostVideoActivity.class);
                originalIntent.putExtra("video_path", getPath(selectedVideoUri));
                startActivity(originalIntent);
            } else {
                try {
                    String selectedImageUri = data.getData().getPath();
                    if (!selectedImageUri.equalsIgnoreCase("")) {
                        Intent originalIntent = new Intent(MyVideoEditorActivity.this, PostVideoActivity.class);
                        originalIntent.putExtra("image", selectedImageUri);
                        startActivity(originalIntent);
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Saves the captured photo and then opens PostVideoActivity with it. onPreExecute shows the
     * progress indicator on the UI thread, doInBackground writes captureImageBitmap to a file on a
     * worker thread, and onPostExecute hides the indicator before starting the next screen.
     */
    class NearByLoc extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            CommonUtils.showProgress(MyVideoEditorActivity.this, getString(R.string.please_wait));
        }

        @Override
        protected String doInBackground(Void... voids) {
            Uri uri = CommonUtils.bitmapToFile(MyVideoEditorActivity.this, captureImageBitmap);
            // The string form of the returned Uri is passed through File.getPath, and the result
            // becomes the "image" extra.
            String imageFile = new File(String.valueOf(uri)).getPath();
            return imageFile;
        }

        @Override
        protected void onPostExecute(final String imageFile) {
            CommonUtils.dismissProgress();
            // onPostExecute already runs on the UI thread, so runOnUiThread executes this block at
            // once rather than queueing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(MyVideoEditorActivity.this, PostVideoActivity.class);
                        intent.putExtra("image", imageFile);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        dismissCompressLoading();
                        Log.e(TAG, "视频压缩失败: " + e.getMessage());
                    }
                }
            });
        }
    }

}
