/*
 * Pairs a country name read from JSON with a drawable id that is filled in afterwards.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country of assets/countryCodes.json, parsed with Gson; icon (a drawable id) is set by the app
 * after parsing, by list position.
 */
public class CountryCodesModels {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Not mapped from the JSON; as an int it is 0 until setIcon runs, and 0 is not a valid
     * resource id.
     */
    private int icon;

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
