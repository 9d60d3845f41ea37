package com.elvelia.elvelia.models;

/**
 * Gson response of the friends list endpoint; no member of it is read by the app.
 */
public class ModelFriendsList {

}
