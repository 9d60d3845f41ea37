package com.elvelia.elvelia.models;

/**
 * Gson response of giftHistory; no member of it is read by the app.
 */
public class GIftHistoryModel {

}
