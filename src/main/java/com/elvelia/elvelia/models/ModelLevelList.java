/*
 * Maps the level table with Gson into success and message strings and a list of Detail rows, each
 * holding a leval and an expCount string read straight from the reply.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the level table; leval and expCount are numbers sent as strings.
 */
public class ModelLevelList {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("details")
    @Expose
    private List<Detail> details = null;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public static class Detail {

        /**
         * The JSON key is spelled leval, and the field and getter keep that spelling so the
         * mapping matches the reply.
         */
        @SerializedName("leval")
        @Expose
        private String leval;
        /**
         * Callers must parse expCount to compare it numerically; as strings, "100" would sort
         * before "20".
         */
        @SerializedName("expCount")
        @Expose
        private String expCount;

        public String getLeval() {
            return leval;
        }

        public String getExpCount() {
            return expCount;
        }

    }

}
