/*
 * Maps a user's video list with Gson into a success string and Detail rows. Each row describes one
 * video: the poster, media path, thumbnail, text, sound, permission strings, counters, and the
 * viewer's like and follow state. Unlike most rows in these models, Detail has setters for
 * likeCount, likeStatus, commentCount, followStatus and viewVideo, so those five values can be
 * rewritten on a parsed row while the rest stay as parsed.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response listing a user's uploaded videos.
 */
public class ModelMyUploadedVideos {

    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Left null when details is not in the reply; an empty JSON array gives an empty list.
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

    public static class Detail {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("videoPath")
        @Expose
        private String videoPath;
        /**
         * The thumbnail path is a separate key from videoPath, and its snake_case name is kept as
         * sent.
         */
        @SerializedName("video_thumb_image")
        @Expose
        private String video_thumb_image;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("hashtagTitle")
        @Expose
        private String hashtagTitle;
        /**
         * soundId and soundTitle come as a pair, and either stays null when its key is missing.
         */
        @SerializedName("soundId")
        @Expose
        private String soundId;
        @SerializedName("soundTitle")
        @Expose
        private String soundTitle;
        @SerializedName("content_type")
        @Expose
        private String content_type;
        /**
         * allowComment and allowDownloads are string flags, not booleans, so checks compare text.
         */
        @SerializedName("allowComment")
        @Expose
        private String allowComment;
        @SerializedName("allowDownloads")
        @Expose
        private String allowDownloads;
        /**
         * Counts are strings, so raising a like count by one means parsing, adding and writing
         * back through setLikeCount, for example "12" to "13".
         */
        @SerializedName("likeCount")
        @Expose
        private String likeCount;
        /**
         * A JSON boolean that stays false when the key is missing. Its setter flips it without
         * touching likeCount, so the two change independently.
         */
        @SerializedName("likeStatus")
        @Expose
        private boolean likeStatus;
        @SerializedName("commentCount")
        @Expose
        private String commentCount;
        /**
         * viewCount has no setter, unlike the other counters, so it keeps the parsed value.
         */
        @SerializedName("viewCount")
        @Expose
        private String viewCount;
        @SerializedName("followers")
        @Expose
        private String followers;
        @SerializedName("followStatus")
        @Expose
        private String followStatus;
        /**
         * The same viewVideo key as in the hashtag video row, but here it has a setter.
         */
        @SerializedName("viewVideo")
        @Expose
        private String viewVideo;

        public String getId() {
            return id;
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

        public String getImage() {
            return image;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getVideo_thumb_image() {
            return video_thumb_image;
        }

        public String getDescription() {
            return description;
        }

        public String getHashtagTitle() {
            return hashtagTitle;
        }

        public String getSoundId() {
            return soundId;
        }

        public String getSoundTitle() {
            return soundTitle;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getAllowComment() {
            return allowComment;
        }

        public String getAllowDownloads() {
            return allowDownloads;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public boolean getLikeStatus() {
            return likeStatus;
        }

        public void setLikeStatus(boolean likeStatus) {
            this.likeStatus = likeStatus;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getFollowers() {
            return followers;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

        public String getViewVideo() {
            return viewVideo;
        }

        public void setViewVideo(String viewVideo) {
            this.viewVideo = viewVideo;
        }

    }

}
