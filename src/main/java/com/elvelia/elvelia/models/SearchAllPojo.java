package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of the search; only the row types nested in Details are read.
 */
public class SearchAllPojo {

    public static class Details {

        public static class CategoryList {

            @SerializedName("id")
            @Expose
            private String id;
            @SerializedName("title")
            @Expose
            private String title;
            @SerializedName("image")
            @Expose
            private String image;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

        }

        public static class SearchLiveStreamUsersModel {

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
            @SerializedName("channelName")
            @Expose
            private String channelName;
            @SerializedName("token")
            @Expose
            private String token;
            @SerializedName("rtmToken")
            @Expose
            private String rtmToken;
            @SerializedName("title")
            @Expose
            private String title;
            @SerializedName("hashtag")
            @Expose
            private String hashtag;
            @SerializedName("created")
            @Expose
            private String created;
            @SerializedName("viewersCount")
            @Expose
            private String viewersCount;
            @SerializedName("likeCount")
            @Expose
            private String likeCount;
            @SerializedName("likeStatus")
            @Expose
            private Boolean likeStatus;
            @SerializedName("followerCount")
            @Expose
            private String followerCount;
            @SerializedName("followStatus")
            @Expose
            private String followStatus;
            @SerializedName("purchasedCoin")
            @Expose
            private String purchasedCoin;
            @SerializedName("userLeval")
            @Expose
            private String userLeval;
            @SerializedName("startCount")
            @Expose
            private String startCount;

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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getRtmToken() {
                return rtmToken;
            }

            public void setRtmToken(String rtmToken) {
                this.rtmToken = rtmToken;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getHashtag() {
                return hashtag;
            }

            public void setHashtag(String hashtag) {
                this.hashtag = hashtag;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getViewersCount() {
                return viewersCount;
            }

            public void setViewersCount(String viewersCount) {
                this.viewersCount = viewersCount;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(String likeCount) {
                this.likeCount = likeCount;
            }

            public Boolean getLikeStatus() {
                return likeStatus;
            }

            public void setLikeStatus(Boolean likeStatus) {
                this.likeStatus = likeStatus;
            }

            public String getFollowerCount() {
                return followerCount;
            }

            public void setFollowerCount(String followerCount) {
                this.followerCount = followerCount;
            }

            public String getFollowStatus() {
                return followStatus;
            }

            public void setFollowStatus(String followStatus) {
                this.followStatus = followStatus;
            }

            public String getPurchasedCoin() {
                return purchasedCoin;
            }

            public void setPurchasedCoin(String purchasedCoin) {
                this.purchasedCoin = purchasedCoin;
            }

            public String getUserLeval() {
                return userLeval;
            }

            public void setUserLeval(String userLeval) {
                this.userLeval = userLeval;
            }

            public String getStartCount() {
                return startCount;
            }

            public void setStartCount(String startCount) {
                this.startCount = startCount;
            }

        }

        public static class VideoList {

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
            @SerializedName("description")
            @Expose
            private String description;
            @SerializedName("hashTag")
            @Expose
            private String hashTag;
            @SerializedName("hashtagTitle")
            @Expose
            private String hashtagTitle;
            @SerializedName("soundId")
            @Expose
            private String soundId;
            @SerializedName("soundTitle")
            @Expose
            private String soundTitle;
            @SerializedName("content_type")
            @Expose
            private String content_type;
            @SerializedName("allowComment")
            @Expose
            private String allowComment;
            @SerializedName("allowDownloads")
            @Expose
            private String allowDownloads;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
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

            public String getHashTag() {
                return hashTag;
            }

            public void setHashTag(String hashTag) {
                this.hashTag = hashTag;
            }

            public String getHashtagTitle() {
                return hashtagTitle;
            }

            public void setHashtagTitle(String hashtagTitle) {
                this.hashtagTitle = hashtagTitle;
            }

            public String getSoundId() {
                return soundId;
            }

            public void setSoundId(String soundId) {
                this.soundId = soundId;
            }

            public String getSoundTitle() {
                return soundTitle;
            }

            public void setSoundTitle(String soundTitle) {
                this.soundTitle = soundTitle;
            }

            public String getContent_type() {
                return content_type;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            public String getAllowComment() {
                return allowComment;
            }

            public void setAllowComment(String allowComment) {
                this.allowComment = allowComment;
            }

            public String getAllowDownloads() {
                return allowDownloads;
            }

            public void setAllowDownloads(String allowDownloads) {
                this.allowDownloads = allowDownloads;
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

            public String getViewVideo() {
                return viewVideo;
            }

            public void setViewVideo(String viewVideo) {
                this.viewVideo = viewVideo;
            }

        }

    }

}
