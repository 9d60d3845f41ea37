// Stand-in for the Agora RTM SDK (not served): RtmClient, a small in-process message service.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clients that log in are kept in a static registry by user id. A peer message reaches the
 * listener of the client logged in as that peer, a channel message the listeners of the other
 * members of that channel (see RtmChannel). A second login with the same user id takes over and
 * the first client is disconnected, as on the real service. Every callback is posted to the main
 * looper.
 */
public class RtmClient {
    static final Object LOCK = new Object();
    /** Logged-in clients by user id. */
    private static final Map<String, RtmClient> ONLINE = new HashMap<>();
    /** Joined channel instances by channel id, in join order. */
    static final Map<String, List<RtmChannel>> CHANNELS = new HashMap<>();

    private final RtmClientListener listener;
    private String userId;
    private String parameters;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        if (appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("RTM app id is empty");
        }
        return new RtmClient(listener);
    }

    public int setParameters(String parameters) {
        this.parameters = parameters;
        return 0;
    }

    /**
     * The token is never checked, so any value logs in; the real service refuses an invalid or
     * expired token.
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (this.userId != null) {
                fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_ALREADY_LOGIN, "already logged in");
                return;
            }
            if (userId == null || userId.trim().isEmpty()) {
                fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_INVALID_ARGUMENT, "invalid user id");
                return;
            }
            RtmClient previous = ONLINE.put(userId, this);
            this.userId = userId;
            if (previous != null && previous != this) {
                previous.goOffline(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED,
                        RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
            }
            notifyState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
            succeed(callback, null);
        }
    }

    public void logout(ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (userId == null) {
                fail(callback, RtmStatusCode.LogoutError.LOGOUT_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            goOffline(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
            succeed(callback, null);
        }
    }

    /** Tokens are not checked here, so a logged-in client keeps its session. */
    public void renewToken(String token, ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (userId == null) {
                fail(callback, RtmStatusCode.RenewTokenError.RENEW_TOKEN_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            succeed(callback, null);
        }
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
                                  ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (userId == null) {
                fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            RtmClient peer = peerId == null ? null : ONLINE.get(peerId);
            if (peer == null) {
                fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_PEER_UNREACHABLE,
                        "peer " + peerId + " is offline");
                return;
            }
            final RtmMessage copy = new RtmMessage(message.getText());
            final String from = userId;
            if (peer.listener != null) {
                post(() -> peer.listener.onMessageReceived(copy, from));
            }
            succeed(callback, null);
        }
    }

    /** No client of this app sets user attributes, so every user has none. */
    public void getUserAttributes(String peerId, ResultCallback<List<RtmAttribute>> callback) {
        synchronized (LOCK) {
            if (userId == null) {
                fail(callback, RtmStatusCode.AttributeOperationError.ATTRIBUTE_OPERATION_ERR_USER_NOT_LOGGED_IN,
                        "not logged in");
                return;
            }
            succeed(callback, new ArrayList<>());
        }
    }

    /** Returns null for an empty channel id. */
    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        if (channelId == null || channelId.trim().isEmpty()) {
            return null;
        }
        return new RtmChannel(this, channelId, listener);
    }

    /** The user id while logged in, else null. */
    String userId() {
        return userId;
    }

    /** Leaves every joined channel and drops this client from the registry. Call under LOCK. */
    private void goOffline(int state, int reason) {
        for (List<RtmChannel> joined : new ArrayList<>(CHANNELS.values())) {
            for (RtmChannel channel : new ArrayList<>(joined)) {
                if (channel.client() == this) {
                    channel.leaveLocked();
                }
            }
        }
        ONLINE.remove(userId, this);
        userId = null;
        notifyState(state, reason);
    }

    private void notifyState(int state, int reason) {
        if (listener != null) {
            post(() -> listener.onConnectionStateChanged(state, reason));
        }
    }

    static void post(Runnable runnable) {
        // Every callback lands on the main looper here, while the real SDK calls listeners and
        // ResultCallbacks on a thread of its own, not the UI thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static <T> void succeed(ResultCallback<T> callback, T result) {
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    static void fail(ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            ErrorInfo errorInfo = new ErrorInfo(code, description);
            post(() -> callback.onFailure(errorInfo));
        }
    }
}
