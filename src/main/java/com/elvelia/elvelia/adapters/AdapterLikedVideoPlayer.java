/*
 * Adapts liked-video details to the shared AdapterVideoPages paging by giving it, for each item,
 * the owner's id and the allow-comment flag.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;

import com.elvelia.elvelia.models.ModelLikedVideos;

import java.util.List;

/**
 * The videos the user liked. Each row is a full-screen page; user actions go to Select by position.
 */
public class AdapterLikedVideoPlayer extends AdapterVideoPages<ModelLikedVideos.Detail> {

    public AdapterLikedVideoPlayer(Context context, List<ModelLikedVideos.Detail> list, Select select) {
        super(context, list, select);
    }

    @Override
    protected String ownerId(ModelLikedVideos.Detail item) {
        return item.getOwnerId();
    }

    @Override
    protected String allowComment(ModelLikedVideos.Detail item) {
        return item.getAllowComment();
    }

    /**
     * Adds a hashtag tap to the base page actions; it is reported with the page's position and the
     * tapped tag.
     */
    public interface Select extends AdapterVideoPages.Select {
        void onHashTagClick(int position, String hashtag);
    }
}
