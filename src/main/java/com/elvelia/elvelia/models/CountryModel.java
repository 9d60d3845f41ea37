/*
 * Pairs a country name with a language code and a selection flag; all three are set through the
 * constructor and can be changed afterwards through setters.
 */
package com.elvelia.elvelia.models;

public class CountryModel {

    String countryName;
    String countryLangCode;
    /**
     * Kept per instance, so marking one country selected does not clear the flag on the others;
     * callers must reset earlier selections themselves.
     */
    boolean selectedCountry;

    public CountryModel(String countryName, String countryLangCode,boolean selectedCountry) {
        this.countryName = countryName;
        this.countryLangCode = countryLangCode;
        this.selectedCountry = selectedCountry;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryLangCode() {
        return countryLangCode;
    }

    public void setCountryLangCode(String countryLangCode) {
        this.countryLangCode = countryLangCode;
    }


    public boolean isSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(boolean selectedCountry) {
        this.selectedCountry = selectedCountry;
    }
}
