/*
 * Maps each RTC uid to the view showing its video. Adding a surface swaps out any earlier view of
 * that uid, and both add and remove forward the uid to the stats manager when one is set, so the
 * stats map follows the grid.
 */
package com.elvelia.elvelia.activity.agoraLive.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.elvelia.elvelia.activity.agoraLive.stats.StatsManager;

/**
 * Holds the video views of a live by RTC uid, each filling the container, and keeps the stats
 * manager's list of shown users in step: a user's stats start when their video is added and go
 * with it.
 */
public class VideoGridContainer extends FrameLayout {
    /**
     * SparseArray keyed by uid; it holds at most one view per uid.
     */
    private final SparseArray<View> mUserViews = new SparseArray<>();
    private StatsManager mStatsManager;

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatsManager(StatsManager manager) {
        mStatsManager = manager;
    }

    /** Shows uid's video (replacing an earlier one of the same uid). */
    public void addUserVideoSurface(int uid, SurfaceView surface, boolean isLocal) {
        if (surface == null) return;
        View old = mUserViews.get(uid);
        if (old != null) removeView(old);
        mUserViews.put(uid, surface);
        // Every view fills the container, so the views stack and the one added last is drawn on
        // top.
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mStatsManager != null) mStatsManager.addUserStats(uid, isLocal);
    }

    public void removeUserVideo(int uid, boolean isLocal) {
        View view = mUserViews.get(uid);
        if (view != null) {
            removeView(view);
            mUserViews.remove(uid);
        }
        // Stats are dropped even when no view was held for uid.
        if (mStatsManager != null) mStatsManager.removeUserStats(uid);
    }
}
