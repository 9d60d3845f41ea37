/*
 * A started service that does nothing until the app's task is removed. onStartCommand stores the
 * viewer key and channel name. onTaskRemoved uses them with the listeners, RTM client and RTC
 * engine that ChildEventListenersObject's static getters hand out. The Firebase viewer entry and
 * listeners are removed first, then RTM logs out (asynchronously) and RTC leaves the channel, and
 * the service always stops itself at the end.
 */
package com.elvelia.elvelia.activity.agoraLive.utils.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.elvelia.elvelia.activity.agoraLive.firebase.ChildEventListenersObject;
import com.elvelia.elvelia.activity.agoraLive.firebase.FirebaseHelper;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * Runs while the user watches a live (extras "firebaseKey": their entry among the live's viewers,
 * "liveUsername": the channel). If the app's task is removed meanwhile, it takes the viewer out
 * of the live: their viewer entry and the live's listeners go, and RTM and RTC are left.
 */
public class PlayerExitService extends Service {
    /**
     * These are set only from a non-null start intent. If onTaskRemoved runs before any intent
     * arrives, both are still null when passed on.
     */
    private String firebaseKey;
    private String channelName;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the values from an earlier start.
        if (intent != null) {
            firebaseKey = intent.getStringExtra("firebaseKey");
            channelName = intent.getStringExtra("liveUsername");
        }
        // Without its extras a restarted service would have nothing to clean up.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The try/finally makes stopSelf run even when one of the cleanup calls throws. The
        // cleanup steps after the throwing call are then skipped.
        try {
            FirebaseHelper.removeUserLeaveChannel(firebaseKey, channelName,
                    ChildEventListenersObject.getViewerChildListsner(), ChildEventListenersObject.getGiftChildListsner());
            FirebaseHelper.removeLikesListener(channelName, ChildEventListenersObject.getLikesChildListsner());
            FirebaseHelper.removeBanListener(channelName, ChildEventListenersObject.getLiveBanEventListener());
            FirebaseHelper.removeMuteMessagesListener(channelName, ChildEventListenersObject.getMuteMessagesListener());
            // Each getter is checked for null because ChildEventListenersObject may hold no client
            // when the task is removed.
            if (ChildEventListenersObject.getRtmClient() != null) {
                // The logout result arrives later and is only logged. The service does not wait
                // for it before stopping.
                ChildEventListenersObject.getRtmClient().logout(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i("PlayerExitService", "RTM logged out");
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        Log.e("PlayerExitService", errorInfo.getErrorDescription());
                    }
                });
            }
            if (ChildEventListenersObject.getRtcEngine() != null) {
                ChildEventListenersObject.getRtcEngine().leaveChannel();
            }
        } finally {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound, so it returns no binder.
        return null;
    }
}
