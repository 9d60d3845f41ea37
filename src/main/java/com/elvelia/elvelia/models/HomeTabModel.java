/*
 * Holds the parsed home tab response: an error flag and message, a data list of tab entries,
 * banner and filter lists, and a privacy acceptance value. Each is mapped from the named JSON key
 * and can be replaced through setters. It uses the same filters and is_privacy_accepted keys as
 * the home banner response.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeTabModel {
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<HomeTabSubModel> data = null;
    /**
     * The key here is banners, plural, while the home banner response uses banner, so the two
     * models are not interchangeable for this field.
     */
    @SerializedName("banners")
    @Expose
    private List<HomeBannerSubModel> banners = null;

    /**
     * Reads the filters field declared further down; Java allows this forward reference because it
     * is a field, not a local variable.
     */
    public List<HomeFilterModel> getFilters() {
        return filters;
    }
    public void setFilters(List<HomeFilterModel> filters) {
        this.filters = filters;
    }
    @SerializedName("is_privacy_accepted")
    @Expose
    private String isPrivacyAccepted;

    public String getIsPrivacyAccepted() {
        return isPrivacyAccepted;
    }
    public void setIsPrivacyAccepted(String isPrivacyAccepted) {
        this.isPrivacyAccepted = isPrivacyAccepted;
    }

    @SerializedName("filters")
    @Expose
    private List<HomeFilterModel> filters = null;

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

    public List<HomeTabSubModel> getData() {
        return data;
    }

    public void setData(List<HomeTabSubModel> data) {
        this.data = data;
    }

    public List<HomeBannerSubModel> getBanners() {
        return banners;
    }

    public void setBanners(List<HomeBannerSubModel> banners) {
        this.banners = banners;
    }

}
