// Stand-in for the Stripe Android SDK (not served): a card token.
package com.stripe.android.model;

/**
 * Only made by Stripe.createCardToken when a test allows it.
 */
public class Token {
    /**
     * Only an id, unlike Stripe's.
     */
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
