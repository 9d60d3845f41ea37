/*
 * Firebase maps each record key to the property named by a getter/setter pair, so getGiftPrice
 * reads and writes "giftPrice". Renaming a getter or setter renames the stored key, and older
 * records then stop filling that property. Keys missing from a record leave the Strings null and
 * timeStamp at 0.
 */
package com.elvelia.elvelia.activity.agoraLive.firebase.models;

/**
 * Gift sent in a live, as stored in Firebase; snapshot.getValue and setValue go through the no-arg
 * constructor and the getter/setter pairs.
 */
public class ModelSendGift {
    private String userId;
    private String userName;
    private String name;
    private String userImage;
    private String giftId;
    private String giftTitle;
    private String giftImage;
    /**
     * Stored as text, so a price of 100 is "100" and must be parsed before any arithmetic.
     */
    private String giftPrice;
    private String giftType;
    private String liveLevel;
    private String liveStars;
    private String myLevel;
    private String myStars;
    /**
     * A primitive long, so a record without this key reads as 0, never null.
     */
    private long timeStamp;

    /**
     * Required by Firebase's mapper; without it, getValue(ModelSendGift.class) throws a
     * DatabaseException.
     */
    public ModelSendGift() {
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getLiveLevel() {
        return liveLevel;
    }

    public void setLiveLevel(String liveLevel) {
        this.liveLevel = liveLevel;
    }

    public String getLiveStars() {
        return liveStars;
    }

    public void setLiveStars(String liveStars) {
        this.liveStars = liveStars;
    }

    public String getMyLevel() {
        return myLevel;
    }

    public void setMyLevel(String myLevel) {
        this.myLevel = myLevel;
    }

    public String getMyStars() {
        return myStars;
    }

    public void setMyStars(String myStars) {
        this.myStars = myStars;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
