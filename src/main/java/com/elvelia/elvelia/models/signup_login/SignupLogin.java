/*
 * Only the user id is mapped from details. Gson skips every other key in the stored JSON, so this
 * class suits reading the id alone.
 */
package com.elvelia.elvelia.models.signup_login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model read from the same "register_login_data" prefs key as ModelLoginRegister.
 */
public class SignupLogin {

    @SerializedName("details")
    @Expose
    private Details details;

    public Details getDetails() {
        return details;
    }

    public static class Details {

        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }

    }

}
