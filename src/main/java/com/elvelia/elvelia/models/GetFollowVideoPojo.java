/*
 * Maps the feed reply: a success flag, a message and Detail posts. Each Detail joins a post with
 * its author's name, username and image, its media path and thumbnail, its description, hashtag
 * and sound ids with their titles, counts, permissions and timestamps. Most fields are read-only.
 * likeCount, likeStatus and followStatus have setters, so those values can change in place after
 * parsing, while commentCount and commentStatus cannot.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of get_feed: success "1" with the posts in details. Counts are numbers as text;
 * likeStatus and commentStatus are booleans.
 */
public class GetFollowVideoPojo {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("details")
    @Expose
    private List<Detail> details;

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
        @SerializedName("videoThumbImage")
        @Expose
        private String videoThumbImage;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("hashtag")
        @Expose
        private String hashtag;
        @SerializedName("hashtagTitle")
        @Expose
        private String hashtagTitle;
        @SerializedName("soundId")
        @Expose
        private String soundId;
        @SerializedName("soundTitle")
        @Expose
        private String soundTitle;
        /**
         * A count kept as text. To update it, parse it, add one and write it back with
         * setLikeCount, so "41" becomes "42"; adding 1 to the string directly would give "411".
         */
        @SerializedName("likeCount")
        @Expose
        private String likeCount;
        /**
         * A primitive boolean, so a post without "likeStatus" reads as not liked; change it
         * together with likeCount so the two stay consistent.
         */
        @SerializedName("likeStatus")
        @Expose
        private boolean likeStatus;
        @SerializedName("commentCount")
        @Expose
        private String commentCount;
        /**
         * Has no setter, and commentCount has none either, so a comment posted on the device
         * leaves this row unchanged.
         */
        @SerializedName("commentStatus")
        @Expose
        private boolean commentStatus;
        /**
         * allowComment and allowDownloads are text flags, unlike the boolean status fields, so
         * they must be checked as strings.
         */
        @SerializedName("allowComment")
        @Expose
        private String allowComment;
        @SerializedName("allowDownloads")
        @Expose
        private String allowDownloads;
        /**
         * Text in the form the follow endpoints use; setFollowStatus replaces it on this row only,
         * so other rows by the same author keep their old value.
         */
        @SerializedName("followStatus")
        @Expose
        private String followStatus;
        @SerializedName("followers")
        @Expose
        private String followers;
        /**
         * Not changed by ViewVideo.viewVideoAPi, which only logs the server's answer; like
         * followers and duration, it is text.
         */
        @SerializedName("viewVideo")
        @Expose
        private String viewVideo;
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("created")
        @Expose
        private String created;
        /**
         * The underscore name matches the JSON key; ViewVideo.viewVideoAPi takes a content type
         * string with each view.
         */
        @SerializedName("content_type")
        @Expose
        private String content_type;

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

        public String getVideoThumbImage() {
            return videoThumbImage;
        }

        public String getDescription() {
            return description;
        }

        public String getHashtag() {
            return hashtag;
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

        public boolean getCommentStatus() {
            return commentStatus;
        }

        public String getAllowComment() {
            return allowComment;
        }

        public String getAllowDownloads() {
            return allowDownloads;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

        public String getFollowers() {
            return followers;
        }

        public String getViewVideo() {
            return viewVideo;
        }

        public String getDuration() {
            return duration;
        }

        public String getCreated() {
            return created;
        }

        public String getContent_type() {
            return content_type;
        }
    }
}
