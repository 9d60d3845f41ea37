/*
 * Collects profile, account and money requests: profiles, blocking and muting, login by email or
 * phone, one-time codes, translation, bead conversions, payout accounts and their password, coin
 * purchases and monthly support. Every method follows one path: if CommonUtils reports a
 * connection, it builds an ApiInterface from ApiClient and usually adds the device language code
 * from MvvmCalls.language. It then passes the Retrofit call with a new MutableLiveData to
 * MvvmCalls.enqueue, which posts the reply body and closes the shared progress dialog. The fields
 * share nothing, so this class enforces no call order.
 */
package com.elvelia.elvelia.mvvm;

import static com.elvelia.elvelia.mvvm.MvvmCalls.enqueue;
import static com.elvelia.elvelia.mvvm.MvvmCalls.language;

import android.app.Activity;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.AccountsModel;
import com.elvelia.elvelia.models.GetCoinModel;
import com.elvelia.elvelia.models.GetMonthlySupportModel;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelUpdateCoin;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.models.SuccessModel;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Each request method replaces its LiveData field with a fresh instance and returns it. Observers
 * must attach to the returned object. A value is posted only when a body arrives; a failure is only
 * logged, and when offline the user gets a toast and the returned LiveData stays empty.
 */
public class ProfileMvvm extends ViewModel {
    /**
     * Most fields are named after their method. payAccounts, addPayAccount, editPayAccount and
     * deletePayAccount back the ManagePayAccounts family, and coinWallet backs
     * getCoinModelLiveData.
     */
    private MutableLiveData<OtherUserDataModel> otherUserProfile;
    private MutableLiveData<Map> blockUser;
    private MutableLiveData<Map> muteNotifications;
    private MutableLiveData<ModelLoginRegister> upDateProfile;
    private MutableLiveData<ModelLoginRegister> loginEmailPhone;
    private MutableLiveData<ModelLoginRegister> resendOTP;
    private MutableLiveData<ResponseBody> languageTranslate;
    private MutableLiveData<Map> beadsToGem;
    private MutableLiveData<Map> cashout_request;
    private MutableLiveData<AccountsModel> payAccounts;
    private MutableLiveData<SuccessModel> addPayAccount;
    private MutableLiveData<SuccessModel> editPayAccount;
    private MutableLiveData<SuccessModel> deletePayAccount;
    private MutableLiveData<SuccessModel> updateAccountPassword;
    private MutableLiveData<SuccessModel> validateAccountPassword;
    private MutableLiveData<ModelLoginRegister> forgotAccountPassword;
    /**
     * coinWallet, purchaseInAppCoins and stripePayment share the GetCoinModel type but are
     * separate objects, so observers of one never see another's reply.
     */
    private MutableLiveData<GetCoinModel> coinWallet;
    private MutableLiveData<GetCoinModel> purchaseInAppCoins;
    private MutableLiveData<GetCoinModel> stripePayment;
    /**
     * The three monthly support fields likewise share a type but never share a value.
     */
    private MutableLiveData<GetMonthlySupportModel> monthlySupport;
    private MutableLiveData<GetMonthlySupportModel> updateMonthlySupport;
    private MutableLiveData<GetMonthlySupportModel> removeMonthlySupport;
    private MutableLiveData<ModelUpdateCoin> updateCoins;

    /**
     * Loads the profile of userId as seen by the logged-in user loginId.
     */
    public LiveData<OtherUserDataModel> otherUserProfile(Activity activity, String userId, String loginId) {
        // A new LiveData per call; an earlier request still in flight posts into the object it
        // returned, since enqueue holds that instance rather than this field.
        otherUserProfile = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // Both ids are forwarded unchanged, the profile owner first and the viewer second.
            enqueue(apiService.userProfileData(userId, loginId, language), otherUserProfile, "otherUserProfile");
        } else {
            // Only enqueue's callbacks call CommonUtils.dismissProgress, so this offline branch
            // leaves any open progress dialog to the caller.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return otherUserProfile;
    }

    /**
     * Blocks or unblocks blockUserId for userId.
     */
    public LiveData<Map> blockUser(Activity activity, String userId, String blockUserId) {
        blockUser = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // userId goes first and blockUserId second, both unchanged.
            enqueue(apiService.blockUser(userId, blockUserId, language), blockUser, "blockUser");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return blockUser;
    }

    /**
     * Mutes or unmutes the notifications userId gets about muteId. The reply Map carries the new
     * status.
     */
    public LiveData<Map> muteNotifications(Activity activity, String userId, String muteId) {
        muteNotifications = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // The same argument shape as blockUser: the acting user first, then the target.
            enqueue(apiService.muteNotification(userId, muteId, language), muteNotifications, "muteNotifications");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return muteNotifications;
    }

