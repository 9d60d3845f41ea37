// Stand-in for the Stripe Android SDK (not served): the card entry view.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.stripe.android.model.CardParams;

import java.util.Calendar;

/**
 * A plain layout that keeps the card number, expiry and CVC set on it; getCardParams returns
 * null unless they form a valid card (Luhn-valid 12-19 digit number, month 1-12, not expired,
 * 3-4 digit CVC), as the SDK does.
 */
public class CardInputWidget extends LinearLayout {
    /**
     * These are set only through the setters: this layout shows no fields to type into, unlike the
     * SDK's view.
     */
    private String cardNumber;
    private String cvcCode;
    private int expiryMonth;
    private int expiryYear;

    public CardInputWidget(Context context) {
        super(context);
    }

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCvcCode(String cvcCode) {
        this.cvcCode = cvcCode;
    }

    /** The year may have two or four digits. */
    public void setExpiryDate(int month, int year) {
        this.expiryMonth = month;
        this.expiryYear = year < 100 ? 2000 + year : year;
    }

    public CardParams getCardParams() {
        String number = cardNumber == null ? "" : cardNumber.replaceAll("[\\s-]", "");
        // Any Luhn-valid 12-19 digit number passes, and so does any 3-4 digit CVC, whereas the SDK
        // checks both lengths against the card brand.
        if (!number.matches("[0-9]{12,19}") || !luhnValid(number)) {
            return null;
        }
        if (expiryMonth < 1 || expiryMonth > 12) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        if (expiryYear < year || (expiryYear == year && expiryMonth < month)) {
            return null;
        }
        if (cvcCode == null || !cvcCode.matches("[0-9]{3,4}")) {
            return null;
        }
        return new CardParams(number, expiryMonth, expiryYear, cvcCode);
    }

    private static boolean luhnValid(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
