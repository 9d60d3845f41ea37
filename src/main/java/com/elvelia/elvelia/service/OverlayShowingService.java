/*
 * Shows a full-width floating view over other apps once the service is created, and removes it on
 * the first touch or when the service is destroyed. onCreate adds the view through the
 * WindowManager, and onDestroy and onTouch share the floatyView field, which is null after
 * removal. The view sits inside a FrameLayout that consumes Back key presses and passes other keys
 * on.
 */
package com.elvelia.elvelia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elvelia.elvelia.R;

public class OverlayShowingService extends Service implements View.OnTouchListener
{
    private static final String TAG = OverlayShowingService.class.getSimpleName();
    private WindowManager windowManager;
    private View floatyView;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        addOverlayView();
    }

    private void addOverlayView() {

        int layoutParamsType;
        // TYPE_PHONE is deprecated from Android O on, where overlays must use
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParamsType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Full width, content height and flags of 0, so the window can take focus and receive key
        // events, which is how Back reaches dispatchKeyEvent.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layoutParamsType,
                0,
                PixelFormat.TRANSLUCENT
        );

        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        params.x = 0;
        params.y = 0;

        FrameLayout interceptorLayout = new FrameLayout(this)
        {

            @Override
            public boolean dispatchKeyEvent(KeyEvent event)
            {

                // Only the down event of Back is consumed here; its up event still goes to the
                // parent.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        Log.v(TAG, "BACK Button Pressed");

                        // ***Return here*** to skip Back-Button handling:

                        return true;
                    }
                }

                // Otherwise (not BACK key), let parent have all others (vol-up/down, power, camera, etc.)

                return super.dispatchKeyEvent(event);
            }

        };

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater!=null) {
            // Inflating with interceptorLayout as root attaches the layout to it and returns
            // interceptorLayout itself, so floatyView is the key-intercepting wrapper.
            floatyView = inflater.inflate(R.layout.floating_view, interceptorLayout);

            floatyView.setOnTouchListener(this);

            windowManager.addView(floatyView, params);
        }
        else {
            Log.e("SAW-example", "Layout Inflater Service is null; can't inflate and display R.layout.floating_view");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check means the view is removed at most once, even after onTouch has already
        // called onDestroy.
        if (floatyView != null) {
            windowManager.removeView(floatyView);
            floatyView = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.performClick();

        Log.v(TAG, "onTouch...");
        // Removes the overlay through onDestroy; no further touches arrive because the view is
        // gone.
        this.onDestroy();

        return true;
    }


}