    /**
     * Saves profile fields of userId. Empty values mean unchanged. The last argument (the callers
     * name it categoryId and pass "") is sent as country. The reply holds the whole updated user
     * model.
     */
    public LiveData<ModelLoginRegister> upDateProfile(Activity activity, String name, String username, String bio, String userId, String dob, String locationName, String latitude, String longitude, String gender, String country) {
        upDateProfile = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // The API takes country right after locationName, ahead of latitude, longitude and
            // gender, so the value moves from last in the signature to seventh here. Keep both
            // orders in step when adding a field.
            enqueue(apiService.updateUserInfo(name, username, bio, userId, dob, locationName, country, latitude, longitude, gender, language), upDateProfile, "upDateProfile");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return upDateProfile;
    }

    /**
     * Logs in with a verified email address or phone number (credential), registering this device
     * and its push token.
     */
    public LiveData<ModelLoginRegister> loginEmailPhone(Activity activity, String deviceType, String credential, String regId, String deviceUniqueId, String timezone, String deviceCheckStatus, String loginType) {
        loginEmailPhone = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // deviceType comes from the caller here, unlike signup, where it is fixed. language
            // sits between deviceCheckStatus and loginType, which goes last.
            enqueue(apiService.emailPhoneLogin(deviceType, credential, regId, deviceUniqueId, timezone, deviceCheckStatus, language, loginType), loginEmailPhone, "loginEmailPhone");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return loginEmailPhone;
    }

    /**
     * Sends a one-time code to the email address or phone number. The server returns the code in
     * data.
     */
    public LiveData<ModelLoginRegister> resendOTP(Activity activity, String mobile, String email, String otpType) {
        resendOTP = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // language is sent second, between mobile and email, rather than last as in most
            // requests. Both mobile and email are always forwarded, whatever otpType holds.
            enqueue(apiService.sendOtp(mobile, language, email, otpType), resendOTP, "resendOTP");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return resendOTP;
    }

    /**
     * Translates text into toLanguage. The raw body is posted; callers parse it themselves. Unlike
     * the other requests, the language sent is the target language, not the device one.
     */
    public LiveData<ResponseBody> languageTranslate(Activity activity, String text, String toLanguage) {
        languageTranslate = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // The ResponseBody is posted unread, and an OkHttp body can be consumed only once, so
            // the observer must read it a single time and close it.
            enqueue(apiService.translateApi(text, toLanguage), languageTranslate, "languageTranslate");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return languageTranslate;
    }

    /**
     * Converts the given number of beads into gems.
     */
    public LiveData<Map> beadsToGem(Activity activity, String userId, String beads) {
        beadsToGem = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // beads stays a string and goes through unchanged, so any number check has to happen
            // before this call.
            enqueue(apiService.beadsToGems(userId, beads, language), beadsToGem, "beadsToGem");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return beadsToGem;
    }

    /**
     * Requests a cash-out of beads to the payout account accountId.
     */
    public LiveData<Map> cashout_request(Activity activity, String userId, String accountId, String beads) {
        cashout_request = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // accountId refers to one of the accounts that ManagePayAccounts lists; it and the
            // bead amount are both sent as strings, unchanged.
            enqueue(apiService.cashout_request(userId, accountId, beads, language), cashout_request, "cashout_request");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return cashout_request;
    }

    /**
     * Lists the payout accounts of userId (type "list").
     */
    public LiveData<AccountsModel> ManagePayAccounts(Activity activity, String userId, String type) {
        payAccounts = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // The reply is parsed as AccountsModel whatever type holds, so this method fits only a
            // type whose answer has that shape.
            enqueue(apiService.ManagePayAccounts(userId, type, language), payAccounts, "ManagePayAccounts");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return payAccounts;
    }

    /**
     * Adds a payout account (type "add").
     */
    public LiveData<SuccessModel> managePayAccounts_add(Activity activity, String userId, String firstName, String lastName, String account, String type) {
        addPayAccount = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // type goes after the account fields and before language. The reply is a SuccessModel,
            // not the new account, so ManagePayAccounts is how the caller sees the updated list.
            enqueue(apiService.managePayAccounts_add(userId, firstName, lastName, account, type, language), addPayAccount, "managePayAccounts_add");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return addPayAccount;
    }

    /**
     * Edits the payout account id.
     */
    public LiveData<SuccessModel> managePayAccounts_edit(Activity activity, String userId, String firstName, String lastName, String account, String type, String id) {
        editPayAccount = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // As in the delete request, type precedes id, and language is appended last.
            enqueue(apiService.managePayAccounts_edit(userId, firstName, lastName, account, type, id, language), editPayAccount, "managePayAccounts_edit");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return editPayAccount;
    }

    /**
     * Deletes the payout account id.
     */
    public LiveData<SuccessModel> ManagePayAccounts_delete(Activity activity, String userId, String type, String id) {
        deletePayAccount = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // Only the identifying values are sent, with no account fields.
            enqueue(apiService.ManagePayAccounts_delete(userId, type, id, language), deletePayAccount, "ManagePayAccounts_delete");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return deletePayAccount;
    }

    /**
     * Sets the password that guards the payout accounts.
     */
    public LiveData<SuccessModel> updateAccountPassword(Activity activity, String userId, String password) {
        updateAccountPassword = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // updateAccountPassword and validateAccountPassword send the same userId and password
            // pair and differ only in endpoint and log tag.
            enqueue(apiService.updateAccountPassword(userId, password, language), updateAccountPassword, "updateAccountPassword");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return updateAccountPassword;
    }

