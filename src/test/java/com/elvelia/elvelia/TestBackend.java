/*
 * Static helpers that tests share to reach the backend replacement through the app's own Retrofit
 * interfaces and to keep the main looper moving. signUp falls back to login, so the same address
 * works across tests in any order, and logIn adds the saved session the app reads. The wait
 * helpers sleep on the test thread while idling the Robolectric main looper, so callbacks posted
 * there can run. drainCalls combines this with the OkHttp dispatchers' call counts.
 */
package com.elvelia.elvelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.server.Backend;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the backend replacement (before ApiClient is first used, since ApiClient reads the
 * elvelia.backend setting once) and makes accounts through the app's own sign-up endpoint.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static Backend start() {
        // signUp calls this every time as well, so a test need not call it first.
        return Backend.start();
    }

    /**
     * Signs a user up with an e-mail as the app's sign-up does (signup); an e-mail already used by another test logs
     * that account in as the app's log-in does (login). Returns the server's login model.
     */
    public static ModelLoginRegister signUp(String email, String name) throws IOException {
        start();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Fixed profile values; only the e-mail differs, and the device id is built from it, e.g.
        // address x gives device id device-x.
        ModelLoginRegister made = api.newUserSignupApi("android", "", "", name, "2000-01-01", "India", "male", "device-" + email,
                "", "fcm", email, "UTC", "false", "", "en", "email").execute().body();
        // Any success value other than "1" is taken to mean the address exists already, and the
        // second request logs that account in.
        if ("1".equals(made.getSuccess())) return made;
        return api.emailPhoneLogin("android", email, "fcm", "device-" + email, "UTC", "false", "en", "email").execute().body();
    }

    /** A public post as the upload service sends it (a video when the file is .mp4); returns its id. */
    public static String post(String ownerId, String description, String fileName) throws IOException {
        MultipartBody.Part media = MultipartBody.Part.createFormData("videoPath", fileName,
                RequestBody.create(MediaType.parse(fileName.endsWith(".mp4") ? "video/mp4" : "image/png"), new byte[]{1, 2, 3}));
        Map<?, ?> answer = ApiClient.getClient().create(ApiInterface.class).uploadImagePost(text(ownerId), text(""),
                text(description), text("1"), text("1"), text("1"), media, text("0"), text(""), text(""), text("en")).execute().body();
        // The id is read from answer.details.id; String.valueOf turns whatever type the JSON value
        // was parsed to into text.
        return String.valueOf(((Map<?, ?>) answer.get("details")).get("id"));
    }

    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** Saves the login as VerifyOTPActivity does: the logged-in flag and the login model. */
    public static ModelLoginRegister logIn(String email, String name) throws IOException {
        ModelLoginRegister model = signUp(email, name);
        App.getSharedpref().login(App.getInstance(), true);
        App.getSharedpref().saveModel("register_login_data", model);
        return model;
    }

    /** Idles the main looper until the answer that done waits for has come (up to 5 s), and fails if it hasn't. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give about 5 s; each round idles the main looper so the callbacks
        // waiting there run and can make done true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails the test here instead of later.
        assertTrue(done.getAsBoolean());
    }

    /** Lets the main looper run, 20 ms at a time, until done holds or 3 s have passed. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Unlike waitFor, this moves the looper's clock 20 ms each round, so delayed posts fire
        // too; it never fails, and 150 rounds give about 3 s.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Waits until every call the app started is answered and its callback has run, so that none is left to run in
     * the next test (against this test's finished screens).
     */
    public static void drainCalls() throws InterruptedException {
        waitFor(() -> {
            boolean answered = inFlight() == 0; // an answered call's callback is posted before the call counts as done
            shadowOf(Looper.getMainLooper()).idle();
            // Counting again after idling catches calls that the callbacks just run have started.
            return answered && inFlight() == 0;
        });
    }

    private static int inFlight() {
        int count = 0;
        // Both clients are counted, since the app's calls may go through either.
        for (Retrofit retrofit : new Retrofit[]{ApiClient.getClient(), ApiClient.getClientNewApis("")}) {
            // The call factory is cast to OkHttpClient to reach its dispatcher; running plus
            // queued gives the calls not yet answered.
            Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
            count += calls.runningCallsCount() + calls.queuedCallsCount();
        }
        return count;
    }
}
