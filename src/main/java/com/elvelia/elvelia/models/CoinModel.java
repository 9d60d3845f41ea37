/*
 * Maps the pack list reply: a success flag, a message, the striplePublicKey string and a list of
 * Detail packs. Each Detail carries its coin amount and bonus, a base price, the fixed
 * priceJapnese, priceKorean and priceIndia strings, priceAsPerUserCountry with its currency, and a
 * googleInAppProductId. Only title, coin and price have setters, so those three are the only
 * values that can be rewritten after parsing.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of coinList: the gem and monthly-support packs and the Stripe publishable key.
 */
public class CoinModel {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Changing the spelling in the annotation would stop Gson from filling this field, leaving it
     * null.
     */
    @SerializedName("striplePublicKey")
    @Expose
    private String striplePublicKey;
    @SerializedName("details")
    @Expose
    private List<Detail> details;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getStriplePublicKey() {
        return striplePublicKey;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * One pack; title "Gems" marks gem packs. Numbers and prices are strings.
     */
    public static class Detail {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * coin and bonusCoins are numbers stored as text; parse them before adding, because "100"
         * + "20" as strings gives "10020", not 120.
         */
        @SerializedName("coin")
        @Expose
        private String coin;
        @SerializedName("bonusCoins")
        @Expose
        private String bonusCoins;
        /**
         * price is one text value and priceAsPerUserCountry pairs with currency; this class does
         * not choose between them.
         */
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("priceJapnese")
        @Expose
        private String priceJapnese;
        @SerializedName("priceKorean")
        @Expose
        private String priceKorean;
        @SerializedName("priceIndia")
        @Expose
        private String priceIndia;
        @SerializedName("priceAsPerUserCountry")
        @Expose
        private String priceAsPerUserCountry;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("googleInAppProductId")
        @Expose
        private String googleInAppProductId;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Since a title of "Gems" marks a gem pack, setting a different title also removes that
         * mark.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getBonusCoins() {
            return bonusCoins;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceJapnese() {
            return priceJapnese;
        }

        public String getPriceKorean() {
            return priceKorean;
        }

        public String getPriceIndia() {
            return priceIndia;
        }

        public String getPriceAsPerUserCountry() {
            return priceAsPerUserCountry;
        }

        public String getCurrency() {
            return currency;
        }

        public String getGoogleInAppProductId() {
            return googleInAppProductId;
        }
    }
}
