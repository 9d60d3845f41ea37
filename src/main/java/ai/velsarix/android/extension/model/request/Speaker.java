/*
 * Names the speaker of a realtime start request by user id and display name, set only through
 * setters.
 */
package ai.velsarix.android.extension.model.request;

/**
 * Speaker of a start request; both fields are null until set.
 */
public class Speaker {

    private String userId;
    private String name;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

}
