/*
 * Four string fields for a single scheduled stream. scheduleTime is kept as received, so any date
 * or time parsing, and knowing its format, belongs to the caller.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one scheduled stream.
 */
public class ScheduleStreamDataNum {

    /**
     * id names the schedule entry and userId its owner; both stay strings.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("streamName")
    @Expose
    private String streamName;
    @SerializedName("scheduleTime")
    @Expose
    private String scheduleTime;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

}
