/*
 * Carries an encoding name and a Double sample rate, both null until their setters run; nothing
 * here checks either value.
 */
package ai.velsarix.android.extension.model.request;

public class SpeechRecognition {

    private String encoding;
    private Double sampleRateHertz;

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public Double getSampleRateHertz() {
        return sampleRateHertz;
    }

    public void setSampleRateHertz(Double sampleRateHertz) {
        this.sampleRateHertz = sampleRateHertz;
    }
}
