// Stand-in for the Stripe Android SDK (not served): the card data of a token request.
package com.stripe.android.model;

/**
 * Made by CardInputWidget.getCardParams from a valid card.
 */
public class CardParams {
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;

    public CardParams(String number, int expMonth, int expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }
}
