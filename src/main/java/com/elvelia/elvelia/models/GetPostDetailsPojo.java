/*
 * Wraps the reply's data array as GetFollowVideoPojo.Detail rows, so one post reuses that row
 * type. The list is null when data is absent.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of get_post_detail: the post in data, as a feed row.
 */
public class GetPostDetailsPojo {
    @SerializedName("data")
    @Expose
    private List<GetFollowVideoPojo.Detail> data;

    public List<GetFollowVideoPojo.Detail> getData() {
        return data;
    }
}
