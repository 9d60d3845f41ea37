/*
 * Holds a parsed coin purchase history response: Gson fills the success flag, message and details
 * list from the named JSON keys, and each PurchaseHistory row carries price, coin, currency,
 * transaction and payment values as strings. Besides the parsed data, each row keeps a local
 * selection flag and lets its currency be overwritten, so the rows also act as mutable state for
 * whatever displays them.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinPurchaseHistoryModel {

    @SerializedName("success")
    private String success;
    @SerializedName("details")
    private List<PurchaseHistory> details;
    @SerializedName("message")
    private String message;


    public String getSuccess() {

        return success;
    }



    public List<PurchaseHistory> getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }

    public class PurchaseHistory{

        @SerializedName("coinPrice")
        private String coinPrice;

        @SerializedName("created")
        private String created;

        @SerializedName("id")
        private String id;


        @SerializedName("coin")
        private String coin;

        @SerializedName("userId")
        private String userId;

        @SerializedName("currency")
        private String currency;

        @SerializedName("transactionId")
        private String transactionId;

        @SerializedName("paymentType")
        private String paymentType;

        /**
         * Starts false and has no SerializedName, so it is not tied to any of the response keys
         * above; setSelected is how callers change it.
         */
        boolean isSelected=false;


        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }


        public String getCoinPrice() {
            return coinPrice;
        }

        public String getCreated() {
            return created;
        }

        public String getId() {
            return id;
        }


        public String getUserId() {
            return userId;
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * This is the only setter on parsed data; it replaces the value Gson read, so later
         * getCurrency calls return the new value.
         */
        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getCoin() {
            return coin;
        }

        public String getPaymentType() {
            return paymentType;
        }
    }
}
