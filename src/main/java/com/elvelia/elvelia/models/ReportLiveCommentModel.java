package com.elvelia.elvelia.models;

/**
 * Gson response of the live comment report endpoints; no member of it is read by the app.
 */
public class ReportLiveCommentModel {

}
