/*
 * Holds a status and a success value plus purchased and spent coin counts, all as strings, with
 * plain getters and setters and no serialization annotations.
 */
package com.elvelia.elvelia.models;

public class PaidAndFreeCoinModel {

    private String status;
    /**
     * The accessors keep the purchasedCoiuns spelling, so callers must use getPurchasedCoiuns and
     * setPurchasedCoiuns.
     */
    private String purchasedCoiuns;
    private String spentCoins;
    private String success;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPurchasedCoiuns() {
        return purchasedCoiuns;
    }

    public void setPurchasedCoiuns(String purchasedCoiuns) {
        this.purchasedCoiuns = purchasedCoiuns;
    }

    public String getSpentCoins() {
        return spentCoins;
    }

    public void setSpentCoins(String spentCoins) {
        this.spentCoins = spentCoins;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
