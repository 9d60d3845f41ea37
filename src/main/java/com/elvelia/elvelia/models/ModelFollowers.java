/*
 * Gson parses the reply into success, message and a list of Detail rows. Rows have the same shape
 * whether they come from the following list or the followers list. friendStatus and monthly have
 * setters, so a screen can update a row in place after an action instead of reparsing.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of this user's following and followers lists.
 */
public class ModelFollowers {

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

    /**
     * One follow row; id is the follow record id, followingUserId the followed account.
     */
    public static class Detail {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("followingUserId")
        @Expose
        private String followingUserId;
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
         * A primitive boolean here, while ModelFollowersOthers.Detail reads the same JSON key as
         * an int code, so rows of the two classes are not interchangeable. A missing key parses as
         * false.
         */
        @SerializedName("friendStatus")
        @Expose
        private boolean friendStatus;
        /**
         * Text with a setter. A missing key leaves it null, so compare it with the constant on the
         * left.
         */
        @SerializedName("monthly")
        @Expose
        private String monthly;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getFollowingUserId() {
            return followingUserId;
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

        public boolean getFriendStatus() {
            return friendStatus;
        }

        /**
         * Changes only this parsed row; the list holding it has to be redrawn for the change to
         * show.
         */
        public void setFriendStatus(boolean friendStatus) {
            this.friendStatus = friendStatus;
        }

        public String getMonthly() {
            return monthly;
        }

        public void setMonthly(String monthly) {
            this.monthly = monthly;
        }

    }

}
