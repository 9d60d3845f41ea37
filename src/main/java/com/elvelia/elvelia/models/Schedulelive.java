/*
 * Holds a success string and the scheduled streams as ScheduleLiveListModel rows. The list stays
 * null, not empty, when the reply leaves it out, so check before iterating.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the scheduled streams of a date.
 */
public class Schedulelive {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("schedulelivelist")
    @Expose
    private List<ScheduleLiveListModel> schedulelivelist = null;

    public String getSuccess() {
        return success;
    }

    public List<ScheduleLiveListModel> getSchedulelivelist() {
        return schedulelivelist;
    }

}
