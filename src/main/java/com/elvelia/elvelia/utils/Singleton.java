/*
 * Holds plain fields behind getters and setters that do no validation and no locking, so it should
 * be read and written from one thread. Every list starts empty, so a getter never returns null
 * unless a setter was given null. Getters return the live list object, not a copy, and list
 * setters store the caller's list itself, so later changes made on either side show up on both. A
 * list that has no setter can change only by editing the list its getter returns.
 */
package com.elvelia.elvelia.utils;

import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelSendGift;
import com.elvelia.elvelia.models.CategoryInfoModel;
import com.elvelia.elvelia.models.GetChannelInfoModel;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.models.GetSoundDetailsPojo;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.ModelHashTagsDetails;
import com.elvelia.elvelia.models.ModelLikedVideos;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.ModelNotifications;
import com.elvelia.elvelia.models.SearchAllPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory state the screens hand to each other (App.getSingleton()): the video lists a player
 * screen pages through, the ids of the users involved, the sound picked for a recording, the
 * current Agora token and the gifts waiting to be shown. Lost when the process ends.
 */
public class Singleton {
    private String myId;
    private String otherUserId;
    private String idType;
    private int loginType;
    /**
     * soundId and soundName are set separately, so one can change without the other and the two
     * may describe different sounds.
     */
    private String soundId;
    private String soundName;
    /**
     * Starts null, so getAgoraToken returns null until a token has been set.
     */
    private String agoraToken;
    /**
     * Both flags start false and keep their last value; nothing here resets them.
     */
    private boolean fileUploading;
    private boolean galleryVideo;
    private List<String> blockedUserList = new ArrayList<>();
    /**
     * Gifts queue in insertion order: addGiftsToShow appends and removeGiftsToShow takes one out,
     * so the list holds the gifts still waiting.
     */
    private List<ModelSendGift> giftsToShow = new ArrayList<>();
    private List<ModelAgoraLiveUsers.Detail> agoraLiveUserList = new ArrayList<>();
    private List<CategoryInfoModel.Details.CategoryVideo> categoryList = new ArrayList<>();
    private List<GetChannelInfoModel.Detail> channelinfo = new ArrayList<>();
    private List<ModelHashTagsDetails.Details.HashtagVideo> hashTagDetailList = new ArrayList<>();
    private List<GetFollowVideoPojo.Detail> homeVideosList = new ArrayList<>();
    private List<ModelLikedVideos.Detail> likedVideoList = new ArrayList<>();
    private List<ModelMyUploadedVideos.Detail> listMyUploaded = new ArrayList<>();
    private List<ModelNotifications.Detail> notificationVideoList = new ArrayList<>();
    private List<GetFollowVideoPojo.Detail> postDetailOrFeedVideoList = new ArrayList<>();
    private List<SearchAllPojo.Details.VideoList> searchVideoList = new ArrayList<>();
    private List<GetSoundDetailsPojo.Details.SoundVideo> soundDetailList = new ArrayList<>();

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    /** "my_id" on the own profile, "other_user_id" on another user's. */
    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSoundId() {
        return soundId;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public boolean isFileUploading() {
        return fileUploading;
    }

    public void setFileUploading(boolean fileUploading) {
        this.fileUploading = fileUploading;
    }

    public boolean isGalleryVideo() {
        return galleryVideo;
    }

    public void setGalleryVideo(boolean galleryVideo) {
        this.galleryVideo = galleryVideo;
    }

    public List<String> getBlockedUserList() {
        return blockedUserList;
    }

    /**
     * Stores the given list itself, so later edits through either reference change the blocked
     * list that every reader sees.
     */
    public void setBlockedUserList(List<String> blockedUserList) {
        this.blockedUserList = blockedUserList;
    }

    public List<ModelSendGift> getGiftsToShow() {
        return giftsToShow;
    }

    /**
     * Duplicates are kept, so adding the same gift twice queues it twice.
     */
    public void addGiftsToShow(ModelSendGift gift) {
        giftsToShow.add(gift);
    }

    public void removeGiftsToShow(ModelSendGift gift) {
        // List.remove drops only the first element equal to gift by its equals method, and does
        // nothing if none matches.
        giftsToShow.remove(gift);
    }

    public List<ModelAgoraLiveUsers.Detail> getAgoraLiveUserList() {
        return agoraLiveUserList;
    }

    /**
     * The setter's name differs from the getter's, but both use the same agoraLiveUserList field.
     */
    public void setAgoraLiveUserVideoList(List<ModelAgoraLiveUsers.Detail> agoraLiveUserList) {
        this.agoraLiveUserList = agoraLiveUserList;
    }

    /**
     * This list has no setter, so callers fill it by changing the returned list, for example with
     * clear and then addAll.
     */
    public List<CategoryInfoModel.Details.CategoryVideo> getCategoryList() {
        return categoryList;
    }

    /**
     * Like getCategoryList, this list can only be changed through what is returned.
     */
    public List<GetChannelInfoModel.Detail> getChannelinfo() {
        return channelinfo;
    }

    public List<ModelHashTagsDetails.Details.HashtagVideo> getHashTagDetailList() {
        return hashTagDetailList;
    }

    public void setHashTagDetailList(List<ModelHashTagsDetails.Details.HashtagVideo> hashTagDetailList) {
        this.hashTagDetailList = hashTagDetailList;
    }

    public List<GetFollowVideoPojo.Detail> getHomeVideosList() {
        return homeVideosList;
    }

    /**
     * homeVideosList and postDetailOrFeedVideoList share the element type
     * GetFollowVideoPojo.Detail, so one list object can be stored under both, and a change through
     * either then shows in both.
     */
    public void setHomeVideosList(List<GetFollowVideoPojo.Detail> homeVideosList) {
        this.homeVideosList = homeVideosList;
    }

    public List<ModelLikedVideos.Detail> getLikedVideoList() {
        return likedVideoList;
    }

    public List<ModelMyUploadedVideos.Detail> getListMyUploaded() {
        return listMyUploaded;
    }

    public void setListMyUploaded(List<ModelMyUploadedVideos.Detail> listMyUploaded) {
        this.listMyUploaded = listMyUploaded;
    }

    public List<ModelNotifications.Detail> getNotificationVideoList() {
        return notificationVideoList;
    }

    public void setNotificationVideoList(List<ModelNotifications.Detail> notificationVideoList) {
        this.notificationVideoList = notificationVideoList;
    }

    /**
     * Returns the same field that setPostDetailOrFeedVideoList stores, despite the different
     * capitalisation.
     */
    public List<GetFollowVideoPojo.Detail> getPostDetailsorFeedVideoList() {
        return postDetailOrFeedVideoList;
    }

    public void setPostDetailOrFeedVideoList(List<GetFollowVideoPojo.Detail> postDetailOrFeedVideoList) {
        this.postDetailOrFeedVideoList = postDetailOrFeedVideoList;
    }

    /**
     * Has no setter, so it changes only through the returned list.
     */
    public List<SearchAllPojo.Details.VideoList> getSearchVideoList() {
        return searchVideoList;
    }

    public List<GetSoundDetailsPojo.Details.SoundVideo> getSoundDetailList() {
        return soundDetailList;
    }

    public void setSoundDetailList(List<GetSoundDetailsPojo.Details.SoundVideo> soundDetailList) {
        this.soundDetailList = soundDetailList;
    }
}
