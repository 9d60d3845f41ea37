/*
 * Maps a friend search reply with Gson into status strings and a list of Detail rows, each with an
 * account's id, names, image and followStatus. Only followStatus has a setter, so a row's follow
 * state can be rewritten in place while the other fields stay as parsed.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the friend search (also the rows of the contacts match).
 */
public class ModelSearchFriend {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is missing; an empty array gives an empty list.
     */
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

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * followStatus is a string code, not a boolean, so comparisons are on text, and its values
         * come from the server.
         */
        @SerializedName("followStatus")
        @Expose
        private String followStatus;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

    }

}
