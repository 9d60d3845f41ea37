/*
 * Three values parsed by Gson: the tab label, its icon string and a selected flag. The flag is a
 * primitive boolean, so it defaults to false when absent.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One home tab of the home tab response.
 */
public class HomeTabSubModel {
    @SerializedName("tabName")
    @Expose
    private String tabName;
    @SerializedName("tabIcon")
    @Expose
    private String tabIcon;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public String getTabName() {
        return tabName;
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public boolean getSelected() {
        return selected;
    }
}
