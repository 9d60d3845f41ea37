/*
 * Wraps one broadcast receiver that is created lazily when a listener is set, then registered or
 * unregistered against the given context on demand. setOnHomePressedListener must come before
 * startWatch, because startWatch does nothing while no receiver exists. The mRegistered flag makes
 * repeated start and stop calls harmless, and each broadcast is routed by its reason extra to one
 * of the listener's two methods.
 */
package com.elvelia.elvelia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Watches the system's "close system dialogs" broadcast, which carries reason "homekey" when the
 * home key is pressed and "recentapps" when the recent-apps screen opens.
 */
public class HomeWatcher {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private final IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;
    /**
     * Tracks whether mReceiver is currently registered. Unregistering a receiver that is not
     * registered throws, so every register and unregister call checks this flag.
     */
    private boolean mRegistered;

    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // One receiver is reused when the listener changes, so swapping listeners while watching
        // needs no re-registration, because InnerReceiver reads mListener when a broadcast
        // arrives.
        if (mReceiver == null) {
            mReceiver = new InnerReceiver();
        }
    }

    /** Starts listening; needs a listener set first. */
    public void startWatch() {
        if (mReceiver != null && !mRegistered) {
            mRegistered = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 and later need an export flag here, and protected system broadcasts
                // such as this one still arrive at a receiver that is not exported.
                mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, mFilter);
            }
        }
    }

    /** Stops listening; safe to call when not watching. */
    public void stopWatch() {
        if (mReceiver != null && mRegistered) {
            mRegistered = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If no listener is set when the broadcast arrives, the event is dropped instead of
            // causing a failure.
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mListener.onHomeLongPressed();
            }
        }
    }
}
