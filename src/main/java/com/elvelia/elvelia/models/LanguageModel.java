/*
 * A plain bean with no Gson annotations, filled through setters by the code that builds the list.
 * select can only be written, through setSelect, because this class has no getter for it.
 */
package com.elvelia.elvelia.models;

/**
 * A translation target language offered in the language list (name and code).
 */
public class LanguageModel {
    private String language;
    private String languageCode;
    private boolean select;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
