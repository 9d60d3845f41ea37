package com.elvelia.elvelia.models;

/**
 * Gson response of the favourite hashtag endpoint; no member of it is read by the app.
 */
public class ModelFavoriteHashTag {

}
