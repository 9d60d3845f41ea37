/*
 * Maps the notification list with Gson as a two-level tree: the reply holds status strings, a
 * messageCount string and a list of Detail groups, each naming a day and holding Listdetail rows.
 * Each row describes one event: the accounts involved, the related video and its permissions,
 * counters, and read_status. Besides read_status, three booleans have setters, so those four
 * values can change on a parsed row without a new request.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the notification list, grouped by day.
 */
public class ModelNotifications {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A count sent as a string, so using it as a number needs parsing, and a missing key leaves it
     * null.
     */
    @SerializedName("messageCount")
    @Expose
    private String messageCount;
    /**
     * Null when details is missing; an empty array gives an empty list, and each group's
     * listdetails is null or empty on the same terms.
     */
    @SerializedName("details")
    @Expose
    private List<Detail> details = null;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public static class Detail {

        /**
         * The day is the group's label as sent. Rows are nested under it and carry no day of their
         * own, so regrouping means moving rows between Detail objects.
         */
        @SerializedName("day")
        @Expose
        private String day;
        @SerializedName("listdetails")
        @Expose
        private List<Listdetail> listdetails = null;

        public String getDay() {
            return day;
        }

        public List<Listdetail> getListdetails() {
            return listdetails;
        }

        public static class Listdetail {

            @SerializedName("id")
            @Expose
            private String id;
            /**
             * The type is a free string; this class does not restrict which values appear.
             */
            @SerializedName("type")
            @Expose
            private String type;
            @SerializedName("message")
            @Expose
            private String message;
            @SerializedName("time")
            @Expose
            private String time;
            /**
             * read_status is a string, so marking a row means writing new text through
             * setRead_status; the JSON key keeps its underscore.
             */
            @SerializedName("read_status")
            @Expose
            private String read_status;
            /**
             * loginId and userId are separate keys, so one row can name two accounts.
             */
            @SerializedName("loginId")
            @Expose
            private String loginId;
            @SerializedName("userId")
            @Expose
            private String userId;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("username")
            @Expose
            private String username;
            @SerializedName("profile_image")
            @Expose
            private String profile_image;
            @SerializedName("image")
            @Expose
            private String image;
            @SerializedName("videoId")
            @Expose
            private String videoId;
            @SerializedName("video")
            @Expose
            private String video;
            @SerializedName("video_uploaded_by")
            @Expose
            private String video_uploaded_by;
            @SerializedName("content_type")
            @Expose
            private String content_type;
            @SerializedName("description")
            @Expose
            private String description;
            @SerializedName("hashtagTitle")
            @Expose
            private String hashtagTitle;
            @SerializedName("allowComment")
            @Expose
            private String allowComment;
            @SerializedName("likeCount")
            @Expose
            private String likeCount;
            /**
             * A JSON boolean that stays false when the key is missing, unlike the string counters
             * beside it.
             */
            @SerializedName("likeStatus")
            @Expose
            private boolean likeStatus;
            @SerializedName("commentCount")
            @Expose
            private String commentCount;
            /**
             * showDeleteIcon, deleteNotification and newNotification are JSON booleans that
             * default to false when absent. A reply that never sends them leaves all three false
             * on every row until code sets them.
             */
            @SerializedName("showDeleteIcon")
            @Expose
            private boolean showDeleteIcon;
            @SerializedName("deleteNotification")
            @Expose
            private boolean deleteNotification;
            @SerializedName("newNotification")
            @Expose
            private boolean newNotification;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getMessage() {
                return message;
            }

            public String getTime() {
                return time;
            }

            public String getRead_status() {
                return read_status;
            }

            /**
             * Rewrites the row's read_status in memory only; the server copy is unchanged by this
             * call.
             */
            public void setRead_status(String read_status) {
                this.read_status = read_status;
            }

            public String getLoginId() {
                return loginId;
            }

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getUsername() {
                return username;
            }

            public String getProfile_image() {
                return profile_image;
            }

            public String getImage() {
                return image;
            }

            public String getVideoId() {
                return videoId;
            }

            public String getVideo() {
                return video;
            }

            public String getVideo_uploaded_by() {
                return video_uploaded_by;
            }

            public String getContent_type() {
                return content_type;
            }

            public String getDescription() {
                return description;
            }

            public String getHashtagTitle() {
                return hashtagTitle;
            }

            public String getAllowComment() {
                return allowComment;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public boolean getLikeStatus() {
                return likeStatus;
            }

            public String getCommentCount() {
                return commentCount;
            }

            public boolean isShowDeleteIcon() {
                return showDeleteIcon;
            }

            /**
             * Changes only this in-memory row; nothing here sends the change to the server.
             */
            public void setShowDeleteIcon(boolean showDeleteIcon) {
                this.showDeleteIcon = showDeleteIcon;
            }

            public boolean isDeleteNotification() {
                return deleteNotification;
            }

            public void setDeleteNotification(boolean deleteNotification) {
                this.deleteNotification = deleteNotification;
            }

            public void setNewNotification(boolean newNotification) {
                this.newNotification = newNotification;
            }

        }

    }

}
