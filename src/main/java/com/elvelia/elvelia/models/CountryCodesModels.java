package com.elvelia.elvelia.models;

/**
 * A country of assets/countryCodes.json, parsed with Gson; icon (a drawable id) is set by the app
 * after parsing, by list position.
 */
public class CountryCodesModels {
    private int icon;

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
