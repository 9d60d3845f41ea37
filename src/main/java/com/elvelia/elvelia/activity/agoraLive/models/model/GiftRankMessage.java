/*
 * Message model carrying a list of users, each with an id, avatar and name, plus an integer total,
 * alongside the inherited cmd.
 */
package com.elvelia.elvelia.activity.agoraLive.models.model;

import java.util.List;

public class GiftRankMessage extends AbsRtmMessage {

    public GiftRank data;

    public static class GiftRank {
        public List<GiftRankItem> list;
        /**
         * Stored apart from list, so nothing here ties it to the list's size.
         */
        public int total;
    }

    public static class GiftRankItem {

        public String userId;
        public String avatar;
        public String userName;
    }
}
