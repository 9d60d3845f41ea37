/*
 * Plugs channel videos into the shared full-screen page adapter by supplying each item's owner id
 * and allow-comment value. Unlike the category version, it takes the base Select unchanged, so
 * callers give no hashtag callback.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;

import com.elvelia.elvelia.models.GetChannelInfoModel;

import java.util.List;

/**
 * The videos of a channel. Each row is a full-screen page; user actions go to Select by position.
 */
public class AdapterChannelVideoPlayer extends AdapterVideoPages<GetChannelInfoModel.Detail> {

    public AdapterChannelVideoPlayer(Context context, List<GetChannelInfoModel.Detail> list, Select select) {
        super(context, list, select);
    }

    @Override
    protected String ownerId(GetChannelInfoModel.Detail item) {
        return item.getUserId();
    }

    @Override
    protected String allowComment(GetChannelInfoModel.Detail item) {
        return item.getAllowComment();
    }
}
