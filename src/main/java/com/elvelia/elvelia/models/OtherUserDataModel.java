package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of a user's profile data, also kept in prefs.
 */
public class OtherUserDataModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("cashout")
    @Expose
    private String cashout;
    @SerializedName("convert_to_gem")
    @Expose
    private String convert_to_gem;
    @SerializedName("details")
    @Expose
    private Details details;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCashout() {
        return cashout;
    }

    public void setCashout(String cashout) {
        this.cashout = cashout;
    }

    public String getConvert_to_gem() {
        return convert_to_gem;
    }

    public void setConvert_to_gem(String convert_to_gem) {
        this.convert_to_gem = convert_to_gem;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public static class Details {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("video")
        @Expose
        private String video;
        @SerializedName("bio")
        @Expose
        private String bio;
        @SerializedName("dob")
        @Expose
        private String dob;
        @SerializedName("gender")
        @Expose
        private String gender;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("followers")
        @Expose
        private String followers;
        @SerializedName("following")
        @Expose
        private String following;
        @SerializedName("friendCount")
        @Expose
        private String friendCount;
        @SerializedName("likes")
        @Expose
        private String likes;
        @SerializedName("videoCount")
        @Expose
        private String videoCount;
        @SerializedName("followStatus")
        @Expose
        private String followStatus;
        @SerializedName("coin")
        @Expose
        private String coin;
        @SerializedName("purchasedCoin")
        @Expose
        private String purchasedCoin;
        @SerializedName("stars")
        @Expose
        private String stars;
        @SerializedName("starCount")
        @Expose
        private String starCount;
        @SerializedName("beadsCount")
        @Expose
        private String beadsCount;
        @SerializedName("userLeval")
        @Expose
        private String userLeval;
        @SerializedName("badgeTitle")
        @Expose
        private String badgeTitle;
        @SerializedName("badgeImage")
        @Expose
        private String badgeImage;
        @SerializedName("badgeStatus")
        @Expose
        private boolean badgeStatus;
        @SerializedName("privateAccount")
        @Expose
        private boolean privateAccount;
        @SerializedName("profilePhotoStatus")
        @Expose
        private boolean profilePhotoStatus;
        @SerializedName("followingViewStatus")
        @Expose
        private boolean followingViewStatus;
        @SerializedName("blockStatus")
        @Expose
        private boolean blockStatus;
        @SerializedName("muteStatus")
        @Expose
        private boolean muteStatus;
        @SerializedName("read_status")
        @Expose
        private String read_status;
        @SerializedName("skipImage")
        @Expose
        private String skipImage;
        @SerializedName("is_account_enable")
        @Expose
        private String is_account_enable;
        @SerializedName("suspend_message")
        @Expose
        private String suspend_message;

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

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getFollowers() {
            return followers;
        }

        public void setFollowers(String followers) {
            this.followers = followers;
        }

        public String getFollowing() {
            return following;
        }

        public void setFollowing(String following) {
            this.following = following;
        }

        public String getFriendCount() {
            return friendCount;
        }

        public void setFriendCount(String friendCount) {
            this.friendCount = friendCount;
        }

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(String videoCount) {
            this.videoCount = videoCount;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getPurchasedCoin() {
            return purchasedCoin;
        }

        public void setPurchasedCoin(String purchasedCoin) {
            this.purchasedCoin = purchasedCoin;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getStarCount() {
            return starCount;
        }

        public void setStarCount(String starCount) {
            this.starCount = starCount;
        }

        public String getBeadsCount() {
            return beadsCount;
        }

        public void setBeadsCount(String beadsCount) {
            this.beadsCount = beadsCount;
        }

        public String getUserLeval() {
            return userLeval;
        }

        public void setUserLeval(String userLeval) {
            this.userLeval = userLeval;
        }

        public String getBadgeTitle() {
            return badgeTitle;
        }

        public void setBadgeTitle(String badgeTitle) {
            this.badgeTitle = badgeTitle;
        }

        public String getBadgeImage() {
            return badgeImage;
        }

        public void setBadgeImage(String badgeImage) {
            this.badgeImage = badgeImage;
        }

        public boolean getBadgeStatus() {
            return badgeStatus;
        }

        public void setBadgeStatus(boolean badgeStatus) {
            this.badgeStatus = badgeStatus;
        }

        public boolean getPrivateAccount() {
            return privateAccount;
        }

        public void setPrivateAccount(boolean privateAccount) {
            this.privateAccount = privateAccount;
        }

        public boolean getProfilePhotoStatus() {
            return profilePhotoStatus;
        }

        public void setProfilePhotoStatus(boolean profilePhotoStatus) {
            this.profilePhotoStatus = profilePhotoStatus;
        }

        public boolean getFollowingViewStatus() {
            return followingViewStatus;
        }

        public void setFollowingViewStatus(boolean followingViewStatus) {
            this.followingViewStatus = followingViewStatus;
        }

        public boolean getBlockStatus() {
            return blockStatus;
        }

        public void setBlockStatus(boolean blockStatus) {
            this.blockStatus = blockStatus;
        }

        public boolean getMuteStatus() {
            return muteStatus;
        }

        public void setMuteStatus(boolean muteStatus) {
            this.muteStatus = muteStatus;
        }

        public String getRead_status() {
            return read_status;
        }

        public void setRead_status(String read_status) {
            this.read_status = read_status;
        }

        public String getSkipImage() {
            return skipImage;
        }

        public void setSkipImage(String skipImage) {
            this.skipImage = skipImage;
        }

        public String getIs_account_enable() {
            return is_account_enable;
        }

        public void setIs_account_enable(String is_account_enable) {
            this.is_account_enable = is_account_enable;
        }

        public String getSuspend_message() {
            return suspend_message;
        }

        public void setSuspend_message(String suspend_message) {
            this.suspend_message = suspend_message;
        }

    }

}
