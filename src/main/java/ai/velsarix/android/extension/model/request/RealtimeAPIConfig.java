/*
 * Groups a confidence threshold and a language code with nested SpeechRecognition and Redaction
 * objects, all read and written through plain accessors without validation.
 */
package ai.velsarix.android.extension.model.request;

public class RealtimeAPIConfig {

    /**
     * This stays null until it is set, and the setter accepts any value, so range checks are left
     * to the caller.
     */
    private Double confidenceThreshold;
    private String languageCode;
    /**
     * Both nested objects start null, and the setter stores the given reference, so changes made
     * to that instance later show here.
     */
    private SpeechRecognition speechRecognition;
    private Redaction redaction;

    public Double getConfidenceThreshold() {
        return confidenceThreshold;
    }

    public void setConfidenceThreshold(Double confidenceThreshold) {
        this.confidenceThreshold = confidenceThreshold;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public SpeechRecognition getSpeechRecognition() {
        return speechRecognition;
    }

    public void setSpeechRecognition(SpeechRecognition speechRecognition) {
        this.speechRecognition = speechRecognition;
    }

    public Redaction getRedaction() {
        return redaction;
    }

    public void setRedaction(Redaction redaction) {
        this.redaction = redaction;
    }

}
