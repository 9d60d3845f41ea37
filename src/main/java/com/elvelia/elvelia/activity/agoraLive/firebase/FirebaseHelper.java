/*
 * Every path is built from databaseReferenceParent, so changing that root moves the whole tree.
 * Screens attach listeners with the get* methods and detach them with the matching remove*
 * methods, using the same channel path and the same listener instance. Firebase removes a listener
 * only from the exact location it was added to. Writes about the streamer's own live go through
 * userName.
 */
package com.elvelia.elvelia.activity.agoraLive.firebase;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelSetUserViewer;

import java.util.HashMap;

/**
 * The Firebase records of the lives, one node a channel under "users":
 * users/&lt;channel&gt;/live (true while the streamer is live), viewers/&lt;username&gt; (ModelSetUserViewer),
 * likes/&lt;username&gt; (the liker's user id), gifts/&lt;key&gt; (ModelSendGift), BanUsers/&lt;key&gt;
 * (ModelGetBan) and MuteMessages/&lt;username&gt; (false: may write, true: muted). The methods
 * without a channel act on userName, the channel the screen last set.
 */
public class FirebaseHelper {
    /**
     * Built when the class loads, so Firebase must already be initialised before any method here
     * first runs.
     */
    public static DatabaseReference databaseReferenceParent = FirebaseDatabase.getInstance().getReference().child("users");
    /**
     * Must be set before setliveUser, setLiveStatus, setLikes, removeLike or
     * deleteGiftAfterRecevingFromFireBase, since all of them write under this channel.
     */
    public static String userName = "";

    private static DatabaseReference channel(String channelName) {
        return databaseReferenceParent.child(channelName);
    }

    /** Starts the streamer's record afresh: no viewers, likes or gifts of an earlier live. */
    public static void setliveUser() {
        HashMap<String, Object> fresh = new HashMap<>();
        fresh.put("userName", userName);
        fresh.put("viewers", null);
        fresh.put("likes", null);
        fresh.put("gifts", null);
        // updateChildren treats a null value as a delete, so viewers, likes and gifts are removed
        // while other children such as live, BanUsers and MuteMessages are kept.
        channel(userName).updateChildren(fresh);
    }

    public static void setLiveStatus(boolean isLive) {
        channel(userName).child("live").setValue(isLive);
    }

    public static void getViewersLive(String channelName, ChildEventListener listener) {
        // Firebase first calls onChildAdded for each viewer already present, then reports later
        // changes.
        channel(channelName).child("viewers").addChildEventListener(listener);
    }

    /** Adds the viewer to the channel's viewers, under their username. */
    public static void setViewerUser(String channelName, String username, ModelSetUserViewer viewer) {
        // setValue replaces the whole entry, so joining twice under the same username leaves a
        // single viewer.
        channel(channelName).child("viewers").child(username).setValue(viewer);
    }

    public static void getLikes(String channelName, ChildEventListener listener) {
        channel(channelName).child("likes").addChildEventListener(listener);
    }

    /** Adds the likes given as username → user id. */
    public static void removeLikesListener(String channelName, ChildEventListener listener) {
        channel(channelName).child("likes").removeEventListener(listener);
    }

    public static void setLikes(HashMap<String, Object> likes) {
        // Merges the map in: its keys are added or overwritten, and likes not in the map are kept.
        channel(userName).child("likes").updateChildren(likes);
    }

    public static void removeLike(String username) {
        channel(userName).child("likes").child(username).removeValue();
    }

    public static void deleteGiftAfterRecevingFromFireBase(String key) {
        channel(userName).child("gifts").child(key).removeValue();
    }

    public static void getBanDataLive(String channelName, ChildEventListener listener) {
        channel(channelName).child("BanUsers").addChildEventListener(listener);
    }

    public static void removeBanListener(String channelName, ChildEventListener listener) {
        channel(channelName).child("BanUsers").removeEventListener(listener);
    }

    public static void getMuteMessagesData(String channelName, ChildEventListener listener) {
        channel(channelName).child("MuteMessages").addChildEventListener(listener);
    }

    public static void removeMuteMessagesListener(String channelName, ChildEventListener listener) {
        channel(channelName).child("MuteMessages").removeEventListener(listener);
    }

    /** A viewer leaves: their entry (under firebaseKey) goes and their listeners are detached. */
    public static void removeUserLeaveChannel(String firebaseKey, String channelName, ChildEventListener viewersListener,
                                              ChildEventListener giftsListener) {
        // Without a key no entry is removed, but the listeners are still detached below.
        if (firebaseKey != null && !firebaseKey.isEmpty()) {
            channel(channelName).child("viewers").child(firebaseKey).removeValue();
        }
        removePlayerListener(channelName, viewersListener, giftsListener);
    }

    public static void removePlayerListener(String channelName, ChildEventListener viewersListener,
                                            ChildEventListener giftsListener) {
        // A null or empty channel returns before detaching anything, so both listeners stay
        // attached.
        if (channelName == null || channelName.isEmpty()) return;
        channel(channelName).child("viewers").removeEventListener(viewersListener);
        channel(channelName).child("gifts").removeEventListener(giftsListener);
    }
}
