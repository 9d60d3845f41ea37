package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of a hashtag's videos.
 */
public class ModelHashTagsDetails {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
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

        @SerializedName("hashtag")
        @Expose
        private String hashtag;
        @SerializedName("videoCount")
        @Expose
        private String videoCount;
        @SerializedName("hashtagVideo")
        @Expose
        private List<HashtagVideo> hashtagVideo = null;

        public String getHashtag() {
            return hashtag;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public List<HashtagVideo> getHashtagVideo() {
            return hashtagVideo;
        }

        /**
         * One video under the hashtag; viewVideo is the visibility code "0", "1" or "2".
         */
        public static class HashtagVideo {

            @SerializedName("id")
            @Expose
            private String id;
            @SerializedName("userId")
            @Expose
            private String userId;
            @SerializedName("username")
            @Expose
            private String username;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("image")
            @Expose
            private String image;
            @SerializedName("videoPath")
            @Expose
            private String videoPath;
            @SerializedName("description")
            @Expose
            private String description;
            @SerializedName("hashtag")
            @Expose
            private String hashtag;
            @SerializedName("hashtagTitle")
            @Expose
            private String hashtagTitle;
            @SerializedName("likeCount")
            @Expose
            private String likeCount;
            @SerializedName("likeStatus")
            @Expose
            private boolean likeStatus;
            @SerializedName("commentCount")
            @Expose
            private String commentCount;
            @SerializedName("followers")
            @Expose
            private String followers;
            @SerializedName("followStatus")
            @Expose
            private String followStatus;
            @SerializedName("allowComment")
            @Expose
            private String allowComment;
            @SerializedName("content_type")
            @Expose
            private String content_type;
            @SerializedName("viewVideo")
            @Expose
            private String viewVideo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getHashtag() {
                return hashtag;
            }

            public void setHashtag(String hashtag) {
                this.hashtag = hashtag;
            }

            public String getHashtagTitle() {
                return hashtagTitle;
            }

            public void setHashtagTitle(String hashtagTitle) {
                this.hashtagTitle = hashtagTitle;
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

            public String getFollowers() {
                return followers;
            }

            public void setFollowers(String followers) {
                this.followers = followers;
            }

            public String getFollowStatus() {
                return followStatus;
            }

            public void setFollowStatus(String followStatus) {
                this.followStatus = followStatus;
            }

            public String getAllowComment() {
                return allowComment;
            }

            public void setAllowComment(String allowComment) {
                this.allowComment = allowComment;
            }

            public String getContent_type() {
                return content_type;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            public String getViewVideo() {
                return viewVideo;
            }

            public void setViewVideo(String viewVideo) {
                this.viewVideo = viewVideo;
            }

        }

    }

}
