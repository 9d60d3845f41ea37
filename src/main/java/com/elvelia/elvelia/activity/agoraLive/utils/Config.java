/*
 * Holds the Agora app id and one mutable UserProfile for a live screen; getUserProfile always
 * returns the same profile object, so values set through it are seen by every holder of this
 * Config.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

import android.graphics.drawable.Drawable;

/**
 * RTM settings of a live screen: the Agora app id and the local user's profile.
 */
public class Config {
    /**
     * Created once with the Config and never replaced; callers fill it field by field through the
     * setters.
     */
    private final UserProfile mUserProfile = new UserProfile();
    private String mAppId;

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * The local user as the live chat shows them, with the tokens of the session.
     */
    public static class UserProfile {
        private String userId;
        private String userName;
        private String imageUrl;
        /**
         * An already-loaded drawable, kept alongside imageUrl.
         */
        private Drawable profileIcon;
        /**
         * Three separate tokens are stored, a general one, one for RTM and one for RTC, and each
         * setter overwrites only its own.
         */
        private String token;
        private String rtmToken;
        private String rtcToken;
        private long agoraUid;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setProfileIcon(Drawable profileIcon) {
            this.profileIcon = profileIcon;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setRtmToken(String rtmToken) {
            this.rtmToken = rtmToken;
        }

        public void setRtcToken(String rtcToken) {
            this.rtcToken = rtcToken;
        }

        public void setAgoraUid(long agoraUid) {
            this.agoraUid = agoraUid;
        }
    }
}
