/*
 * Message model whose payload is a list of entries, each pairing a seat's number and state code
 * with a user's id, name, video and audio flags and uid.
 */
package com.elvelia.elvelia.activity.agoraLive.models.model;

import java.util.List;

public class SeatStateMessage extends AbsRtmMessage {

    /**
     * Unlike the other models here, data is a bare list with no separate total field.
     */
    public List<SeatStateMessageDataItem> data;

    public static class SeatStateMessageDataItem {
        public SeatState seat;
        public UserState user;
    }

    public static class SeatState{

        public int no;
        public int state;
    }

    public static class UserState{

        public String userId;
        public String userName;
        public int enableVideo;
        public int enableAudio;
        public int uid;
    }
}
