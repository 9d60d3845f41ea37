/*
 * Sends user reports and a kick-out request to the server and hands each parsed response to the UI
 * through LiveData. Every method follows one pattern: create a fresh MutableLiveData in a field,
 * and if the device is online show a "please wait" progress indicator, add the device language,
 * enqueue the Retrofit call and return the LiveData immediately. The callback dismisses the
 * indicator, then posts the body if it is non-null; a failed call shows its exception message in a
 * toast instead. Two methods reuse another method's field: reportMsg writes reportVideo and
 * reportKickOutUser writes reportLiveComment.
 */
package com.elvelia.elvelia.mvvm;

import android.app.Activity;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ReportCommentModel;
import com.elvelia.elvelia.models.ReportLiveCommentModel;
import com.elvelia.elvelia.models.ReportStremerModel;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportMvvm extends ViewModel {
    /**
     * Both API proxies are built once when the ViewModel is constructed and reused by every call;
     * this one, from getClient(), serves every method except reportMsg.
     */
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
    /**
     * Proxy from getClientNewApis(""), used only by reportMsg.
     */
    ApiInterface apiInterface1 = ApiClient.getClientNewApis("").create(ApiInterface.class);
    /**
     * Each field holds only the LiveData from the most recent call that writes it.
     */
    private MutableLiveData<ReportStremerModel> reportStreamer;
    private MutableLiveData<ReportStremerModel> getReasonReportStreamer;
    private MutableLiveData<ReportStremerModel> reportChannel;
    private MutableLiveData<ReportCommentModel> reportComment;
    private MutableLiveData<ReportStremerModel> reportVideo;
    private MutableLiveData<ReportLiveCommentModel> reportLiveComment;

    /**
     * Reports another user as a streamer, passing reasonId, description and goodBadFlag through
     * unchanged as strings.
     */
    public LiveData<ReportStremerModel> reportStreamer(Activity activity, String loginId, String otherUserId, String reasonId, String description, String goodBadFlag) {
        reportStreamer = new MutableLiveData<>();
        // There is no offline branch: without a connection no toast or progress appears and the
        // returned LiveData never receives a value.
        if (CommonUtils.isNetworkConnected(activity)) {
            CommonUtils.showProgress(activity, activity.getString(R.string.please_wait));
            // Locale.getLanguage() reports Indonesian under the old ISO code "in", so a device set
            // to Indonesian yields "in" and is sent as "id"; other codes pass unchanged.
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ReportStremerModel> call = apiInterface.reportStreamer(loginId, otherUserId, reasonId, description, goodBadFlag, language);
            call.enqueue(new Callback<ReportStremerModel>() {
                @Override
                public void onResponse(Call<ReportStremerModel> call, Response<ReportStremerModel> response) {
                    // Dismissing first makes the indicator go away even when the body is null and
                    // nothing is posted.
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        reportStreamer.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ReportStremerModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // The toast shows the exception's own message, not a localized string, on the
                    // activity that started the request.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return reportStreamer;
    }

    /**
     * Fetches report reasons for goodbadflag; the response uses the same ReportStremerModel type
     * as the report calls.
     */
    public LiveData<ReportStremerModel> getReasonReportStreamer(Activity activity, String goodbadflag) {
        getReasonReportStreamer = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            CommonUtils.showProgress(activity, activity.getString(R.string.please_wait));
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ReportStremerModel> call = apiInterface.getReasonReportStreamer(goodbadflag, language);
            call.enqueue(new Callback<ReportStremerModel>() {
                @Override
                public void onResponse(Call<ReportStremerModel> call, Response<ReportStremerModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        getReasonReportStreamer.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ReportStremerModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return getReasonReportStreamer;
    }

    /**
     * Reports a channel by channelId; unlike reportStreamer it sends no goodBadFlag.
     */
    public LiveData<ReportStremerModel> reportChannel(Activity activity, String loginId, String channelId, String reasonId, String description) {
        reportChannel = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            CommonUtils.showProgress(activity, activity.getString(R.string.please_wait));
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ReportStremerModel> call = apiInterface.reportChannel(loginId, channelId, reasonId, description, language);
            call.enqueue(new Callback<ReportStremerModel>() {
                @Override
                public void onResponse(Call<ReportStremerModel> call, Response<ReportStremerModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        reportChannel.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ReportStremerModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return reportChannel;
    }

    /**
     * Reports a comment, identified by videoId, commentId and messageId together with the other
     * user.
     */
    public LiveData<ReportCommentModel> reportComments(Activity activity, String loginId, String otherUserId, String videoId, String commentId,
                                                       String reasonId, String description, String goodBadFlag, String messageId) {
        reportComment = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            CommonUtils.showProgress(activity, activity.getString(R.string.please_wait));
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            // Arguments are passed by position, and goodBadFlag precedes description here although
            // this method's parameters list them the other way round; keep this order matched to
            // the ApiInterface declaration when editing either.
            Call<ReportCommentModel> call = apiInterface.reportComments(loginId, otherUserId, videoId, commentId, reasonId, goodBadFlag, description, messageId, language);
            call.enqueue(new Callback<ReportCommentModel>() {
                @Override
                public void onResponse(Call<ReportCommentModel> call, Response<ReportCommentModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        reportComment.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ReportCommentModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return reportComment;
    }

    /**
     * Reports a video by videoId with a reason and description.
     */
    public LiveData<ReportStremerModel> reportVideo(Activity activity, String loginId, String otherUserId, String videoId, String reasonId, String description) {
        reportVideo = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            CommonUtils.showProgress(activity, activity.getString(R.string.please_wait));
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ReportStremerModel> call = apiInterface.reportVideo(loginId, otherUserId, videoId, reasonId, description, language);
            call.enqueue(new Callback<ReportStremerModel>() {
                @Override
                public void onResponse(Call<ReportStremerModel> call, Response<ReportStremerModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        reportVideo.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ReportStremerModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return reportVideo;
    }

    /**
     * Reports a message but stores its LiveData in the reportVideo field, replacing whatever
     * LiveData that field held from a reportVideo call.
     */
    public LiveData<ReportStremerModel> reportMsg(Activity activity, String loginId, String otherUserId, String videoId, String reasonId) {
        reportVideo = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            CommonUtils.showProgress(activity, activity.getString(R.string.please_wait));
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            // The only call made through apiInterface1; unlike reportVideo it sends no
            // description.
            Call<ReportStremerModel> call = apiInterface1.reportMsgApi(loginId, otherUserId, videoId, reasonId, language);
            call.enqueue(new Callback<ReportStremerModel>() {
                @Override
                public void onResponse(Call<ReportStremerModel> call, Response<ReportStremerModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        reportVideo.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ReportStremerModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return reportVideo;
    }

    /**
     * Reports a chat message in a live stream, identified by streamer, streamid and messageId.
     */
    public LiveData<ReportLiveCommentModel> reportLiveComment(Activity activity, String loginId, String streamer, String streamid, String messageId, String reasonId, String description, String goodBadFlag) {
        reportLiveComment = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            CommonUtils.showProgress(activity, activity.getString(R.string.please_wait));
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ReportLiveCommentModel> call = apiInterface.reportLiveComment(loginId, streamer, streamid, messageId, reasonId, description, goodBadFlag, language);
            call.enqueue(new Callback<ReportLiveCommentModel>() {
                @Override
                public void onResponse(Call<ReportLiveCommentModel> call, Response<ReportLiveCommentModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        reportLiveComment.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ReportLiveCommentModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return reportLiveComment;
    }

    /**
     * Asks the server to kick a user out of a live stream over a message given by msgID and msg,
     * reusing the reportLiveComment field and the same progress and toast handling.
     */
    public LiveData<ReportLiveCommentModel> reportKickOutUser(Activity activity, String loginId, String streamer, String streamid, String msgID, String msg) {
        reportLiveComment = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            CommonUtils.showProgress(activity, activity.getString(R.string.please_wait));
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            // Goes through apiInterface like the report calls, not apiInterface1.
            Call<ReportLiveCommentModel> call = apiInterface.kickOutUserLiveStream(loginId, streamer, streamid, msgID, msg, language);
            call.enqueue(new Callback<ReportLiveCommentModel>() {
                @Override
                public void onResponse(Call<ReportLiveCommentModel> call, Response<ReportLiveCommentModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        reportLiveComment.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ReportLiveCommentModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return reportLiveComment;
    }
}
