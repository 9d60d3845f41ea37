/*
 * Gson fills id and filterName from the reply. selected is the one mutable field, changed through
 * setSelected. It parses as false when the reply leaves it out.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A filter chip of the home banner response; selected is set by the app.
 */
public class HomeFilterModel {
    /**
     * An int, so a missing id key parses as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("filterName")
    @Expose
    private String filterName;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getFilterName() {
        return filterName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
