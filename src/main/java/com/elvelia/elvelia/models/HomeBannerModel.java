/*
 * Holds the parsed home banner response: an error flag, a message, lists of filter and banner
 * entries, and a privacy acceptance value. Each is read from the named JSON key and can be
 * replaced through setters.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBannerModel {

        /**
         * Boxed Boolean, so a response without this key leaves it null rather than false; callers
         * that unbox it need a null check.
         */
        @SerializedName("error")
        @Expose
        private Boolean error;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("filters")
        @Expose
        private List<HomeFilterModel> filters = null;
        /**
         * Starts null and stays null when the key is absent, so callers should check it before
         * iterating.
         */
        @SerializedName("banner")
        @Expose
        private List<HomeBannerSubModel> banner = null;
        /**
         * Kept as a String rather than a boolean, so callers compare its text.
         */
        @SerializedName("is_privacy_accepted")
        @Expose
        private String isPrivacyAccepted;
        public Boolean getError() {
            return error;
        }

        public void setError(Boolean error) {
            this.error = error;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<HomeFilterModel> getFilters() {
            return filters;
        }

        public void setFilters(List<HomeFilterModel> filters) {
            this.filters = filters;
        }

        public List<HomeBannerSubModel> getBanner() {
            return banner;
        }

        public void setBanner(List<HomeBannerSubModel> banner) {
            this.banner = banner;
        }

        public String getIsPrivacyAccepted() {
            return isPrivacyAccepted;
        }
        public void setIsPrivacyAccepted(String isPrivacyAccepted) {
            this.isPrivacyAccepted = isPrivacyAccepted;
        }
    }
