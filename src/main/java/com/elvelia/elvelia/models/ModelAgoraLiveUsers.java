/*
 * Parses a live-list reply into success and message text and up to two lists of Detail, one under
 * details and one under data. Which list is filled depends on the endpoint, and the other stays
 * null. Each Detail describes one live: the host's profile, the channel name and two token
 * strings, the title and hashtag text, and several counters. Only likeCount, likestatus and
 * followStatus have setters, so those are the values a screen can change in place after a like or
 * follow action without fetching again.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the live user lists (home live grid, near-by, channel live users) and of
 * stopping a live. The channel endpoint reads the list from data, the others from details.
 */
public class ModelAgoraLiveUsers {

    /**
     * success and message are plain text and are null when the reply omits them.
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Both lists start as null, and Gson replaces only the one whose key appears in the reply. A
     * reader must pick details or data to match the endpoint and null-check the result.
     */
    @SerializedName("details")
    @Expose
    private List<Detail> details = null;
    /**
     * Same element type as details, so one adapter can render either list.
     */
    @SerializedName("data")
    @Expose
    private List<Detail> data = null;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public List<Detail> getData() {
        return data;
    }

    /**
     * One live (or archived live) entry.
     */
    public static class Detail {

        /**
         * id and userId are separate strings, so one cannot stand in for the other when looking up
         * an entry.
         */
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
        @SerializedName("bio")
        @Expose
        private String bio;
        @SerializedName("channelName")
        @Expose
        private String channelName;
        /**
         * token and rtmToken are stored exactly as received, and this class never changes them
         * after parsing.
         */
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("rtmToken")
        @Expose
        private String rtmToken;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("hashtag")
        @Expose
        private String hashtag;
        @SerializedName("hashtagTitle")
        @Expose
        private String hashtagTitle;
        /**
         * likeCount is text, for example "5". A local like would parse it, add one and store "6"
         * back through setLikeCount.
         */
        @SerializedName("likeCount")
        @Expose
        private String likeCount;
        /**
         * A boxed Boolean, unlike the primitive flags in the other models. It is null when
         * likestatus is missing, so unboxing it directly throws NullPointerException;
         * Boolean.TRUE.equals(getLikestatus()) avoids that.
         */
        @SerializedName("likestatus")
        @Expose
        private Boolean likestatus;
        @SerializedName("commentCount")
        @Expose
        private String commentCount;
        @SerializedName("followerCount")
        @Expose
        private String followerCount;
        /**
         * Text with a setter, so a follow action can overwrite it in place. This class defines no
         * fixed set of values for it.
         */
        @SerializedName("followStatus")
        @Expose
        private String followStatus;
        @SerializedName("purchasedCoin")
        @Expose
        private String purchasedCoin;
        @SerializedName("userLeval")
        @Expose
        private String userLeval;
        /**
         * startCount and viewersCount are strings, so parse them before comparing or adding.
         */
        @SerializedName("startCount")
        @Expose
        private String startCount;
        @SerializedName("viewersCount")
        @Expose
        private String viewersCount;
        /**
         * Free text as sent. Nothing here maps it to a fixed set of states.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("liveDuration")
        @Expose
        private String liveDuration;
        @SerializedName("streamMp4")
        @Expose
        private String streamMp4;
        @SerializedName("content_type")
        @Expose
        private String content_type;
        @SerializedName("allowComment")
        @Expose
        private String allowComment;
        /**
         * created and updated stay raw strings, with no date type applied, so they must be parsed
         * before they can be compared or ordered.
         */
        @SerializedName("created")
        @Expose
        private String created;
        @SerializedName("updated")
        @Expose
        private String updated;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getBio() {
            return bio;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getToken() {
            return token;
        }

        public String getRtmToken() {
            return rtmToken;
        }

        public String getTitle() {
            return title;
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

        public String getLikeCount() {
            return likeCount;
        }

        /**
         * The only way to change likeCount after parsing. It takes the new count already formatted
         * as text.
         */
        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public Boolean getLikestatus() {
            return likestatus;
        }

        /**
         * Also accepts null, which puts the field back in its missing-key state.
         */
        public void setLikestatus(Boolean likestatus) {
            this.likestatus = likestatus;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getFollowerCount() {
            return followerCount;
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

        public String getUserLeval() {
            return userLeval;
        }

        public String getStartCount() {
            return startCount;
        }

        public String getViewersCount() {
            return viewersCount;
        }

        public String getStatus() {
            return status;
        }

        public String getLiveDuration() {
            return liveDuration;
        }

        public String getStreamMp4() {
            return streamMp4;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getAllowComment() {
            return allowComment;
        }

        public String getCreated() {
            return created;
        }

        public String getUpdated() {
            return updated;
        }

    }

}
