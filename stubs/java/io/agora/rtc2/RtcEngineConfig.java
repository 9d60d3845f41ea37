// Stand-in for the Agora RTC SDK (not served): the settings given to RtcEngine.create.
package io.agora.rtc2;

import android.content.Context;

/**
 * Public fields, set by the caller before RtcEngine.create(config).
 */
public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public IMediaExtensionObserver mExtensionObserver;

    public RtcEngineConfig() {
    }
}
