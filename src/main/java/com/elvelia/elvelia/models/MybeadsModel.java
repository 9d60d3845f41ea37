/*
 * Holds a success string and the list of bead-earning rows. Gson replaces the null details only
 * when the key is present, so getDetails returns null if the server leaves it out.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the beads history.
 */
public class MybeadsModel {

    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Stays null, not empty, when there is no details key.
     */
    @SerializedName("details")
    @Expose
    private List<Detail> details = null;

    public String getSuccess() {
        return success;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * One earning row tied to a live session by channelName; beads, created and liveDuration stay
     * raw strings whose format the caller must know.
     */
    public static class Detail {

        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("channelName")
        @Expose
        private String channelName;
        @SerializedName("beads")
        @Expose
        private String beads;
        @SerializedName("created")
        @Expose
        private String created;
        @SerializedName("liveDuration")
        @Expose
        private String liveDuration;

        public String getUserId() {
            return userId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getBeads() {
            return beads;
        }

        public String getCreated() {
            return created;
        }

        public String getLiveDuration() {
            return liveDuration;
        }

    }

}
