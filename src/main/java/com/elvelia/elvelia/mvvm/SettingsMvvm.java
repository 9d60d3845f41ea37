/*
 * Wraps the settings, support, reporting, privacy and verification endpoints of ApiInterface as
 * LiveData for screens. Every method takes the same path: it checks the network with CommonUtils,
 * builds the service from ApiClient, reads the request language from MvvmCalls.language(), and
 * then hands the Retrofit call and a new LiveData to MvvmCalls.enqueue, which fills that LiveData
 * when the reply comes. Three methods keep their latest LiveData in a field and the rest use a
 * local, but no method reads a field back. Calls therefore don't depend on each other and may come
 * in any order. The two upload methods build multipart bodies through the text helper.
 */
package com.elvelia.elvelia.mvvm;

import static com.elvelia.elvelia.mvvm.MvvmCalls.enqueue;
import static com.elvelia.elvelia.mvvm.MvvmCalls.language;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelPrivacySettings;
import com.elvelia.elvelia.models.ModelReport;
import com.elvelia.elvelia.models.ModelReportList;
import com.elvelia.elvelia.models.PushNotificationSettingsPojo;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Each request method replaces its LiveData field with a fresh instance and returns it. Observers
 * must attach to the returned object. A value is posted only when a body arrives; a failure is only
 * logged, and when offline the user gets a toast and the returned LiveData stays empty.
 */
public class SettingsMvvm extends ViewModel {
    /**
     * Holds only the LiveData of the latest customerServiceProblem call. A new call replaces it,
     * so an observer still attached to the earlier instance gets only the earlier reply.
     */
    private MutableLiveData<ModelReportList> customerServiceProblem;
    /**
     * Replaced on every getPushSettingsResults call, in the same way as customerServiceProblem.
     */
    private MutableLiveData<PushNotificationSettingsPojo> pushSettings;
    /**
     * Replaced on every updatePushSettingsResults call and never read back, so a save does not
     * refresh the instance held in pushSettings; a screen that needs the new values must load them
     * again.
     */
    private MutableLiveData<PushNotificationSettingsPojo> updatePushSettings;

    /**
     * Sends a customer support request. With an imagePath it goes as multipart with the picked
     * image attached; with an empty one as a plain form.
     */
    public LiveData<ModelReportList> customerServiceProblem(Activity activity, String userId, String name, String email, String countryCode,
                                                            String phone, String description, String imagePath) {
        // Created before the network check, so the method returns a non-null LiveData even when
        // offline.
        customerServiceProblem = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            // The service is built from ApiClient.getClient() on every call; this ViewModel keeps
            // no reference to it between calls.
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            Call<ModelReportList> call;
            // A null or empty imagePath selects the form call, so an empty path sends no
            // attachment instead of a part for a missing file.
            if (imagePath == null || imagePath.isEmpty()) {
                call = apiService.customerServiceProblem(userId, name, email, countryCode, phone, description, language);
            } else {
                File file = new File(imagePath);
                // The file is not opened here; OkHttp reads it when the request body is written. A
                // path that can't be read therefore shows up as a failed call, not as an exception
                // thrown from this method.
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The part is named "image" and keeps the file's own name; for example, the path
                // "/storage/pics/photo.jpg" uploads as "photo.jpg".
                MultipartBody.Part image = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
                // The multipart overload takes every field as a RequestBody, so each string,
                // including the language, is wrapped as a text/plain part.
                call = apiService.customerServiceProblem(text(userId), text(name), text(email), text(countryCode),
                        text(phone), text(description), text(language), image);
            }
            // enqueue returns at once; the reply arrives later on the same instance that this
            // method returns.
            enqueue(call, customerServiceProblem, "customerServiceProblem");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return customerServiceProblem;
    }

    /**
     * Loads the push notification settings of userId.
     */
    public LiveData<PushNotificationSettingsPojo> getPushSettingsResults(Activity activity, String userId) {
        pushSettings = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            enqueue(apiService.getPushNotiSettings(userId, language), pushSettings, "getPushSettingsResults");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return pushSettings;
    }

