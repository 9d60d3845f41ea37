package com.elvelia.elvelia;

import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.server.Backend;

import java.io.IOException;

/**
 * Test helper: starts the backend replacement (before ApiClient is first used, since ApiClient reads the
 * elvelia.backend setting once) and makes accounts through the app's own sign-up endpoint.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static Backend start() {
        return Backend.start();
    }

    /**
     * Signs a user up with an e-mail through the sign-up-or-log-in endpoint (an e-mail already used by another test
     * logs that account in) and returns the server's login model.
     */
    public static ModelLoginRegister signUp(String email, String name) throws IOException {
        start();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        return api.signupLogin("android", "", "", name, "2000-01-01", "India", "male", "device-" + email,
                "", "fcm", "", email, "UTC", "false", "", "en", "email").execute().body();
    }

    /** Saves the login as VerifyOTPActivity does: the logged-in flag and the login model. */
    public static ModelLoginRegister logIn(String email, String name) throws IOException {
        ModelLoginRegister model = signUp(email, name);
        App.getSharedpref().login(App.getInstance(), true);
        App.getSharedpref().saveModel("register_login_data", model);
        return model;
    }
}
