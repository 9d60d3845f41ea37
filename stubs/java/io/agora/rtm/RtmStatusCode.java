// Stand-in for the Agora RTM SDK (not served): the status codes the app and the in-process service use.
package io.agora.rtm;

/**
 * Compile-time constants, so the app can switch on them.
 */
public final class RtmStatusCode {
    private RtmStatusCode() {
    }

    /**
     * Only the states the app uses are defined; the Agora SDK also has CONNECTING (2) and
     * RECONNECTING (4).
     */
    public static final class ConnectionState {
        public static final int CONNECTION_STATE_DISCONNECTED = 1;
        public static final int CONNECTION_STATE_CONNECTED = 3;
        public static final int CONNECTION_STATE_ABORTED = 5;
    }

    /**
     * Only three of the Agora SDK's change reasons are defined here.
     */
    public static final class ConnectionChangeReason {
        public static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
        public static final int CONNECTION_CHANGE_REASON_LOGOUT = 6;
        public static final int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8;
    }

    public static final class LoginError {
        public static final int LOGIN_ERR_INVALID_ARGUMENT = 3;
        public static final int LOGIN_ERR_ALREADY_LOGIN = 8;
    }

    public static final class LogoutError {
        public static final int LOGOUT_ERR_USER_NOT_LOGGED_IN = 102;
    }

    public static final class RenewTokenError {
        public static final int RENEW_TOKEN_ERR_USER_NOT_LOGGED_IN = 102;
    }

    public static final class PeerMessageError {
        public static final int PEER_MESSAGE_ERR_PEER_UNREACHABLE = 3;
        public static final int PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN = 102;
    }

    public static final class JoinChannelError {
        public static final int JOIN_CHANNEL_ERR_ALREADY_JOINED = 6;
        public static final int JOIN_CHANNEL_ERR_USER_NOT_LOGGED_IN = 102;
    }

    public static final class LeaveChannelError {
        public static final int LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL = 3;
    }

    public static final class ChannelMessageError {
        public static final int CHANNEL_MESSAGE_ERR_FAILURE = 1;
    }

    public static final class GetMembersError {
        public static final int GET_MEMBERS_ERR_NOT_IN_CHANNEL = 5;
    }

    public static final class AttributeOperationError {
        public static final int ATTRIBUTE_OPERATION_ERR_USER_NOT_LOGGED_IN = 102;
    }
}
