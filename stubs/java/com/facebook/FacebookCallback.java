// Stand-in for the Facebook Login SDK (not served): the outcome of a login attempt.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
