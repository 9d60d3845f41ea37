/*
 * Mutable holder for five connection settings; each is a plain field read and written through a
 * matching getter and setter, with no checks or conversion.
 */
package ai.velsarix.android.extension.model.request;

public class ApiConfig {

    private String velsarixPlatformUrl;
    private String tokenApi;
    /**
     * This is a boxed Double, so it stays null until it is set, and callers that unbox it to a
     * primitive must handle that case.
     */
    private Double tokenTimeout;
    private String appId;
    private String appSecret;

    public String getVelsarixPlatformUrl() {
        return velsarixPlatformUrl;
    }

    public void setVelsarixPlatformUrl(String velsarixPlatformUrl) {
        this.velsarixPlatformUrl = velsarixPlatformUrl;
    }

    public String getTokenApi() {
        return tokenApi;
    }

    public void setTokenApi(String tokenApi) {
        this.tokenApi = tokenApi;
    }

    public Double getTokenTimeout() {
        return tokenTimeout;
    }

    public void setTokenTimeout(Double tokenTimeout) {
        this.tokenTimeout = tokenTimeout;
    }

    public String getAppId(){
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
