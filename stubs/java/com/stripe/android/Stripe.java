// Stand-in for the Stripe Android SDK (not served): a payment service that is not reachable.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

/**
 * No card is ever charged: createCardToken reports an error, unless a test has called
 * setTestTokenId, in which case it succeeds with a token of that id. Callbacks are posted to the
 * main looper.
 */
public class Stripe {
    private static volatile String testTokenId;

    public Stripe(Context context, String publishableKey) {
        // Only a blank key is refused here; the SDK also refuses a secret key starting with sk_.
        if (publishableKey == null || publishableKey.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid Publishable Key: "
                    + "You must use a valid Stripe API publishable key to create a token.");
        }
    }

    /** Test hook: a non-null id makes createCardToken succeed with it; null (the default) fails it. */
    public static void setTestTokenId(String tokenId) {
        testTokenId = tokenId;
    }

    public void createCardToken(CardParams cardParams, ApiResultCallback<Token> callback) {
        String tokenId = testTokenId;
        Handler main = new Handler(Looper.getMainLooper());
        if (tokenId != null) {
            Token token = new Token(tokenId);
            main.post(() -> callback.onSuccess(token));
        } else {
            Exception error = new Exception("The payment service is not available; the card was not charged.");
            main.post(() -> callback.onError(error));
        }
    }
}
