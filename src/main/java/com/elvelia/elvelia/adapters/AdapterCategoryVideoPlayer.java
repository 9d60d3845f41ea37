/*
 * Plugs category videos into the shared full-screen page adapter by telling it how to read an
 * item's owner id and its allow-comment value. Its own Select adds a hashtag callback to the base
 * callbacks, and the constructor requires that wider interface.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;

import com.elvelia.elvelia.models.CategoryInfoModel;

import java.util.List;

/**
 * The videos of a category. Each row is a full-screen page; user actions go to Select by position.
 */
public class AdapterCategoryVideoPlayer extends AdapterVideoPages<CategoryInfoModel.Details.CategoryVideo> {

    public AdapterCategoryVideoPlayer(Context context, List<CategoryInfoModel.Details.CategoryVideo> list, Select select) {
        super(context, list, select);
    }

    @Override
    protected String ownerId(CategoryInfoModel.Details.CategoryVideo item) {
        return item.getUserId();
    }

    @Override
    protected String allowComment(CategoryInfoModel.Details.CategoryVideo item) {
        return item.getAllowComment();
    }

    /**
     * Because the constructor takes this interface, callers must also handle taps on hashtags.
     */
    public interface Select extends AdapterVideoPages.Select {
        void onHashTagClick(int position, String hashtag);
    }
}
