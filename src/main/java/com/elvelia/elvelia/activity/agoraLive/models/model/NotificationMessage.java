/*
 * Message model carrying a list of notification items plus a total; each item records a user's id
 * and name with integer state and role codes.
 */
package com.elvelia.elvelia.activity.agoraLive.models.model;

import java.util.List;

public class NotificationMessage extends AbsRtmMessage {

    public Notification data;

    public static class Notification {

        public List<NotificationItem> list;
        public int total;
    }

    public static class NotificationItem {

        /**
         * Named state codes declared beside the state field: 0 for leaving the room, 1 for
         * entering it.
         */
        public static final int NOTIFICATION_LEAVE_ROOM = 0;
        public static final int NOTIFICATION_ENTER_ROOM = 1;

        public String userId;
        public String userName;
        public int state;
        public int role;
    }
}
