/*
 * The top level carries the reply status plus two account-wide strings, cashout and
 * convert_to_gem, and nests the profile in Details. Gson fills everything by field, and nothing
 * here has setters, so a different profile means parsing a new reply. String fields come back null
 * for missing keys, while the boolean flags default to false, so a missing flag looks the same as
 * an explicit false.
 */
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
    /**
     * cashout and convert_to_gem sit beside details, not inside it, so read them from the outer
     * object.
     */
    @SerializedName("cashout")
    @Expose
    private String cashout;
    @SerializedName("convert_to_gem")
    @Expose
    private String convert_to_gem;
    /**
     * Null when the reply has no details key, so check it before calling any Details getter.
     */
    @SerializedName("details")
    @Expose
    private Details details;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCashout() {
        return cashout;
    }

    public String getConvert_to_gem() {
        return convert_to_gem;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * Profile body with identity, counts, wallet figures, badge and privacy flags, and account
     * state.
     */
    public static class Details {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        /**
         * image and video hold whatever path or URL text the server sends; nothing here resolves
         * them.
         */
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("video")
        @Expose
        private String video;
        @SerializedName("bio")
        @Expose
        private String bio;
        /**
         * dob, gender, country and phone are kept as the raw strings sent; nothing here parses or
         * validates them.
         */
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
        /**
         * followers through videoCount are numeric text. Convert them before comparing or adding,
         * because a string compare puts "10" before "9".
         */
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
        /**
         * followStatus is a string, while blockStatus and muteStatus below are booleans, so follow
         * checks and block checks use different tests.
         */
        @SerializedName("followStatus")
        @Expose
        private String followStatus;
        /**
         * coin and purchasedCoin are held as two separate strings, so code that shows or spends a
         * balance must pick the right one.
         */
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
        /**
         * The SerializedName string must equal the reply's key exactly, so keep userLeval as
         * written even if the Java field is renamed.
         */
        @SerializedName("userLeval")
        @Expose
        private String userLeval;
        @SerializedName("badgeTitle")
        @Expose
        private String badgeTitle;
        @SerializedName("badgeImage")
        @Expose
        private String badgeImage;
        /**
         * badgeStatus through muteStatus are primitives, so an absent key reads as false and a
         * missing privateAccount cannot be told apart from an explicit false.
         */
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
        /**
         * read_status, skipImage, is_account_enable and suspend_message use snake_case keys,
         * unlike the camelCase ones above. is_account_enable is a string, not a boolean, so
         * compare its text.
         */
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

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public String getVideo() {
            return video;
        }

        public String getBio() {
            return bio;
        }

        public String getDob() {
            return dob;
        }

        public String getGender() {
            return gender;
        }

        public String getCountry() {
            return country;
        }

        public String getPhone() {
            return phone;
        }

        public String getFollowers() {
            return followers;
        }

        public String getFollowing() {
            return following;
        }

        public String getFriendCount() {
            return friendCount;
        }

        public String getLikes() {
            return likes;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public String getCoin() {
            return coin;
        }

        public String getPurchasedCoin() {
            return purchasedCoin;
        }

        public String getStars() {
            return stars;
        }

        public String getStarCount() {
            return starCount;
        }

        public String getBeadsCount() {
            return beadsCount;
        }

        public String getUserLeval() {
            return userLeval;
        }

        public String getBadgeTitle() {
            return badgeTitle;
        }

        public String getBadgeImage() {
            return badgeImage;
        }

        public boolean getBadgeStatus() {
            return badgeStatus;
        }

        public boolean getPrivateAccount() {
            return privateAccount;
        }

        public boolean getProfilePhotoStatus() {
            return profilePhotoStatus;
        }

        public boolean getFollowingViewStatus() {
            return followingViewStatus;
        }

        public boolean getBlockStatus() {
            return blockStatus;
        }

        public boolean getMuteStatus() {
            return muteStatus;
        }

        public String getRead_status() {
            return read_status;
        }

        public String getSkipImage() {
            return skipImage;
        }

        public String getIs_account_enable() {
            return is_account_enable;
        }

        public String getSuspend_message() {
            return suspend_message;
        }

    }

}
