package com.elvelia.elvelia.models;

/**
 * Gson response of the find contacts endpoint; no member of it is read by the app.
 */
public class ModelFindContacts {

}
