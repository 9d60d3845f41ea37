/*
 * Streams audio frames from native code over a WebSocket to a realtime insights service, and
 * reports each event back to native code through nativeSendDataCallback. initVelsarixConnection
 * stores credentials and optional JSON configuration, fetches an access token over HTTP with
 * getVelsarixAuthToken, and then opens the socket. The socket sends REAL_TIME_START_REQUEST once
 * the handshake returns 101. sendAudioFrame forwards each frame while the socket is open. While it
 * is closed, sendAudioFrame starts one background reconnect and caches frames, which it flushes
 * ahead of the next frame once the socket reopens. All state lives in static fields shared by
 * these calls and the socket callbacks, and stopVelsarixConnection sends a stop_request and closes
 * the socket.
 */
package ai.velsarix.android.extension;

import ai.velsarix.android.extension.model.response.VelsarixResponse;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class VelsarixAIFilterManager {
    private static final String TAG = "Agora_VelsarixTag " + VelsarixAIFilterManager.class.getSimpleName();
    /**
     * This is the number of extra token attempts after the first one. The loop in
     * initVelsarixConnection runs for i = 0, 1 and 2, so there are at most four token requests in
     * all.
     */
    public static final int RETRY_REST_COUNT = 2;
    public static final String APPLICATION = "application";
    /**
     * This is the number of seconds connectBlocking waits for the WebSocket handshake.
     */
    public static final int TIMEOUT = 10;
    /**
     * This value is the last path segment of the socket URL and is stamped on every event sent to
     * native code. It becomes a random UUID when no meeting id is given.
     */
    public static String MEETING_ID = "";
    /**
     * The raw JSON request is kept so that each reconnect from startAsr or sendAudioFrame parses
     * the same apiConfig and realtimeStartRequest again.
     */
    public static String INPUT_PLUGIN_REQUEST = "";

    public static String APP_ID = "";
    public static String APP_SECRET = "";
    public static String LANGUAGE_CODE = "en-US";
    public static String USERID = "";
    public static String NAME = "";
    public static final String API_REALTIME_VELSARIX_AI = "/v1/realtime/insights/";
    public static String TOKEN_API = "https://api.velsarix.ai/v1/oauth2/token:generate";
    private static WebSocketClient webSocketClient;
    /**
     * This holds the epoch milliseconds at which the current token expires, computed from
     * expiresIn. It stays 0 until a token request succeeds.
     */
    public static long TOKEN_NEXT_EXP_TIME = 0;
    public static final String VELSARIX_ON_CLOSE = "Velsarix_on_close";
    public static final String VELSARIX_SEND_REQUEST = "Velsarix_send_request";
    public static final String VELSARIX_STOP_REQUEST = "Velsarix_stop_request";
    public static final String VELSARIX_ON_MESSAGE = "Velsarix_onMessage";
    public static final String VELSARIX_ON_ERROR = "Velsarix_onError";
    public static final String VELSARIX_START_PLUGIN_REQUEST = "Velsarix_start_plugin_request";
    public static final String VELSARIX_WEBSOCKETS_CLOSED =  "Velsarix_websockets_closed";
    public static final String VELSARIX_CONNECTION_ERROR =  "Velsarix_websockets_send_data";
    public static final String VELSARIX_WEBSITE_CLOSED_BUFFER_MAX_REACHED =  "Velsarix_websockets_closed_buffer_max_reached";
    public static final String VELSARIX_TOKEN_EXPIRED =  "Velsarix_token_expired";
    public static String VELSARIX_PLATFORM_URL = "api.velsarix.ai";
    /**
     * These are frames held while the socket is closed. sendAudioFrame fills and drains the list,
     * and onClose and stopVelsarixConnection empty it.
     */
    public static List<ByteBuffer> CACHE_BUFFER = new ArrayList<>();
    /**
     * This is the JSON text of realtimeStartRequest from the plugin request, and it is sent as the
     * first message after the handshake.
     */
    public static String REAL_TIME_START_REQUEST = "";
    /**
     * The value is taken from the first conversation_created message and stamped on every later
     * event.
     */
    private static String VELSARIX_CONVERSATION_ID = "";
    /**
     * The field is volatile because the connect thread writes it while the audio thread reads it.
     */
    private static volatile boolean ACK_LOCK = false;
    /** The reconnect started from sendAudioFrame, so the audio thread does not wait for it. */
    private static Thread connectThread;

    /**
     * The method posts type, appId and appSecret as a form to TOKEN_API and reads accessToken and
     * expiresIn from the JSON body. The status code is only logged. Any exception, including a
     * body that does not parse, is caught, so the caller gets an empty string and never null.
     */
    public static String getVelsarixAuthToken() {
        Log.i(TAG, "START :::  Get Velsarix Auth Token..");
        String token = "";
        try {
            RequestBody formBody = new FormBody.Builder()
                    .add("type", APPLICATION)
                    .add("appId", APP_ID)
                    .add("appSecret", APP_SECRET)
                    .build();
            Request request = new Request.Builder()
                    .url(TOKEN_API)
                    .post(formBody)
                    .build();
            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(request).execute();
            Log.i(TAG, "SUCCESS :: Get Velsarix Auth Token response.code = " + response.code());
            if (response.body() == null) return "";
            // On a parse failure getJsonObject returns null, and the next line then throws into
            // the catch below.
            JSONObject realTimeResponse = getJsonObject(response.body().string());
            String res = realTimeResponse.getString("accessToken");
            // The expiresIn value is in seconds. For example, 3600 gives an expiry of now plus
            // 3,600,000 ms.
            TOKEN_NEXT_EXP_TIME = System.currentTimeMillis() + (realTimeResponse.getLong("expiresIn") * 1000);
            Log.i(TAG, "SUCCESS :::  getVelsarixAuthToken");
            Log.i(TAG, "SUCCESS ::: Next TOKEN_NEXT_EXP_TIME " + TOKEN_NEXT_EXP_TIME);
            // Callers test the result with equalsIgnoreCase(""), so a missing accessToken must
            // become an empty string rather than null.
            token = res != null ? res : "";
        } catch (Exception e) {
            Log.e(TAG, "ERROR :::  get Velsarix Auth Token failed due to" + e.getMessage());
        }
        System.out.println("/n  !!!!!!!!!!!!!!! 1 !!!!!!");
        return token;
    }

    /**
     * The method returns null after reporting VELSARIX_ON_ERROR with code 500. Callers that use
     * the result directly then throw and land in their own catch blocks.
     */
    private static JSONObject getJsonObject(String data) {
        JSONObject res;
        try {
            res = JSON.parseObject(data);
        } catch (Exception e) {
            Log.e(TAG, "ERROR :::  get Velsarix JSON parsing error" + e.getMessage());
            sendNotificationUser(VELSARIX_ON_ERROR, 500, "", "VELSARIX run time error for meeting id " + MEETING_ID, "VELSARIX run time error for meeting id " + MEETING_ID);
            return null;
        }
        return res;
    }

    /**
     * Non-empty appId and appSecret replace the stored credentials. A non-empty inputPluginRequest
     * then overrides the host, the token endpoint and the credentials again from its apiConfig.
     * Without a token no socket is created, and the meeting id, user and name fields stay
     * unchanged.
     */
    public static void initVelsarixConnection(String appId, String appSecret, String meetingId, String userId, String name, String languageCode, String inputPluginRequest) {
        try {
            // While this flag is true, sendAudioFrame starts no new connect thread. It is cleared
            // as soon as the first token request returns, before any retries.
            ACK_LOCK = true;
            Log.i(TAG, "SUCCESS :: VELSARIX init done");
            if (appId != null && appId.length() > 0)
                APP_ID = appId;
            if (appSecret != null && appSecret.length() > 0)
                APP_SECRET = appSecret;
            if (inputPluginRequest != null && inputPluginRequest.length() > 0) {
                INPUT_PLUGIN_REQUEST = inputPluginRequest;
                Log.i(TAG, "START parsing input request");
                try {
                    // The fields below are assigned in order. An exception partway through is
                    // caught below, so fields already set keep their new values and the rest keep
                    // their old ones.
                    JSONObject inputPluginRequestObj = getJsonObject(inputPluginRequest);
                    JSONObject velsarixApiConfigObj = inputPluginRequestObj.getJSONObject("apiConfig");
                    VELSARIX_PLATFORM_URL = velsarixApiConfigObj.getString("velsarixPlatformUrl");
                    TOKEN_API = velsarixApiConfigObj.getString("tokenApi");
                    APP_ID = velsarixApiConfigObj.getString("appId");
                    APP_SECRET = velsarixApiConfigObj.getString("appSecret");
                    Log.i(TAG, "############# TOKEN_API URL" + TOKEN_API);
                    REAL_TIME_START_REQUEST = inputPluginRequestObj.getJSONObject("realtimeStartRequest").toJSONString();
                } catch (Exception e) {
                    Log.e(TAG, "*******ERROR***** Velsarix configuration object is failed to parse" + e.getMessage());
                }
            }
            String authToken = getVelsarixAuthToken();
            ACK_LOCK = false;
            if (authToken.equalsIgnoreCase("")) {
                // The loop stops as soon as any attempt yields a non-empty token.
                for (int i = 0; i <= RETRY_REST_COUNT && authToken.equalsIgnoreCase(""); i++) {
                    authToken = getVelsarixAuthToken();
                }
            }
            if (authToken.equalsIgnoreCase("")) {
                // Here MEETING_ID still holds the previous meeting, because it is only replaced
                // after a token is obtained.
                sendNotificationUser(VELSARIX_TOKEN_EXPIRED, 0, "", "VELSARIX_TOKEN_EXPIRED meeting id " + MEETING_ID, "VELSARIX_TOKEN_EXPIRED meeting id " + MEETING_ID);
            } else {
                MEETING_ID = meetingId;
                // Both null and empty ids fall back to a fresh UUID, so the URL path never ends
                // without a meeting segment.
                if (meetingId == null || meetingId.length() == 0) {
                    MEETING_ID = UUID.randomUUID().toString();
                }
                USERID = userId;
                if (userId == null || userId.length() == 0) {
                    USERID = "dummy@user";
                }
                NAME = name;
                if (name == null || name.length() == 0) {
                    NAME = "dummy@user";
                }
                if (languageCode == null || languageCode.length() == 0)
                    LANGUAGE_CODE = "en-US";
                String sumlPlaformUrl = "wss://" + VELSARIX_PLATFORM_URL + API_REALTIME_VELSARIX_AI + MEETING_ID + "?access_token=" + authToken;

                Log.i(TAG, "/n  Calling Velsarix platfrom connect event please wait for some time... ");
                Log.i(TAG, "\n \n " + "wss://" + VELSARIX_PLATFORM_URL + API_REALTIME_VELSARIX_AI + MEETING_ID);
                // The static field is assigned before connectBlocking runs, so the callbacks below
                // can reach this same client through webSocketClient.
                webSocketClient = new WebSocketClient(new URI(sumlPlaformUrl)) {
                    @Override
                    public void onOpen(ServerHandshake handshake) {
                        Log.i(TAG, "SUCCESS :: Velsarix connection established and status of onOpen = " + handshake.getHttpStatus());
                        // The start request goes out only on a 101 Switching Protocols handshake,
                        // and nothing is sent for any other status.
                        if (handshake.getHttpStatus() == 101) {
                            try {
                                webSocketClient.send(REAL_TIME_START_REQUEST);
                                Log.i(TAG, "SUCCESS :: VELSARIX send(START ::Request) SUCCESS ::fully done");
                                sendNotificationUser(VELSARIX_SEND_REQUEST, 0, REAL_TIME_START_REQUEST, "", VELSARIX_SEND_REQUEST + " Start sending request");
                            } catch (Exception e) {
                                sendNotificationUser(VELSARIX_SEND_REQUEST, 500, "", VELSARIX_SEND_REQUEST + " error " + e.getMessage(), VELSARIX_SEND_REQUEST + " Error , please try after some time.");
                                Log.e(TAG, "\n ERROR :: webSocketClient onOpen :: Request " + e.getMessage(), e.fillInStackTrace());
                            }
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        Log.i(TAG, "SUCCESS :: " + VELSARIX_ON_MESSAGE + " " + message);
                        // Server messages are nested JSON. An outer type of "message" carries a
                        // "message" string, whose type conversation_created carries a "data"
                        // string that holds conversationId.
                        if (message != null && message.length() > 0) {
                            JSONObject jsonObj = getJsonObject(message);
                            if (jsonObj.getString("type") != null && jsonObj.getString("type").equalsIgnoreCase("message")) {
                                try {
                                    JSONObject msgObj = getJsonObject(jsonObj.getString("message"));
                                    if (msgObj.getString("type") != null && msgObj.getString("type").equalsIgnoreCase("conversation_created")) {
                                        VELSARIX_CONVERSATION_ID = getJsonObject(msgObj.getString("data")).getString("conversationId");
                                    }
                                } catch (Exception e) {
                                    Log.i(TAG, "ERROR :: " + VELSARIX_ON_MESSAGE + " parsing error");
                                }
                            }
                        }
                        // Every message, parsed or not, is forwarded whole to native code.
                        sendNotificationUser(VELSARIX_ON_MESSAGE, 0, message, "", VELSARIX_ON_MESSAGE + " get conversation_created,recognition_started stop_request details");
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        System.out.println("/n  !!!!!!!!!! calling onClose  ");
                        // A single close produces two VELSARIX_ON_CLOSE events: this one with the
                        // code and reason, and a second one below that says which side closed.
                        sendNotificationUser(VELSARIX_ON_CLOSE, 0, "", "Velsarix platform connection close with reason and code  " + reason + "   code   " + code, VELSARIX_ON_CLOSE);
                        // Frames cached before the close are dropped, so they are never sent on a
                        // later connection.
                        CACHE_BUFFER.clear();
                        Log.i(TAG, "\n Warning  :: webSocketClient onClose:: Velsarix platform connection close with reason and code  " + reason + "   code   " + code);
                        Log.e(TAG, "\n Warning  :: webSocketClient onClose:: Velsarix platform connection close with reason and code  " + reason + "   code   " + code);
                        if (remote) {
                            sendNotificationUser(VELSARIX_ON_CLOSE, 0, "", "Velsarix platform remote close connection for meeting id " + MEETING_ID, VELSARIX_ON_CLOSE);
                        } else {
                            sendNotificationUser(VELSARIX_ON_CLOSE, 0, "", "Velsarix platform device close connection for meeting id " + MEETING_ID, VELSARIX_ON_CLOSE);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        System.out.println("/n  !!!!!!!!!! calling onError  ");
                        Log.e(TAG, "ERROR webSocketClient onError:: Velsarix platfrom connection ERROR ::" + ex.getMessage());
                        sendNotificationUser(VELSARIX_ON_ERROR, 500, "", VELSARIX_ON_ERROR + " meeting id" + MEETING_ID + " error" + ex.getMessage(), VELSARIX_ON_ERROR + " meeting id" + MEETING_ID + " error" + ex.getMessage());
                    }
                };
                // The call waits up to TIMEOUT seconds for the handshake, and onOpen may already
                // have sent the start request before it returns.
                webSocketClient.connectBlocking(TIMEOUT, TimeUnit.SECONDS);
                Log.i(TAG, "SUCCESS :: webSocketClient ready state " + webSocketClient.getConnection().getReadyState());
            }
        } catch (Exception e) {
            // URI errors, interruption and any other exception end up here and are reported as a
            // failed start with code 500.
            sendNotificationUser(VELSARIX_START_PLUGIN_REQUEST, 500, "", VELSARIX_START_PLUGIN_REQUEST + " meeting id" + MEETING_ID + " error" + e.getMessage(), VELSARIX_ON_ERROR + " meeting id" + MEETING_ID + " error" + e.getMessage());
            Log.e(TAG, "\n ERROR :: Velsarix init " + e.getMessage(), e.fillInStackTrace());
        }

    }


    /**
     * An open socket is reused. Otherwise the method reconnects with the values saved in the
     * static fields by the last initVelsarixConnection call.
     */
    public static void startAsr(String appId, String appSecret, String meetingId, String userId, String name, boolean interimResults, boolean punctuation, String languageCode, String inputPluginRequest) {
        try {
            if (webSocketClient != null && webSocketClient.isOpen()) {
                Log.i(TAG, "START webSocketClient.isOpen re-using it .....");
            } else {
                Log.i(TAG, "START webSocketClient.isOpen closed one reconnecting velsarix.....");
                initVelsarixConnection(APP_ID, APP_SECRET, MEETING_ID, USERID, NAME, LANGUAGE_CODE, INPUT_PLUGIN_REQUEST);
            }
            // initVelsarixConnection reports its own failures and does not throw, so this code-200
            // event is sent after a reconnect whether or not it succeeded.
            sendNotificationUser(VELSARIX_START_PLUGIN_REQUEST, 200, VELSARIX_START_PLUGIN_REQUEST + "meeting id" + MEETING_ID, "", VELSARIX_START_PLUGIN_REQUEST);
        } catch (Exception e) {
            sendNotificationUser(VELSARIX_START_PLUGIN_REQUEST, 500, "", VELSARIX_START_PLUGIN_REQUEST + " meeting id " + MEETING_ID + " exception:" + e.getMessage(), VELSARIX_START_PLUGIN_REQUEST + " event failed ,Please try operation again");
            Log.e(TAG, "ERROR :: Velsarix START ::Asr " + e.getMessage(), e.fillInStackTrace());
        }
    }

    /**
     * Native code is told first, and then the cache is emptied. If the socket is open, a
     * stop_request message is sent before close, and onClose then reports the close.
     */
    public static void stopVelsarixConnection() {
        Log.i(TAG, "START stop Velsarix Connection");
        nativeSendDataCallback("result", "stopVelsarixConnection ");
        CACHE_BUFFER.clear();
        try {
            if (webSocketClient != null && webSocketClient.isOpen()) {
                webSocketClient.send("{ \"type\": "+"\""+"stop_request"+"\"}");
                webSocketClient.close();
            }
            Log.i(TAG, "SUCCESS stop Velsarix Connection");
            // The success event is sent even when no socket was open.
            sendNotificationUser(VELSARIX_STOP_REQUEST, 0, "", "Successfully closed meeting id "+ MEETING_ID, VELSARIX_STOP_REQUEST + " success:");
        } catch (Exception e) {
            sendNotificationUser(VELSARIX_STOP_REQUEST, 500, "", VELSARIX_STOP_REQUEST + " meeting id " + MEETING_ID + " error:" + e.getMessage(), "stop_request event failed ,Please try operation again");
            Log.e(TAG, "\n ERROR :: Velsarix stopAsr " + e.getMessage(), e.fillInStackTrace());
        }

    }

    /**
     * Every event reaches native code as one JSON VelsarixResponse under the key result, stamped with
     * the current conversation and meeting ids.
     */
    private static void sendNotificationUser(String type, int code, String message, String errorMessage, String detailMessage) {
        VelsarixResponse velsarixResponse = new VelsarixResponse(type, code, message, errorMessage, detailMessage, VELSARIX_CONVERSATION_ID, MEETING_ID);
        nativeSendDataCallback("result", JSONObject.toJSONString(velsarixResponse));
    }

    /**
     * The method copies the buffer's remaining bytes, which moves buf's position to its limit, so
     * the caller's buffer is consumed.
     */
    public static void sendAudioFrame(ByteBuffer buf) {
        try {
            int size = buf.remaining();
            byte[] bytes = new byte[size];
            buf.get(bytes, 0, bytes.length);
            // token is regenerated 2 minutes before its expiry time
            boolean isTokenIsNull = ((TOKEN_NEXT_EXP_TIME - (2 * 60 * 1000)) - System.currentTimeMillis()) == 0;
            if (isTokenIsNull) {
                Log.i(TAG, "START :: Token expired found , regenerating it again");
                sendNotificationUser(VELSARIX_TOKEN_EXPIRED, 0, "", VELSARIX_TOKEN_EXPIRED + " error Velsarix Token expired found", "token_expired: Velsarix Token regenerate can be invoked in some time");
                getVelsarixAuthToken();
            }
            if (!isTokenIsNull) {
                if (webSocketClient != null && webSocketClient.isOpen()) {
                    // Cached frames are sent before the current one, so the service receives the
                    // audio in arrival order.
                    if (!CACHE_BUFFER.isEmpty()) {
                        Log.i(TAG, "WARNING ... Cache Buffer is not empty sending stream from buffer ::::");
                        for (ByteBuffer byteBuffer : CACHE_BUFFER) {
                            webSocketClient.send(byteBuffer);
                        }
                        CACHE_BUFFER.clear();
                    }
                    webSocketClient.send(bytes);
                } else {
                    // Each frame that finds the socket closed produces its own
                    // VELSARIX_WEBSOCKETS_CLOSED event.
                    sendNotificationUser(VELSARIX_WEBSOCKETS_CLOSED, 0, "", VELSARIX_WEBSOCKETS_CLOSED + " error", "websockets_closed: Velsarix Websockets connection is found closed found , reconnecting it again...");
                    Log.i(TAG, "START :::: sending AudioFrame to velsarix platform FOUND CLOSE SOCKET ");
                    // Locking on the class makes the check and the thread start atomic when frames
                    // arrive from more than one thread.
                    synchronized (VelsarixAIFilterManager.class) {
                        // ACK_LOCK is true only from the start of initVelsarixConnection until its
                        // first token request returns, and connectThread is alive until its connect
                        // returns, so no new connect is started while one is still running.
                        if (!ACK_LOCK && (connectThread == null || !connectThread.isAlive())) {
                            Runnable task = new Runnable() {
                                public void run() {
                                    initVelsarixConnection(APP_ID, APP_SECRET, MEETING_ID, USERID, NAME, LANGUAGE_CODE, INPUT_PLUGIN_REQUEST);
                                }
                            };
                            // Connecting on its own thread lets the audio callback return at once
                            // instead of waiting for the token requests and the handshake timeout.
                            connectThread = new Thread(task);
                            connectThread.start();
                        }

                        Log.i(TAG, "Adding buffer  cache ");
                        // the frame data was already read out of buf, so cache the copied bytes
                        CACHE_BUFFER.add(ByteBuffer.wrap(bytes));
                        // The cache holds one to five frames between calls. Adding a sixth reports
                        // the overflow with code 500 and drops all six.
                        if (CACHE_BUFFER.size() > 5) {
                            sendNotificationUser(VELSARIX_WEBSITE_CLOSED_BUFFER_MAX_REACHED, 500, "", VELSARIX_WEBSITE_CLOSED_BUFFER_MAX_REACHED + " meeting id " + MEETING_ID + " error ", "Velsarix Websockets_closed: Velsarix Websockets connection is found closed found , reconnecting it again...");
                            CACHE_BUFFER.clear();
                        }
                        Log.i(TAG, "Adding buffer cache size is  " + CACHE_BUFFER.size());
                    }
                }
            } else {
                Log.e(TAG, "Sending audio data to velsarix failed due to token error");
            }

        } catch (Exception e) {
            // A send that fails, for example because the socket closed between the isOpen check
            // and send, is reported here and the frame is lost.
            sendNotificationUser(VELSARIX_CONNECTION_ERROR, 500, "", VELSARIX_CONNECTION_ERROR + " meeting id " + MEETING_ID + " error " + e.getMessage(), "websockets_send_data_error: Velsarix Websockets send audio data has error");
            Log.e(TAG, "ERROR :::: Velsarix sendAudioFrame " + e.getMessage(), e.fillInStackTrace());
        }
    }

    /**
     * The native library supplies this method. Every call in this class passes the key "result"
     * with either a JSON VelsarixResponse or a plain message.
     */
    public static native void nativeSendDataCallback(String key, String value);

}
