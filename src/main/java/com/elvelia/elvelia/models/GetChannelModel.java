/*
 * Maps the channel list reply, a success flag as text and a list of ChannelsModel. It also nests
 * an unrelated Detail type that holds a series row's id, title, coin amount and image.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of get_channels: success "1" with the channels in data.
 */
public class GetChannelModel {
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Each item is a full ChannelsModel, so its sub-channel, follower and ad lists come with it;
     * the list is null if "data" is missing.
     */
    @SerializedName("data")
    @Expose
    private List<ChannelsModel> data;

    public String getSuccess() {
        return success;
    }

    public List<ChannelsModel> getData() {
        return data;
    }

    /**
     * A series row (SeriesAdapter).
     */
    public static class Detail {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("coin")
        @Expose
        private String coin;
        @SerializedName("image")
        @Expose
        private String image;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCoin() {
            return coin;
        }

        public String getImage() {
            return image;
        }
    }
}
