/*
 * Wraps the feed, post, comment, hashtag, sound, gift and coin endpoints of ApiInterface as
 * LiveData. Most methods check the network, build the service from ApiClient, read the language,
 * and pass the call with a new LiveData to MvvmCalls.enqueue. getHashTagDetails, getSoundDetails
 * and giftHistory instead attach their own Retrofit Callback, which posts a non-null body and logs
 * a failure. The fields are written and returned but never read, so no method depends on an
 * earlier call and calls may come in any order. The only state the methods share is which instance
 * each field handed out last.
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
    /**
     * Each field holds only the LiveData of its method's latest call. Calling the method again
     * replaces it, but the earlier instance still receives its own reply, because enqueue was
     * given that object.
     */
    private MutableLiveData<GetFollowVideoPojo> followVideoResults;
    private MutableLiveData<GetPostDetailsPojo> getPostDetails;
    private MutableLiveData<Map> likeVideo;
    private MutableLiveData<ModelMyUploadedVideos> updatevideoaccess;
    private MutableLiveData<Map> videoDelete;
    /**
     * Replaced on every search. A screen that searches as text changes must observe each returned
     * instance, and a slow reply to an earlier search still arrives on the earlier instance.
     */
    private MutableLiveData<ModelHashTag> searchHashtagsVideo;
    private MutableLiveData<ModelComments> getComments;
    /**
     * addComments and commentReply both answer with ModelComments but keep separate fields, so a
     * new comment and a reply never share an instance.
     */
    private MutableLiveData<ModelComments> addComments;
    private MutableLiveData<ModelComments> commentReply;
    private MutableLiveData<Map> deleteComment;
    private MutableLiveData<Map> likeComment;
    /**
     * Filled by sendLiveGift.
     */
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
        // Created before the network check, so an offline call still returns a non-null LiveData
        // that simply never fires.
        followVideoResults = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            // TimeZone.getDefault().getID() gives an ID such as "Europe/Paris". It is read on
            // every call, so a change of device zone applies from the next page on. startLimit and
            // isPagination pass through as unchecked strings.
            enqueue(apiService.getVideos(userId, startLimit, type, TimeZone.getDefault().getID(), isPagination, language), followVideoResults, "getFollowVideoResults");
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
            String language = language();
            enqueue(apiService.getPostDetails(userId, postId, contentType, language), getPostDetails, "getPostDetails");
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
            String language = language();
            // ownerId travels with the like unchanged; nothing here compares it with userId.
            enqueue(apiService.likeVideo(userId, videoId, ownerId, contentType, language), likeVideo, "likeVideo");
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
            String language = language();
            // viewVideo passes through unchanged; nothing here restricts its values.
            enqueue(apiService.updatevideoaccess(userId, videoId, viewVideo, contentType, language), updatevideoaccess, "updatevideoaccess");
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
            String language = language();
            // Only videoId and contentType are sent, with no user id.
            enqueue(apiService.videoDelet(videoId, contentType, language), videoDelete, "videoDelete");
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
            String language = language();
            // search passes through as typed, with no trimming or minimum length here.
            enqueue(apiService.searchHashtags(search, language), searchHashtagsVideo, "searchHashtagsVideo");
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
            String language = language();
            enqueue(apiService.comments(userId, videoId, contentType, language), getComments, "getComments");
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
            String language = language();
            // The gift arguments are sent on every call whatever commentType is; this method does
            // not branch on the comment type.
            enqueue(apiService.commentOnVideo(userId, videoId, comment, ownerId, contentType, commentType, giftType, giftId, coin, language), addComments, "addComments");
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
            String language = language();
            // commentId ties the reply to its parent comment. The reply comes back as the same
            // ModelComments type that addComments receives.
            enqueue(apiService.commentReply(userId, videoId, commentId, comment, contentType, language), commentReply, "commentReply");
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
            String language = language();
            enqueue(apiService.deleteComment(commentId, contentType, language), deleteComment, "deleteComment");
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
            String language = language();
            // The argument order here matches the interface: commentId, userId, contentType.
            enqueue(apiService.likeComment(commentId, userId, contentType, language), likeComment, "likeComment");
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
            String language = language();
            // Only userId and language are sent, so this call transfers no gift.
            enqueue(apiService.getLiveGifts(userId, language), liveGifts, "sendLiveGift");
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
            String language = language();
            // coin is passed as a string and forwarded unchanged, with no balance check here.
            enqueue(apiService.giftLiveSend(userId, liveId, coin, giftUserId, giftId, giftType, language), giftLiveSend, "giftLiveSend");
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
            String language = language();
            enqueue(apiService.giftSend(userId, coin, giftUserId, giftId, language), giftSend, "giftSend");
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
            String language = language();
            // The user id comes from CommonUtils.userId(activity) at call time, not from a
            // parameter, so the coin packs always belong to whoever that returns.
            enqueue(apiService.getCoins(CommonUtils.userId(activity), language), coins, "getCoin");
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
            String language = language();
            enqueue(apiService.getPaidAndFreeCoinCount(userId, language), getPaidAndFreeCoinCount, "getPaidAndFreeCoinCount");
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
            String language = language();
            // Only userId and language are sent, so the history is not paged or filtered here.
            enqueue(apiService.getCoinPurchaseHistory(userId, language), getCoinPurchaseHistory, "getCoinPurchaseHistory");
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
            String language = language();
            // startDate and endDate are sent as unparsed strings, so their format is whatever the
            // caller builds.
            enqueue(apiService.getBeadsHistory(userId, startDate, endDate, language), getBeadsHistory, "getBeadsHistory");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return getBeadsHistory;
    }

    /**
     * Loads a hashtag with the posts under it.
     */
    public LiveData<ModelHashTagsDetails> getHashTagDetails(Activity activity, String hashtagId, String userId) {
        // A local rather than a field: each caller observes only its own instance, and nothing
        // else in the ViewModel keeps it.
        MutableLiveData<ModelHashTagsDetails> hashTagDetails = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            Call<ModelHashTagsDetails> call = apiService.getHashTagDetails(hashtagId, userId, language);
            // The callback is written out here instead of going through enqueue, but it follows
            // the same rules: a body is posted and a failure is logged.
            call.enqueue(new Callback<ModelHashTagsDetails>() {
                @Override
                public void onResponse(Call<ModelHashTagsDetails> call, Response<ModelHashTagsDetails> response) {
                    // Retrofit gives a null body for a non-2xx reply, so an error status posts
                    // nothing and is not logged either; the observer simply never fires.
                    if (response.body() != null) {
                        // postValue hands the value to the main thread. If two posts land before
                        // that runs, observers see only the last one.
                        hashTagDetails.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ModelHashTagsDetails> call, Throwable t) {
                    // String.valueOf turns a null message into "null", because Log rejects a null
                    // message.
                    Log.i("getHashTagDetails", String.valueOf(t.getMessage()));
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
        // A local, like the one in getHashTagDetails, so overlapping calls for different sounds
        // each answer on their own instance.
        MutableLiveData<GetSoundDetailsPojo> soundDetails = new MutableLiveData<>();
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            String language = language();
            Call<GetSoundDetailsPojo> call = apiService.getSoundDetails(userId, soundId, language);
            call.enqueue(new Callback<GetSoundDetailsPojo>() {
                @Override
                public void onResponse(Call<GetSoundDetailsPojo> call, Response<GetSoundDetailsPojo> response) {
                    // As in getHashTagDetails, an error status or a reply without a body posts
                    // nothing.
                    if (response.body() != null) {
                        soundDetails.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GetSoundDetailsPojo> call, Throwable t) {
                    // The tag names the method, so failures of this call can be filtered in the
                    // log.
                    Log.i("getSoundDetails", String.valueOf(t.getMessage()));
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
            String language = language();
            Call<GIftHistoryModel> call = apiService.giftHistory(userId, type, language);
            // The anonymous callback captures this call's local giftHistory. A "Gem" reply and a
            // "Star" reply therefore can never land on each other's LiveData, whichever comes back
            // first.
            call.enqueue(new Callback<GIftHistoryModel>() {
                @Override
                public void onResponse(Call<GIftHistoryModel> call, Response<GIftHistoryModel> response) {
                    if (response.body() != null) {
                        giftHistory.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GIftHistoryModel> call, Throwable t) {
                    // Both types log under the same tag, and the message does not include type, so
                    // the log does not show which request failed.
                    Log.i("giftHistory", String.valueOf(t.getMessage()));
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return giftHistory;
    }
}
