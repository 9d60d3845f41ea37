/*
 * Pairs the success text with a ChannelsModel that Gson builds from the data object. getData()
 * returns null when the reply has no data key, so check it before use.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of get_single_channel_: success "1" with the channel in data.
 */
public class GetSingleChannelModel {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("data")
    @Expose
    private ChannelsModel data;

    public String getSuccess() {
        return success;
    }

    public ChannelsModel getData() {
        return data;
    }
}
