/*
 * Keeps one stats record per shown user in an insertion-ordered map keyed by uid.
 * VideoGridContainer adds and removes entries as videos come and go, and callers fetch a record by
 * uid to write or read it.
 */
package com.elvelia.elvelia.activity.agoraLive.stats;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stream stats of the users shown on a live screen, by RTC uid (0 is the local user). The video
 * grid adds a user's stats when it shows their video and removes them with it.
 */
public class StatsManager {
    private static final String[] QUALITY_NAMES = {
            "Unknown", "Excellent", "Good", "Poor", "Bad", "Very Bad", "Down"
    };

    /**
     * LinkedHashMap keeps the uids in the order they were first added.
     */
    private final Map<Integer, StatsData> mDataMap = new LinkedHashMap<>();

    public void addUserStats(int uid, boolean local) {
        // An existing record is kept as it is, so re-adding a uid whose video was replaced keeps
        // its figures and its local or remote kind.
        if (!mDataMap.containsKey(uid)) {
            mDataMap.put(uid, local ? new LocalStatsData() : new RemoteStatsData());
        }
    }

    public void removeUserStats(int uid) {
        mDataMap.remove(uid);
    }

    /** The stats of uid: a LocalStatsData for the local user, else a RemoteStatsData; null if not shown. */
    public StatsData getStatsData(int uid) {
        return mDataMap.get(uid);
    }

    /** How many users have stats, that is how many videos are shown. */
    public int returnDataListSize() {
        return mDataMap.size();
    }

    /** Stats are always collected. */
    public boolean isEnabled() {
        return true;
    }

    /** The name of an Agora network quality rating (0 unknown ... 6 down). */
    public String qualityToString(int quality) {
        // Out-of-range ratings fall back to "Unknown": 3 gives "Poor", while 7 or -1 give
        // "Unknown".
        return quality >= 0 && quality < QUALITY_NAMES.length ? QUALITY_NAMES[quality] : QUALITY_NAMES[0];
    }

    public void clearAllData() {
        mDataMap.clear();
    }
}
