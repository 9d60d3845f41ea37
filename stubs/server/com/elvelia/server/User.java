// Part of the small working replacement of the app's REST backend (the real one can't be had): one account.
package com.elvelia.server;

/**
 * One account as the app's ModelLoginRegister / OtherUserDataModel read it; follower counts are computed by Users.
 * Change fields while holding the Users lock (synchronized (backend.users)).
 */
public final class User {
    public String id;
    public String name = "";
    public String username = "";
    public String email = "";
    public String phone = "";
    public String socialId = "";
    public String image = "";
    public String video = "";
    public String bio = "";
    public String dob = "";
    public String gender = "";
    public String country = "";
    public String locationName = "";
    public String latitude = "";
    public String longitude = "";
    public String loginType = "";
    public String lang = "";
    public String timezone = "";
    /** Device of the last login (device_unique_id) and its push token (reg_id). */
    public String deviceId = "";
    public String regId = "";
    public String deviceType = "";
    public long created;

    /** Purchased gems/coins (spendable), received beads, stars, level (from exp, see ProfileEndpoints). */
    public long gems;
    public long beads;
    public long stars;
    public int level;
    public long exp;

    /** The day (yyyy-MM-dd, server time) of the last daily-login star credit. */
    public String lastDailyStars = "";
    public boolean accountEnabled = true;
    public String suspendMessage = "";
    public boolean privateAccount;
    public boolean profilePhotoStatus = true;
    public boolean followingViewStatus = true;

    /** Push notification settings ("1" on; "2" off as the app sends it, "0" also off) as userNotificationSetting answers them. */
    public String likeNotifaction = "1";
    public String commentNotification = "1";
    public String followersNotification = "1";
    public String messageNotification = "1";
    public String videoNotification = "1";
    public String streamnotification = "1";
    public String adminnotification = "1";
    public String notificationDuration = "";
}
