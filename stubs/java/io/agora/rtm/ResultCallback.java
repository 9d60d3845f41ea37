// Stand-in for the Agora RTM SDK (not served): the callback of the RTM calls that answer later.
package io.agora.rtm;

/**
 * Answer of an RTM call; the in-process service posts it to the main looper.
 */
public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
