/*
 * Pairs a command number with a nested PeerMessage payload, both built in one constructor call.
 * Three constructors choose which payload fields are filled: account, userId, operate and coindex;
 * the same with coindex forced to 0; or account, operate and pkRoomId.
 */
package com.elvelia.elvelia.activity.agoraLive.models.model;

public class PeerMessageData {

    public int cmd;
    public PeerMessage data;

    public PeerMessageData(int cmd, String account, String userId, int operate, int coIndex) {
        this.cmd = cmd;
        data = new PeerMessage(account, userId, operate, coIndex);
    }

    /**
     * Same as the five-argument form with coindex fixed at 0, so pkRoomId stays null.
     */
    public PeerMessageData(int cmd, String account, String userId, int operate) {
        this.cmd = cmd;
        data = new PeerMessage(account, userId, operate, 0);
    }

    /**
     * Argument order differs from the userId overload: operate comes before the string, which goes
     * into pkRoomId, leaving userId null and coindex 0.
     */
    public PeerMessageData(int cmd, String account, int operate, String pkRoomId) {
        this.cmd = cmd;
        data = new PeerMessage(account, operate, pkRoomId);
    }

    public static class PeerMessage {

        public String account;
        public String userId;
        public String pkRoomId;
        public int operate;
        public int coindex;

        public PeerMessage(String account , String userId, int operate, int coindex) {
            this.account = account;
            this.userId = userId;
            this.operate = operate;
            this.coindex = coindex;
        }


        /**
         * Leaves userId null and coindex at the int default of 0.
         */
        public PeerMessage(String account, int operate, String pkRoomId) {
            this.account = account;
            this.operate = operate;
            this.pkRoomId = pkRoomId;
        }
    }
}
