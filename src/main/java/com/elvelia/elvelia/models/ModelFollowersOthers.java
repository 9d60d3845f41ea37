/*
 * Same outer shape as ModelFollowers, but each Detail has no record id and holds friendStatus as
 * an int code instead of a boolean. Gson fills the rows from details, which stays null when
 * absent. friendStatus is the only field with a setter, so a row can show a new status after a
 * follow action without reparsing.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of another user's following and followers lists.
 */
public class ModelFollowersOthers {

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
     * One follow row; friendStatus is the viewer's follow status code (0, 1, 2 or 3).
     */
    public static class Detail {

        /**
         * With no id field, userId and followingUserId are the only identifiers a row carries.
         */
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
         * An int, so a missing key parses as 0, which is also one of the four codes. An absent
         * value therefore cannot be told apart from a real 0.
         */
        @SerializedName("friendStatus")
        @Expose
        private int friendStatus;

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

        public int getFriendStatus() {
            return friendStatus;
        }

        /**
         * Takes the new code directly, with no range check, so passing a value outside 0 to 3 is
         * stored as is.
         */
        public void setFriendStatus(int friendStatus) {
            this.friendStatus = friendStatus;
        }

    }

}
