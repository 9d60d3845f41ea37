/*
 * Bundles an ApiConfig and a RealtimeStartRequest into one object; the setters store the given
 * references as they are, and the getters return them, or null if they were never set.
 */
package ai.velsarix.android.extension.model.request;

public class VelsarixPluginConfig {

    private ApiConfig apiConfig;
    private RealtimeStartRequest realtimeStartRequest;

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public void setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    public RealtimeStartRequest getRealtimeStartRequest() {
        return realtimeStartRequest;
    }

    public void setRealtimeStartRequest(RealtimeStartRequest realtimeStartRequest) {
        this.realtimeStartRequest = realtimeStartRequest;
    }

}
