/*
 * Holds one banner's text fields. Gson fills them from the banner reply, or the setters fill them
 * when a banner is built by hand from other data. Every field is a String, so default Java
 * serialization handles the whole object without extra code. Some fields have only a setter, and
 * banner_thumbnail has only a getter.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One home banner (also built from a channel ad). Passed as the "model" Intent extra, hence
 * Serializable; banner is an image or video URL.
 */
public class HomeBannerSubModel implements Serializable {
    /**
     * id, created and type can be written through their setters but are not read back through any
     * getter in this class.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * One URL field serves both media kinds, so nothing in this class says which kind a given
     * banner holds.
     */
    @SerializedName("banner")
    @Expose
    private String banner;
    /**
     * banner_thumbnail has no setter, so a banner built by hand through the setters always leaves
     * it null.
     */
    @SerializedName("banner_thumbnail")
    @Expose
    private String banner_thumbnail;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("type")
    @Expose
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBanner_thumbnail() {
        return banner_thumbnail;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setType(String type) {
        this.type = type;
    }
}
