/*
 * Base stats record holding the send and receive network quality strings; StatsManager creates a
 * LocalStatsData or RemoteStatsData and hands it out as this type.
 */
package com.elvelia.elvelia.activity.agoraLive.stats;

/**
 * Stats of one stream; the network quality strings are shared by local and remote stats.
 */
public class StatsData {
    private String sendQuality;
    private String recvQuality;

    public void setSendQuality(String sendQuality) {
        this.sendQuality = sendQuality;
    }

    public void setRecvQuality(String recvQuality) {
        this.recvQuality = recvQuality;
    }
}
