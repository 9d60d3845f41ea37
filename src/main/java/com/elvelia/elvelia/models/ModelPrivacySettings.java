/*
 * Maps the privacy reply with Gson into success and message strings and a Details object whose one
 * boolean says whether the account is private.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of the privacy settings endpoint (privateAccountStatus).
 */
public class ModelPrivacySettings {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is missing, so getDetails().getPrivateAccount() would throw in that case;
     * a present object without the flag reads false.
     */
    @SerializedName("details")
    @Expose
    private Details details;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Details getDetails() {
        return details;
    }

    public static class Details {

        @SerializedName("privateAccount")
        @Expose
        private boolean privateAccount;

        public boolean getPrivateAccount() {
            return privateAccount;
        }

    }

}
