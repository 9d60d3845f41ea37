/*
 * Declares the client side of the app's server API as a Retrofit service interface: each method
 * binds one relative endpoint path, an HTTP verb and a body encoding to a typed Call. Retrofit
 * builds the implementation at runtime, so a caller gets an instance from a Retrofit object,
 * invokes a method to get a Call, and runs it with execute or enqueue; nothing here holds state.
 * Most endpoints post form-encoded fields, and nearly all of them carry a lang field. Uploads use
 * multipart bodies, and a few plain GETs take no arguments. Replies are parsed into model classes
 * or a raw Map, or are left as an unparsed ResponseBody.
 */
package com.elvelia.elvelia.retrofit;

import com.elvelia.elvelia.activity.agoraLive.models.ModelGetToken;
import com.elvelia.elvelia.models.AccountsModel;
import com.elvelia.elvelia.models.BannerModel;
import com.elvelia.elvelia.models.CashoutHistoryModel;
import com.elvelia.elvelia.models.CashoutRulesModel;
import com.elvelia.elvelia.models.CategoryInfoModel;
import com.elvelia.elvelia.models.CategoryModel;
import com.elvelia.elvelia.models.ChangeLanguageModel;
import com.elvelia.elvelia.models.CoinModel;
import com.elvelia.elvelia.models.CoinPurchaseHistoryModel;
import com.elvelia.elvelia.models.GIftHistoryModel;
import com.elvelia.elvelia.models.GetChannelInfoModel;
import com.elvelia.elvelia.models.GetChannelModel;
import com.elvelia.elvelia.models.GetCoinModel;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.models.GetMonthlySupportModel;
import com.elvelia.elvelia.models.GetPostDetailsPojo;
import com.elvelia.elvelia.models.GetSingleChannelModel;
import com.elvelia.elvelia.models.GetSoundDetailsPojo;
import com.elvelia.elvelia.models.GetUserChannelModel;
import com.elvelia.elvelia.models.GiftModel;
import com.elvelia.elvelia.models.HomeBannerModel;
import com.elvelia.elvelia.models.HomeTabModel;
import com.elvelia.elvelia.models.LevelSettings;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.ModelBanLiveList;
import com.elvelia.elvelia.models.ModelBlock;
import com.elvelia.elvelia.models.ModelChannelFollow;
import com.elvelia.elvelia.models.ModelComments;
import com.elvelia.elvelia.models.ModelFavoriteHashTag;
import com.elvelia.elvelia.models.ModelFavoriteSounds;
import com.elvelia.elvelia.models.ModelFindContacts;
import com.elvelia.elvelia.models.ModelFollowers;
import com.elvelia.elvelia.models.ModelFollowersOthers;
import com.elvelia.elvelia.models.ModelFriendsList;
import com.elvelia.elvelia.models.ModelHashTag;
import com.elvelia.elvelia.models.ModelHashTagsDetails;
import com.elvelia.elvelia.models.ModelInbox;
import com.elvelia.elvelia.models.ModelLevelList;
import com.elvelia.elvelia.models.ModelLikedVideos;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.ModelNotifications;
import com.elvelia.elvelia.models.ModelPrivacySettings;
import com.elvelia.elvelia.models.ModelReport;
import com.elvelia.elvelia.models.ModelReportList;
import com.elvelia.elvelia.models.ModelSearchFriend;
import com.elvelia.elvelia.models.ModelSendMessage;
import com.elvelia.elvelia.models.ModelSounds;
import com.elvelia.elvelia.models.ModelUpdateCoin;
import com.elvelia.elvelia.models.ModelUserLiveResponse;
import com.elvelia.elvelia.models.ModelVideoList;
import com.elvelia.elvelia.models.ModelWIthdraw;
import com.elvelia.elvelia.models.MybeadsModel;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.models.PaidAndFreeCoinModel;
import com.elvelia.elvelia.models.PushNotificationSettingsPojo;
import com.elvelia.elvelia.models.ReportCommentModel;
import com.elvelia.elvelia.models.ReportLiveCommentModel;
import com.elvelia.elvelia.models.ReportStremerModel;
import com.elvelia.elvelia.models.Schedulelive;
import com.elvelia.elvelia.models.SearchAllPojo;
import com.elvelia.elvelia.models.SuccessModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;


public interface ApiInterface {

    /**
     * Sends userId and lang to coinList. For form fields, Retrofit leaves a null argument out of
     * the body rather than sending an empty value, so passing null for lang would send only
     * userId.
     */
    @FormUrlEncoded
    @POST("coinList")
    Call<CoinModel> getCoins(@Field("userId") String userId, @Field("lang") String lang);

    /**
     * Seven form fields in the order shown. The reply type ModelLoginRegister is shared with the
     * login, signup, OTP and profile-update calls below, so changing that model affects all of
     * them at once.
     */
    @FormUrlEncoded
    @POST("register")
    Call<ModelLoginRegister> userRegister(@Field("type") String type, @Field("emailPhone") String emailPhone, @Field("password") String password,
                                          @Field("dob") String dob, @Field("reg_id") String reg_id, @Field("device_type") String device_type,@Field("lang") String lang);

    /**
     * One of several methods that post to the login path with different key sets. This one sends
     * emailPhone and password, userLogin sends phone and otp, and emailPhoneLogin sends credential
     * and login_type. They differ only in which keys reach the same path. Note that userlogin and
     * userLogin differ only in the case of one letter.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ModelLoginRegister> userlogin(@Field("emailPhone") String emailPhone, @Field("password") String password, @Field("reg_id") String reg_id,
                                       @Field("device_type") String device_type,@Field("lang") String lang);

    /**
     * The Java parameter username is sent under the key name, and userImage under image. There are
     * eleven fields, all strings, so the compiler cannot catch two swapped arguments; check the
     * order against the annotations when calling.
     */
    @FormUrlEncoded
    @POST("socialLogin")
    Call<ModelLoginRegister> socialLogin(@Field("name") String username,@Field("social_id") String social_id, @Field("email") String email,
                                         @Field("phone") String phone, @Field("reg_id") String reg_id, @Field("image") String userImage,
                                         @Field("device_type") String device_type, @Field("device_unique_id") String device_unique_id,
                                         @Field("timezone") String timezone,  @Field("device_check_status") String device_check_status, @Field("lang") String lang);

    /**
     * Takes two user ids, sent as userId and loginId. Both are plain strings, so a swapped pair
     * still compiles and only shows up in the reply.
     */
    @FormUrlEncoded
    @POST("userInfo")
    Call<OtherUserDataModel> userProfileData(@Field("userId") String userId, @Field("loginId") String loginId,@Field("lang") String lang);

    /**
     * The reply is a raw Map, so callers read keys by name. A key the server renames or drops
     * surfaces only at runtime, as a missing entry.
     */
    @FormUrlEncoded
    @POST("userBlock")
    Call<Map> blockUser(@Field("userId") String userId, @Field("blockUserId") String blockUserId,@Field("lang") String lang);

    /**
     * The report text travels as a plain form field. The reply model ModelReport is the same one
     * reportList returns.
     */
    @FormUrlEncoded
    @POST("reportUser")
    Call<ModelReport> reportUser(@Field("userId") String userId, @Field("reportUserId") String reportUserId, @Field("report") String report,@Field("lang") String lang);

    /**
     * A plain GET with no query or body. Unlike most calls here, it sends no lang value.
     */
    @GET("problemReport")
    Call<ModelReportList> getReportProblemList();

    /**
     * Multipart overload for problem reports with an attachment. The text values must be wrapped
     * as RequestBody. The image must be a MultipartBody.Part that carries its own form name and
     * filename, for example from MultipartBody.Part.createFormData, because the annotation names
     * no part. Passing null for image leaves that part out of the body.
     */
    @Multipart
    @POST("userProblemReport")
    Call<ModelReportList> reportProblem(@Part("userId") RequestBody userId, @Part("report") RequestBody report, @Part("lang") RequestBody lang, @Part MultipartBody.Part image);

    /**
     * Same path and same three text keys, sent form-encoded with no image. The compiler picks this
     * overload for String arguments and the multipart one for RequestBody arguments.
     */
    @FormUrlEncoded
    @POST("userProblemReport")
    Call<ModelReportList> reportProblem(@Field("userId") String userId, @Field("report") String report,@Field("lang") String lang);

    /**
     * A plain GET with no parameters; the reply is parsed into CategoryModel.
     */
    @GET("categoryList")
    Call<CategoryModel> getCategories();

    /**
     * A plain GET with no parameters; the reply is parsed into BannerModel.
     */
    @GET("banner")
    Call<BannerModel> getBanners();

