/*
 * Holds one channel as the server sends it: its name, its images, the four channelBtn values, the
 * current user's followed state, and three nested lists of sub-channels, followers and ads. Only
 * the followed and followStatus fields have setters, so they are the only values that can change
 * after Gson fills the object. Because the object is Serializable, every nested row type
 * implements Serializable too; adding a field of a non-serializable type would make serialization
 * throw NotSerializableException.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One channel (from get_channels / get_single_channel_). Passed as the "model" Intent extra, hence
 * Serializable with its nested rows; followed is "1" or "0".
 */
public class ChannelsModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("channelName")
    @Expose
    private String channelName;
    @SerializedName("channelProfileImg")
    @Expose
    private String channelProfileImg;
    @SerializedName("channelCoverImg")
    @Expose
    private String channelCoverImg;
    /**
     * The four channelBtn values are plain strings passed on as received; this class does not
     * check their format.
     */
    @SerializedName("channelBtnBackActive")
    @Expose
    private String channelBtnBackActive;
    @SerializedName("channelBtnBackInactive")
    @Expose
    private String channelBtnBackInactive;
    @SerializedName("channelBtnTextActive")
    @Expose
    private String channelBtnTextActive;
    @SerializedName("channelBtnTextInactive")
    @Expose
    private String channelBtnTextInactive;
    /**
     * Text, not boolean, holding "1" or "0"; setFollowed replaces it in memory only and sends
     * nothing to the server.
     */
    @SerializedName("followed")
    @Expose
    private String followed;
    /**
     * The key is spelled "subchanel" to match the server; changing the annotation value would
     * leave this list null.
     */
    @SerializedName("subchanel")
    @Expose
    private List<SubChannelModel> subchanel;
    /**
     * This list and the others stay null when their keys are missing, so read them with a null
     * check.
     */
    @SerializedName("followers")
    @Expose
    private List<FollowModel> followers;
    @SerializedName("ads")
    @Expose
    private List<AdsModel> ads;

    public String getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelProfileImg() {
        return channelProfileImg;
    }

    public String getChannelCoverImg() {
        return channelCoverImg;
    }

    public String getChannelBtnBackActive() {
        return channelBtnBackActive;
    }

    public String getChannelBtnBackInactive() {
        return channelBtnBackInactive;
    }

    public String getChannelBtnTextActive() {
        return channelBtnTextActive;
    }

    public String getChannelBtnTextInactive() {
        return channelBtnTextInactive;
    }

    public String getFollowed() {
        return followed;
    }

    /**
     * Changes only this object; nothing here is sent to the server.
     */
    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public List<SubChannelModel> getSubchanel() {
        return subchanel;
    }

    public List<FollowModel> getFollowers() {
        return followers;
    }

    public List<AdsModel> getAds() {
        return ads;
    }

    /**
     * A sub-channel row with the same "followed" text flag as its parent; it has to stay
     * Serializable because the parent's list holds it.
     */
    public static class SubChannelModel implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("channelName")
        @Expose
        private String channelName;
        @SerializedName("followed")
        @Expose
        private String followed;

        public String getId() {
            return id;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getFollowed() {
            return followed;
        }

        /**
         * Lets the state of one sub-channel change without touching the parent's followed value.
         */
        public void setFollowed(String followed) {
            this.followed = followed;
        }
    }

    /**
     * A follower of the channel; followStatus as the follow endpoints return it.
     */
    public static class FollowModel implements Serializable {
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

        /**
         * A local change only; the row's other fields stay as parsed.
         */
        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }
    }

    /**
     * An ad entry of the channel; all fields, created included, are text as received, and there
     * are no setters.
     */
    public static class AdsModel implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("created")
        @Expose
        private String created;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCreated() {
            return created;
        }
    }
}
