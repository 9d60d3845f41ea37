/*
 * Holds two Boolean flags and one string, each exposed by a getter and setter that only store or
 * return the field.
 */
package ai.velsarix.android.extension.model.request;

public class Redaction {

    /**
     * Boxed Booleans default to null rather than false, so an unset flag and a false flag stay
     * distinguishable.
     */
    private Boolean redactContent;
    private Boolean identifyContent;
    private String redactionString;


    public Boolean getIdentifyContent() {
        return identifyContent;
    }

    public void setIdentifyContent(Boolean identifyContent) {
        this.identifyContent = identifyContent;
    }

    public Boolean getRedactContent() {
        return redactContent;
    }

    public void setRedactContent(Boolean redactContent) {
        this.redactContent = redactContent;
    }

    public String getRedactionString() {
        return redactionString;
    }

    public void setRedactionString(String redactionString) {
        this.redactionString = redactionString;
    }

}
