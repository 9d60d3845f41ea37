package com.elvelia.elvelia.mvvm;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.CoinModel;
import com.elvelia.elvelia.models.CoinPurchaseHistoryModel;
import com.elvelia.elvelia.models.GIftHistoryModel;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.models.GetPostDetailsPojo;
import com.elvelia.elvelia.models.GetSoundDetailsPojo;
import com.elvelia.elvelia.models.GiftModel;
import com.elvelia.elvelia.models.ModelComments;
import com.elvelia.elvelia.models.ModelHashTag;
import com.elvelia.elvelia.models.ModelHashTagsDetails;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.MybeadsModel;
import com.elvelia.elvelia.models.PaidAndFreeCoinModel;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each request method replaces its LiveData field with a fresh instance and returns it. Observers
 * must attach to the returned object. A value is posted only when a body arrives; a failure is only
 * logged, and when offline the user gets a toast and the returned LiveData stays empty.
 */
public class VideoMvvm extends ViewModel {
    private MutableLiveData<GetFollowVideoPojo> followVideoResults;
    private MutableLiveData<GetPostDetailsPojo> getPostDetails;
    private MutableLiveData<Map> likeVideo;
    private MutableLiveData<ModelMyUploadedVideos> updatevideoaccess;
    private MutableLiveData<Map> videoDelete;
    private MutableLiveData<ModelHashTag> searchHashtagsVideo;
    private MutableLiveData<ModelComments> getComments;
    private MutableLiveData<ModelComments> addComments;
    private MutableLiveData<ModelComments> commentReply;
    private MutableLiveData<Map> deleteComment;
    private MutableLiveData<Map> likeComment;
    private MutableLiveData<GiftModel> liveGifts;
    private MutableLiveData<Map> giftLiveSend;
    private MutableLiveData<Map> giftSend;
    private MutableLiveData<CoinModel> coins;
    private MutableLiveData<PaidAndFreeCoinModel> getPaidAndFreeCoinCount;
    private MutableLiveData<CoinPurchaseHistoryModel> getCoinPurchaseHistory;
    private MutableLiveData<MybeadsModel> getBeadsHistory;

