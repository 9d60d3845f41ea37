package com.elvelia.elvelia.models;

/**
 * Gson response of the change-language call; no member of it is read by the app.
 */
public class ChangeLanguageModel {

}
