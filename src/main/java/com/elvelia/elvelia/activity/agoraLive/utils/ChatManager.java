/*
 * Wraps one Agora RTM client for the app: init() creates the client with a listener that mirrors
 * connection state into the App object and passes each callback to the listeners added through
 * registerListener. A peer message that arrives while no listener is registered is stored in an
 * RtmMessagePool by peer id, so a screen that registers later can read it with
 * getAllOfflineMessages and clear it with removeAllOfflineMessages. init() must run before
 * getRtmClient or getSendMessageOptions, which return null until then.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

import android.app.Application;
import android.util.Log;

import com.elvelia.elvelia.utils.App;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chat manager, an encapsulation of rtm client.
 */
public class ChatManager {
    private static final String TAG = ChatManager.class.getSimpleName();

    private io.agora.rtm.RtmClient mRtmClient;

    private SendMessageOptions mSendMsgOptions;
    private Application mContext;
    /**
     * Listeners are called in registration order, and duplicates are kept, so a listener
     * registered twice gets each event twice; unregisterListener removes only the first
     * occurrence.
     */
    private List<RtmClientListener> mListenerList = new ArrayList<>();
    private RtmMessagePool mMessagePool = new RtmMessagePool();

    public ChatManager(Application app) {
        mContext = app;
    }

    public void init() {
        try {
            mRtmClient = RtmClient.createInstance(mContext, "YOUR_AGORA_APP_ID", new RtmClientListener() {

                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    Log.i("Agora:onConnectionStateChanged",state+": "+reason);
                    // Only CONNECTED marks the app as logged in; every other state clears the flag
                    // before the listeners are told.
                    switch (state) {
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED:
                            ((App) mContext).setRTMLoggedIn(true);
                            break;
                        default:
                            ((App) mContext).setRTMLoggedIn(false);
                            break;
                    }
                    for (RtmClientListener listener : mListenerList) {
                        listener.onConnectionStateChanged(state, reason);
                    }
                }

                @Override
                public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
                    // Keep messages for later when nobody is listening
                    if (mListenerList.isEmpty()) {
                        mMessagePool.insertOfflineMessage(rtmMessage, peerId);
                    } else {
                        for (RtmClientListener listener : mListenerList) {
                            listener.onMessageReceived(rtmMessage, peerId);
                        }
                    }
                }

                @Override
                public void onTokenExpired() {
                    Log.i("Agora:Token","expired");
                }

                @Override
                public void onTokenPrivilegeWillExpire() {

                }
                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {
                    Log.i("Agora:onPeersOnlineStatusChanged",String.valueOf(peersStatus));
                }
            });
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // Any failure while creating the client becomes a RuntimeException, so setup stops
            // here instead of leaving mRtmClient null.
            throw new RuntimeException("NEED TO check rtm sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        // One options object with SDK defaults is shared by every caller of getSendMessageOptions.
        mSendMsgOptions = new SendMessageOptions();
    }

    public void removeAllOfflineMessages(String peer) {
        mMessagePool.removeAllOfflineMessages(peer);
    }

    public List<RtmMessage> getAllOfflineMessages(String peer) {
        return mMessagePool.getAllOfflineMessages(peer);
    }

    public io.agora.rtm.RtmClient getRtmClient() {
        return mRtmClient;
    }

    public SendMessageOptions getSendMessageOptions() {
        return mSendMsgOptions;
    }

    public void registerListener(RtmClientListener listener) {
        mListenerList.add(listener);
    }

    public void unregisterListener(RtmClientListener listener) {
        mListenerList.remove(listener);
    }

    public void enableOfflineMessage(boolean enabled) {
    }

    public boolean isOfflineMessageEnabled() {
        return false;
    }
}
