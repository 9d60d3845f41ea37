package com.elvelia.elvelia.models;

/**
 * Gson response of the privacy settings endpoints; no member of it is read by the app.
 */
public class ModelPrivacySettings {

}
