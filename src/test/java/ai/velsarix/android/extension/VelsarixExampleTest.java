/*
 * A Robolectric test that runs the extension's audio path end to end, with a native library loaded
 * from disk and a local server, and checks the captions by their exact text. It changes
 * process-wide state: it loads the library, swaps the default SSL context and restores it in
 * finally, and registers a caption handler with the App singleton.
 */
package ai.velsarix.android.extension;

import static org.junit.Assert.assertTrue;

import ai.velsarix.android.extension.model.request.ApiConfig;
import ai.velsarix.android.extension.model.request.RealtimeStartRequest;
import ai.velsarix.android.extension.model.request.Speaker;
import ai.velsarix.android.extension.model.request.VelsarixPluginConfig;

import com.elvelia.elvelia.utils.App;
import com.elvelia.server.VelsarixReplacement;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * The host's part of the speech-insights extension, as the RTC engine does it on a phone: the engine is made with
 * App's AgoraIMediaExtensionObserver, the extension is started for a meeting with the plugin config the live screen
 * builds (its two addresses pointed at stubs/server's VelsarixReplacement), audio frames are sent, and every result
 * leaves Java through nativeSendDataCallback, which the stand-in engine library (stubs/jni, built by
 * stubs/jni/build.sh; path in -Dvelsarix.native) hands to the observer; the observer's captions reach the handlers
 * registered with App.
 */
@RunWith(RobolectricTestRunner.class)
public class VelsarixExampleTest {

    @Test
    public void audioFramesOfAMeetingComeBackAsCaptionsThroughTheObserver() throws Exception {
        // The path comes from the velsarix.native system property, or else a path relative to the
        // working directory; the assert fails early with a build hint instead of an
        // UnsatisfiedLinkError.
        File lib = new File(System.getProperty("velsarix.native", "target/jni/libvelsarix_engine.so"));
        assertTrue(lib + " is missing: build it with stubs/jni/build.sh", lib.isFile());
        // Loaded before any native method is called; System.load needs an absolute path, hence
        // getAbsolutePath.
        System.load(lib.getAbsolutePath());

        VelsarixReplacement velsarix = VelsarixReplacement.start();
        // Saved so the finally block can restore the process-wide default; otherwise later code
        // would trust only the replacement's certificate.
        SSLContext systemDefault = SSLContext.getDefault();
        // the code connects with wss://: trust the replacement's self-signed certificate
        SSLContext.setDefault(velsarix.clientSslContext());
        try {
            App app = App.getInstance();
            // Called for its side effect of making the engine before the extension starts; the
            // return value is not used.
            app.rtcEngine();
            // Captions may arrive on another thread while this one polls, so a copy-on-write list
            // is used.
            List<String> captions = new CopyOnWriteArrayList<>();
            app.registerObserverHandler(captions::add);

            // A fresh id for each run, so captions left from an earlier run cannot match.
            String meetingId = UUID.randomUUID().toString();
            ApiConfig apiConfig = new ApiConfig();
            apiConfig.setAppId("example-app");
            apiConfig.setAppSecret("example-secret");
            // Both addresses point at the local replacement server.
            apiConfig.setTokenApi(velsarix.tokenApi());
            apiConfig.setVelsarixPlatformUrl(velsarix.platformUrl());
            Speaker speaker = new Speaker();
            speaker.setName("Mia");
            speaker.setUserId("7");
            RealtimeStartRequest start = new RealtimeStartRequest();
            start.setType("start_request");
            start.setId(meetingId);
            start.setSpeaker(speaker);
            VelsarixPluginConfig config = new VelsarixPluginConfig();
            config.setApiConfig(apiConfig);
            config.setRealtimeStartRequest(start);

            // The same app id, secret, meeting id and speaker go in both as arguments and inside
            // the JSON config.
            VelsarixAIFilterManager.initVelsarixConnection("example-app", "example-secret", meetingId, "7", "Mia",
                    "en-US", new Gson().toJson(config));
            for (int i = 0; i < 3; i++) {
                // Three 640-byte frames of zeros; the server counts bytes, so the third caption
                // reads 1920 bytes in all (3 × 640).
                VelsarixAIFilterManager.sendAudioFrame(ByteBuffer.wrap(new byte[640]));
            }
            String last = "Mia: Received audio frame 3 (640 bytes, 1920 bytes in all) for meeting " + meetingId;
            // Polls for up to 250 × 20 ms = 5 s and leaves as soon as the last caption appears; a
            // timeout falls through to the asserts, which then fail and list the captions seen.
            for (int i = 0; i < 250 && !captions.contains(last); i++) {
                Thread.sleep(20);
            }
            // Stopped before the asserts, so a failing check does not leave the connection open.
            VelsarixAIFilterManager.stopVelsarixConnection();

            // captions.toString() as the message shows every caption received whenever the
            // expected text is absent.
            assertTrue(captions.toString(), captions.contains(
                    "Mia: Received audio frame 1 (640 bytes, 640 bytes in all) for meeting " + meetingId));
            assertTrue(captions.toString(), captions.contains(last));
        } finally {
            // Runs even when an assert fails, and puts back the default saved above.
            SSLContext.setDefault(systemDefault);
        }
    }
}