    /**
     * Posts to purchaseCoin. coin and coinPrice are strings the caller formats, and form encoding
     * leaves digits and dots unchanged. For example, a price passed as "4.99" is sent as
     * coinPrice=4.99 exactly.
     */
    @FormUrlEncoded
    @POST("purchaseCoin")
    Call<GetCoinModel> getCoinWallet(@Field("userId") String userId, @Field("transactionId") String transactionId,
                                     @Field("coin") String coin,
                                     @Field("coinPrice") String coinPrice,@Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply is parsed into ModelWIthdraw.
     */
    @FormUrlEncoded
    @POST("getCurrentWithdrawStatus")
    Call<ModelWIthdraw> getCurrentWithdrawStatus(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Eight fields, including followingUserId and monthly_exp. purchaseCoinStripe and
     * testPurchaseCoinStripe use the same key set and argument order; only the path differs, so
     * callers can share argument preparation.
     */
    @FormUrlEncoded
    @POST("purchaseCoinInAppGoogle")
    Call<GetCoinModel> purchaseCoinInAppGoogle(@Field("userId") String userId,@Field("followingUserId") String followingUserId, @Field("transactionId") String transactionId,
                                              @Field("coin") String coin, @Field("monthly_exp") String monthly_exp,
                                              @Field("coinPrice") String coinPrice, @Field("currency") String currency, @Field("lang") String lang);

    /**
     * Paired with subtractCoinsWheel. Both send the same two keys and differ only in path, so the
     * direction of the change is chosen by which method is called, not by the sign of
     * purchasedCoinsAmount.
     */
    @FormUrlEncoded
    @POST("addPurchasedCoinWheel")
    Call<Map> addCoinsWheel(@Field("userId") String userId, @Field("purchasedCoinsAmount") String purchasedCoinsAmount,
                            @Field("lang") String lang);

    /**
     * Same keys as addCoinsWheel, posted to the subtract path. The amount is still passed as a
     * string.
     */
    @FormUrlEncoded
    @POST("subtractPurchasedCoinWheel")
    Call<Map> subtractCoinsWheel(@Field("userId") String userId, @Field("purchasedCoinsAmount") String purchasedCoinsAmount,
                                 @Field("lang") String lang);

    /**
     * Only userId and lang are sent; the raw Map reply is read by key.
     */
    @FormUrlEncoded
    @POST("creditDailyLoginStars")
    Call<Map> creditDailyLoginStars(@Field("userId") String userId, @Field("lang") String lang);


    /**
     * Sends coin, withdrawCoin, coinPrice and pplEmail as separate string fields. The caller
     * formats every numeric value.
     */
    @FormUrlEncoded
    @POST("updateCoins")
    Call<ModelUpdateCoin> updateCoins(@Field("userId") String userId, @Field("coin") String coin,
                                      @Field("withdrawCoin") String withdrawCoin, @Field("coinPrice") String coinPrice, @Field("pplEmail") String pplEmail,@Field("lang") String lang);


    /**
     * Multipart upload posted to uploadVideosNew, which uploadImagePost also uses. file and
     * thumbnail are unnamed parts, so each must be built with its own form name and filename.
     * Retrofit adds the parts in parameter order, and a null part is omitted.
     */
    @Multipart
    @POST("uploadVideosNew")
    Call<Map> uploadVideo(@Part("userId") RequestBody userId,
                          @Part("hashTag") RequestBody hashTag,
                          @Part("description") RequestBody description,
                          @Part("allowComment") RequestBody allowComment,
                          @Part("allowDuetReact") RequestBody allowDuetReact,
                          @Part("allowDownloads") RequestBody allowDownloads,
                          @Part MultipartBody.Part file, @Part MultipartBody.Part thumbnail,
                          @Part("viewVideo") RequestBody viewVideo,
                          @Part("release_date") RequestBody releaseDate,
                          @Part("duration") RequestBody duration,
                          @Part("lang") RequestBody lang);

    @Multipart
    @POST("imageVideo")
    Call<ModelLoginRegister> uploadImageVideo(@Part("userId") RequestBody userId, @Part MultipartBody.Part imageFile,
                                              @Part MultipartBody.Part videoFile,@Part("lang") String lang);

    /**
     * Sends type and userId to imageVideoDelete, form-encoded. The reply model is the same
     * ModelLoginRegister used by uploadImageVideo.
     */
    @FormUrlEncoded
    @POST("imageVideoDelete")
    Call<ModelLoginRegister> removeImageVideo(@Field("type") String type, @Field("userId") String userId,
                                              @Field("lang") String lang);


    /**
     * Sends the acting userId and the target followingUserId; both are strings, so keep their
     * order as annotated.
     */
    @FormUrlEncoded
    @POST("userFollow")
    Call<Map> followUser(@Field("userId") String userId, @Field("followingUserId") String followingUserId,@Field("lang") String lang);

    /**
     * content_type appears on most video and comment calls below and is passed through as given.
     * Here the order is userId, videoId, ownerId.
     */
    @FormUrlEncoded
    @POST("likeAndDislikeVideo")
    Call<Map> likeVideo(@Field("userId") String userId, @Field("videoId") String videoId, @Field("ownerId") String ownerId,@Field("content_type") String contentType,@Field("lang") String lang);

    /**
     * The argument order starts with videoId, unlike likeVideo, which starts with userId. Callers
     * copying arguments between the two must reorder them.
     */
    @FormUrlEncoded
    @POST("hideVideo")
    Call<Map> hideVideo(@Field("videoId") String videoId,@Field("userId") String userId,@Field("content_type") String contentType,@Field("lang") String lang);

    /**
     * The argument order is videoId, report, userId, then content_type. The report text is a form
     * field.
     */
    @FormUrlEncoded
    @POST("videoAbuseReport")
    Call<Map> videoAbuseReport(@Field("videoId") String videoId, @Field("report") String report, @Field("userId") String userId,
                               @Field("content_type") String contentType, @Field("lang") String lang);

    /**
     * Sends viewVideo together with content_type. The reply uses ModelMyUploadedVideos, the same
     * model getProfileVideos returns.
     */
    @FormUrlEncoded
    @POST("updatevideoaccess")
    Call<ModelMyUploadedVideos> updatevideoaccess(@Field("userId") String userId, @Field("videoId") String videoId,
                                                  @Field("viewVideo") String viewVideo, @Field("content_type") String contentType,
                                                  @Field("lang") String lang);

    /**
     * Ten fields. For a plain text comment, null can be passed for giftType, giftId and coin;
     * those keys are then left out of the form body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("userCommentVideo")
    Call<ModelComments> commentOnVideo(@Field("userId") String userId, @Field("videoId") String videoId, @Field("comment") String comment, @Field("ownerId") String ownerId,@Field("content_type") String contentType,
                                       @Field("comment_type") String commentType, @Field("giftType") String giftType,@Field("giftId") String giftId,@Field("coin") String coin,@Field("lang") String lang);

    /**
     * Adds commentId to identify the parent comment; everything else mirrors commentOnVideo except
     * ownerId and the gift keys.
     */
    @FormUrlEncoded
    @POST("commentReply")
    Call<ModelComments> commentReply(@Field("userId") String userId, @Field("videoId") String videoId,
                                     @Field("commentId") String commentId, @Field("comment") String comment,
                                     @Field("content_type") String contentType,@Field("lang") String lang);

    /**
     * Fetches the comment list for one videoId and content_type pair into ModelComments.
     */
    @FormUrlEncoded
    @POST("getVideoComments")
    Call<ModelComments> comments(@Field("userId") String userId, @Field("videoId") String videoId, @Field("content_type") String contentType,@Field("lang") String lang);

    /**
     * Identifies the comment by commentId and content_type only; no userId is sent.
     */
    @FormUrlEncoded
    @POST("commentDelete")
    Call<Map> deleteComment(@Field("commentId") String commentId,@Field("content_type") String contentType,@Field("lang") String lang);

    /**
     * Sends commentId, userId and content_type; the raw Map reply is read by key.
     */
    @FormUrlEncoded
    @POST("likeAndDislikeComments")
    Call<Map> likeComment(@Field("commentId") String commentId, @Field("userId") String userId,@Field("content_type") String contentType,@Field("lang") String lang);

    /**
     * The same userId, videoId and content_type triple as likeVideo, without ownerId.
     */
    @FormUrlEncoded
    @POST("viewVideo")
    Call<Map> viewVideo(@Field("userId") String userId, @Field("videoId") String videoId,@Field("content_type") String contentType,@Field("lang") String lang);

    /**
     * Shares ModelFollowers with getFollowersList; only the path differs.
     */
    @FormUrlEncoded
    @POST("followingList")
    Call<ModelFollowers> getFollowingList(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Same model and keys as getFollowingList, posted to followerList.
     */
    @FormUrlEncoded
    @POST("followerList")
    Call<ModelFollowers> getFollowersList(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * The record is identified by the single key id, with no user key sent.
     */
    @FormUrlEncoded
    @POST("followerDelete")
    Call<Map> deleteFollower(@Field("id") String id,@Field("lang") String lang);

    /**
     * Sends both userId and ownerId. The reply type ModelFollowersOthers is separate from
     * ModelFollowers used for the caller's own lists.
     */
    @FormUrlEncoded
    @POST("otherFollowerList")
    Call<ModelFollowersOthers> otherFollowersList(@Field("userId") String userId, @Field("ownerId") String ownerId,@Field("lang") String lang);

    /**
     * Mirrors otherFollowersList with the same two ids, posted to otherFollowingList.
     */
    @FormUrlEncoded
    @POST("otherFollowingList")
    Call<ModelFollowersOthers> otherFollowingList(@Field("userId") String userId, @Field("ownerId") String ownerId,@Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply is parsed into ModelBlock.
     */
    @FormUrlEncoded
    @POST("blockList")
    Call<ModelBlock> getBlockList(@Field("userId") String userId,@Field("lang") String lang);


    /**
     * Sends type and timezone beside userId; timezone is a caller-formatted string.
     */
    @FormUrlEncoded
    @POST("userNotification")
    Call<ModelNotifications> getNotifications(@Field("userId") String userId, @Field("type") String type,
                                              @Field("timezone") String timezone,@Field("lang") String lang);

    /**
     * The only form call here with a single field and no lang key.
     */
    @FormUrlEncoded
    @POST("read_notification")
    Call<ModelNotifications> readNotifications(@Field("notification_id") String notification_id);


    /**
     * Same model GiftModel and keys as getGifts; only the path liveGift differs.
     */
    @FormUrlEncoded
    @POST("liveGift")
    Call<GiftModel> getLiveGifts(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Posts to gift with the same keys as getLiveGifts.
     */
    @FormUrlEncoded
    @POST("gift")
    Call<GiftModel> getGifts(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Seven fields, including videoId, which giftSend lacks. coin is passed as a string, so the
     * caller formats the amount.
     */
    @FormUrlEncoded
    @POST("sendLiveGift")
    Call<Map> giftLiveSend(@Field("userId") String userId,
                           @Field("videoId") String videoId,
                           @Field("coin") String coin,
                           @Field("giftUserId") String giftUserId,
                           @Field("giftId") String giftId,
                           @Field("giftType") String giftType,
                           @Field("lang") String lang);

    /**
     * Like giftLiveSend but without videoId and giftType.
     */
    @FormUrlEncoded
    @POST("sendGift")
    Call<Map> giftSend(@Field("userId") String userId,
                       @Field("coin") String coin, @Field("giftUserId") String giftUserId,
                       @Field("giftId") String giftId,
                       @Field("lang") String lang);

    /**
     * type is passed through alongside userId; the reply is parsed into GIftHistoryModel.
     */
    @FormUrlEncoded
    @POST("giftHistory")
    Call<GIftHistoryModel> giftHistory(@Field("userId") String userId,@Field("type") String type,
                                       @Field("lang") String lang);

    /**
     * Same eight keys and order as purchaseCoinInAppGoogle, posted to purchaseCoinStripe.
     */
    @FormUrlEncoded
    @POST("purchaseCoinStripe")
    Call<GetCoinModel> stripePayment(@Field("userId") String userId,@Field("followingUserId") String followingUserId, @Field("transactionId") String transactionId,
                                     @Field("coin") String coin,@Field("monthly_exp") String monthly_exp,
                                     @Field("coinPrice") String coinPrice, @Field("currency") String currency, @Field("lang") String lang);

    /**
     * Identical signature to stripePayment. Only the path testPurchaseCoinStripe differs, so
     * switching between them is a one-word change at the call site.
     */
    @FormUrlEncoded
    @POST("testPurchaseCoinStripe")
    Call<GetCoinModel> testPurchaseCoinStripe(@Field("userId") String userId,@Field("followingUserId") String followingUserId, @Field("transactionId") String transactionId,
                                     @Field("coin") String coin,@Field("monthly_exp") String monthly_exp,
                                     @Field("coinPrice") String coinPrice, @Field("currency") String currency, @Field("lang") String lang);

    /**
     * renewDate and coins are caller-formatted strings sent as given; paymentType travels with
     * them.
     */
    @FormUrlEncoded
    @POST("monthlySupport")
    Call<GetMonthlySupportModel> monthlySupport(@Field("userId") String userId, @Field("followId") String followId,
                                                @Field("transactionId") String transactionId, @Field("coins") String coins,
                                                @Field("paymentType") String paymentType, @Field("renewDate") String renewDate,
                                                @Field("lang") String lang);

    /**
     * Identifies the support by userId and followId only; the reply reuses GetMonthlySupportModel.
     */
    @FormUrlEncoded
    @POST("removeMonthlySupport")
    Call<GetMonthlySupportModel> removeMonthlySupport(@Field("userId") String userId, @Field("followId") String followId,
                                                      @Field("lang") String lang);

    /**
     * Ten form fields, with exp_month, exp_year and cvc passed as separate strings. The reply
     * reuses GetMonthlySupportModel like the other monthly support calls.
     */
    @FormUrlEncoded
    @POST("createStripeSubscription")
    Call<GetMonthlySupportModel> createStripeSubscription(@Field("userId") String userId, @Field("followId") String followId,
                                                          @Field("coinPrice") String coinPrice, @Field("coins") String coins,
                                                          @Field("name") String name, @Field("card_number") String card_number,
                                                          @Field("exp_month") String exp_month, @Field("exp_year") String exp_year,
                                                          @Field("cvc") String cvc, @Field("lang") String lang);

    /**
     * Sends coinPrice and coins for an existing userId and followId pair; the name and card keys
     * are absent here.
     */
    @FormUrlEncoded
    @POST("updateStripeSubscription")
    Call<GetMonthlySupportModel> updateStripeSubscription(@Field("userId") String userId, @Field("followId") String followId,
                                                          @Field("coinPrice") String coinPrice, @Field("coins") String coins,
                                                          @Field("lang") String lang);


    /**
     * One of three methods posting to updateUserInformation. The others, updateUserInfoApi and
     * updateUserInfoWithImage, send different key sets. latitude and longitude are strings the
     * caller formats.
     */
    @FormUrlEncoded
    @POST("updateUserInformation")
    Call<ModelLoginRegister> updateUserInfo (@Field("name") String name, @Field("username") String username,
    @Field("bio") String bio, @Field("userId") String userId, @Field("dob") String dob,
    @Field("locationName") String locationName, @Field("country") String country,
    @Field("latitude") String latitude, @Field("longitude") String longitude,
    @Field("gender") String gender, @Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply is parsed into PushNotificationSettingsPojo.
     */
    @FormUrlEncoded
    @POST("userNotificationSetting")
    Call<PushNotificationSettingsPojo> getPushNotiSettings(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Keys are sent exactly as annotated, including likeNotifaction, streamnotification and
     * adminnotification. Those spellings must stay as they stand to match the server, whatever the
     * Java parameter names say.
     */
    @FormUrlEncoded
    @POST("updateNotificationSetting")
    Call<PushNotificationSettingsPojo> updatePushNotiSettings(@Field("userId") String userId, @Field("duration") String duration,
                                                              @Field("likeNotifaction") String likeNotifaction,
                                                              @Field("commentNotification") String commentNotificationr, @Field("followersNotification") String followersNotification,
                                                              @Field("messageNotification") String messageNotification,
                                                              @Field("videoNotification") String videoNotification,
                                                              @Field("streamnotification") String streamnotification,
                                                              @Field("adminnotification") String adminnortifaction,
                                                              @Field("lang") String lang);

    /**
     * Fetches the privacy flags that privateAccount and the show calls below change.
     */
    @FormUrlEncoded
    @POST("privateAccountStatus")
    Call<ModelPrivacySettings> getPrivacySettings(@Field("userId") String userId, @Field("lang") String lang);

    /**
     * Sends only userId and lang, with no target value. Whatever state change happens is decided
     * by the endpoint, not by an argument.
     */
    @FormUrlEncoded
    @POST("accountType")
    Call<Map> privateAccount (@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Same shape as privateAccount: userId and lang only, with the reply read as a raw Map.
     */
    @FormUrlEncoded
    @POST("showProfilePhotoStatus")
    Call<Map> showProfileVideo (@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Same shape as privateAccount, posted to likeVideoShow.
     */
    @FormUrlEncoded
    @POST("likeVideoShow")
    Call<Map> showLikedVideos (@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Same shape as privateAccount, posted to showFollowingUserStatus.
     */
    @FormUrlEncoded
    @POST("showFollowingUserStatus")
    Call<Map> showMyFollowing (@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Shares ModelFavoriteSounds with addSoundfavorites.
     */
    @FormUrlEncoded
    @POST("getUserSoundFavoriteList")
    Call<ModelFavoriteSounds> favoriteSoundList(@Field("userId") String userId, @Field("lang") String lang);

    /**
     * The reply is a full ModelFavoriteSounds, the same type as the list call, rather than a bare
     * status map.
     */
    @FormUrlEncoded
    @POST("addFavoriteSounds")
    Call<ModelFavoriteSounds> addSoundfavorites(@Field("userId") String userId, @Field("soundId") String soundId, @Field("lang") String lang);

    /**
     * The path getFavoriteHahtag must keep its spelling as it stands to reach the server.
     */
    @FormUrlEncoded
    @POST("getFavoriteHahtag")
    Call<ModelFavoriteHashTag> hashTagFavList(@Field("userId") String userId, @Field("lang") String lang);

    /**
     * The Java parameter hashId is sent under the key hashtagId.
     */
    @FormUrlEncoded
    @POST("addFavoriteHahtag")
    Call<Map> addRemoveHashFav(@Field("userId") String userId, @Field("hashtagId") String hashId, @Field("lang") String lang);

    /**
     * The search text goes as a form field, so form encoding escapes spaces and symbols.
     */
    @FormUrlEncoded
    @POST("hashtag")
    Call<ModelHashTag> searchHashtags(@Field("search") String search, @Field("lang") String lang);

    /**
     * Only userId and lang are sent.
     */
    @FormUrlEncoded
    @POST("deleteAccountOtp")
    Call<Map> otpDeleteAccount (@Field("userId") String userId,@Field("lang") String lang);

    /**
     * The first argument, named emailPhone in Java, is sent as type, and the second, named
     * password, is sent as emailPhone. Callers must follow the annotations, not the parameter
     * names.
     */
    @FormUrlEncoded
    @POST("forgotPass")
    Call<Map> otpForgotPass (@Field("type") String emailPhone, @Field("emailPhone") String password,@Field("lang") String lang);

    /**
     * Same key mapping as otpForgotPass: the first argument goes to type and the second to
     * emailPhone.
     */
    @FormUrlEncoded
    @POST("checkPhoneAndEmail")
    Call<Map> checkPhoneEmail (@Field("type") String emailPhone, @Field("emailPhone") String password,@Field("lang") String lang);

    /**
     * Posts to updadtePhoneAndEmail, spelled as it stands. The Java parameter emailPhone fills
     * type, and password fills emailPhone.
     */
    @FormUrlEncoded
    @POST("updadtePhoneAndEmail")
    Call<ModelLoginRegister> updateEmailPhone(@Field("userId") String userId, @Field("type") String emailPhone, @Field("emailPhone") String password,@Field("lang") String lang);

    /**
     * Posts to updatePassword, not forgotPass. The arguments fill type, emailPhone and password in
     * that order, with updatePass sent as password.
     */
    @FormUrlEncoded
    @POST("updatePassword")
    Call<ModelLoginRegister> forgotPass(@Field("type") String emailPhone, @Field("emailPhone") String password,
                                        @Field("password") String updatePass,@Field("lang") String lang);

    /**
     * old_pass and updatePass are sent as old_password and new_password.
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<ModelLoginRegister> changePassword(@Field("userId") String userId, @Field("old_password") String old_pass,
                                        @Field("new_password") String updatePass,@Field("lang") String lang);

    /**
     * Only userId and lang are sent.
     */
    @FormUrlEncoded
    @POST("deleteAccountRequest")
    Call<Map> deleteAccountRequest (@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Sends a search string with userId; the reply is parsed into ModelSounds.
     */
    @FormUrlEncoded
    @POST("getSoundsList")
    Call<ModelSounds> getSoundsList(@Field("userId") String userId, @Field("search") String search, @Field("lang") String lang);

    /**
     * startLimit is sent as a string, so the caller formats any number into it.
     */
    @FormUrlEncoded
    @POST("getVideo")
    Call<ModelVideoList> getVideoList(@Field("userId") String userId, @Field("startLimit") String startLimit,@Field("lang") String lang);

    /**
     * Sends userId and search; the reply is parsed into ModelSearchFriend.
     */
    @FormUrlEncoded
    @POST("getSearchUsersList")
    Call<ModelSearchFriend> getSearchList(@Field("userId") String userId, @Field("search") String search,@Field("lang") String lang);

    /**
     * Five fields, including type and currentSubscription, all passed through unchanged.
     */
    @FormUrlEncoded
    @POST("search")
    Call<SearchAllPojo> searchAll(@Field("search") String search, @Field("type") String type, @Field("userId") String userId, @Field("currentSubscription") String currentSubscription, @Field("lang") String lang);

    /**
     * Identifies the video by videoId and content_type only.
     */
    @FormUrlEncoded
    @POST("videoDelete")
    Call<Map> videoDelet(@Field("videoId") String videoId,@Field("content_type") String contentType,@Field("lang") String lang);

    /**
     * muteId names the target; userId is the acting user.
     */
    @FormUrlEncoded
    @POST("muteNotification")
    Call<Map> muteNotification(@Field("userId") String userId, @Field("muteId") String muteId,@Field("lang") String lang);

    /**
     * Keys are sent as spelled, including reciver_id and messagetype. lang comes before timezone
     * in the argument order.
     */
    @FormUrlEncoded
    @POST("conversationMessage")
    Call<ModelSendMessage> conversation(@Field("sender_id") String sender_id, @Field("reciver_id") String reciver_id,
                                        @Field("page") String page,@Field("messagetype") String messagetype,@Field("lang") String lang,
                                        @Field("timezone") String timezone);

    /**
     * Same path and keys as conversation plus lastid. This lets a caller ask for messages relative
     * to a known id, using a separate method instead of a nullable argument.
     */
    @FormUrlEncoded
    @POST("conversationMessage")
    Call<ModelSendMessage> conversationLatest(@Field("sender_id") String sender_id,
                                              @Field("reciver_id") String reciver_id,
                                              @Field("page") String page,@Field("messagetype") String messagetype,
                                              @Field("lastid") String lastid,
                                              @Field("lang") String lang,@Field("timezone") String timezone);

    /**
     * Identifies the user by the key sender_id rather than userId.
     */
    @FormUrlEncoded
    @POST("inbox")
    Call<ModelInbox> inbox(@Field("sender_id") String sender_id,@Field("lang") String lang);

    /**
     * Reply reuses ModelInbox; inboxId selects the chat.
     */
    @FormUrlEncoded
    @POST("deleteChat")
    Call<ModelInbox> deleteChat(@Field("userId") String userId, @Field("inboxId") String inboxId,@Field("lang") String lang);

    /**
     * conversationId selects the message; the reply reuses ModelInbox.
     */
    @FormUrlEncoded
    @POST("singleMessageDelete")
    Call<ModelInbox> deleteMessage(@Field("userId") String userId, @Field("conversationId") String conversationId, @Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply is parsed into LevelSettings.
     */
    @FormUrlEncoded
    @POST("levelSettings")
    Call<LevelSettings> getLevelSettings(@Field("userId") String userId, @Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply is parsed into ModelLevelList.
     */
    @FormUrlEncoded
    @POST("levelList")
    Call<ModelLevelList> getLevelList(@Field("userId") String userId, @Field("lang") String lang);

    /**
     * schedule_time and timezone are caller-formatted strings sent as given.
     */
    @FormUrlEncoded
    @POST("schedulelive")
    Call<Map> schedulelive(@Field("userId") String userId, @Field("streamName") String streamName, @Field("schedule_time") String schedule_time, @Field("user_name") String user_name,
                           @Field("timezone") String timezone,@Field("lang") String lang);

    /**
     * Filters by a date string together with timezone.
     */
    @FormUrlEncoded
    @POST("schedulelivelist_bydate")
    Call<Schedulelive> schedulelivelist(@Field("date") String date, @Field("userId") String userId,
                                        @Field("timezone") String timezone,@Field("lang") String lang);
    /**
     * Sends id, schedule_time and user_name together to identify the entry.
     */
    @FormUrlEncoded
    @POST("deleteschedule")
    Call<Map> deleteschedule(@Field("userId") String userId, @Field("id") String id, @Field("schedule_time") String schedule_time,
                             @Field("user_name") String user_name,@Field("lang") String lang);


    /**
     * Multipart message send. imageFile is an unnamed part that must carry its own form name.
     * Passing null omits it, so a text-only message sends just the text parts. Here lang and
     * timezone are RequestBody.
     */
    @Multipart
    @POST("sendMessage")
    Call<ModelSendMessage> sendMessage(@Part("sender_id") RequestBody sender_id, @Part("reciver_id") RequestBody reciver_id, @Part("message") RequestBody message, @Part("messageType") RequestBody messageType, @Part MultipartBody.Part imageFile, @Part("lang") RequestBody lang, @Part("timezone") RequestBody timezone);

    /**
     * Multipart overload for support requests with an attachment. The Java parameter report is
     * sent under the part name description.
     */
    @Multipart
    @POST("customer_support")
    Call<ModelReportList> customerServiceProblem(@Part("userId") RequestBody userId, @Part("name") RequestBody name, @Part("email") RequestBody email, @Part("country_code") RequestBody country_code,
                                                 @Part("phone") RequestBody phone, @Part("description") RequestBody report, @Part("lang") RequestBody lang, @Part MultipartBody.Part image);

    /**
     * Form-encoded overload to the same path with the same keys and no image. String arguments
     * select this one.
     */
    @FormUrlEncoded
    @POST("customer_support")
    Call<ModelReportList> customerServiceProblem(@Field("userId") String userId, @Field("name") String name, @Field("email") String email, @Field("country_code") String country_code,
                                                 @Field("phone") String phone, @Field("description") String report, @Field("lang") String lang);

    /**
     * Two-argument overload posting to getLiveUserList. The six-argument overload goes to a
     * different path, getLiveUserList_, so the argument count decides which endpoint is hit.
     */
    @FormUrlEncoded
    @POST("getLiveUserList")
    Call<ModelAgoraLiveUsers> getAgoraLiveList(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Adds hometab_id, type, filter_id and tab_type. The reply type ModelAgoraLiveUsers is shared
     * with the two-argument overload.
     */
    @FormUrlEncoded
    @POST("getLiveUserList_")
    Call<ModelAgoraLiveUsers> getAgoraLiveList(@Field("userId") String userId, @Field("hometab_id") String hometab_id, @Field("type") String type, @Field("filter_id") String filter_id, @Field("tab_type") String tab_type, @Field("lang") String lang);

    /**
     * Identifies the stream by id. stopLiveAgoraUserID posts to the same path keyed by userId
     * instead.
     */
    @FormUrlEncoded
    @POST("archivedLive")
    Call<ModelAgoraLiveUsers> stopLiveAgora(@Field("id") String id, @Field("lang") String lang);

    /**
     * Same path as stopLiveAgora, but only userId is sent and no id.
     */
    @FormUrlEncoded
    @POST("archivedLive")
    Call<ModelAgoraLiveUsers> stopLiveAgoraUserID(@Field("userId") String userId, @Field("lang") String lang);


    /**
     * The Java parameter usrId is sent as userId, and postId as post_id.
     */
    @FormUrlEncoded
    @POST("get_post_detail")
    Call<GetPostDetailsPojo> getPostDetails(@Field("userId") String usrId, @Field("post_id") String postId, @Field("content_type") String contentType, @Field("lang") String lang);


    /**
     * usrId is sent as userId; the reply is parsed into GetSoundDetailsPojo.
     */
    @FormUrlEncoded
    @POST("soundVideos")
    Call<GetSoundDetailsPojo> getSoundDetails(@Field("userId") String usrId, @Field("soundId") String soundId, @Field("lang") String lang);

    /**
     * beads is the only int field in this interface. Retrofit turns it into its decimal text, so
     * 250 is sent as beads=250. The other counters are caller-formatted strings.
     */
    @FormUrlEncoded
    @POST("userLiveStatistics")
    Call<ModelUserLiveResponse> userLiveStatistics (@Field("id") String id, @Field("duration") String duration,
                                                    @Field("likes") String likes,@Field("viewers") String viewers,
                                                    @Field("userId") String userId, @Field("beads") int beads,@Field("lang") String lang);

    /**
     * Same path and keys as userLiveStatistics, but the reply is an unparsed ResponseBody. The
     * caller reads the raw text and must close the body.
     */
    @FormUrlEncoded
    @POST("userLiveStatistics")
    Call<ResponseBody> userLiveStatisticsTest (@Field("id") String id, @Field("duration") String duration,
                                               @Field("likes") String likes,@Field("viewers") String viewers,
                                               @Field("userId") String userId, @Field("beads") int beads, @Field("lang") String lang);


    /**
     * The Java parameter liveId is sent under the key userId. latitude, longitude and countryCode
     * are strings sent as given.
     */
    @FormUrlEncoded
    @POST("agoraToken")
    Call<ModelGetToken> setAgoraChannel(@Field("channelName") String channelName, @Field("userId") String liveId, @Field("latitude") String latitude,
                                        @Field("longitude") String longitude, @Field("title") String title, @Field("hashtag") String hashtag,
                                        @Field("countryCode") String countryCode,@Field("lang") String lang);


    /**
     * A GET whose access_key argument is appended to the URL as a query parameter rather than sent
     * in a body. The reply is left as an unparsed ResponseBody that the caller must close.
     */
    @GET("live")
    Call<ResponseBody> getCurrencyInfo(@Query("access_key") String access_key);




    /**
     * The argument order is lang first, then userId, the reverse of most calls here. lang is the
     * value being saved.
     */
    @FormUrlEncoded
    @POST("update_profile")
    Call<ChangeLanguageModel> changeLanguage(@Field("lang") String lang, @Field("userId") String userId);

    /**
     * The user key is userID with a capital D, unlike the userId used almost everywhere else.
     */
    @FormUrlEncoded
    @POST("update_aggrement")
    Call<ResponseBody> termsPolicyUpdate(@Field("userID") String userID, @Field("lang") String lang);

    /**
     * The text is sent as a form field, so it is URL-escaped. The reply stays an unparsed
     * ResponseBody.
     */
    @FormUrlEncoded
    @POST("Translate")
    Call<ResponseBody> translateApi(@Field("text") String text, @Field("lang") String lang);

    /**
     * Sends only lang; the reply stays an unparsed ResponseBody.
     */
    @FormUrlEncoded
    @POST("liveusercountries")
    Call<ResponseBody> liveStreamCountries(@Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply stays an unparsed ResponseBody.
     */
    @FormUrlEncoded
    @POST("disable_account")
    Call<ResponseBody> disableAccount(@Field("userId") String userId,  @Field("lang") String lang);

    /**
     * Only userId and lang are sent; readNotifications handles a single notification_id instead.
     */
    @FormUrlEncoded
    @POST("Readall_Notifications")
    Call<ResponseBody> markAllReadNotifications(@Field("userId") String userId, @Field("lang") String lang);

    /**
     * Sends categoryId with userId; the reply is parsed into CategoryInfoModel.
     */
    @FormUrlEncoded
    @POST("categoryVideos")
    Call<CategoryInfoModel> categoryInfo(@Field("userId") String userId,
                                         @Field("categoryId") String categoryId,@Field("lang") String lang);

    /**
     * hashtagId comes first and userId second, unlike most calls.
     */
    @FormUrlEncoded
    @POST("hashTagVideos_")
    Call<ModelHashTagsDetails> getHashTagDetails(@Field("hashtagId") String hashtagId,
                                                 @Field("userId") String userId,@Field("lang") String lang);



    /**
     * Only userId and lang are sent; the reply is parsed into ModelLikedVideos.
     */
    @FormUrlEncoded
    @POST("getLikeVideo")
    Call<ModelLikedVideos> getLikedVideos(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply is parsed into CoinPurchaseHistoryModel.
     */
    @FormUrlEncoded
    @POST("getCoinPurchaseHistory")
    Call<CoinPurchaseHistoryModel> getCoinPurchaseHistory(@Field("userId") String userId,@Field("lang") String lang);
    /**
     * Only userId and lang are sent; the reply is parsed into PaidAndFreeCoinModel.
     */
    @FormUrlEncoded
    @POST("getPaidAndFreeCoinCount")
    Call<PaidAndFreeCoinModel> getPaidAndFreeCoinCount(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply is parsed into HomeTabModel.
     */
    @FormUrlEncoded
    @POST("hometabs_")
    Call<HomeTabModel> getHomeTabs(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * The zone key is time_zone with an underscore, unlike the timezone key elsewhere. startLimit
     * and is_pagination are strings.
     */
    @FormUrlEncoded
    @POST("get_feed")
    Call<GetFollowVideoPojo> getVideos(@Field("userId") String userId, @Field("startLimit") String startLimit, @Field("type") String type,@Field("time_zone") String timeZone,
                                       @Field("is_pagination") String is_pagination,@Field("lang") String lang);

    /**
     * Sends the same hometab_id and tab_type pair as the six-argument getAgoraLiveList, with type
     * first.
     */
    @FormUrlEncoded
    @POST("get_banner_")
    Call<HomeBannerModel> getHomeBannerListApi(@Field("type") String type, @Field("userId") String userId,
                                               @Field("hometab_id") String hometab_id, @Field("tab_type") String tab_type,@Field("lang") String lang);

    /**
     * Sends a phoneNumber string as given; the reply is parsed into ModelFindContacts.
     */
    @FormUrlEncoded
    @POST("contactList")
    Call<ModelFindContacts> findContacts(@Field("userId") String userId, @Field("phoneNumber") String phoneNumber,@Field("lang") String lang);

    /**
     * The path freindList must keep its spelling as it stands to reach the server.
     */
    @FormUrlEncoded
    @POST("freindList")
    Call<ModelFriendsList> getFriendsList(@Field("userId") String userId, @Field("lang") String lang);

    /**
     * Two ids, userId and loginId, as in userProfileData.
     */
    @FormUrlEncoded
    @POST("myVideoList")
    Call<ModelMyUploadedVideos> getProfileVideos(@Field("userId") String userId, @Field("loginId") String loginId,@Field("lang") String lang);

    /**
     * beads here is a string, unlike the int in userLiveStatistics.
     */
    @FormUrlEncoded
    @POST("cashout_request")
    Call<Map> cashout_request(@Field("userId") String userId, @Field("accountId") String accountId,
                              @Field("beads") String beads,@Field("lang") String lang);

    /**
     * Keyed by userID with a capital D, like termsPolicyUpdate.
     */
    @FormUrlEncoded
    @POST("cash_history")
    Call<CashoutHistoryModel> getCashOutHistory
            (@Field("userID") String userID,@Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply is parsed into CashoutRulesModel.
     */
    @FormUrlEncoded
    @POST("cashout_rules")
    Call<CashoutRulesModel> getCashOutRule(@Field("userId") String userId, @Field("lang") String lang);

    /**
     * The Java parameter coinId is sent under the key coins.
     */
    @FormUrlEncoded
    @POST("beadsToGems")
    Call<Map> beadsToGems(@Field("userId") String userId, @Field("coins") String coinId,
                                           @Field("lang") String lang);


    /**
     * Posts to the same uploadVideosNew path as uploadVideo, but with one unnamed part, imagefile,
     * and no thumbnail part. The other text parts keep the same names and order.
     */
    @Multipart
    @POST("uploadVideosNew")
    Call<Map> uploadImagePost(@Part("userId") RequestBody userId,
                          @Part("hashTag") RequestBody hashTag,
                          @Part("description") RequestBody description,
                          @Part("allowComment") RequestBody allowComment,
                          @Part("allowDuetReact") RequestBody allowDuetReact,
                          @Part("allowDownloads") RequestBody allowDownloads,
                          @Part MultipartBody.Part imagefile,
                          @Part("viewVideo") RequestBody viewVideo,
                          @Part("release_date") RequestBody releaseDate,
                          @Part("duration") RequestBody duratin,
                          @Part("lang") RequestBody lang);

    /**
     * Only userId and lang are sent; the raw Map reply is read by key.
     */
    @FormUrlEncoded
    @POST("logout")
    Call<Map> logout(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Only userId and lang are sent; the raw Map reply is read by key.
     */
    @FormUrlEncoded
    @POST("checkNewNotification")
    Call<Map> checkNewNotification(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Posts to loginPhone; the Java parameter number is sent as phone.
     */
    @FormUrlEncoded
    @POST("loginPhone")
    Call<Map> checkLogin(@Field("phone") String number,@Field("lang") String lang);

    /**
     * Sends device_unique_id with userId; the reply reuses ModelLoginRegister.
     */
    @FormUrlEncoded
    @POST("checkMultiDeviceLogin")
    Call<ModelLoginRegister> checkMultiDeviceLogin(@Field("userId") String userId, @Field("device_unique_id") String device_unique_id,
                                                   @Field("lang") String lang);

    /**
     * Sixteen string fields. profile_image is a plain string here, while
     * newUserSignupLoginWithImage sends a file part to the same signup path.
     */
    @FormUrlEncoded
    @POST("signup")
    Call<ModelLoginRegister> newUserSignupApi(@Field("device_type") String device_type,@Field("phone") String phone,
                                              @Field("bio") String bio, @Field("name") String name,
                                              @Field("dob") String dob, @Field("country") String country,
                                              @Field("gender") String gender,@Field("device_unique_id") String device_unique_id,
                                              @Field("profile_image") String profile_image, @Field("reg_id") String reg_id,
                                              @Field("email") String email, @Field("timezone") String timezone,
                                              @Field("device_check_status") String device_check_status,
                                              @Field("image_type") String image_type,@Field("lang") String lang,
                                              @Field("login_type") String login_type);
    /**
     * Multipart twin of newUserSignupApi. profile_image is an unnamed part that must carry its own
     * form name, and null omits it.
     */
    @Multipart
    @POST("signup")
    Call<ModelLoginRegister> newUserSignupLoginWithImage(@Part("device_type") RequestBody device_type,@Part("phone") RequestBody phone,
                                                         @Part("bio") RequestBody bio,
                                                   @Part("name") RequestBody name,@Part("dob") RequestBody dob, @Part("country") RequestBody country,
                                                   @Part("gender") RequestBody gender,@Part("device_unique_id") RequestBody device_unique_id,
                                        @Part  MultipartBody.Part profile_image, @Part("reg_id") RequestBody reg_id,
                                                   @Part("email") RequestBody email,
                                                   @Part("timezone") RequestBody timezone,
                                                   @Part("device_check_status") RequestBody device_check_status,
                                                    @Part("image_type") RequestBody image_type,
                                                   @Part("lang") RequestBody lang,
                                                   @Part("login_type") RequestBody login_type);

    @Multipart
    @POST("registerInfo")
    Call<Map> aadharVerify(@Part("userId") RequestBody userId, @Part("username") RequestBody username,
                           @Part("name") RequestBody name, @Part("email") RequestBody email,
                           @Part("contactNumber") RequestBody contactNumber,
                           @Part("accountNumber") RequestBody accountNumber, @Part("ifsc") RequestBody ifsc,
                           @Part("agencyCode") RequestBody agencyCode,
                           @Part MultipartBody.Part firstFile, @Part MultipartBody.Part secondFile,
                           @Part MultipartBody.Part thirdFile,
                           @Part("lang") String lang);

    /**
     * Only userId and lang are sent; the raw Map reply is read by key.
     */
    @FormUrlEncoded
    @POST("getVerifyStatus")
    Call<Map> getVerifyStatus(@Field("userId") String userId, @Field("lang") String lang);



    /**
     * date and date1 are sent as start_date and end_date, in that order.
     */
    @FormUrlEncoded
    @POST("getBeadsHistory")
    Call<MybeadsModel>getBeadsHistory(@Field("userId") String userId, @Field("start_date") String date, @Field("end_date") String date1,
                                       @Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply is parsed into GetUserChannelModel.
     */
    @FormUrlEncoded
    @POST("getUserChannel")
    Call<GetUserChannelModel>getUserChannel(@Field("userId") String userId,  @Field("lang") String lang);

    /**
     * A plain GET with no parameters. It shares GetChannelModel with getChannels.
     */
    @GET("getChannel")
    Call<GetChannelModel>getChannel();

    /**
     * Posts userId and lang to get_channels, parsed into the same model as getChannel.
     */
    @FormUrlEncoded
    @POST("get_channels")
    Call<GetChannelModel>getChannels(@Field("userId") String userId,  @Field("lang") String lang);

    /**
     * Sends channelId with userId; the reply is parsed into GetChannelInfoModel.
     */
    @FormUrlEncoded
    @POST("getChannelVideo")
    Call<GetChannelInfoModel> getChannelInfo(@Field("channelId") String channelId,
                                             @Field("userId") String userId, @Field("lang") String lang);

    /**
     * Nine fields, with snake_case keys such as commenter_user_id and other_reason beside the
     * camelCase userId.
     */
    @FormUrlEncoded
    @POST("report_comment")
    Call<ReportCommentModel> reportComments(@Field("userId") String userId,
                                     @Field("commenter_user_id") String commenter_user_id,
                                     @Field("comment_id") String comment_id,
                                     @Field("video_id") String video_id,
                                     @Field("reason_id") String reason_id,
                                     @Field("other_reason") String other_reason,
                                     @Field("type") String type,
                                     @Field("content_type") String content_type,
                                       @Field("lang") String lang);
    /**
     * Sends only lang; the reply reuses ModelReport.
     */
    @FormUrlEncoded
    @POST("report")
    Call<ModelReport> reportList(@Field("lang") String lang);


    /**
     * follower_type is passed through unchanged; the reply is parsed into GetSingleChannelModel.
     */
    @FormUrlEncoded
    @POST("get_single_channel_")
    Call<GetSingleChannelModel> getSingleChannel(@Field("userId") String userId,@Field("channel_id") String channel_id,
                                                 @Field("follower_type") String follower_type, @Field("lang") String lang);

    /**
     * The reply reuses ModelAgoraLiveUsers, the same type as the live user list calls.
     */
    @FormUrlEncoded
    @POST("channel_live_users_")
    Call<ModelAgoraLiveUsers> getChannelLiveUsers(@Field("userId") String userId,@Field("channel_id") String channel_id,
                                                 @Field("lang") String lang);


    /**
     * coin is sent as a RequestBody part. lang is a String part and passes through the
     * request-body converter. file is an unnamed part with its own form name.
     */
    @Multipart
    @POST("createChannel")
    Call<Map> createChannel(
            @Part("userId")RequestBody userId,
            @Part("title")RequestBody title,
            @Part("description")RequestBody description,
            @Part("coin")RequestBody coin,
            @Part MultipartBody.Part file,
            @Part("lang") String lang
    );


    /**
     * The user key is user_id with an underscore; action is passed through as given.
     */
    @FormUrlEncoded
        @POST("followchannel")
    Call<ModelChannelFollow> followChannel(@Field("user_id") String user_id,
                                           @Field("channel_id") String channel_id,
                                           @Field("action") String action,
                                           @Field("lang") String lang);


    /**
     * The argument order puts lang before notification_id.
     */
    @FormUrlEncoded
    @POST("remove_notification")
    Call<Map> deleteNotification(@Field("userId") String user_id, @Field("lang") String lang,
                                    @Field("notification_id") String notification_id);


    /**
     * All report calls from here down share ReportStremerModel; this one targets message_id.
     */
    @FormUrlEncoded
    @POST("report_message")
    Call<ReportStremerModel> reportMsgApi (@Field("userId") String user_id,
                                              @Field("message_id") String message_id,
                                              @Field("reason_id") String reason_id,
                                              @Field("other_reason") String other_reason,
                                              @Field("lang") String lang);


    /**
     * Sends both streamer_id and live_stream_id to identify the stream.
     */
    @FormUrlEncoded
    @POST("report_live_stream")
    Call<ReportStremerModel> reportStreamer (@Field("userId") String user_id, @Field("streamer_id") String streamer_id,
                                              @Field("live_stream_id") String live_stream_id,
                                              @Field("reason_id") String reason_id,
                                              @Field("other_reason") String other_reason,
                                              @Field("lang") String lang);

    /**
     * Targets channel_id; the reason keys match the other report calls.
     */
    @FormUrlEncoded
    @POST("report_channel")
    Call<ReportStremerModel> reportChannel (@Field("userId") String user_id, @Field("channel_id") String channel_id,
                                              @Field("reason_id") String reason_id,
                                              @Field("other_reason") String other_reason,
                                              @Field("lang") String lang);

    /**
     * Adds content_type beside video_id.
     */
    @FormUrlEncoded
    @POST("report_video")
    Call<ReportStremerModel> reportVideo (@Field("userId") String user_id, @Field("video_id") String video_id,
                                             @Field("reason_id") String reason_id,
                                             @Field("other_reason") String other_reason,
                                             @Field("content_type") String content_type,
                                             @Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply reuses ReportStremerModel.
     */
    @FormUrlEncoded
    @POST("stream_report_reason")
    Call<ReportStremerModel> getReasonReportStreamer(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * Only userId and lang are sent; the reply is parsed into ModelBanLiveList.
     */
    @FormUrlEncoded
    @POST("banLiveUserList")
    Call<ModelBanLiveList> getBanLiveList(@Field("userId") String userId,@Field("lang") String lang);

    /**
     * The Java argument names match the keys userIdLive and userIdViewer.
     */
    @FormUrlEncoded
    @POST("banLive")
    Call<Map> banUserFromLive(@Field("userIdLive") String userIdLive, @Field("userIdViewer") String userIdViewer,
                              @Field("lang") String lang);

    /**
     * userIdLive is sent as userId, and userIdViewer as streamer_id. Follow the annotations when
     * choosing which id goes where.
     */
    @FormUrlEncoded
    @POST("kick_from_stream")
    Call<ReportLiveCommentModel> kickOutUserLiveStream(@Field("userId") String userIdLive, @Field("streamer_id") String userIdViewer, @Field("live_stream_id") String live_stream_id, @Field("reason_id") String reason_id, @Field("other_reason") String other_reason,
                                                       @Field("lang") String lang);

    /**
     * The names cross over: the Java parameter live_stream_id is sent as report_on, and report_on
     * is sent as stream_id. Pass the value each key expects, by annotation order.
     */
    @FormUrlEncoded
    @POST("live_comment_report")
    Call<ReportLiveCommentModel> reportLiveComment(@Field("report_by") String reportBy,
                                                   @Field("report_on") String live_stream_id,
                                                   @Field("stream_id") String report_on,
                                                   @Field("comment") String comment,
                                                   @Field("comment_type") String comment_type,
                                                   @Field("reason_id") String reason_id,
                                                   @Field("other_reason") String other_reason,
                                                   @Field("lang") String lang);

    /**
     * The Java parameter Id is sent as viewerId.
     */
    @FormUrlEncoded
    @POST("manageLiveViewers")

    Call<Map> manageLiveViewers(@Field("viewerId") String Id,  @Field("streamerId") String streamerId,
                                @Field("streamId") String streamId, @Field("type") String type, @Field("lang") String lang);

    /**
     * userId is sent as channelName, and streamId as liveId.
     */
    @FormUrlEncoded
    @POST("RTMTokenGenrate")
    Call<Map> otherRtmToken(@Field("channelName") String userId, @Field("liveId") String streamId, @Field("lang") String lang);

    /**
     * Sends reg_id with userId; the raw Map reply is read by key.
     */
    @FormUrlEncoded
    @POST("storeDeviceToken")
    Call<Map> storeDeviceToken(@Field("userId") String id,  @Field("reg_id") String reg_id, @Field("lang") String lang);

    /**
     * Posts to updateUserInformation with a key set close to signup, including username and
     * login_type.
     */
    @FormUrlEncoded
    @POST("updateUserInformation")
    Call<ModelLoginRegister> updateUserInfoApi(@Field("userId") String userId,@Field("device_type") String device_type,@Field("phone") String phone,
                                              @Field("bio") String bio, @Field("username") String username,
                                              @Field("dob") String dob,@Field("country") String country,
                                              @Field("gender") String gender,@Field("device_unique_id") String device_unique_id,
                                              @Field("profile_image") String profile_image, @Field("reg_id") String reg_id,
                                              @Field("email") String email, @Field("timezone") String timezone,
                                              @Field("device_check_status") String device_check_status,
                                              @Field("image_type") String image_type,@Field("lang") String lang,
                                              @Field("login_type") String login_type);
    /**
     * Multipart twin of updateUserInfoApi. profile_image is an unnamed part that needs its own
     * form name.
     */
    @Multipart
    @POST("updateUserInformation")
    Call<ModelLoginRegister> updateUserInfoWithImage(@Part("userId") RequestBody userId, @Part("device_type") RequestBody device_type,@Part("phone") RequestBody phone,
                                                   @Part("bio") RequestBody bio,
                                                   @Part("username") RequestBody username,@Part("dob") RequestBody dob, @Part("country") RequestBody country,
                                                   @Part("gender") RequestBody gender,@Part("device_unique_id") RequestBody device_unique_id,
                                                   @Part  MultipartBody.Part profile_image, @Part("reg_id") RequestBody reg_id,
                                                   @Part("email") RequestBody email,
                                                   @Part("timezone") RequestBody timezone,
                                                   @Part("device_check_status") RequestBody device_check_status,
                                                   @Part("image_type") RequestBody image_type,
                                                   @Part("lang") RequestBody lang,
                                                   @Part("login_type") RequestBody login_type);

    /**
     * Same path as managePayAccounts_edit; the add variant simply sends no id key.
     */
    @FormUrlEncoded
    @POST("managePayAccounts")
    Call<SuccessModel> managePayAccounts_add(@Field("userId") String user_id,@Field("first_name") String first_name,
                                             @Field("last_name") String last_name, @Field("account") String account,
                                             @Field("type") String type,@Field("lang") String lang);

    /**
     * The same keys as managePayAccounts_add plus id.
     */
    @FormUrlEncoded
    @POST("managePayAccounts")
    Call<SuccessModel> managePayAccounts_edit(@Field("userId") String user_id,@Field("first_name") String first_name,
                                             @Field("last_name") String last_name, @Field("account") String account,
                                             @Field("type") String type,@Field("id") String id,@Field("lang") String lang);

    /**
     * Posts to ManagePayAccounts, whose capital M differs from managePayAccounts; the path string
     * is sent exactly as written. Three methods share this path and differ in id and reply type.
     */
    @FormUrlEncoded
    @POST("ManagePayAccounts")
    Call<AccountsModel> ManagePayAccounts(@Field("userId") String user_id,@Field("type") String type,@Field("lang") String lang);

    /**
     * Adds id; the reply is parsed into SuccessModel.
     */
    @FormUrlEncoded
    @POST("ManagePayAccounts")
    Call<SuccessModel> ManagePayAccounts_delete(@Field("userId") String user_id, @Field("type") String type,@Field("id") String id, @Field("lang") String lang);

    /**
     * Same keys as ManagePayAccounts, but the reply is a raw Map instead of AccountsModel.
     */
    @FormUrlEncoded
    @POST("ManagePayAccounts")
    Call<Map> ManagePayAccounts_get(@Field("userId") String user_id,@Field("type") String type,@Field("lang") String lang);

    /**
     * The argument order is mobile, lang, email, otpType. Either contact key may be null, which
     * leaves it out of the body.
     */
    @FormUrlEncoded
    @POST("send_otp")
    Call<ModelLoginRegister> sendOtp(@Field("mobile") String mobile,@Field("lang") String lang,
                                     @Field("email") String email, @Field("otpType") String otpType);

    /**
     * Sends account_password with userId; the reply is parsed into SuccessModel.
     */
    @FormUrlEncoded
    @POST("updateAccountPassword")
    Call<SuccessModel> updateAccountPassword(@Field("userId") String user_id,@Field("account_password") String account_password,@Field("lang") String lang);

    /**
     * Same keys as updateAccountPassword, posted to validateAccountPassword.
     */
    @FormUrlEncoded
    @POST("validateAccountPassword")
    Call<SuccessModel> validateAccountPassword(@Field("userId") String user_id,@Field("account_password") String account_password,@Field("lang") String lang);

    /**
     * Sends userId and email with no lang key.
     */
    @FormUrlEncoded
    @POST("forgotAccountPassword")
    Call<ModelLoginRegister> forgotAccountPassword(@Field("userId") String user_id,@Field("email") String email);

    /**
     * Posts phone and otp to the same login path as userlogin.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ModelLoginRegister> userLogin(@Field("phone") String phone,@Field("otp") String otp,
                                       @Field("reg_id") String reg_id,
                                       @Field("device_type") String device_type,@Field("lang") String lang);

    /**
     * Posts credential and login_type to the login path, with device details.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ModelLoginRegister> emailPhoneLogin(@Field("device_type") String device_type,@Field("credential") String credential,
                                       @Field("reg_id") String reg_id,
                                       @Field("device_unique_id") String device_unique_id,
                                       @Field("timezone") String timezone,
                                       @Field("device_check_status") String device_check_status,
                                       @Field("lang") String lang,
                                       @Field("login_type") String login_type);
    /**
     * Multipart to signupLogin_, adding social_id. profile_image is an unnamed part.
     */
    @Multipart
    @POST("signupLogin_")
    Call<ModelLoginRegister> signupLoginPhoneNumber(@Part("device_type") RequestBody device_type,@Part("phone") RequestBody phone,
                                                   @Part("bio") RequestBody bio,
                                                   @Part("name") RequestBody name,@Part("dob") RequestBody dob, @Part("country") RequestBody country,
                                                   @Part("gender") RequestBody gender,@Part("device_unique_id") RequestBody device_unique_id,
                                                   @Part  MultipartBody.Part profile_image, @Part("reg_id") RequestBody reg_id,
                                                   @Part("social_id") RequestBody social_id,
                                                   @Part("email") RequestBody email,
                                                   @Part("timezone") RequestBody timezone,
                                                   @Part("device_check_status") RequestBody device_check_status,
                                                   @Part("image_type") RequestBody image_type,
                                                   @Part("lang") RequestBody lang,
                                                   @Part("login_type") RequestBody login_type);
    /**
     * Seventeen-field form overload to signupLogin_. The seven-argument overload below posts to
     * the same path, so the argument count picks which key set is sent.
     */
    @FormUrlEncoded
    @POST("signupLogin_")
    Call<ModelLoginRegister> signupLogin(@Field("device_type") String device_type,@Field("phone") String phone,
                                              @Field("bio") String bio, @Field("name") String name,
                                              @Field("dob") String dob, @Field("country") String country,
                                              @Field("gender") String gender,@Field("device_unique_id") String device_unique_id,
                                              @Field("profile_image") String profile_image, @Field("reg_id") String reg_id,
                                              @Field("social_id") String social_id,
                                              @Field("email") String email,
                                              @Field("timezone") String timezone,
                                              @Field("device_check_status") String device_check_status,
                                              @Field("image_type") String image_type,
                                              @Field("lang") String lang,
                                              @Field("login_type") String login_type);

    /**
     * Short overload that sends only device and phone details to signupLogin_.
     */
    @FormUrlEncoded
    @POST("signupLogin_")
    Call<ModelLoginRegister> signupLogin(@Field("device_type") String device_type,@Field("phone") String phone,
                                         @Field("reg_id") String reg_id,
                                         @Field("device_unique_id") String device_unique_id,
                                         @Field("timezone") String timezone,
                                         @Field("device_check_status") String device_check_status,
                                         @Field("lang") String lang);

    /**
     * Multipart to social_signup. The key set is the same as signupLoginPhoneNumber.
     */
    @Multipart
    @POST("social_signup")
    Call<ModelLoginRegister> socialSignupLoginWithImage(@Part("device_type") RequestBody device_type,@Part("phone") RequestBody phone,
                                                    @Part("bio") RequestBody bio,
                                                    @Part("name") RequestBody name,@Part("dob") RequestBody dob, @Part("country") RequestBody country,
                                                    @Part("gender") RequestBody gender,@Part("device_unique_id") RequestBody device_unique_id,
                                                    @Part  MultipartBody.Part profile_image, @Part("reg_id") RequestBody reg_id,
                                                    @Part("social_id") RequestBody social_id,
                                                    @Part("email") RequestBody email,
                                                    @Part("timezone") RequestBody timezone,
                                                    @Part("device_check_status") RequestBody device_check_status,
                                                    @Part("image_type") RequestBody image_type,
                                                    @Part("lang") RequestBody lang,
                                                    @Part("login_type") RequestBody login_type);
    /**
     * Form twin of socialSignupLoginWithImage, with profile_image as a string.
     */
    @FormUrlEncoded
    @POST("social_signup")
    Call<ModelLoginRegister> socialSignupApi(@Field("device_type") String device_type,@Field("phone") String phone,
                                              @Field("bio") String bio, @Field("name") String name,
                                              @Field("dob") String dob, @Field("country") String country,
                                              @Field("gender") String gender,@Field("device_unique_id") String device_unique_id,
                                              @Field("profile_image") String profile_image, @Field("reg_id") String reg_id,
                                              @Field("social_id") String social_id,
                                              @Field("email") String email, @Field("timezone") String timezone,
                                              @Field("device_check_status") String device_check_status,
                                              @Field("image_type") String image_type,@Field("lang") String lang,
                                              @Field("login_type") String login_type);

    /**
     * Posts to check_social with social_id first and email last. login_type comes just before
     * email.
     */
    @FormUrlEncoded
    @POST("check_social")
    Call<ModelLoginRegister> socialSignupLoginApi(@Field("social_id") String social_id,
                                                     @Field("device_type") String device_type,@Field("phone") String phone,
                                                  @Field("reg_id") String reg_id,
                                                  @Field("device_unique_id") String device_unique_id,
                                                  @Field("timezone") String timezone,
                                                  @Field("device_check_status") String device_check_status,
                                                  @Field("lang") String lang,
                                                  @Field("login_type") String login_type,@Field("email") String email);

}
