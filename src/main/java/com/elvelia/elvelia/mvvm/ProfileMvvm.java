package com.elvelia.elvelia.mvvm;

import android.app.Activity;
import android.util.Log;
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

import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each request method replaces its LiveData field with a fresh instance and returns it. Observers
 * must attach to the returned object. A value is posted only when a body arrives; a failure is only
 * logged, and when offline the user gets a toast and the returned LiveData stays empty.
 */
public class ProfileMvvm extends ViewModel {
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
    private MutableLiveData<GetCoinModel> coinWallet;
    private MutableLiveData<GetCoinModel> purchaseInAppCoins;
    private MutableLiveData<GetCoinModel> stripePayment;
    private MutableLiveData<GetMonthlySupportModel> monthlySupport;
    private MutableLiveData<GetMonthlySupportModel> updateMonthlySupport;
    private MutableLiveData<ModelUpdateCoin> updateCoins;

    /**
     * Loads the profile of userId as seen by the logged-in user loginId.
     */
    public LiveData<OtherUserDataModel> otherUserProfile(Activity activity, String userId, String loginId) {
        otherUserProfile = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<OtherUserDataModel> call = apiService.userProfileData(userId, loginId, language);
            call.enqueue(new Callback<OtherUserDataModel>() {
                @Override
                public void onResponse(Call<OtherUserDataModel> call, Response<OtherUserDataModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        otherUserProfile.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<OtherUserDataModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("otherUserProfile", t.getMessage());
                }
            });
        } else {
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.blockUser(userId, blockUserId, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        blockUser.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("blockUser", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.muteNotification(userId, muteId, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        muteNotifications.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("muteNotifications", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelLoginRegister> call = apiService.updateUserInfo(name, username, bio, userId, dob, locationName, country, latitude, longitude, gender, language);
            call.enqueue(new Callback<ModelLoginRegister>() {
                @Override
                public void onResponse(Call<ModelLoginRegister> call, Response<ModelLoginRegister> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        upDateProfile.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelLoginRegister> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("upDateProfile", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelLoginRegister> call = apiService.emailPhoneLogin(deviceType, credential, regId, deviceUniqueId, timezone, deviceCheckStatus, language, loginType);
            call.enqueue(new Callback<ModelLoginRegister>() {
                @Override
                public void onResponse(Call<ModelLoginRegister> call, Response<ModelLoginRegister> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        loginEmailPhone.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelLoginRegister> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("loginEmailPhone", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelLoginRegister> call = apiService.sendOtp(mobile, language, email, otpType);
            call.enqueue(new Callback<ModelLoginRegister>() {
                @Override
                public void onResponse(Call<ModelLoginRegister> call, Response<ModelLoginRegister> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        resendOTP.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelLoginRegister> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("resendOTP", t.getMessage());
                }
            });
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
            Call<ResponseBody> call = apiService.translateApi(text, toLanguage);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        languageTranslate.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("languageTranslate", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.beadsToGems(userId, beads, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        beadsToGem.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("beadsToGem", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.cashout_request(userId, accountId, beads, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        cashout_request.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("cashout_request", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<AccountsModel> call = apiService.ManagePayAccounts(userId, type, language);
            call.enqueue(new Callback<AccountsModel>() {
                @Override
                public void onResponse(Call<AccountsModel> call, Response<AccountsModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        payAccounts.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<AccountsModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("ManagePayAccounts", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<SuccessModel> call = apiService.managePayAccounts_add(userId, firstName, lastName, account, type, language);
            call.enqueue(new Callback<SuccessModel>() {
                @Override
                public void onResponse(Call<SuccessModel> call, Response<SuccessModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        addPayAccount.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<SuccessModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("managePayAccounts_add", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<SuccessModel> call = apiService.managePayAccounts_edit(userId, firstName, lastName, account, type, id, language);
            call.enqueue(new Callback<SuccessModel>() {
                @Override
                public void onResponse(Call<SuccessModel> call, Response<SuccessModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        editPayAccount.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<SuccessModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("managePayAccounts_edit", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<SuccessModel> call = apiService.ManagePayAccounts_delete(userId, type, id, language);
            call.enqueue(new Callback<SuccessModel>() {
                @Override
                public void onResponse(Call<SuccessModel> call, Response<SuccessModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        deletePayAccount.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<SuccessModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("ManagePayAccounts_delete", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<SuccessModel> call = apiService.updateAccountPassword(userId, password, language);
            call.enqueue(new Callback<SuccessModel>() {
                @Override
                public void onResponse(Call<SuccessModel> call, Response<SuccessModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        updateAccountPassword.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<SuccessModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("updateAccountPassword", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<SuccessModel> call = apiService.validateAccountPassword(userId, password, language);
            call.enqueue(new Callback<SuccessModel>() {
                @Override
                public void onResponse(Call<SuccessModel> call, Response<SuccessModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        validateAccountPassword.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<SuccessModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("validateAccountPassword", t.getMessage());
                }
            });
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
            Call<ModelLoginRegister> call = apiService.forgotAccountPassword(userId, email);
            call.enqueue(new Callback<ModelLoginRegister>() {
                @Override
                public void onResponse(Call<ModelLoginRegister> call, Response<ModelLoginRegister> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        forgotAccountPassword.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelLoginRegister> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("forgotAccountPassword", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GetCoinModel> call = apiService.getCoinWallet(userId, transactionId, coin, coinPrice, language);
            call.enqueue(new Callback<GetCoinModel>() {
                @Override
                public void onResponse(Call<GetCoinModel> call, Response<GetCoinModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        coinWallet.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetCoinModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getCoinModelLiveData", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GetCoinModel> call = apiService.purchaseCoinInAppGoogle(userId, followingUserId, transactionId, coin, monthlyExp, coinPrice, currency, language);
            call.enqueue(new Callback<GetCoinModel>() {
                @Override
                public void onResponse(Call<GetCoinModel> call, Response<GetCoinModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        purchaseInAppCoins.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetCoinModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("purchaseInAppCoins", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GetCoinModel> call = apiService.stripePayment(userId, followingUserId, transactionId, coin, monthlyExp, coinPrice, currency, language);
            call.enqueue(new Callback<GetCoinModel>() {
                @Override
                public void onResponse(Call<GetCoinModel> call, Response<GetCoinModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        stripePayment.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetCoinModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getStripePaymentDone", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GetMonthlySupportModel> call = apiService.createStripeSubscription(userId, followId, coinPrice, coins, name, cardNumber, expMonth, expYear, cvc, language);
            call.enqueue(new Callback<GetMonthlySupportModel>() {
                @Override
                public void onResponse(Call<GetMonthlySupportModel> call, Response<GetMonthlySupportModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        monthlySupport.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetMonthlySupportModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getmonthlySupport", t.getMessage());
                }
            });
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
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GetMonthlySupportModel> call = apiService.updateStripeSubscription(userId, followId, coinPrice, coins, language);
            call.enqueue(new Callback<GetMonthlySupportModel>() {
                @Override
                public void onResponse(Call<GetMonthlySupportModel> call, Response<GetMonthlySupportModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        updateMonthlySupport.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetMonthlySupportModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("updateMonthlySupport", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return updateMonthlySupport;
    }

    /**
     * Withdraws withdrawCoin of the received coins (balance coin as shown) to the PayPal account pplEmail.
     */
    public LiveData<ModelUpdateCoin> updateCoins(Activity activity, String userId, String coin, String withdrawCoin, String coinPrice, String pplEmail) {
        updateCoins = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelUpdateCoin> call = apiService.updateCoins(userId, coin, withdrawCoin, coinPrice, pplEmail, language);
            call.enqueue(new Callback<ModelUpdateCoin>() {
                @Override
                public void onResponse(Call<ModelUpdateCoin> call, Response<ModelUpdateCoin> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        updateCoins.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelUpdateCoin> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("updateCoins", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return updateCoins;
    }
}
