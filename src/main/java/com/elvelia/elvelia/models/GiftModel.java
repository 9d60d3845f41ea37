/*
 * Gson turns the gift reply into one balance string plus a list of Detail entries. Nothing is
 * computed here, and every field holds plain text exactly as sent, including the category and type
 * labels. Grouping gifts by categoryName or gift_type therefore means comparing strings, and a
 * null label has to be handled by the caller.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of liveGift / gift: the catalogue in details and the user's balance text in coin.
 */
public class GiftModel {
    /**
     * The balance is text, not a number, and stays null when the key is absent, so parse it before
     * any numeric comparison.
     */
    @SerializedName("coin")
    @Expose
    private String coin;
    @SerializedName("details")
    @Expose
    private List<Detail> details;

    public String getCoin() {
        return coin;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * One gift; categoryName is Global/Japan/Korea, gift_type Gem or Star.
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
        @SerializedName("thumbImage")
        @Expose
        private String thumbImage;
        /**
         * The type label is a string. The field and its getter keep the underscore spelling of the
         * JSON key.
         */
        @SerializedName("gift_type")
        @Expose
        private String gift_type;
        @SerializedName("categoryName")
        @Expose
        private String categoryName;
        /**
         * Stored as a string like every other field in Detail, so any numeric use needs parsing
         * first.
         */
        @SerializedName("merePaise")
        @Expose
        private String merePaise;
        @SerializedName("primeAccount")
        @Expose
        private String primeAccount;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getThumbImage() {
            return thumbImage;
        }

        public String getGift_type() {
            return gift_type;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getMerePaise() {
            return merePaise;
        }

        public String getPrimeAccount() {
            return primeAccount;
        }
    }
}
