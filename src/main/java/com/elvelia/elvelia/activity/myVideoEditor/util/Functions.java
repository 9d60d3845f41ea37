/*
 * Keeps one spinner dialog in a static field. Showing always dismisses the previous one first, and
 * cancelling clears the field.
 */
package com.elvelia.elvelia.activity.myVideoEditor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The editor's busy indicator: a spinner in a dialog, one at a time.
 */
public class Functions {
    private static Dialog loader;

    /**
     * outsideTouch and cancelable decide whether a tap outside or the back key may close it. The
     * transparent window background leaves only the spinner visible.
     */
    public static void Show_loader(Context context, boolean outsideTouch, boolean cancelable) {
        cancel_loader();
        loader = new Dialog(context);
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(new ProgressBar(context));
        if (loader.getWindow() != null) {
            loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loader.setCanceledOnTouchOutside(outsideTouch);
        loader.setCancelable(cancelable);
        loader.show();
    }

    public static void cancel_loader() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        loader = null;
    }
}
