/*
 * Maps the cash-out rules reply: when error is false, data carries the rule text and the minimum
 * amount; otherwise only message is meaningful.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of cashout_rules: error false with the rules in data, else a message.
 */
public class CashoutRulesModel {
    /**
     * Primitive, so a missing "error" key reads as false.
     */
    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The rules as HTML text and the minimum beads for a cash-out (a number as text).
     */
    public static class Data {
        @SerializedName("rule")
        @Expose
        private String rule;
        /**
         * Text such as "500" must be parsed before it is compared with a balance; a non-numeric
         * value makes the parse fail.
         */
        @SerializedName("cashoutLimit")
        @Expose
        private String cashoutLimit;

        public String getRule() {
            return rule;
        }

        public String getCashoutLimit() {
            return cashoutLimit;
        }
    }
}
