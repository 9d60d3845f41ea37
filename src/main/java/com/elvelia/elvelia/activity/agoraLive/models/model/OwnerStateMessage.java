/*
 * Message model describing one user's state: id, name, integer video and audio flags, and a
 * numeric uid.
 */
package com.elvelia.elvelia.activity.agoraLive.models.model;

public class OwnerStateMessage extends AbsRtmMessage {

    public OwnerState data;

    public static class OwnerState{

        public String userId;
        public String userName;
        public int enableVideo;
        public int enableAudio;
        public int uid;
    }
}