    /**
     * Checks the password that guards the payout accounts.
     */
    public LiveData<SuccessModel> validateAccountPassword(Activity activity, String userId, String password) {
        validateAccountPassword = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            enqueue(apiService.validateAccountPassword(userId, password, language), validateAccountPassword, "validateAccountPassword");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return validateAccountPassword;
    }

    /**
     * Asks for a reset link for the payout accounts password to be sent to email. No language is
     * sent.
     */
    public LiveData<ModelLoginRegister> forgotAccountPassword(Activity activity, String userId, String email) {
        forgotAccountPassword = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // The reply model is ModelLoginRegister, the type login and signup use, unlike the
            // SuccessModel of the other password calls.
            enqueue(apiService.forgotAccountPassword(userId, email), forgotAccountPassword, "forgotAccountPassword");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return forgotAccountPassword;
    }

    /**
     * Credits coins to the wallet of userId for the given transaction.
     */
    public LiveData<GetCoinModel> getCoinModelLiveData(Activity activity, String userId, String transactionId, String coin, String coinPrice) {
        coinWallet = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // coin and coinPrice are strings passed through unchanged; this class does no
            // arithmetic on them.
            enqueue(apiService.getCoinWallet(userId, transactionId, coin, coinPrice, language), coinWallet, "getCoinModelLiveData");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return coinWallet;
    }

    /**
     * Reports a Google Play purchase of coins (transactionId is the order id) so the server credits
     * them.
     */
    public LiveData<GetCoinModel> purchaseInAppCoins(Activity activity, String userId, String followingUserId, String transactionId, String coin, String monthlyExp, String coinPrice, String currency) {
        purchaseInAppCoins = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // followingUserId and monthlyExp are forwarded as given next to the coin data, and
            // language is appended after currency.
            enqueue(apiService.purchaseCoinInAppGoogle(userId, followingUserId, transactionId, coin, monthlyExp, coinPrice, currency, language), purchaseInAppCoins, "purchaseInAppCoins");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return purchaseInAppCoins;
    }

    /**
     * Reports a Stripe payment (transactionId is the card token id) so the server charges it and
     * credits the coins.
     */
    public LiveData<GetCoinModel> getStripePaymentDone(Activity activity, String userId, String followingUserId, String transactionId, String coin, String monthlyExp, String coinPrice, String currency) {
        stripePayment = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // Takes the same eight values in the same order as purchaseInAppCoins; only the
            // endpoint, the field and the log tag differ.
            enqueue(apiService.stripePayment(userId, followingUserId, transactionId, coin, monthlyExp, coinPrice, currency, language), stripePayment, "getStripePaymentDone");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return stripePayment;
    }

    /**
     * Starts a monthly Stripe subscription supporting followId, with the card details entered by
     * the user.
     */
    public LiveData<GetMonthlySupportModel> getmonthlySupport(Activity activity, String userId, String followId, String coinPrice, String coins, String name, String cardNumber, String expMonth, String expYear, String cvc) {
        monthlySupport = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // The card fields follow name in the order number, month, year, cvc, and language
            // comes last.
            enqueue(apiService.createStripeSubscription(userId, followId, coinPrice, coins, name, cardNumber, expMonth, expYear, cvc, language), monthlySupport, "getmonthlySupport");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return monthlySupport;
    }

    /**
     * Changes the price and coins of an existing monthly subscription supporting followId.
     */
    public LiveData<GetMonthlySupportModel> updateMonthlySupport(Activity activity, String userId, String followId, String coinPrice, String coins) {
        updateMonthlySupport = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // No card data is sent here, only userId, followId, coinPrice and coins plus the
            // language code.
            enqueue(apiService.updateStripeSubscription(userId, followId, coinPrice, coins, language), updateMonthlySupport, "updateMonthlySupport");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return updateMonthlySupport;
    }

    /**
     * Ends the running monthly support of followId.
     */
    public LiveData<GetMonthlySupportModel> removeMonthlySupport(Activity activity, String userId, String followId) {
        removeMonthlySupport = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // Only the two ids and the language code are sent.
            enqueue(apiService.removeMonthlySupport(userId, followId, language), removeMonthlySupport, "removeMonthlySupport");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return removeMonthlySupport;
    }

    /**
     * Withdraws withdrawCoin of the received coins (balance coin as shown) to the PayPal account pplEmail.
     */
    public LiveData<ModelUpdateCoin> updateCoins(Activity activity, String userId, String coin, String withdrawCoin, String coinPrice, String pplEmail) {
        updateCoins = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // coin and withdrawCoin are both sent, so the server receives the balance and the
            // withdrawn amount side by side; this class does not compare them.
            enqueue(apiService.updateCoins(userId, coin, withdrawCoin, coinPrice, pplEmail, language), updateCoins, "updateCoins");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return updateCoins;
    }
}
