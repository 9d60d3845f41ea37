// Stand-in for the ImagePicker library (not served), written from this app's callers: start()
// opens the system image picker (gallery) or camera with startActivityForResult; the result comes
// back to the activity's onActivityResult. Crop and compress are not done.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePicker {

    private static final int REQUEST_CODE = 2404;
    /** Result code of a failed pick. */
    public static final int RESULT_ERROR = 64;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private boolean cameraOnly;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** Accepted; the stand-in does not crop. */
        public Builder crop() {
            return this;
        }

        public Builder galleryOnly() {
            cameraOnly = false;
            return this;
        }

        public Builder cameraOnly() {
            cameraOnly = true;
            return this;
        }

        /** Accepted; the stand-in does not compress. */
        public Builder compress(int maxSize) {
            return this;
        }

        public void start() {
            Intent intent;
            if (cameraOnly) {
                // No EXTRA_OUTPUT is set, so the camera app returns only a small thumbnail bitmap
                // in the "data" extra, not the file Uri the library's result carries.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
