// Stand-in for the Stripe Android SDK (not served): the callback of Stripe.createCardToken.
package com.stripe.android;

/**
 * Called on the main looper with the result or the error.
 */
public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
