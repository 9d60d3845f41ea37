package com.elvelia.elvelia.models;

/**
 * Gson response of categoryList; no member of it is read by the app.
 */
public class CategoryModel {

}