    /**
     * Saves the push notification settings of userId.
     */
    public LiveData<PushNotificationSettingsPojo> updatePushSettingsResults(Activity activity, String userId, String duration, String likeNotification, String commentNotification, String followersNotification, String messageNotification, String videoNotification, String streamNotification, String adminNotification) {
        updatePushSettings = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            enqueue(apiService.updatePushNotiSettings(userId, duration, likeNotification, commentNotification, followersNotification, messageNotification, videoNotification, streamNotification, adminNotification, language), updatePushSettings, "updatePushSettingsResults");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return updatePushSettings;
    }

    /** Sends the text of a problem report of userId (userProblemReport). */
    public LiveData<ModelReportList> reportProblem(Activity activity, String userId, String report) {
        // A local rather than a field: the LiveData belongs only to the caller that receives it,
        // and nothing in the ViewModel keeps it.
        MutableLiveData<ModelReportList> result = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            enqueue(apiService.reportProblem(userId, report, language()), result, "reportProblem");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /** Reports another user with a written reason (reportUser). */
    public LiveData<ModelReport> reportUser(Activity activity, String userId, String reportUserId, String report) {
        MutableLiveData<ModelReport> result = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            enqueue(apiService.reportUser(userId, reportUserId, report, language()), result, "reportUser");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /** Sets the phone number or e-mail (type "phone" or "email") of userId; the reply is the updated login model. */
    public LiveData<ModelLoginRegister> updateEmailPhone(Activity activity, String userId, String type, String emailPhone) {
        // type chooses which of the two values is changed; emailPhone goes out unchanged, with no
        // format check here.
        MutableLiveData<ModelLoginRegister> result = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            enqueue(apiService.updateEmailPhone(userId, type, emailPhone, language()), result, "updateEmailPhone");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /** Asks for the deletion of the account of userId (deleteAccountRequest). */
    public LiveData<Map> deleteAccountRequest(Activity activity, String userId) {
        // The reply is an untyped Map, so callers read its keys themselves.
        MutableLiveData<Map> result = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            enqueue(apiService.deleteAccountRequest(userId, language()), result, "deleteAccountRequest");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /** Loads whether the account of userId is private (privateAccountStatus). */
    public LiveData<ModelPrivacySettings> getPrivacySettings(Activity activity, String userId) {
        MutableLiveData<ModelPrivacySettings> result = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            enqueue(apiService.getPrivacySettings(userId, language()), result, "getPrivacySettings");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /** Switches the account of userId between private and public (accountType). */
    public LiveData<Map> privateAccount(Activity activity, String userId) {
        // No target state is sent, only userId, so the caller learns the resulting state from the
        // reply.
        MutableLiveData<Map> result = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            enqueue(apiService.privateAccount(userId, language()), result, "privateAccount");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /** Sends a verification request with one document picture (registerInfo). */
    public LiveData<Map> verifyAccount(Activity activity, String userId, String username, String name, String email,
                                       String contactNumber, String documentPath) {
        MutableLiveData<Map> result = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // documentPath must be non-null, because new File(null) throws NullPointerException
            // before any request is made; unlike customerServiceProblem, there is no null-or-empty
            // branch here.
            File file = new File(documentPath);
            // The document goes out as the part "firstFile" under its own file name, and it is the
            // only file part this method builds.
            MultipartBody.Part document = MultipartBody.Part.createFormData("firstFile", file.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
            // Every text field goes through text() as a text/plain part, the same wrapping that
            // the upload branch of customerServiceProblem uses.
            enqueue(apiService.aadharVerify(text(userId), text(username), text(name), text(email), text(contactNumber),
                    text(""), text(""), text(""), document, null, null, language()), result, "verifyAccount");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Encodes value as UTF-8 in a text/plain body; for example, "abc" becomes a three-byte part.
     * value must be non-null, because a null string can't be encoded and throws.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
