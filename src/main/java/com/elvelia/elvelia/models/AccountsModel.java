/*
 * Gson maps the payout-account list reply into this wrapper: a success flag kept as text and the
 * AccountsList rows, which are read through getters only.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of ManagePayAccounts (type "list"): the user's payout accounts.
 */
public class AccountsModel {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("accounts")
    @Expose
    private List<AccountsList> accounts;

    public String getSuccess() {
        return success;
    }

    public List<AccountsList> getAccounts() {
        return accounts;
    }

    /**
     * One payout account; selected is set by the app to mark the chosen row.
     */
    public static class AccountsList {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        @SerializedName("account")
        @Expose
        private String account;
        /**
         * A primitive boolean defaults to false, so every row starts unselected unless the JSON
         * carries "selected".
         */
        @SerializedName("selected")
        @Expose
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getAccount() {
            return account;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Changes only this in-memory row; keeping a single row selected across the list is left
         * to the caller.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
