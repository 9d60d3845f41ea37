/*
 * Every live screen reaches the engine through App, so they all share one RtcEngine and one
 * EngineConfig. Each screen instance gets its own Config and StatsManager, which end with it.
 * Subclasses override onGlobalLayoutCompleted for work that needs measured views. Each handler
 * must be passed as the same instance to its register call and to the matching remove call.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.activity.agoraLive.rtc.EngineConfig;
import com.elvelia.elvelia.activity.agoraLive.rtc.EventHandler;
import com.elvelia.elvelia.activity.agoraLive.stats.StatsManager;
import com.elvelia.elvelia.activity.agoraLive.utils.Config;
import com.elvelia.elvelia.models.symblai.results.AgoraIMediaExtensionInterface;
import com.elvelia.elvelia.utils.App;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

/**
 * Base of the live screens: gives them the app's RTC engine and engine settings, this screen's
 * RTM settings and stream stats, the (un)registering of engine and caption handlers, and a call
 * to onGlobalLayoutCompleted() once the window is first laid out. The EventHandler events that
 * no live screen uses (leaving the channel, last-mile probe) are taken here and ignored.
 */
public abstract class BaseActivity extends AppCompatActivity implements AgoraIMediaExtensionInterface {
    /**
     * Created fresh for each activity instance, unlike the engine settings from config(); nothing
     * here carries it over to another screen.
     */
    private final Config mRtmConfig = new Config();
    private final StatsManager mStatsManager = new StatsManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first because global layout fires again on every
                // later layout pass; without this the hook would run many times.
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onGlobalLayoutCompleted();
            }
        });
    }

    /** Called once, when the window has been laid out for the first time. */
    protected void onGlobalLayoutCompleted() {
    }

    protected App application() {
        // The cast holds only when the manifest's application class is App; any other Application
        // throws ClassCastException here.
        return (App) getApplication();
    }

    protected RtcEngine rtcEngine() {
        return application().rtcEngine();
    }

    /**
     * Shared through App, so a change made here, such as setChannelName, is seen by every other
     * live screen.
     */
    protected EngineConfig config() {
        return application().engineConfig();
    }

    protected Config configRTM() {
        return mRtmConfig;
    }

    protected StatsManager statsManager() {
        return mStatsManager;
    }

    protected void registerRtcEventHandler(EventHandler handler) {
        application().registerEventHandler(handler);
    }

    protected void removeRtcEventHandler(EventHandler handler) {
        application().removeEventHandler(handler);
    }

    protected void registerObserverHandler(AgoraIMediaExtensionInterface handler) {
        application().registerObserverHandler(handler);
    }

    protected void removeObserverHandler(AgoraIMediaExtensionInterface handler) {
        application().removeObserverHandler(handler);
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {
    }

    public void onLastmileQuality(int quality) {
    }
}
