// Stand-in for the Agora RTC SDK (not served): observer of media extension events.
package io.agora.rtc2;

/**
 * Set through RtcEngineConfig.mExtensionObserver. No extension runs in the stand-in engine, so
 * it is never called.
 */
public interface IMediaExtensionObserver {
    void onEvent(String provider, String extension, String key, String value);

    void onStarted(String provider, String extension);

    void onStopped(String provider, String extension);

    void onError(String provider, String extension, int error, String message);
}
