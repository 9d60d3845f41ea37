/*
 * Carries one timestamp parsed from a JSON reply.
 */
package com.elvelia.elvelia.activity.myVideoEditor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the editor contents response; the editor reads only its last update time.
 */
public class ModelContentsResponse {

    /**
     * A reply without this key leaves it at Gson's default, 0.
     */
    @SerializedName("lastUpdatedAt")
    @Expose
    private long lastUpdatedAt;

    public long getLastUpdatedAt() {
        return lastUpdatedAt;
    }

}
