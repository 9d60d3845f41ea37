/*
 * Written under viewers/<username> by FirebaseHelper.setViewerUser and read by
 * AdapterAgoraUsersWatchingLive through getImage and getUserId. The stored keys come from the
 * getter names: userId, name, image and level.
 */
package com.elvelia.elvelia.activity.agoraLive.firebase.models;

/**
 * Viewer of a live, as stored in Firebase; snapshot.getValue and setValue go through the no-arg
 * constructor and the getter/setter pairs.
 */
public class ModelSetUserViewer {
    private String userId;
    private String name;
    private String image;
    private String level;

    /**
     * Firebase needs this to build the object when reading.
     */
    public ModelSetUserViewer() {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