    /**
     * Loads a page of the feed from offset startLimit. type picks the feed; the device time zone ID
     * is sent with it.
     */
    public LiveData<GetFollowVideoPojo> getFollowVideoResults(Activity activity, String userId, String startLimit, String type, String isPagination) {
        followVideoResults = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GetFollowVideoPojo> call = apiService.getVideos(userId, startLimit, type, TimeZone.getDefault().getID(), isPagination, language);
            call.enqueue(new Callback<GetFollowVideoPojo>() {
                @Override
                public void onResponse(Call<GetFollowVideoPojo> call, Response<GetFollowVideoPojo> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        followVideoResults.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetFollowVideoPojo> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getFollowVideoResults", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return followVideoResults;
    }

    /**
     * Loads one post.
     */
    public LiveData<GetPostDetailsPojo> getPostDetails(Activity activity, String userId, String postId, String contentType) {
        getPostDetails = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GetPostDetailsPojo> call = apiService.getPostDetails(userId, postId, contentType, language);
            call.enqueue(new Callback<GetPostDetailsPojo>() {
                @Override
                public void onResponse(Call<GetPostDetailsPojo> call, Response<GetPostDetailsPojo> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        getPostDetails.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetPostDetailsPojo> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getPostDetails", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getPostDetails;
    }

    /**
     * Likes or unlikes a post for userId. ownerId is the user who posted it.
     */
    public LiveData<Map> likeVideo(Activity activity, String userId, String videoId, String ownerId, String contentType) {
        likeVideo = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.likeVideo(userId, videoId, ownerId, contentType, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        likeVideo.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("likeVideo", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return likeVideo;
    }

    /**
     * Changes who may view a post of userId.
     */
    public LiveData<ModelMyUploadedVideos> updatevideoaccess(Activity activity, String userId, String videoId, String viewVideo, String contentType) {
        updatevideoaccess = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelMyUploadedVideos> call = apiService.updatevideoaccess(userId, videoId, viewVideo, contentType, language);
            call.enqueue(new Callback<ModelMyUploadedVideos>() {
                @Override
                public void onResponse(Call<ModelMyUploadedVideos> call, Response<ModelMyUploadedVideos> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        updatevideoaccess.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelMyUploadedVideos> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("updatevideoaccess", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return updatevideoaccess;
    }

    /**
     * Deletes a post.
     */
    public LiveData<Map> videoDelete(Activity activity, String videoId, String contentType) {
        videoDelete = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.videoDelet(videoId, contentType, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        videoDelete.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("videoDelete", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return videoDelete;
    }

    /**
     * Searches hashtags by text.
     */
    public LiveData<ModelHashTag> searchHashtagsVideo(Activity activity, String search) {
        searchHashtagsVideo = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelHashTag> call = apiService.searchHashtags(search, language);
            call.enqueue(new Callback<ModelHashTag>() {
                @Override
                public void onResponse(Call<ModelHashTag> call, Response<ModelHashTag> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        searchHashtagsVideo.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelHashTag> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("searchHashtagsVideo", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return searchHashtagsVideo;
    }

    /**
     * Loads the comments of a post.
     */
    public LiveData<ModelComments> getComments(Activity activity, String userId, String videoId, String contentType) {
        getComments = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelComments> call = apiService.comments(userId, videoId, contentType, language);
            call.enqueue(new Callback<ModelComments>() {
                @Override
                public void onResponse(Call<ModelComments> call, Response<ModelComments> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        getComments.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelComments> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getComments", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getComments;
    }

    /**
     * Adds a comment to a post. A gift comment also carries the gift type, gift id and its price in
     * coin.
     */
    public LiveData<ModelComments> addComments(Activity activity, String userId, String videoId, String comment, String ownerId, String contentType, String commentType, String giftType, String giftId, String coin) {
        addComments = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelComments> call = apiService.commentOnVideo(userId, videoId, comment, ownerId, contentType, commentType, giftType, giftId, coin, language);
            call.enqueue(new Callback<ModelComments>() {
                @Override
                public void onResponse(Call<ModelComments> call, Response<ModelComments> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        addComments.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelComments> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("addComments", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return addComments;
    }

    /**
     * Replies to the comment commentId.
     */
    public LiveData<ModelComments> commentReply(Activity activity, String userId, String videoId, String commentId, String comment, String contentType) {
        commentReply = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelComments> call = apiService.commentReply(userId, videoId, commentId, comment, contentType, language);
            call.enqueue(new Callback<ModelComments>() {
                @Override
                public void onResponse(Call<ModelComments> call, Response<ModelComments> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        commentReply.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelComments> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("commentReply", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return commentReply;
    }

    /**
     * Deletes a comment. The callers pass the content type before the comment id, the reverse of
     * the ApiInterface order.
     */
    public LiveData<Map> deleteComment(Activity activity, String contentType, String commentId) {
        deleteComment = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.deleteComment(commentId, contentType, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        deleteComment.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("deleteComment", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return deleteComment;
    }

    /**
     * Likes or unlikes a comment for userId.
     */
    public LiveData<Map> likeComment(Activity activity, String commentId, String userId, String contentType) {
        likeComment = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.likeComment(commentId, userId, contentType, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        likeComment.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("likeComment", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return likeComment;
    }

    /**
     * Loads the gift catalogue shown in the gift sheet, with the coin balance of userId.
     */
    public LiveData<GiftModel> sendLiveGift(Activity activity, String userId) {
        liveGifts = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GiftModel> call = apiService.getLiveGifts(userId, language);
            call.enqueue(new Callback<GiftModel>() {
                @Override
                public void onResponse(Call<GiftModel> call, Response<GiftModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        liveGifts.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GiftModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("sendLiveGift", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return liveGifts;
    }

    /**
     * Sends a gift costing coin to the streamer giftUserId during the live stream liveId.
     */
    public LiveData<Map> giftLiveSend(Activity activity, String userId, String liveId, String coin, String giftUserId, String giftId, String giftType) {
        giftLiveSend = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.giftLiveSend(userId, liveId, coin, giftUserId, giftId, giftType, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        giftLiveSend.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("giftLiveSend", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return giftLiveSend;
    }

    /**
     * Sends a gift costing coin to giftUserId. The caller passes the gift id before the price, so
     * the arguments are reordered for ApiInterface.
     */
    public LiveData<Map> giftSend(Activity activity, String userId, String giftId, String coin, String giftUserId) {
        giftSend = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<Map> call = apiService.giftSend(userId, coin, giftUserId, giftId, language);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        giftSend.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("giftSend", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return giftSend;
    }

    /**
     * Loads the coin packs on offer for the logged-in user.
     */
    public LiveData<CoinModel> getCoin(Activity activity) {
        coins = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<CoinModel> call = apiService.getCoins(CommonUtils.userId(activity), language);
            call.enqueue(new Callback<CoinModel>() {
                @Override
                public void onResponse(Call<CoinModel> call, Response<CoinModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        coins.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<CoinModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getCoin", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return coins;
    }

    /**
     * Loads how many coins userId has bought and spent.
     */
    public LiveData<PaidAndFreeCoinModel> getPaidAndFreeCoinCount(Activity activity, String userId) {
        getPaidAndFreeCoinCount = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<PaidAndFreeCoinModel> call = apiService.getPaidAndFreeCoinCount(userId, language);
            call.enqueue(new Callback<PaidAndFreeCoinModel>() {
                @Override
                public void onResponse(Call<PaidAndFreeCoinModel> call, Response<PaidAndFreeCoinModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        getPaidAndFreeCoinCount.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<PaidAndFreeCoinModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getPaidAndFreeCoinCount", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getPaidAndFreeCoinCount;
    }

    /**
     * Loads the coin purchases of userId.
     */
    public LiveData<CoinPurchaseHistoryModel> getCoinPurchaseHistory(Activity activity, String userId) {
        getCoinPurchaseHistory = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<CoinPurchaseHistoryModel> call = apiService.getCoinPurchaseHistory(userId, language);
            call.enqueue(new Callback<CoinPurchaseHistoryModel>() {
                @Override
                public void onResponse(Call<CoinPurchaseHistoryModel> call, Response<CoinPurchaseHistoryModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        getCoinPurchaseHistory.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<CoinPurchaseHistoryModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getCoinPurchaseHistory", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getCoinPurchaseHistory;
    }

    /**
     * Loads the gifts userId received between two dates.
     */
    public LiveData<MybeadsModel> getBeadsHistory(Activity activity, String userId, String startDate, String endDate) {
        getBeadsHistory = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<MybeadsModel> call = apiService.getBeadsHistory(userId, startDate, endDate, language);
            call.enqueue(new Callback<MybeadsModel>() {
                @Override
                public void onResponse(Call<MybeadsModel> call, Response<MybeadsModel> response) {
                    CommonUtils.dismissProgress();
                    if (response.body() != null) {
                        getBeadsHistory.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<MybeadsModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    Log.i("getBeadsHistory", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getBeadsHistory;
    }

    /**
     * Loads a hashtag with the posts under it.
     */
    public LiveData<ModelHashTagsDetails> getHashTagDetails(Activity activity, String hashtagId, String userId) {
        MutableLiveData<ModelHashTagsDetails> hashTagDetails = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<ModelHashTagsDetails> call = apiService.getHashTagDetails(hashtagId, userId, language);
            call.enqueue(new Callback<ModelHashTagsDetails>() {
                @Override
                public void onResponse(Call<ModelHashTagsDetails> call, Response<ModelHashTagsDetails> response) {
                    if (response.body() != null) {
                        hashTagDetails.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelHashTagsDetails> call, Throwable t) {
                    Log.i("getHashTagDetails", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return hashTagDetails;
    }

    /**
     * Loads the posts made with a sound.
     */
    public LiveData<GetSoundDetailsPojo> getSoundDetails(Activity activity, String userId, String soundId) {
        MutableLiveData<GetSoundDetailsPojo> soundDetails = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GetSoundDetailsPojo> call = apiService.getSoundDetails(userId, soundId, language);
            call.enqueue(new Callback<GetSoundDetailsPojo>() {
                @Override
                public void onResponse(Call<GetSoundDetailsPojo> call, Response<GetSoundDetailsPojo> response) {
                    if (response.body() != null) {
                        soundDetails.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetSoundDetailsPojo> call, Throwable t) {
                    Log.i("getSoundDetails", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return soundDetails;
    }

    /**
     * Loads the gifts of one type ("Gem" or "Star") that userId received. Each call answers on its own
     * LiveData, since the pages of both types ask at once.
     */
    public LiveData<GIftHistoryModel> giftHistory(Activity activity, String userId, String type) {
        MutableLiveData<GIftHistoryModel> giftHistory = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                language = "id";
            }
            Call<GIftHistoryModel> call = apiService.giftHistory(userId, type, language);
            call.enqueue(new Callback<GIftHistoryModel>() {
                @Override
                public void onResponse(Call<GIftHistoryModel> call, Response<GIftHistoryModel> response) {
                    if (response.body() != null) {
                        giftHistory.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GIftHistoryModel> call, Throwable t) {
                    Log.i("giftHistory", t.getMessage());
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return giftHistory;
    }
}
