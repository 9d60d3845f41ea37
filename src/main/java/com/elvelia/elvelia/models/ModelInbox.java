package com.elvelia.elvelia.models;

/**
 * Gson response of the inbox endpoints; no member of it is read by the app.
 */
public class ModelInbox {

}
