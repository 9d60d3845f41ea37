/*
 * Builds the app-wide services once at process start and hands them out through static getters on
 * the single instance. Saved settings, hand-over state, the RTM chat manager and Adjust are set up
 * in onCreate. The video cache proxy and the RTC engine are only built when first asked for. The
 * engine has one event handler of its own, EngineEventHandler, which passes each callback on to
 * the EventHandlers that screens register and remove. Caption text reaches its receivers the same
 * way, through the shared extension observer. The static getters read instance, so they only work
 * after onCreate has run.
 */
package com.elvelia.elvelia.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.danikula.videocache.HttpProxyCacheServer;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.YourCustomErrorActivity;
import com.elvelia.elvelia.activity.agoraLive.rtc.AgoraIMediaExtensionObserver;
import com.elvelia.elvelia.activity.agoraLive.rtc.EngineConfig;
import com.elvelia.elvelia.activity.agoraLive.rtc.EventHandler;
import com.elvelia.elvelia.activity.agoraLive.utils.ChatManager;
import com.elvelia.elvelia.models.symblai.results.AgoraIMediaExtensionInterface;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

/**
 * The application: holds the saved settings, the in-memory hand-over state, the video cache
 * proxy, the Agora RTM chat client, the RTC engine of the live screens and the Adjust SDK. An uncaught exception
 * opens the crash screen YourCustomErrorActivity in a new task.
 */
public class App extends Application {
    private static final String TAG = "App";
    /**
     * The app id given to the RTC engine config; it is read only when rtcEngine first builds the
     * engine.
     */
    private static final String AGORA_APP_ID = "YOUR_AGORA_APP_ID";

    /**
     * Set in onCreate. getSharedpref, getSingleton and hasNetwork dereference it, so calling them
     * before the Application is created throws a NullPointerException.
     */
    private static App instance;

    private SharedPref sharedPref;
    private Singleton singleton;
    private HttpProxyCacheServer proxy;
    private ChatManager mChatManager;
    /**
     * Starts false and changes only through setRTMLoggedIn; this class never sets it from a chat
     * event of its own.
     */
    private boolean isRTMLoggedIn;

    /**
     * Null until rtcEngine is first called; from then on it is the one engine for the whole
     * process.
     */
    private RtcEngine mRtcEngine;
    /**
     * One settings object shared through engineConfig, so a change made by one screen is seen by
     * the next screen that reads it.
     */
    private final EngineConfig mGlobalConfig = new EngineConfig();
    /**
     * The screens' handlers, in registration order. EngineEventHandler walks a copy of this list
     * for every event.
     */
    private final List<EventHandler> mEventHandlers = new ArrayList<>();
    /**
     * The same observer object is given to the engine when it is created. Caption receivers can
     * therefore be added through registerObserverHandler before or after the engine exists.
     */
    private final AgoraIMediaExtensionObserver mExtensionObserver = new AgoraIMediaExtensionObserver();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the static getters already work while the later steps of onCreate
        // run.
        instance = this;
        sharedPref = new SharedPref(this);
        singleton = new Singleton();
        mChatManager = new ChatManager(this);
        // The chat manager is set up here, once, before any screen can ask for it through
        // getChatManager.
        mChatManager.init();
        // Adjust gets the app's events (AdjustEventLog); its sessions follow the screens' resume and pause.
        Adjust.onCreate(new AdjustConfig(this, getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_SANDBOX));
        // Adjust needs a resume and a pause for every activity; these callbacks report both for
        // the whole app.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        // Replaces the default handler for every thread. It logs the throwable, opens the crash
        // screen in a new task (CLEAR_TASK drops the old back stack) and then kills this process.
        // The crash screen therefore starts in a fresh process.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
            startActivity(new Intent(this, YourCustomErrorActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Process.killProcess(Process.myPid());
        });
    }

    public static App getInstance() {
        return instance;
    }

    public static SharedPref getSharedpref() {
        return instance.sharedPref;
    }

    public static Singleton getSingleton() {
        return instance.singleton;
    }

    /** The video cache proxy that player URLs go through. */
    public static HttpProxyCacheServer getProxy(Context context) {
        // Any context leads to the same application object, so every caller shares one cache
        // server, built by the first call.
        App app = (App) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    public static boolean hasNetwork() {
        // A missing ConnectivityManager counts as offline, and so does an active network that is
        // not connected.
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public ChatManager getChatManager() {
        return mChatManager;
    }

    public boolean isRTMLoggedIn() {
        return isRTMLoggedIn;
    }

    public void setRTMLoggedIn(boolean loggedIn) {
        isRTMLoggedIn = loggedIn;
    }

    public EngineConfig engineConfig() {
        return mGlobalConfig;
    }

    /** The RTC engine, made on first use; its events go to the registered EventHandlers. */
    public RtcEngine rtcEngine() {
        if (mRtcEngine == null) {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = this;
            config.mAppId = AGORA_APP_ID;
            config.mEventHandler = new EngineEventHandler();
            config.mExtensionObserver = mExtensionObserver;
            // If creation fails, the error is rethrown unchecked and mRtcEngine stays null.
            // Callers never get a null engine, and the next call tries to create it again.
            try {
                mRtcEngine = RtcEngine.create(config);
            } catch (Exception e) {
                throw new RuntimeException("RTC engine could not be created", e);
            }
        }
        return mRtcEngine;
    }

    /**
     * Duplicates are not checked. A handler registered twice gets every event twice, and one
     * removeEventHandler drops only its first copy.
     */
    public void registerEventHandler(EventHandler handler) {
        mEventHandlers.add(handler);
    }

    public void removeEventHandler(EventHandler handler) {
        mEventHandlers.remove(handler);
    }

    /** Receivers of the caption text of the speech extension. */
    public void registerObserverHandler(AgoraIMediaExtensionInterface handler) {
        mExtensionObserver.addHandler(handler);
    }

    public void removeObserverHandler(AgoraIMediaExtensionInterface handler) {
        mExtensionObserver.removeHandler(handler);
    }

    /** Passes the engine's events on to every registered EventHandler. */
    private class EngineEventHandler extends IRtcEngineEventHandler {
        /**
         * The list is copied on every event, so a handler may register or remove itself from
         * inside a callback without a ConcurrentModificationException.
         */
        private List<EventHandler> handlers() {
            return new ArrayList<>(mEventHandlers);
        }

        /**
         * This override and the ones after it pass their arguments on unchanged to each handler,
         * in registration order.
         */
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (EventHandler handler : handlers()) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (EventHandler handler : handlers()) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (EventHandler handler : handlers()) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (EventHandler handler : handlers()) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (EventHandler handler : handlers()) {
                handler.onLeaveChannel(stats);
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            for (EventHandler handler : handlers()) {
                handler.onRtcStats(stats);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            for (EventHandler handler : handlers()) {
                handler.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            for (EventHandler handler : handlers()) {
                handler.onLocalVideoStats(stats);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            for (EventHandler handler : handlers()) {
                handler.onRemoteVideoStats(stats);
            }
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            for (EventHandler handler : handlers()) {
                handler.onRemoteAudioStats(stats);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            for (EventHandler handler : handlers()) {
                handler.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            for (EventHandler handler : handlers()) {
                handler.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            for (EventHandler handler : handlers()) {
                handler.onLastmileProbeResult(result);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            for (EventHandler handler : handlers()) {
                handler.onLastmileQuality(quality);
            }
        }
    }

    /**
     * Only resume and pause matter to Adjust; the other lifecycle callbacks are left empty on
     * purpose.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
