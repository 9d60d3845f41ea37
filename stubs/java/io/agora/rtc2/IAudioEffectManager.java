// Stand-in for the Agora RTC SDK (not served): the audio effect manager of RtcEngine.
package io.agora.rtc2;

/**
 * Returned by RtcEngine.getAudioEffectManager(); methods return 0 for success.
 */
public interface IAudioEffectManager {
    double getEffectsVolume();

    int setEffectsVolume(double volume);

    int preloadEffect(int soundId, String filePath);

    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain,
                   boolean publish);

    int stopAllEffects();
}
