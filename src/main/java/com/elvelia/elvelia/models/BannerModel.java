/*
 * Describes the banner reply for Gson. The outer class declares no fields, so only the nested
 * Detail type, an image reference with its text, is used on its own.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of the banner endpoint; only its Detail rows are read (by BannerAdapter).
 */
public class BannerModel {

    public static class Detail {
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("description")
        @Expose
        private String description;

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }
    }
}
