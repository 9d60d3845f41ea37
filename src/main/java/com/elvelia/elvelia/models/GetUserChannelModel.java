package com.elvelia.elvelia.models;

/**
 * Gson response of getUserChannel; no member of it is read by the app.
 */
public class GetUserChannelModel {

}
