/*
 * Holds one titled group of scheduled stream entries: a title, a separate title_IOS value and a
 * list of ScheduleStreamDataNum entries, each mapped from the named JSON key.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleLiveListModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("title_IOS")
    @Expose
    private String titleIOS;
    /**
     * Starts null and stays null when the key is absent, so callers should check it before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<ScheduleStreamDataNum> data = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleIOS() {
        return titleIOS;
    }

    public void setTitleIOS(String titleIOS) {
        this.titleIOS = titleIOS;
    }

    public List<ScheduleStreamDataNum> getData() {
        return data;
    }

    public void setData(List<ScheduleStreamDataNum> data) {
        this.data = data;
    }

}
