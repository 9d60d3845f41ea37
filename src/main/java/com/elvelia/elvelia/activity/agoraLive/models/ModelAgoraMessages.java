/*
 * Built once per chat line with every field set in the constructor. Afterwards only message and
 * realComment can change, while image, username, userId and reportTypeComment stay fixed for the
 * row's life.
 */
package com.elvelia.elvelia.activity.agoraLive.models;

/**
 * One line of the live chat list. message is what is shown (a translation replaces it through
 * setMessage); realComment keeps the original text used for delete and report. translateMessage
 * has no setter, so it stays null.
 */
public class ModelAgoraMessages {

    private String message;
    private String image;
    private String username;
    private String userId;
    private String realComment;
    private boolean reportTypeComment;
    private String translateMessage;

    /**
     * reportTypeComment is true for comments that may be reported, false for gift and join notices.
     */
    public ModelAgoraMessages(String message, String image, String username, String userId,
                              String realComment, boolean reportTypeComment) {
        // Nothing is checked, so null arguments are stored as given.
        this.message = message;
        this.image = image;
        this.username = username;
        this.userId = userId;
        this.realComment = realComment;
        this.reportTypeComment = reportTypeComment;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only the shown text changes, so after a translation message and realComment hold different
     * text.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealComment() {
        return realComment;
    }

    public void setRealComment(String realComment) {
        this.realComment = realComment;
    }

    public boolean isReportTypeComment() {
        return reportTypeComment;
    }

    public String getTranslateMessage() {
        return translateMessage;
    }
}
