/*
 * Runs the viewer side of a live stream: it plays one remote broadcaster's video through the RTC
 * engine, joins the matching RTM channel for chat, likes, gifts and moderation messages, and
 * mirrors viewers, likes, mute and ban state through Firebase listeners. onCreate reads the stream
 * details from intent extras, wires the shared chat and message managers, then builds the views,
 * joins the RTM channel and creates the comment adapters, in that order. Every incoming comment,
 * gift or join line lands in the shared listMessages list, which one adapter renders in both the
 * portrait and the landscape comment lists. Leaving normally goes through liveStream, which
 * detaches Firebase listeners, writes back a decremented view count, leaves RTC and RTM and
 * finishes the task; an RTM kick_out addressed to this viewer runs a similar teardown and then
 * shows the end-of-stream dialog.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Rational;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.activity.PurchaseCoinActivity;
import com.elvelia.elvelia.activity.WalletActivity;
import com.elvelia.elvelia.activity.agoraLive.adapters.AdapterAgoraUsersWatchingLive;
import com.elvelia.elvelia.activity.agoraLive.adapters.AdapterMessagesAgora;
import com.elvelia.elvelia.activity.agoraLive.firebase.ChildEventListenersObject;
import com.elvelia.elvelia.activity.agoraLive.firebase.FirebaseHelper;
import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelLikes;
import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelSendGift;
import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelSetUserViewer;
import com.elvelia.elvelia.activity.agoraLive.models.ModelAgoraMessages;
import com.elvelia.elvelia.activity.agoraLive.models.ModelGetBan;
import com.elvelia.elvelia.activity.agoraLive.models.ModelGetToken;
import com.elvelia.elvelia.activity.agoraLive.models.model.GiftRankMessage;
import com.elvelia.elvelia.activity.agoraLive.models.model.ModelMuteUnMute;
import com.elvelia.elvelia.activity.agoraLive.models.model.NotificationMessage;
import com.elvelia.elvelia.activity.agoraLive.models.model.PKMessage;
import com.elvelia.elvelia.activity.agoraLive.models.model.SeatStateMessage;
import com.elvelia.elvelia.activity.agoraLive.stats.LocalStatsData;
import com.elvelia.elvelia.activity.agoraLive.stats.RemoteStatsData;
import com.elvelia.elvelia.activity.agoraLive.ui.GiftAnimWindow;
import com.elvelia.elvelia.activity.agoraLive.ui.VideoGridContainer;
import com.elvelia.elvelia.activity.agoraLive.utils.ChatManager;
import com.elvelia.elvelia.activity.agoraLive.utils.Config;
import com.elvelia.elvelia.activity.agoraLive.utils.FileUtil.Constants;
import com.elvelia.elvelia.activity.agoraLive.utils.RtmMessageListener;
import com.elvelia.elvelia.activity.agoraLive.utils.RtmMessageManager;
import com.elvelia.elvelia.activity.agoraLive.utils.services.PlayerExitService;
import com.elvelia.elvelia.adapters.AdapterLanguages;
import com.elvelia.elvelia.adapters.GiftAdapter;
import com.elvelia.elvelia.fragments.OtherUserProfileFragment;
import com.elvelia.elvelia.fragments.ReportFragment;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.models.GiftModel;
import com.elvelia.elvelia.models.LanguageModel;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.LiveMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.ArrayDeque;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click handler for most buttons, the RtmMessageListener that the shared
 * RtmMessageManager calls for channel traffic, and the touch listener of the mirror icons; RTC
 * engine callbacks arrive through the overrides of RtcBaseActivity.
 */
public class AgoraPlayerActivity extends RtcBaseActivity implements View.OnClickListener,
        RtmMessageListener, View.OnTouchListener {
    /**
     * RTM token taken from the "agora_RTM_token" extra; it is only handed to userProfile as its
     * RTM token.
     */
    private String agoraToken;
    /**
     * Set from the "agora_channel" extra and used as the key of every Firebase path and of the RTM
     * channel; being public and static, it holds whatever value the most recently created player
     * wrote.
     */
    public static String channelName;
    /**
     * Seeded from the "likes" extra, then overwritten by likeCountEventListener with the stored
     * count, or "0" when that node is absent; handleLike parses it as an integer.
     */
    public static String likeCount;
    /**
     * Seeded from the "like_status" extra and then kept in step with the per-user node by
     * likeStatusEventListener; handleLike only increments while it is false.
     */
    public static Boolean likeStatus;
    /**
     * Shared RtmMessageManager instance; onCreate initializes it with rtmClient and registers this
     * activity as its handler before any channel join.
     */
    public static RtmMessageManager mMessageManager;

    /**
     * Streamer's display name from "other_user_name", used for the header and the muted-stream
     * banner; the viewer's own handle is the separate instance field username.
     */
    public static String userName;
    private AdapterMessagesAgora adapterMessagesAgora;
    /**
     * Backing list of the single comment adapter shown by both recyclers; removal paths find rows
     * by comparing getRealComment text, and adapter positions index straight into this list.
     */
    private List<ModelAgoraMessages> listMessages = new ArrayList<>();
    /**
     * Viewers collected by viewersEventListener; its size, not the RTM member count, is what every
     * viewer counter on screen shows.
     */
    private List<ModelSetUserViewer> listviewers = new ArrayList<>();
    /**
     * Rebuilt from scratch on every change of the streamer's likes node, so its size is the
     * displayed like count.
     */
    private List<ModelLikes> listlikes = new ArrayList<>();
    private static final String TAG = "AgoraGoLiveActivity";

    /**
     * Filled from mMessageManager.mRtmChannel in getMembersInfo, only to query the member list.
     */
    private RtmChannel rtmChannel;
    LinearLayout llProgressBar;
    private Dialog dialogGift;
    private TextView tv_Streamer_name,
            tv_stars, tv_level, tv_followers, tv_total_coins,
            tv_beads_count_portrait,
            tv_beads_count_land,
            txtSelectTag;
    private TextView tv_badge_personal_message, tv_views_live, tv_views_live_landscape;
    private RelativeLayout relative_msg;
    /**
     * True when the "follower_status" extra is "1" or "3", the same two codes the follow callbacks
     * treat as following.
     */
    private boolean isFollowing = false;
    /**
     * True from the moment PiP is requested until the activity resumes or leaves PiP; onStop tears
     * the stream down while it is set, and removeRemoteUser defers the end dialog while it is set.
     */
    private boolean isClickOnPIP = false;
    /**
     * Written together with isClickOnPIP on every PiP change, always holding its inverse there.
     */
    private boolean isFrontNotPIPMode = true;
    /**
     * Set just before the wallet screen is opened from the gift flow and cleared again in
     * onResume.
     */
    private boolean isGemsPurchasedIntent = false;

    /**
     * Becomes true only after the RTM join succeeds; the end-of-stream dialog runs the full
     * liveStream teardown when it is true and a plain finish otherwise, and both teardown paths
     * clear it.
     */
    boolean isAvailableChannel = false;
    /**
     * Last value read from channelName_viewCount; joining writes it back plus one and leaving
     * writes it back minus one.
     */
    private int countViewers = 0;
    ProgressBar progressFollowStreamer;
    private ImageView btn_report, btn_report_landscape,
            img_star_live, img_follow_unfollow;
    private LikeButton btn_like_video, btn_like_video_landscape;
    ImageView img_peer_message_landscape;
    private RecyclerView recycler_top_gifters;
    private RecyclerView recycler_top_gifters_landscape;
    private RecyclerView recycler_comment;
    /**
     * Portrait comment box toggle driven by img_peer_message: 0 means the box is hidden and the
     * next tap opens it, 1 means the next tap hides it and the keyboard.
     */
    public int edit_flag = 0;
    private RelativeLayout rl_camera_off;
    private TextView tv_likes_video_home;
    private TextView tv_likes_video_home_landscape;
    private EditText edit_text_comment;
    private ImageView img_send;
    private ImageView ivHideShowSideMenu;
    private ImageView ivHideShowSideMenuLand;
    private ProfileMvvm profileMvvm;
    private VideoMvvm videoMvvm;
    private LiveMvvm liveMvvm;
    Config.UserProfile userProfile;
    private ImageView img_peer_message, img_gifts, img_gifts_landscape, img_unmute;
    private ImageView img_leave_landscape;
    private LinearLayout ll_message_share_gift;
    private LinearLayout ll_messege_edittext;
    private RelativeLayout ll_comments_landscape;
    private LinearLayout ll_comments;
    private Activity activity;
    private String userchannelId;
    private FrameLayout fl_Gift;
    private FrameLayout fl_gift_big;
    private RelativeLayout rlLandscapeTools;
    private ImageView ivCaptionPort, ivCaptionLand;
    private RelativeLayout rlPortraitTools;
    private LinearLayout llLandscapeTools,
            llAgoraPlayerMic,
            llEyes;
    private String token;
    private TextView captions, tvMutedStream, tvNoCommentsLandscape;
    private VideoEncoderConfiguration.VideoDimensions mVideoDimension;
    private AdapterAgoraUsersWatchingLive adapterAgoraUsersWatchingLive;
    LinearLayout ll_messege_edittext_landscape;
    private ImageView ivMirrorModePort, ivMirrorModeLand;
    private GestureDetector mDetector;
    private String liveLevel;
    private String liveStarCount;
    String title;
    String hashtag;

    private ImageView mMuteAudioBtn, img_leave;
    private ImageView mMuteVideoBtn;
    private VideoGridContainer mVideoGridContainer;
    RecyclerView recycler_comment_landscape;

    RelativeLayout mainlayout;
    private boolean isMicMuted = true;
    /**
     * Starts at 0; the audio-muted timer shows the mic banner only while it is still 0 and then
     * sets it to 1, so that banner appears at most once from the timer.
     */
    private int micMuteStatus = 0;
    private LinearLayoutManager linearLayoutManager;
    String countryCode = "";
    /**
     * Target language of the last translation; openTranslateDialog copies it into fromLng before
     * the viewer picks a new one.
     */
    String toLng = "en";
    String[] arr;
    String messageTranslate;
    /**
     * Row index remembered by onMessageTranslate so the asynchronous translation result knows
     * which row to refresh.
     */
    int messagePosition;
    /**
     * Message object remembered alongside messagePosition; the translation result is written into
     * it with setMessage.
     */
    ModelAgoraMessages modelAgoraMessages;
    String str_gift_msg = "",
            str_gift_msg_sameUser = "",
            fromLng,
            gemBalance,
            starBalance;
    /**
     * Running bead total for the stream, seeded from the "beads_count" extra and increased by the
     * price of every Gem gift that setList records; both bead counters show it through
     * prettyCount.
     */
    int totalGetBeadsPriceOfGift = 0;
    boolean isLiveStreamMuted = true;
    int count = 0;
    /**
     * Reconnect window started when the broadcaster drops; onUserJoined cancels it and its finish
     * shows the ended dialog.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Six second timer that reveals the mic-off banner; a new start cancels any running instance
     * first.
     */
    CountDownTimer countDownAudioMutedTimer = null;

    /**
     * Firebase key of this viewer's own entry under the channel's viewers, captured when
     * viewersEventListener sees this viewer's id; it is passed to PlayerExitService and used to
     * delete the entry on leave.
     */
    public static String myFirebaseKey = "";
    /**
     * Last uid reported by onUserJoined or onUserOffline; the reconnect timer removes this uid's
     * video when it runs out.
     */
    int uID = 0;
    private RelativeLayout rlLayout;
    boolean isShowHideSideMenuOptions = true;
    /**
     * True while the current remote render was built with mirror value 1, which is how
     * onFirstRemoteVideoDecoded first renders; mirrorEffect flips it.
     */
    boolean mirrorMode = true;
    HttpUrl url;
    OkHttpClient client;
    SurfaceView surface;
    SurfaceView overlaySurface;
    private boolean isLiveUserProfile = false;
    /**
     * Auto-scroll flag for new comments: any scroll gesture clears it, and it is set again when a
     * list comes to rest at its bottom or when the viewer opens the box or sends a comment.
     */
    boolean showLastComment = true;
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * Uid of the remote user whose first frame was decoded; mirrorEffect re-renders this uid.
     */
    int renderUID = 0;
    /**
     * Read once when the object is constructed, before onCreate assigns activity; it is the
     * viewer's own id used for the viewer node, like entries and self-sent gift models.
     */
    String userId = CommonUtils.userId(activity);
    /**
     * The saved login model is read once per field at construction, so name, image and username
     * reflect the login stored at that moment; myName and name both hold getName.
     */
    String myName = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName();
    String image = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getImage();
    String username = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getUsername();
    String name = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName();
    /**
     * Full gift catalogue from the server; openGiftsDialog fetches it only while this list is
     * empty and then splits it into the three category lists below.
     */
    private List<GiftModel.Detail> listgift = new ArrayList<>();
    private List<GiftModel.Detail> listgiftGlobal = new ArrayList<>();
    private List<GiftModel.Detail> listgiftJapan = new ArrayList<>();
    private List<GiftModel.Detail> listgiftKorea = new ArrayList<>();
    /**
     * Category of the gift tab last chosen in the gift dialog.
     */
    String categoryName = "";
    /**
     * Live session id from "agora_live_id"; it is sent to the gift charge and viewer add/remove
     * calls, and stays empty if reading the extra throws.
     */
    String agoraLiveId = "";
    /**
     * Local receiver for comment-report results; kept as a field so onDestroy can unregister it.
     */
    private BroadcastReceiver commentReportReceiver;
    /**
     * Global receiver for the "finish_activity" broadcast; it routes through onBackPressed so the
     * full liveStream teardown runs, and liveStream unregisters it.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity"))
                onBackPressed();
        }
    };
    /**
     * Feeds fl_Gift touches into mDetector so a double tap on the gift overlay sends a like.
     */
    View.OnTouchListener touchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mDetector.onTouchEvent(event);
        }
    };

    private static String subscriptionKey = "YOUR_SUBSCRIPTION_KEY";
    private static String location = "northcentralus";

    /**
     * Client-level RTM listener registered with the chat manager; apart from logging, only
     * peer-to-peer messages are acted on, and they delete a comment.
     */
    RtmClientListener rtmClientListener = new RtmClientListener() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            Log.i("Agora:RTM Client onConnectionStateChanged", "Connection state changes to " + state + " reason: " + reason);
        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
            String text = rtmMessage.getText();
            Log.i("Agora Single Message Received :", "Message : " + text + " : from :" + peerId);
            Log.i("Agora:OnMessageReceived", "Message received  from " + peerId + text);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // a peer message removes the matching comment from the list
                    for (int i = 0; i < listMessages.size(); i++) {
                        // Compares trimmed text against getRealComment and stops at the first
                        // match, so when two rows carry the same text only the earlier one is
                        // removed.
                        if (rtmMessage.getText().trim().equals(listMessages.get(i).getRealComment().trim())) {
                            listMessages.remove(i);
                            adapterMessagesAgora.notifyItemRemoved(i);
                            adapterMessagesAgora.notifyDataSetChanged();
                            recycler_comment.scrollToPosition(i - 1);
                            recycler_comment_landscape.scrollToPosition(i - 1);
                            break;
                        }
                    }
                    // Keeps the landscape empty-list label in step after a removal.
                    showNoCommenstLandscape();
                }
            });
        }

        @Override
        public void onTokenExpired() {
            Log.i("Agora:RTM onTokenExpired", "onTokenExpired: ");
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
            Log.i("Agora:onPeersOnlineStatusChanged", String.valueOf(map));
        }

        @Override
        public void onTokenPrivilegeWillExpire() {
        }
    };

    /**
     * Started when the broadcaster's connection drops; if onUserJoined does not cancel it within
     * 25 seconds, the progress dialog is closed, the broadcaster's video is removed and the ended
     * dialog is shown.
     */
    private void startTimer() {
        // Cancelling first means repeated drops restart the 25 second window instead of stacking
        // several timers.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // 25000 ms total with a 1000 ms tick, so about 25 logging ticks before onFinish runs.
        countDownTimer = new CountDownTimer(25000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.i("Agora : timer : ", String.valueOf(millisUntilFinished));
            }

            public void onFinish() {
                CommonUtils.dismissProgress();
                removeRtcVideo(uID, false);
                mVideoGridContainer.removeUserVideo(uID, false);
                removeRemoteUser(getString(R.string.stream_has_been_ended_by));
            }
        }.start();
    }

    /**
     * After six seconds shows the mic-off banner unless micMuteStatus is already 1, then sets it
     * to 1 so later runs leave the banner alone.
     */
    private void startTimerAudioMuted() {
        if (countDownAudioMutedTimer != null)
            countDownAudioMutedTimer.cancel();
        countDownAudioMutedTimer = new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.e("countDownAudioMutedTimer", String.valueOf(millisUntilFinished));
            }

            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The UI change is posted with runOnUiThread so the view is touched on the
                        // main thread whatever thread runs onFinish.
                        if (micMuteStatus == 0)
                            llAgoraPlayerMic.setVisibility(View.VISIBLE);
                        micMuteStatus = 1;
                    }
                });

            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the user as live in shared preferences for the rest of the app.
        App.getSharedpref().saveIsUserLive("is_user_live", true);
        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_agora_player);
        CommonUtils.setStatusBarGradiant(this);
        activity = this;
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        liveMvvm = ViewModelProviders.of(this).get(LiveMvvm.class);
        // All stream details come from intent extras; getExtras must be non-null, and
        // follower_status, coin, live_real_name, title, hashtag and user_star_count are
        // dereferenced or parsed later, so they must be present.
        agoraToken = getIntent().getExtras().getString("agora_RTM_token");
        channelName = getIntent().getExtras().getString("agora_channel");
        userName = getIntent().getExtras().getString("other_user_name");
        likeCount = getIntent().getExtras().getString("likes");
        likeStatus = getIntent().getExtras().getBoolean("like_status");
        token = getIntent().getExtras().getString("agora_token");
        userchannelId = getIntent().getExtras().getString("other_user_id");
        liveLevel = getIntent().getExtras().getString("user_level");
        liveStarCount = getIntent().getExtras().getString("user_star_count");
        title = getIntent().getExtras().getString("title");
        hashtag = getIntent().getExtras().getString("hashtag");
        // Wrapped separately so a failure here leaves agoraLiveId as an empty string instead of
        // aborting onCreate.
        try {
            agoraLiveId = getIntent().getExtras().getString("agora_live_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        captions = findViewById(R.id.captions);
        ivCaptionPort = findViewById(R.id.ivCaptionPort);
        ivCaptionLand = findViewById(R.id.ivCaptionLand);
        tv_beads_count_portrait = findViewById(R.id.tv_beads_count_portrait);
        tv_beads_count_land = findViewById(R.id.tv_beads_count_land);
        ll_messege_edittext = findViewById(R.id.ll_messege_edittext);
        ll_comments_landscape = findViewById(R.id.ll_comments_landscape);
        ll_message_share_gift = findViewById(R.id.ll_message_share_gift);
        llEyes = findViewById(R.id.llEyes);
        llAgoraPlayerMic = findViewById(R.id.llAgoraPlayerMic);
        tvMutedStream = findViewById(R.id.tvMutedStream);
        tvNoCommentsLandscape = findViewById(R.id.tvNoCommentsLandscape);
        fl_Gift = findViewById(R.id.fl_Gift);
        rl_camera_off = findViewById(R.id.rl_camera_off);
        btn_report = findViewById(R.id.btn_report);
        btn_report_landscape = findViewById(R.id.btn_report_landscape);
        rl_view = findViewById(R.id.rl_view);
        ivMirrorModePort = findViewById(R.id.ivMirrorModePort);
        ivMirrorModeLand = findViewById(R.id.ivMirrorModeLand);
        // The mirror icons get this activity as touch listener, whose onTouch returns false, so
        // the touch is not consumed and normal click handling still runs.
        ivMirrorModePort.setOnTouchListener(this);
        ivMirrorModeLand.setOnTouchListener(this);
        llEyes.setOnClickListener(this);
        // This listener replaces the one set just above, so a tap on llEyes runs the empty body
        // and does nothing.
        llEyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        String follower_status = getIntent().getExtras().getString("follower_status");
        // Both "1" and "3" count as following; any other status, including an empty one, leaves
        // the plain add icon.
        isFollowing = follower_status.equalsIgnoreCase("1") || follower_status.equalsIgnoreCase("3");
        countryCode = App.getSharedpref().getString("current_country_code");
        // The RTM client comes from the app-wide ChatManager, so this activity shares one
        // logged-in client with the rest of the app.
        mChatManager = App.getInstance().getChatManager();
        rtmClient = mChatManager.getRtmClient();

        // Order matters: the client listener is registered, the message manager is bound to the
        // client, and this activity becomes its handler, all before joinRTmChannel starts the
        // join.
        mChatManager.registerListener(rtmClientListener);
        mMessageManager = RtmMessageManager.instance();
        mMessageManager.init(rtmClient);
        mMessageManager.registerMessageHandler(this);

        // initUI must run first because it binds every view the later steps touch; joinRTmChannel
        // only starts an asynchronous join, whose callbacks read userProfile, which is built a few
        // steps below.
        initUI();
        joinRTmChannel();
        initData();
        setRecycler();
        initUserIcon();
        userProfile = new Config.UserProfile();
        String agoraCallUserName = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName();

        // Falls back to the username when the stored display name is empty.
        if (agoraCallUserName.isEmpty()) {
            userProfile.setUserName(username);
        } else {
            userProfile.setUserName(agoraCallUserName);
        }

        userProfile.setImageUrl(image);
        userProfile.setRtmToken(agoraToken);
        userProfile.setRtcToken(token);
        userProfile.setToken(token);
        // The user id is parsed as an int for the Agora uid, so it must be numeric or parseInt
        // throws.
        long uid = Integer.parseInt(CommonUtils.userId(activity));
        userProfile.setAgoraUid(uid);
        userProfile.setUserId(CommonUtils.userId(activity));
        // LoadImageFromWebURL returns null on any failure, so the profile icon may end up null.
        Drawable drawable = LoadImageFromWebURL(image);
        userProfile.setProfileIcon(drawable);
        mainlayout = findViewById(R.id.rl_main_video);
        img_leave = findViewById(R.id.img_leave);
        // Double taps detected here send likes; see MyGestureListener.
        mDetector = new GestureDetector(this, new MyGestureListener());
        fl_Gift.setOnTouchListener(touchListener);
        ivCaptionPort.setOnClickListener(this);
        ivCaptionLand.setOnClickListener(this);
        // Applies the portrait or landscape widget set for the current orientation; the adapters
        // already exist at this point, so the refresh at its end reaches a real adapter.
        setOrientationChanges(getResources().getConfiguration().orientation, false);
        registerReceiver(broadcastReceiver, new IntentFilter("finish_activity"));
        // A local broadcast carrying a position and a comment removes that row only if its text
        // still matches, which guards against the list having shifted since the report was opened;
        // a bad index throws and is swallowed.
        LocalBroadcastManager.getInstance(this).registerReceiver(commentReportReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CommonUtils.showLog("onReceiveCalled", "Yes");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (intent.hasExtra("position")) {
                                // A missing position defaults to -2, which makes get throw and
                                // lands in the catch, so nothing is removed.
                                int position = intent.getIntExtra("position", -2);
                                String comment = intent.getStringExtra("comment");
                                if (listMessages.get(position).getRealComment().trim().equalsIgnoreCase(comment.trim())) {
                                    listMessages.remove(position);
                                    adapterMessagesAgora.notifyItemRemoved(position); //item removed from recylcerview
                                    adapterMessagesAgora.notifyDataSetChanged();
                                    showNoCommenstLandscape();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, new IntentFilter("live_comment_report"));
        // Registered last because it reads mainlayout and the tool rows, which are all bound by
        // now.
        setKeyboardHeightListener();
    }

    /**
     * Hides both tool rows while the soft keyboard covers a large part of the screen and shows
     * back only the current orientation's row when it closes.
     */
    private void setKeyboardHeightListener() {
        mainlayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        mainlayout.getWindowVisibleDisplayFrame(r);
                        // Example: root height 2000 px and visible bottom 1300 px give
                        // keypadHeight 700, above 2000 * 0.15 = 300, so the keyboard counts as
                        // open; with no keyboard the gap is only the navigation bar.
                        int screenHeight = mainlayout.getRootView().getHeight();

                        // r.bottom is the position above soft keypad or device button.
                        // if keypad is shown, the r.bottom is smaller than that before.
                        int keypadHeight = screenHeight - r.bottom;

                        if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                            // keyboard is opened
                            rlPortraitTools.setVisibility(View.GONE);
                            rlLandscapeTools.setVisibility(View.GONE);
                        } else {
                            // Restores only the row that belongs to the current orientation,
                            // leaving the other hidden.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                rlPortraitTools.setVisibility(View.VISIBLE);
                            } else {
                                rlLandscapeTools.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CommonUtils.showLog("onStopAgoraPLayer", "onNewIntent");
    }

    /**
     * Leaving PiP brings back the overlay hidden on entry and clears the PiP flags; entering PiP
     * sets them so onStop and removeRemoteUser can react.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        if (!isInPictureInPictureMode) {
            rl_view.setVisibility(View.VISIBLE);
            isClickOnPIP = false;
            isFrontNotPIPMode = true;
        } else {
            isClickOnPIP = true;
            isFrontNotPIPMode = false;
        }
    }

    /**
     * Only logs; the key event always continues to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.isCanceled() || event.getAction() == 122) {
            CommonUtils.showLog("onStopAgoraPLayer", "onKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the activity stops while in PiP, such as when the PiP window is dismissed, the stream
     * is left fully and HomeActivity is started in a fresh, cleared task before this task is
     * removed.
     */
    @Override
    protected void onStop() {
        if (isClickOnPIP) {
            liveStream(true);
            App.getSharedpref().savePIPMode("pip_mode", false);
            Intent i = new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finishAffinity();
            finishAndRemoveTask();
        }
        super.onStop();

    }

    /**
     * Clears the PiP and wallet flags on every return; if the stream ended while in PiP, the
     * stopped marker is visible and the ended dialog is shown now.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isClickOnPIP = false;
        isGemsPurchasedIntent = false;
        if (findViewById(R.id.ivStreamStopped).getVisibility() == View.VISIBLE) {
            removeRemoteUser(getString(R.string.stream_has_been_ended_by));
        }
    }

    /**
     * Only the local receiver is released here; the global finish receiver is released in
     * liveStream or in the kick_out path.
     */
    @Override
    protected void onDestroy() {
        if (commentReportReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(commentReportReceiver);
        super.onDestroy();
    }

    /**
     * Overlay of stream controls that is hidden while in PiP and restored when PiP ends.
     */
    private RelativeLayout rl_view;

    /**
     * Sets the PiP flag and saved preference before entering, so onStop treats the coming stop as
     * a PiP close; below Android O the flag and the hidden overlay still change but no PiP window
     * opens.
     */
    public void onEnterIntoPIPClicked(View view) {
        isClickOnPIP = true;
        App.getSharedpref().savePIPMode("pip_mode", true);
        rl_view.setVisibility(View.GONE);

        List<RemoteAction> actions = new ArrayList<>();
        PictureInPictureParams params = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A 10:16 ratio gives a tall portrait PiP window.
            params = new PictureInPictureParams.Builder().setAspectRatio(new Rational(10, 16)).build();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPictureInPictureMode(params);
        }

    }

    /**
     * Rebuilds the remote render for renderUID with the opposite mirror value: the first tap
     * renders with 0 and clears mirrorMode, the next renders with 1 and sets it again.
     */
    public void mirrorEffect(View view) {

        if (mirrorMode) {
            renderRemoteUser(renderUID, 0);
            mirrorMode = false;
        } else {
            mirrorMode = true;
            renderRemoteUser(renderUID, 1);
        }
    }

    /**
     * Switches between the landscape and portrait widget sets, such as gifters, comments, leave
     * button, tool rows, comment box and the landscape viewer strip; the grid size read first is 0
     * until the container has been laid out.
     */
    private void setOrientationChanges(int orientation, boolean isChanged) {
        screenWidth = mVideoGridContainer.getWidth();
        screenHeight = mVideoGridContainer.getHeight();
        CommonUtils.showLog("WidthHeight", screenWidth + "," + screenHeight);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recycler_top_gifters_landscape.setVisibility(View.VISIBLE);
            recycler_top_gifters.setVisibility(View.GONE);
            ll_comments_landscape.setVisibility(View.VISIBLE);
            ll_comments.setVisibility(View.GONE);
            img_leave_landscape.setVisibility(View.VISIBLE);
            img_leave.setVisibility(View.GONE);
            rlPortraitTools.setVisibility(View.GONE);
            rlLandscapeTools.setVisibility(View.VISIBLE);
            ll_messege_edittext_landscape.setVisibility(View.VISIBLE);
            ll_messege_edittext.setVisibility(View.GONE);
            llViewersLandscape.setVisibility(View.VISIBLE);
            // The empty-comments label only exists in the landscape layout, so it is refreshed
            // only on this branch.
            showNoCommenstLandscape();
        } else {
            recycler_top_gifters_landscape.setVisibility(View.GONE);
            recycler_top_gifters.setVisibility(View.VISIBLE);
            ll_comments_landscape.setVisibility(View.GONE);
            ll_comments.setVisibility(View.VISIBLE);
            img_leave_landscape.setVisibility(View.GONE);
            img_leave.setVisibility(View.VISIBLE);
            rlPortraitTools.setVisibility(View.VISIBLE);
            rlLandscapeTools.setVisibility(View.GONE);
            ll_messege_edittext_landscape.setVisibility(View.GONE);
            ll_messege_edittext.setVisibility(View.VISIBLE);
            llViewersLandscape.setVisibility(View.GONE);
        }
        try {
            // Rebinding the rows lets them adopt the layout of the new orientation; a failure here
            // is logged and ignored.
            adapterMessagesAgora.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ignores its argument and always flies one heart.
     */
    public void showAnimHeart(boolean isVisible) {
        flyEmoji(com.like.view.R.drawable.heart_on);
    }

    /**
     * Plays one ZeroGravityAnimation of the given drawable, scaled to 0.4, rising from bottom to
     * top inside animation_holder; the listener is empty, so nothing happens when it ends.
     */
    public void flyEmoji(final int resId) {
        ZeroGravityAnimation animation = new ZeroGravityAnimation();
        animation.setCount(1);
        animation.setScalingFactor(0.4F);
        animation.setOriginationDirection(Direction.BOTTOM);
        animation.setDestinationDirection(Direction.TOP);
        animation.setImage(resId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.play(this, ((ViewGroup) findViewById(R.id.animation_holder)));
    }


    /**
     * Builds the comment adapter and the viewer adapter and attaches each to both its portrait and
     * its landscape list.
     */
    private void setRecycler() {
        // Copies each existing message into its real-comment field so later text matching works
        // for rows added before this point; at onCreate the list is normally empty.
        for (ModelAgoraMessages modelMessages : listMessages) {
            modelMessages.setRealComment(modelMessages.getMessage());
        }

        adapterMessagesAgora = new AdapterMessagesAgora(activity, listMessages, new AdapterMessagesAgora.SelectMessage() {
            @Override
            public void onMessageSelected(String id, String name, int position) {
                // Tapping a comment by the streamer marks that the opened profile is the
                // streamer's.
                if (id.equalsIgnoreCase(userchannelId)) {
                    isLiveUserProfile = true;
                }
                userchannelId.equalsIgnoreCase(id);

                showUserDialog(id);
            }


            @Override
            public void onMessageTranslate(int position, ModelAgoraMessages modelMessages) {
                // The dialog only opens here and the language is picked later, so the row and
                // position stored next are in place before the translation request goes out.
                openTranslateDialog(modelMessages);
                messagePosition = position;
                modelAgoraMessages = modelMessages;


            }

            @Override
            public void onMessageReport(int position, ModelAgoraMessages modelMessages) {
                // The ReportFragment gets the row position and original text; the
                // live_comment_report broadcast handled in onCreate later removes the row using
                // those values.
                new ReportFragment("live_comment", modelMessages.getRealComment(), modelMessages.getUserId(), position).show(getSupportFragmentManager(), "");

            }

        });
        showNoCommenstLandscape();
        linearLayoutManager = new LinearLayoutManager(this);
        // Any scroll state change clears auto-scroll; it turns back on only when the list cannot
        // scroll further down and has come to rest, so a reader scrolled up is not pulled to new
        // comments.
        recycler_comment_landscape.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                showLastComment = false;

                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.i("----->", "end");

                    showLastComment = true;
                }
            }
        });

        recycler_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                showLastComment = false;

                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.i("----->", "end");

                    showLastComment = true;

                }
            }
        });

        // One adapter feeds both lists; only the list of the current orientation is visible, so
        // insert and remove notifications reach whichever one is on screen.
        recycler_comment.setAdapter(adapterMessagesAgora);
        recycler_comment_landscape.setAdapter(adapterMessagesAgora);

        // Tapping one's own viewer avatar shows a toast instead of a profile; tapping the streamer
        // also marks the streamer profile before opening it.
        adapterAgoraUsersWatchingLive = new AdapterAgoraUsersWatchingLive(activity,
                listviewers, new AdapterAgoraUsersWatchingLive.SelectUser() {
            @Override
            public void onLiveUserViewerSelected(int position, String userId) {


                if (userId.equalsIgnoreCase(CommonUtils.userId(activity))) {
                    Toast.makeText(activity, getString(R.string.my_profile_) + username, Toast.LENGTH_SHORT).show();
                } else {
                    if (userId.equalsIgnoreCase(userchannelId)) {
                        isLiveUserProfile = true;
                    }
                    showUserDialog(userId);
                }

            }
        });
        recycler_top_gifters.setAdapter(adapterAgoraUsersWatchingLive);
        recycler_top_gifters_landscape.setAdapter(adapterAgoraUsersWatchingLive);

    }

    /**
     * Opens OtherUserProfileFragment for any id other than the viewer's own; the follow callback
     * always updates img_follow_unfollow, the streamer's follow icon, with the checked icon for
     * status "1" or "3" and the add icon otherwise.
     */
    private void showUserDialog(String userId) {

        if (!userId.equals(CommonUtils.userId(this))) {
            ProfileInterface onFollowClick = new ProfileInterface() {

                @Override
                public void onFollowClick(String Status) {
                    CommonUtils.showLog("FollowStatus", Status);
                    if (Status.equals("1") || Status.equals("3")) {
                        Log.i("follow", String.valueOf(true));
                        Glide.with(getApplicationContext()).load(R.drawable.ic_checked)
                                .into(img_follow_unfollow);
                    } else {
                        Log.i("follow", String.valueOf(false));
                        Glide.with(getApplicationContext()).load(R.drawable.ic_baseline_add_24)
                                .into(img_follow_unfollow);
                    }

                }
            };

            OtherUserProfileFragment otherUserProfileFragment = new OtherUserProfileFragment(userId, "Viewer", onFollowClick);
            otherUserProfileFragment.show(getSupportFragmentManager(), otherUserProfileFragment.getTag());
        }

    }

    /**
     * Posts to the UI thread, skips everything once the activity is finishing, records the gift in
     * the app-wide queue, appends its chat line through setList and plays its animation in a new
     * GiftAnimWindow anchored to the top of fl_Gift.
     */
    private void showGiftImage(ModelSendGift mydata, boolean chklisDontaining) {
        try {
            runOnUiThread(() -> {

                if (!isFinishing()) {
                    fl_Gift.setVisibility(View.VISIBLE);
                    String gifimage = mydata.getGiftImage();

                    GiftAnimWindow window = new GiftAnimWindow(this, R.style.gift_anim_window);
                    // Every call opens its own window immediately; when a window finishes, its
                    // gift leaves the queue and, if any remain, the head of the queue replays in
                    // that window after 500 ms. Example: gifts A then B arrive, two windows open,
                    // A's finishes, A is removed, B is still queued, so B plays again in A's
                    // window.
                    App.getSingleton().addGiftsToShow(mydata);
                    setList(mydata);

                    window.setAnimResource(gifimage, mydata, this);
                    window.showAtLocation(fl_Gift, Gravity.TOP, 0, 0);

                    window.setListener(new GiftAnimWindow.OnGiftShownCompletedListener() {
                        @Override
                        public void onCompleted(ModelSendGift giftdata) {
                            App.getSingleton().removeGiftsToShow(giftdata);
                            if (App.getSingleton().getGiftsToShow().size() > 0) {

                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The queue is checked again after the delay because
                                                // another window may have emptied it in the
                                                // meantime.
                                                if (App.getSingleton().getGiftsToShow().size() > 0) {
                                                    window.setAnimResource(App.getSingleton().getGiftsToShow().get(0).getGiftImage(), App.getSingleton().getGiftsToShow().get(0), AgoraPlayerActivity.this);
                                                    window.showAtLocation(fl_Gift, Gravity.TOP, 0, 0);
                                                }
                                            }
                                        });
                                    }
                                }, 500);


                            }
                        }

                        @Override
                        public void onResourceReady(ModelSendGift modelSendGift) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onLoadFailed(ModelSendGift modelSendGift) {
                            // On a load failure the same image and gift are simply requested again
                            // in the same window.
                            window.setAnimResource(gifimage, modelSendGift, AgoraPlayerActivity.this);
                            window.showAtLocation(fl_Gift, Gravity.TOP, 0, 0);
                        }
                    });
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Mute entries from Firebase; the Kotlin ArrayDeque is used through the List interface, and
     * each listener callback replaces it.
     */
    private List<ModelMuteUnMute> modelGetMuteList = new ArrayDeque<>();

    /**
     * Turns a gift into a chat line: the display name falls back to the username when the name is
     * empty, and Gem gifts also add their price to the bead total and mention it in the line.
     */
    private void setList(ModelSendGift mydata) {
        String NAME = "";
        if (!mydata.getName().equalsIgnoreCase("")) {
            NAME = mydata.getName();

        } else {
            NAME = mydata.getUserName();
        }

        if (mydata.getGiftType().equals("Gem")) {
            // Example: a total of 120 and a Gem gift priced "30" gives 150; a non-numeric price
            // makes parseInt throw out of this method.
            totalGetBeadsPriceOfGift += Integer.parseInt(mydata.getGiftPrice());
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_beads_count_portrait.setText((CommonUtils.prettyCount(totalGetBeadsPriceOfGift) + ""));
                        tv_beads_count_land.setText((CommonUtils.prettyCount(totalGetBeadsPriceOfGift) + ""));

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            str_gift_msg = NAME + " "
                    + getString(R.string.sent) + " "
                    + mydata.getGiftTitle()
                    + "(" + mydata.getGiftPrice() + " " + getString(R.string.beads) + ")";
        } else {
            str_gift_msg = NAME + " "
                    + getString(R.string.sent) + " "
                    + mydata.getGiftTitle();
        }


        // Gifts from other users get an "X sent ..." line flagged true; the viewer's own gifts get
        // a "You sent ..." line flagged false.
        if (!mydata.getUserId().equalsIgnoreCase(CommonUtils.userId(activity))) {

            ModelAgoraMessages modelMessages = new ModelAgoraMessages(
                    str_gift_msg,
                    mydata.getUserImage(),
                    mydata.getName(), mydata.getUserId(), str_gift_msg, true);
            listMessages.add(modelMessages);
            adapterMessagesAgora.notifyItemInserted(adapterMessagesAgora.getItemCount());
            // Scrolls to the new last row only while auto-scroll is on.
            if (showLastComment) {
                recycler_comment.smoothScrollToPosition(listMessages.size() - 1);
                recycler_comment_landscape.smoothScrollToPosition(listMessages.size() - 1);
            }
        } else {

            if (mydata.getGiftType().equals("Gem")) {
                str_gift_msg_sameUser = getString(R.string.you) + " "
                        + getString(R.string.sent) + " "
                        + mydata.getGiftTitle()
                        + "(" + mydata.getGiftPrice() + " " + getString(R.string.beads) + ")";
            } else {
                str_gift_msg_sameUser =
                        getString(R.string.you) + " "
                                + getString(R.string.sent) + " " + mydata.getGiftTitle();
            }

            ModelAgoraMessages modelMessages = new ModelAgoraMessages(str_gift_msg_sameUser,
                    mydata.getUserImage(),
                    mydata.getName(), mydata.getUserId(), str_gift_msg_sameUser, false);
            listMessages.add(modelMessages);
            adapterMessagesAgora.notifyItemInserted(adapterMessagesAgora.getItemCount());
            if (showLastComment) {
                recycler_comment.smoothScrollToPosition(listMessages.size() - 1);
                recycler_comment_landscape.smoothScrollToPosition(listMessages.size() - 1);
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNoCommenstLandscape();
            }
        });
    }

    /**
     * Adds the gift price to the number shown in tv_total_coins and copies non-empty stars and
     * level into the header. Example: "250" shown and a price of "50" gives "300"; non-numeric
     * text or price throws, is logged, and leaves the display as it was.
     */
    private void setcoins(ModelSendGift mydata) {
        try {
            int coin = Integer.parseInt(mydata.getGiftPrice());

            int totalcoin = Integer.parseInt(tv_total_coins.getText().toString());

            totalcoin = totalcoin + coin;
            tv_total_coins.setText(String.valueOf(totalcoin));

            String star = mydata.getLiveStars();
            String level = mydata.getLiveLevel();


            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Empty or null values are skipped, so gifts relayed over RTM, which carry
                    // empty stars, leave the header as it is.
                    if (!TextUtils.isEmpty(star))
                        tv_stars.setText(star);
                    if (!TextUtils.isEmpty(level))
                        tv_level.setText(getString(R.string.level) + " " + level);
                }
            });

            Log.i("Agora Live Stars : ", star);
            Log.i("Agora Live Level : ", level);
        } catch (Exception e) {
            Log.i("Agora : Set coins : gifts listener", e.getMessage());
        }

    }

    private ChatManager mChatManager;

    /**
     * Value listener on the channel's MuteMessages node: each snapshot rebuilds the mute list from
     * its children, whose values must be Booleans for the cast; the entry keyed by the viewer's
     * username decides the buttons, false hiding message and gift buttons and showing the unmute
     * icon, true restoring them.
     */
    private void getMuteMessages() {
        FirebaseHelper.databaseReferenceParent.child(channelName).child("MuteMessages").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                modelGetMuteList = new ArrayDeque<>();
                for (DataSnapshot keyNode : snapshot.getChildren()) {
                    String str_key = keyNode.getKey();
                    boolean val = (boolean) keyNode.getValue();

                    Log.e("str_key ", " = " + str_key + " " + val);
                    ModelMuteUnMute mute = new ModelMuteUnMute();
                    mute.setUserId(str_key);
                    mute.setVal(val);
                    modelGetMuteList.add(mute);
                }
                Log.i("modelGetMuteList", "size = " + modelGetMuteList.size());

                if (modelGetMuteList != null) {

                    for (int i = 0; i < modelGetMuteList.size(); i++) {

                        ModelMuteUnMute modelMuteUnMute = modelGetMuteList.get(i);

                        String uID = modelMuteUnMute.getUserId();

                        if (!(TextUtils.isEmpty(uID))) {

                            if (uID.equalsIgnoreCase(username)) {

                                if (!modelMuteUnMute.getVal()) {
                                    img_peer_message.setVisibility(View.GONE);
                                    img_gifts.setVisibility(View.GONE);
                                    img_gifts_landscape.setVisibility(View.GONE);
                                    img_unmute.setVisibility(View.VISIBLE);
                                } else {
                                    img_peer_message.setVisibility(View.VISIBLE);
                                    img_gifts.setVisibility(View.VISIBLE);
                                    img_gifts_landscape.setVisibility(View.VISIBLE);
                                    img_unmute.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Re-applies the orientation layout on every configuration change delivered to the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientationChanges(newConfig.orientation, true);
    }

    /**
     * Joins the RTM channel and registers this viewer and its Firebase listeners.
     */
    private void joinRTmChannel() {
        CommonUtils.showLog("AgoraPlayer", "joinRTmChannel");
        Log.i("Agora joinRTmChannel", "entered");
        // The join is asynchronous; on success the viewer is announced and registered, and on
        // failure the Firebase side is still set up.
        mMessageManager.joinChannel(channelName, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i("Agora : join channel success : ", "success");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Registers the viewer with the server before the chat announcement.
                        manageLiveViewers("add");
                        // Receivers recognize the exact text "Joined the room" and replace it with
                        // a localized line, so this literal must stay in step with
                        // onRtmChannelMessageReceived.
                        mMessageManager.sendChatMessage_new(userProfile.getUserId(), image, userProfile.getUserName(), "comment", "Joined the room", "", "", "", new ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void responseInfo) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A local join line is added only when the viewer's own id
                                        // equals the streamer's id; ordinary viewers get no local
                                        // echo of their join.
                                        if (userProfile.getUserId().equalsIgnoreCase(userchannelId)) {
                                            ModelAgoraMessages modelMessages = new ModelAgoraMessages(getString(R.string.joined_room), image,
                                                    userProfile.getUserName(), CommonUtils.userId(activity), getString(R.string.joined_room), false);
                                            listMessages.add(modelMessages);
                                            adapterMessagesAgora.notifyItemInserted(adapterMessagesAgora.getItemCount());
                                            if (showLastComment) {
                                                recycler_comment.smoothScrollToPosition(listMessages.size() - 1);
                                                recycler_comment_landscape.smoothScrollToPosition(listMessages.size() - 1);
                                            }
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onFailure(ErrorInfo errorInfo) {
                                Log.i("Agora:Message Sent Failure", errorInfo.getErrorDescription());
                            }
                        });
                        // Writes this viewer's entry keyed by username with level "0" and the
                        // display name, falling back to the username when the name is empty.
                        ModelSetUserViewer modelSetUserViewer = new ModelSetUserViewer();
                        modelSetUserViewer.setImage(image);
                        modelSetUserViewer.setLevel("0");
                        modelSetUserViewer.setUserId(userId);
                        modelSetUserViewer.setName(!myName.equalsIgnoreCase("") ? myName : username);
                        FirebaseHelper.setViewerUser(channelName, username, modelSetUserViewer);

                        // Attaches the mute, viewer, ban and likes child listeners, then publishes
                        // them through updateChildListenersInClass so teardown code can reach
                        // them.
                        FirebaseHelper.getMuteMessagesData(channelName, muteMessagesListener);
                        FirebaseHelper.getViewersLive(channelName, viewersEventListener);
                        FirebaseHelper.getBanDataLive(channelName, liveBanEventListener);
                        FirebaseHelper.getLikes(channelName, likesEventListener);
                        updateChildListenersInClass();
                        isAvailableChannel = true;
                        /*Update viewer count*/
                        FirebaseDatabase.getInstance().getReference().child("channelName_viewCount").child(channelName).setValue("" + (countViewers + 1));
                        new JSONObject();
                    }
                });
            }

            // On a failed join the viewer entry and the listeners are still set up, but the name,
            // the view count and isAvailableChannel are left untouched, so the end dialog later
            // just finishes.
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ModelSetUserViewer modelSetUserViewer = new ModelSetUserViewer();
                        modelSetUserViewer.setImage(image);
                        modelSetUserViewer.setLevel("0");
                        modelSetUserViewer.setUserId(userId);

                        FirebaseHelper.setViewerUser(channelName, username, modelSetUserViewer);
                        FirebaseHelper.getViewersLive(channelName, viewersEventListener);
                        FirebaseHelper.getBanDataLive(channelName, liveBanEventListener);
                        FirebaseHelper.getMuteMessagesData(channelName, muteMessagesListener);
                        FirebaseHelper.getLikes(channelName, likesEventListener);
                        updateChildListenersInClass();
                    }
                });

                Log.i("Agora:join:onFailure", "join channel failure! errorCode = " + errorInfo.getErrorCode());
            }
        });
        // Runs right after the join is started, without waiting for its callback, and reads the
        // channel object from the message manager at that moment.
        getMembersInfo();
    }

    /**
     * Publishes the live listeners, the RTC engine and the RTM client through
     * ChildEventListenersObject; leaveChannel reads the viewer and gift listeners back from it to
     * detach them.
     */
    private void updateChildListenersInClass() {
        ChildEventListenersObject.setLiveBanEventListener(liveBanEventListener);
        ChildEventListenersObject.setViewerChildListsner(viewersEventListener);
        ChildEventListenersObject.setLikesChildListsner(likesEventListener);
        ChildEventListenersObject.setGiftChildListsner(giftsEventListener);
        ChildEventListenersObject.setMuteMessagesListener(muteMessagesListener);
        ChildEventListenersObject.setRtcEngine(rtcEngine());
        ChildEventListenersObject.setRtmClient(rtmClient);
    }

    /**
     * Queries the RTM member list, but the count it then shows is listviewers.size(); the member
     * data itself is only logged.
     */
    private void getMembersInfo() {
        rtmChannel = mMessageManager.mRtmChannel;
        rtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List<RtmChannelMember> rtmChannelMembers) {
                Log.i("Agora:MembersList", String.valueOf(rtmChannelMembers.size()));
                Log.i("Agora:MembersList:id", rtmChannelMembers.get(0).getUserId() + " ; " + rtmChannelMembers.get(0).getChannelId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_views_live.setText("" + listviewers.size());
                        tv_views_live_landscape.setText("" + listviewers.size());
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("Agora:MembersList", errorInfo.getErrorDescription());
            }
        });
    }

    LinearLayout llViewersLandscape;

    /**
     * Binds the views and sets up the like buttons, the Firebase value listeners, the header
     * texts, the RTC role and the comment box behavior.
     */
    private void initUI() {
        progressFollowStreamer = findViewById(R.id.progressFollowStreamer);
        txtSelectTag = findViewById(R.id.txtSelectTag);
        recycler_comment_landscape = findViewById(R.id.recycler_comment_landscape);
        ll_messege_edittext_landscape = findViewById(R.id.ll_messege_edittext_landscape);
        llViewersLandscape = findViewById(R.id.llViewersLandscape);
        img_send = findViewById(R.id.img_send);
        img_peer_message = findViewById(R.id.img_peer_message);
        img_peer_message_landscape = findViewById(R.id.img_peer_message_landscape);
        tv_badge_personal_message = findViewById(R.id.tv_badge_personal_message);
        relative_msg = findViewById(R.id.relative_msg);
        img_star_live = findViewById(R.id.img_star_live);
        tv_stars = findViewById(R.id.tv_stars);
        tv_level = findViewById(R.id.tv_level);
        tv_followers = findViewById(R.id.tv_followers);
        tv_total_coins = findViewById(R.id.tv_total_coins);
        recycler_top_gifters = findViewById(R.id.recycler_top_gifters);
        recycler_top_gifters_landscape = findViewById(R.id.recycler_top_gifters_landscape);
        tv_views_live = findViewById(R.id.tv_views_live);
        tv_views_live_landscape = findViewById(R.id.tv_views_live_landscape);
        recycler_comment = findViewById(R.id.recycler_comment);
        img_follow_unfollow = findViewById(R.id.img_follow_unfollow);
        edit_text_comment = findViewById(R.id.edit_text_comment);
        btn_like_video = findViewById(R.id.btn_like_video);
        btn_like_video_landscape = findViewById(R.id.btn_like_video_landscape);
        tv_likes_video_home = findViewById(R.id.tv_likes_video_home);
        tv_likes_video_home_landscape = findViewById(R.id.tv_likes_video_home_landscape);
        tv_Streamer_name = findViewById(R.id.tv_Streamer_name);
        ll_comments = findViewById(R.id.ll_comments);
        rlPortraitTools = findViewById(R.id.rlPortraitTools);
        llLandscapeTools = findViewById(R.id.llLandscapeTools);
        rlLandscapeTools = findViewById(R.id.rlLandscapeTools);
        img_peer_message_landscape.setOnClickListener(this);
        // Liking sends an RTM like whose success callback writes the Firebase like entry; unliking
        // removes this viewer's entry after pointing FirebaseHelper at the channel through its
        // static userName.
        btn_like_video.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                CommonUtils.showLog("LikeStatus", "Liked");
                try {
                    sendChannelLikes("");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                btn_like_video.animate();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                CommonUtils.showLog("LikeStatus", "Unliked");
                FirebaseHelper.userName = channelName;
                FirebaseHelper.removeLike(username);

            }
        });

        btn_like_video_landscape.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                try {
                    sendChannelLikes("");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                btn_like_video_landscape.animate();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                FirebaseHelper.userName = channelName;
                FirebaseHelper.removeLike(username);

            }
        });

        // Lets the comment box wrap onto several lines and grow without a height limit.
        edit_text_comment.setHorizontallyScrolling(false);
        edit_text_comment.setVerticalScrollBarEnabled(true);
        edit_text_comment.setMaxHeight(Integer.MAX_VALUE);

        // These four value listeners keep like count, like list, this viewer's like state and
        // stored view count current; liveStream detaches all four.
        FirebaseDatabase.getInstance().getReference().child("channelName_likeCount").child(channelName).addValueEventListener(likeCountEventListener);
        FirebaseDatabase.getInstance().getReference().child("users").child(channelName).child("likes").addValueEventListener(likeCountEventListener_new);
        FirebaseDatabase.getInstance().getReference().child("channelName_isLike").child(CommonUtils.userId(this)).child(channelName).addValueEventListener(likeStatusEventListener);
        FirebaseDatabase.getInstance().getReference().child("channelName_viewCount").child(channelName).addValueEventListener(viewerCountEventListener);


        img_peer_message.setOnClickListener(this);


        TextView mLiveName = findViewById(R.id.live_room_name);
        // The "coin" extra must be present; an empty value is shown as "0".
        String coin = getIntent().getExtras().getString("coin");
        if (coin.equalsIgnoreCase("")) {
            coin = "0";
        }
        tv_total_coins.setText(coin);
        tv_Streamer_name.setText(userName);
        tvMutedStream.setText(userName + " " + getString(R.string.muted_this_stream));
        tv_stars.setText(liveStarCount);
        tv_level.setText(getString(R.string.level) + " " + liveLevel);
        tv_followers.setText(getIntent().getExtras().getString("followers"));
        ((TextView) findViewById(R.id.txtLiveTitle)).setText(title);
        ((TextView) findViewById(R.id.txtLiveTitle)).setSelected(true);
        ((TextView) findViewById(R.id.tv_Streamer_name)).setSelected(true);
        // title and hashtag must be non-null; the title board is hidden only when both are empty.
        if (!hashtag.isEmpty()) {
            txtSelectTag.setText(hashtag);
            txtSelectTag.setVisibility(View.VISIBLE);
            txtSelectTag.setSelected(true);
        }
        if (title.isEmpty()) {
            ((TextView) findViewById(R.id.txtLiveTitle)).setVisibility(View.GONE);
        }
        if (title.isEmpty() && hashtag.isEmpty()) {
            findViewById(R.id.lay_live_board_name).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lay_live_board_name).setVisibility(View.VISIBLE);
        }

        String live_real_name = "";

        // Uses the live_real_name extra when non-empty and otherwise the channel name from config.
        if (!getIntent().getExtras().getString("live_real_name").equalsIgnoreCase("")) {
            live_real_name = getIntent().getExtras().getString("live_real_name");
        } else {
            live_real_name = config().getChannelName();
        }

        if (!live_real_name.isEmpty()) {
            mLiveName.setText(live_real_name);
        } else {
            mLiveName.setText(config().getChannelName());
        }
        mLiveName.setSelected(true);
        mLiveName.setSelected(true);

        // Role defaults to 2 when the extra is absent; only role 1 starts a local broadcast, and
        // both mute buttons start activated only in that case.
        int role = getIntent().getIntExtra("role", 2);
        boolean isBroadcaster = role == 1;
        mMuteVideoBtn = findViewById(R.id.live_btn_mute_video);
        mMuteVideoBtn.setActivated(isBroadcaster);
        mMuteAudioBtn = findViewById(R.id.live_btn_mute_audio);
        mMuteAudioBtn.setActivated(isBroadcaster);
        ImageView beautyBtn = findViewById(R.id.live_btn_beautification);
        beautyBtn.setActivated(true);
        // Beauty is switched on from the start to match the activated state of its button.
        rtcEngine().setBeautyEffectOptions(beautyBtn.isActivated(), Constants.DEFAULT_BEAUTY_OPTIONS);
        mVideoGridContainer = findViewById(R.id.live_video_grid_layout);
        rlLayout = findViewById(R.id.rlLayout);
        screenWidth = rlLayout.getLayoutParams().width;
        screenHeight = rlLayout.getLayoutParams().height;
        CommonUtils.showLog("WidthHeight", screenWidth + "," + screenHeight);
        mVideoGridContainer.setStatsManager(statsManager());
        // Applies the same role to the engine and turns on in-ear monitoring at volume 400.
        rtcEngine().setClientRole(role);
        rtcEngine().enableInEarMonitoring(true);
        rtcEngine().setInEarMonitoringVolume(400);

        if (isBroadcaster) {
            startBroadcast();
        }
        // user_star_count must parse as an int; above 5, for example "6", the star badge switches
        // to the box icon.
        if (Integer.parseInt(liveStarCount) > 5) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_box)
                    .into(img_star_live);
        }

        img_gifts = findViewById(R.id.img_gifts);
        img_gifts_landscape = findViewById(R.id.img_gifts_landscape);
        img_unmute = findViewById(R.id.img_unmute);
        img_leave_landscape = findViewById(R.id.img_leave_landscape);

        ivHideShowSideMenu = findViewById(R.id.ivHideShowSideMenu);
        ivHideShowSideMenuLand = findViewById(R.id.ivHideShowSideMenuLand);

        img_gifts.setOnClickListener(this);
        img_gifts_landscape.setOnClickListener(this);
        img_unmute.setOnClickListener(this);
        img_send.setOnClickListener(this);

        btn_report.setOnClickListener(this);
        btn_report_landscape.setOnClickListener(this);
        findViewById(R.id.lay_live_board_name).setOnClickListener(this);
        findViewById(R.id.tv_Streamer_name).setOnClickListener(this);
        findViewById(R.id.live_name_board_icon).setOnClickListener(this);
        findViewById(R.id.img_leave).setOnClickListener(this);
        img_leave_landscape.setOnClickListener(this);
        img_follow_unfollow.setOnClickListener(this);

        ivHideShowSideMenu.setOnClickListener(this);
        ivHideShowSideMenuLand.setOnClickListener(this);
        // Only the following state is drawn here; otherwise the icon keeps whatever the layout
        // defines.
        if (isFollowing) {
            setFollowImage(true);
        }

        // Returns true only for the IME send action, so other editor actions keep their default
        // handling.
        edit_text_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    try {
                        sendChannelMessage(edit_text_comment.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Shows the send button while there is text and the message button when the box is empty.
        edit_text_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    img_peer_message.setVisibility(View.GONE);
                    img_send.setVisibility(View.VISIBLE);
                } else {
                    img_peer_message.setVisibility(View.VISIBLE);
                    img_send.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Shows the "no comments" label in landscape when the list is empty; in portrait the label is
     * left as it is.
     */
    private void showNoCommenstLandscape() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (listMessages.size() == 0) {
                tvNoCommentsLandscape.setVisibility(View.VISIBLE);
            } else {
                tvNoCommentsLandscape.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Stores the shared view counter for the join and leave writes, but always displays the local
     * viewer list size; the stored value must be a String holding an int, or the cast or parse
     * throws.
     */
    ValueEventListener viewerCountEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dataSnapshot.exists()) {
                        String modelLikes = (String) dataSnapshot.getValue();
                        countViewers = Integer.parseInt(modelLikes);
                    }
                    tv_views_live.setText("" + listviewers.size());
                    tv_views_live_landscape.setText("" + listviewers.size());
                }
            });

        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    /**
     * Stores the shared like counter as a String, or "0" when the node is absent; the cast
     * requires a String value.
     */
    ValueEventListener likeCountEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            if (dataSnapshot.exists())
                likeCount = (String) dataSnapshot.getValue();
            else
                likeCount = "0";

        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    /**
     * Rebuilds the like list from the streamer's likes node on every change; the buttons show
     * liked when any child value equals this viewer's id. Example: three children, one of them
     * this id, gives liked buttons and a count of 3.
     */
    ValueEventListener likeCountEventListener_new = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            listlikes = new ArrayList<>();

            Boolean isLiked = false;
            if (dataSnapshot.exists()) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    ModelLikes modelLikes = dataSnapshot.getValue(ModelLikes.class);
                    listlikes.add(modelLikes);
                    Log.e("dataSnapshot Value: ", "" + snapshot.getValue());
                    Log.e("dataSnapshot Key: ", "" + snapshot.getKey());
                    if (String.valueOf(snapshot.getValue()).equalsIgnoreCase(userId)) {
                        isLiked = true;
                    }
                }
                Log.e("Agora: snapshot", "" + dataSnapshot.getKey());
            }
            if (isLiked) {
                btn_like_video.setLiked(true);
                btn_like_video_landscape.setLiked(true);
            } else {
                btn_like_video.setLiked(false);
                btn_like_video_landscape.setLiked(false);
            }

            // The heart flies only when the displayed viewer count is not "0" and there is at
            // least one like.
            if (!tv_views_live.getText().toString().trim().equals("0") && listlikes.size() != 0) {
                (AgoraPlayerActivity.this).showAnimHeart(true);
            }


            tv_likes_video_home.setText("" + listlikes.size());
            tv_likes_video_home_landscape.setText("" + listlikes.size());
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };


    /**
     * Tracks this viewer's liked flag for the channel, false when the node is absent; the value
     * must be a Boolean.
     */
    ValueEventListener likeStatusEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            if (dataSnapshot.exists())
                likeStatus = (Boolean) dataSnapshot.getValue();
            else
                likeStatus = false;

        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    /**
     * Only ever increments: when likeCount is set and likeStatus is false, it adds one and writes
     * the new count and a true liked flag. Example: "9" becomes "10"; a second call does nothing
     * because likeStatus is now true.
     */
    private void handleLike(int value) {

        if (likeCount != null && !likeCount.isEmpty()) {
            int numberOfLikes = Integer.valueOf(likeCount);
            if (!likeStatus) {
                likeStatus = true;
                likeCount = numberOfLikes + 1 + "";
                FirebaseDatabase.getInstance().getReference().child("channelName_likeCount").child(channelName).setValue(likeCount);
                btn_like_video.setLiked(likeStatus);
                btn_like_video_landscape.setLiked(likeStatus);
                FirebaseDatabase.getInstance().getReference().child("channelName_isLike").child(CommonUtils.userId(this)).child(channelName).setValue(likeStatus);

            }
        }
    }


    /**
     * Full leave path: clears the PiP preference, unregisters the finish receiver, detaches the
     * value listeners, writes back the view count minus one, leaves RTC and RTM, removes this
     * viewer's Firebase entry and child listeners, stops PlayerExitService, tells the server, and
     * removes the task.
     */
    public void liveStream(boolean showInterstitialAd) {
        App.getSharedpref().savePIPMode("pip_mode", false);
        try {
            // Throws if the receiver is already unregistered, for example after a kick_out, so the
            // error is caught and logged.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseDatabase.getInstance().getReference().child("channelName_likeCount").child(channelName).removeEventListener(likeCountEventListener);
        FirebaseDatabase.getInstance().getReference().child("channelName_isLike").child(CommonUtils.userId(this)).child(channelName).removeEventListener(likeStatusEventListener);
        FirebaseDatabase.getInstance().getReference().child("users").child(channelName).child("likes").removeEventListener(likeCountEventListener_new);
        isAvailableChannel = false;
        /*Remove viewers count*/
        FirebaseDatabase.getInstance().getReference().child("channelName_viewCount").child(channelName).setValue("" + (countViewers - 1));
        FirebaseDatabase.getInstance().getReference().child("channelName_viewCount").child(channelName).removeEventListener(viewerCountEventListener);

        // rtmClient is nulled once the RTM channel leave succeeds, so a second teardown skips
        // leaving again.
        if (rtmClient != null) {
            leaveChannel();
        }
        FirebaseHelper.removeUserLeaveChannel(myFirebaseKey, channelName, viewersEventListener, giftsEventListener);
        FirebaseHelper.removeBanListener(channelName, liveBanEventListener);
        FirebaseHelper.removeMuteMessagesListener(channelName, muteMessagesListener);
        FirebaseHelper.removeLikesListener(channelName, likesEventListener);
        stopService(new Intent(activity, PlayerExitService.class));
        manageLiveViewers("remove");

        finishAndRemoveTask();
        // finishAndRemoveTask always runs; the flag only adds an extra finish.
        if (showInterstitialAd) {
            activity.finish();
        }
    }

    /**
     * Loads the streamer image from "agora_live_image" into the name board, with a placeholder
     * while it loads or when it fails.
     */
    private void initUserIcon() {
        ShapeableImageView imageView = findViewById(R.id.live_name_board_icon);
        Glide.with(getApplicationContext()).load(getIntent().getExtras().getString("agora_live_image")).placeholder(R.drawable.ic_user1).into(imageView);
    }

    /**
     * Seeds the bead total from the "beads_count" extra, which must be numeric when present; only
     * the portrait counter is set here, and the landscape one catches up on the next Gem gift.
     */
    private void initData() {
        if (getIntent().hasExtra("beads_count"))
            totalGetBeadsPriceOfGift = Integer.parseInt(getIntent().getStringExtra("beads_count"));

        tv_beads_count_portrait.setText((CommonUtils.prettyCount(totalGetBeadsPriceOfGift) + ""));


        // The configured dimension is stored so local video stats can report width and height.
        mVideoDimension = Constants.VIDEO_DIMENSIONS[
                config().getVideoDimenIndex()];
    }

    /**
     * Switches the engine to broadcaster and adds the local preview, uid 0, to the grid.
     */
    private void startBroadcast() {
        rtcEngine().setClientRole(1);
        SurfaceView surface = prepareRtcVideo(0, true, 0);
        mVideoGridContainer.addUserVideoSurface(0, surface, true);
        mMuteAudioBtn.setActivated(true);
    }

    /**
     * Reverses startBroadcast: audience role, local preview removed, audio button deactivated.
     */
    private void stopBroadcast() {
        rtcEngine().setClientRole(2);
        removeRtcVideo(0, true);
        mVideoGridContainer.removeUserVideo(0, true);
        mMuteAudioBtn.setActivated(false);
    }

    /**
     * Drops a heart at the tap point that fades and is removed when the fade ends; subtracting 100
     * px from the tap coordinates gives the margins, so a tap at (400, 900) places it at (300,
     * 800).
     */
    public void Show_heart_on_DoubleTap(RelativeLayout mainlayout, MotionEvent e) {

        int leftMargin = (int) e.getX() - 100;
        int topMargin = (int) e.getY() - 100;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        final ImageView iv = new ImageView(getApplicationContext());

        layoutParams.setMargins(leftMargin, topMargin, 0, 0);

        iv.setLayoutParams(layoutParams);

        iv.setImageDrawable(getResources().getDrawable(com.like.view.R.drawable.heart_on));

        mainlayout.addView(iv);

        Animation myFadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        myFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainlayout.removeView(iv);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        iv.startAnimation(myFadeOutAnimation);

    }

    /**
     * Only logs; audience setup is driven by the remote user callbacks below.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i("Agora:onJoinChannelSuccess", channel + "-->" + uid);
    }


    private RtmClient rtmClient;

    /**
     * A returning broadcaster cancels the reconnect timer and closes the progress dialog, which
     * keeps the ended dialog from appearing.
     */
    @Override
    public void onUserJoined(final int uid, int elapsed) {


        uID = uid;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            CommonUtils.dismissProgress();
        }
        Log.i("Agora:onUserJoined", String.valueOf(elapsed) + "--uid--" + uid);
    }

    /**
     * Per the RTC engine's offline reasons, 0 is a clean quit, which ends the stream at once, and
     * 1 is a dropped connection, which shows a reconnecting dialog and starts the 25 second timer;
     * other reasons are ignored.
     */
    @Override
    public void onUserOffline(final int uid, int reason) {
        uID = uid;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("Agora:onUserOffline", String.valueOf(reason));
                switch (reason) {
                    case 0:
                        removeRtcVideo(uid, false);
                        mVideoGridContainer.removeUserVideo(uid, false);
                        removeRemoteUser(getString(R.string.stream_has_been_ended_by));
                        break;
                    case 1:
                        CommonUtils.showProgress(activity, getString(R.string.reconnecting));
                        startTimer();
                        break;
                }
            }
        });
    }

    /**
     * Fetches and decodes the image synchronously on the calling thread and returns null on any
     * failure.
     */
    public static Drawable LoadImageFromWebURL(String url) {

        try {

            InputStream iStream = (InputStream) new URL(url).getContent();

            Drawable drawable = Drawable.createFromStream(iStream, "src name");

            return drawable;

        } catch (Exception e) {
            return null;
        }

    }

    /**
     * The first decoded remote frame hides the camera-off overlay and renders that uid with mirror
     * value 1.
     */
    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_camera_off.setVisibility(View.GONE);
                renderUID = uid;
                renderRemoteUser(uid, 1);

            }
        });

    }

    /**
     * Adds the prepared surface to the grid, then on a posted step replaces any earlier overlay
     * with a full-size SurfaceView set as media overlay and binds the remote video to it; because
     * the old overlay is removed first, repeated mirror toggles do not stack surfaces.
     */
    private void renderRemoteUser(final int uid, int mirror) {
        surface = prepareRtcVideo(uid, false, mirror);
        mVideoGridContainer.addUserVideoSurface(uid, surface, false);
        new Handler().post(() -> {
            if (overlaySurface != null)
                mVideoGridContainer.removeView(overlaySurface);
            SurfaceView surface1 = new SurfaceView(this);
            overlaySurface = surface1;
            surface1.setZOrderMediaOverlay(true);
            mVideoGridContainer.addView(surface1, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rtcEngine().setupRemoteVideo(new VideoCanvas(surface1, VideoCanvas.RENDER_MODE_HIDDEN, uid, mirror));
        });

    }

    /**
     * Shows a full-screen, non-cancellable dialog with the given message; OK runs liveStream when
     * the channel was joined and a plain finish otherwise. In PiP only the stopped marker is shown
     * and onResume calls this again; any error while building the dialog is ignored.
     */
    private void removeRemoteUser(String msg) {

        try {
            Dialog dailogStreamEnd = new Dialog(this);
            dailogStreamEnd.setContentView(R.layout.dialog_stream_end);
            TextView tvStreamEnded = dailogStreamEnd.findViewById(R.id.tvStreamEnded);
            TextView tvOkStreamEnd = dailogStreamEnd.findViewById(R.id.tvOkStreamEnd);

            dailogStreamEnd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dailogStreamEnd.setCanceledOnTouchOutside(false);
            dailogStreamEnd.setCancelable(false);
            dailogStreamEnd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tvStreamEnded.setText(msg);

            tvOkStreamEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dailogStreamEnd.dismiss();
                    if (isAvailableChannel)
                        liveStream(true);
                    else
                        finish();
                }
            });

            if (!isClickOnPIP) {
                findViewById(R.id.ivStreamStopped).setVisibility(View.GONE);
                dailogStreamEnd.show();
            } else {
                findViewById(R.id.ivStreamStopped).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }
	
	
    /**
     * Local stats live in slot 0; width and height come from the configured dimension rather than
     * from the stats, and any error is ignored.
     */
    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        if (!statsManager().isEnabled()) return;
        try {
            LocalStatsData data = (LocalStatsData) statsManager().getStatsData(0);
            if (data == null) return;

            data.setWidth(mVideoDimension.width);
            data.setHeight(mVideoDimension.height);
            data.setFramerate(stats.sentFrameRate);
        } catch (Exception e) {

        }
    }

    /**
     * Makes the poor-connection toast fire only once per activity.
     */
    boolean remoteUserLiveStatus = false;

    /**
     * Copies the engine-wide stats into the local slot; both CPU fields receive the app CPU
     * figure.
     */
    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        if (!statsManager().isEnabled()) return;

        LocalStatsData data = (LocalStatsData) statsManager().getStatsData(0);
        if (data == null) return;

        data.setLastMileDelay(stats.lastmileDelay);
        data.setVideoSendBitrate(stats.txVideoKBitRate);
        data.setVideoRecvBitrate(stats.rxVideoKBitRate);
        data.setAudioSendBitrate(stats.txAudioKBitRate);
        data.setAudioRecvBitrate(stats.rxAudioKBitRate);
        data.setCpuApp(stats.cpuAppUsage);
        data.setCpuTotal(stats.cpuAppUsage);
        data.setSendLoss(stats.txPacketLossRate);
        data.setRecvLoss(stats.rxPacketLossRate);

    }

    /**
     * When the stats manager holds no data entries, a poor-connection toast is shown once; the
     * flag is set inside the posted runnable.
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

        if (statsManager().returnDataListSize() == 0 && !remoteUserLiveStatus) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remoteUserLiveStatus = true;
                        CommonUtils.toast(activity, getString(R.string.poor_internet_connection_please_rejoin_the_live_stream));
                        remoteUserLiveStatus = true;
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Copies the resolution, output frame rate and delay of the remote stream into that uid's
     * stats slot.
     */
    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        if (!statsManager().isEnabled()) return;

        RemoteStatsData data = (RemoteStatsData) statsManager().getStatsData(stats.uid);
        if (data == null) return;

        data.setWidth(stats.width);
        data.setHeight(stats.height);
        data.setFramerate(stats.rendererOutputFrameRate);
        data.setVideoDelay(stats.delay);
    }

    /**
     * Per the engine's remote video states, 0 is stopped, which shows the camera-off overlay; any
     * other state hides it, whichever uid it comes from.
     */
    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        Log.e("onRemoteVideoStateChanged", "-->" + state);
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (state == 0) {

                        rl_camera_off.setVisibility(View.VISIBLE);
                    } else {

                        rl_camera_off.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Copies delay, jitter, loss and a quality label into that uid's stats slot.
     */
    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        if (!statsManager().isEnabled()) return;

        RemoteStatsData data = (RemoteStatsData) statsManager().getStatsData(stats.uid);
        if (data == null) return;


        data.setAudioNetDelay(stats.networkTransportDelay);
        data.setAudioNetJitter(stats.jitterBufferDelay);
        data.setAudioLoss(stats.audioLossRate);
        data.setAudioQuality(statsManager().qualityToString(stats.quality));

        Log.i("Agora:onRemoteAudioStats", String.valueOf(stats.networkTransportDelay));
        Log.i("Agora:onRemoteAudioStats", String.valueOf(stats.jitterBufferDelay));
        Log.i("Agora:onRemoteAudioStats", String.valueOf(stats.audioLossRate));
    }

    /**
     * Remote audio state 0 is stopped, which shows the mic-off banner; any other state hides it.
     */
    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 0) {

                    llAgoraPlayerMic.setVisibility(View.VISIBLE);
                } else {
                    llAgoraPlayerMic.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Stats are cleared after the default finish so no stale entries outlive the screen.
     */
    @Override
    public void finish() {
        super.finish();
        statsManager().clearAllData();
    }

    /**
     * Only finishes; unlike the img_leave button, which goes through liveStream, this runs no
     * Firebase or RTM teardown.
     */
    public void onLeaveClicked(View view) {
        finish();
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine().switchCamera();
    }

    /**
     * Flips the button and applies the matching beauty setting; the log prints the opposite of the
     * new state.
     */
    public void onBeautyClicked(View view) {
        view.setActivated(!view.isActivated());
        rtcEngine().setBeautyEffectOptions(view.isActivated(),
                Constants.DEFAULT_BEAUTY_OPTIONS);
        Log.i("Agora:onBeautyClicked", String.valueOf(!view.isActivated()));
    }

    /**
     * Does nothing unless the video button is active, meaning broadcasting; an active audio button
     * means audio is live, so pressing it mutes and deactivates it.
     */
    public void onMuteAudioClicked(View view) {

        if (!mMuteVideoBtn.isActivated())
            return;

        rtcEngine().muteLocalAudioStream(view.isActivated());
        view.setActivated(!view.isActivated());
    }

    /**
     * Pressing while active stops the broadcast; pressing while inactive only flips the button and
     * starts nothing.
     */
    public void onMuteVideoClicked(View view) {
        if (view.isActivated())
            stopBroadcast();

        view.setActivated(!view.isActivated());
    }

    boolean isShowCaption = false;

    /**
     * Toggles the caption strip, whose text comes from "live_caption" RTM messages, and tints both
     * caption icons white when shown and grey when hidden.
     */
    private void showHideCaption() {

        isShowCaption = !isShowCaption;

        if (isShowCaption) {
            ivCaptionPort.setColorFilter(ContextCompat.getColor(this, R.color.white));
            ivCaptionLand.setColorFilter(ContextCompat.getColor(this, R.color.white));
            captions.setVisibility(View.VISIBLE);
        } else {

            ivCaptionPort.setColorFilter(ContextCompat.getColor(this, R.color.grey));
            ivCaptionLand.setColorFilter(ContextCompat.getColor(this, R.color.grey));
            captions.setVisibility(View.GONE);
        }


    }

    /**
     * Dispatches clicks by view id; most buttons exist in portrait and landscape versions that
     * share a branch.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivCaptionPort || id == R.id.ivCaptionLand) {
            showHideCaption();
        } else if (id == R.id.ivHideShowSideMenu) {
            // Slides the portrait tool column out and back, with the flag tracking which way the
            // next tap goes.
            if (isShowHideSideMenuOptions) {
                isShowHideSideMenuOptions = false;
                CommonUtils.slideRight(findViewById(R.id.llToolsPortraint), ivHideShowSideMenu);
            } else {
                isShowHideSideMenuOptions = true;
                CommonUtils.slideLeft(findViewById(R.id.llToolsPortraint), ivHideShowSideMenu);
            }
        } else if (id == R.id.img_send) {
            // When a "word_ai" extra is present and the text contains it, the comment is refused
            // with a toast and nothing is sent.
            if (getIntent().hasExtra("word_ai") && CommonUtils.containsWord(edit_text_comment.getText().toString().trim(), getIntent().getStringExtra("word_ai"))) {
                CommonUtils.toast(AgoraPlayerActivity.this, getString(R.string.inappropriate_word));

                return;
            }

            // Sending forces auto-scroll back on so the viewer sees their own comment.
            showLastComment = true;

            try {
                sendChannelMessage(edit_text_comment.getText().toString().trim());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The icons are reset straight away, before the send result arrives.
            img_peer_message.setVisibility(View.VISIBLE);
            img_send.setVisibility(View.GONE);
        } else if (id == R.id.img_peer_message) {
            showLastComment = true;
            if (edit_flag == 0) {

                img_peer_message.setVisibility(View.GONE);
                img_send.setVisibility(View.VISIBLE);

                ll_messege_edittext.setVisibility(View.VISIBLE);
                ll_message_share_gift.setVisibility(View.VISIBLE);

                edit_flag = 1;
            } else {
                ll_messege_edittext.setVisibility(View.GONE);
                View focusView = this.getCurrentFocus();
                if (focusView != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }

                edit_flag = 0;
            }
        } else if (id == R.id.img_peer_message_landscape) {
            showLastComment = true;
            // Landscape has no inline box, so a bottom dialog collects the comment instead.
            showCommentsDialog();
        } else if (id == R.id.img_leave || id == R.id.img_leave_landscape) {
            liveStream(true);
        } else if (id == R.id.img_gifts || id == R.id.img_gifts_landscape) {
            openGiftsDialog();
        } else if (id == R.id.img_unmute) {
            Toast.makeText(activity, getString(R.string.you_cannot_send_mute), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.img_follow_unfollow) {
            followUnfollow();
        } else if (id == R.id.lay_live_board_name || id == R.id.live_name_board_icon || id == R.id.tv_Streamer_name) {
            showUserDialog(userchannelId);
        } else if (id == R.id.btn_report || id == R.id.btn_report_landscape) {
            ReportFragment reportFragment = new ReportFragment("live_stream");
            reportFragment.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Bottom-anchored comment dialog: send checks the word_ai list, keeps the dialog open when the
     * text is refused, and otherwise sends, hides the keyboard and dismisses.
     */
    private void showCommentsDialog() {
        Dialog dialogComment = new Dialog(this);
        dialogComment.setContentView(R.layout.edittext_dialog);
        dialogComment.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogComment.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogComment.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        EditText etComment = dialogComment.findViewById(R.id.etComment);
        ImageView ivSend = dialogComment.findViewById(R.id.ivSend);
        etComment.setCursorVisible(true);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "Send Message", Toast.LENGTH_SHORT).show();
                try {
                    if (CommonUtils.containsWord(etComment.getText().toString().trim(), getIntent().getStringExtra("word_ai"))) {
                        CommonUtils.toast(AgoraPlayerActivity.this, getString(R.string.inappropriate_word));

                        return;
                    }

                    sendChannelMessage(etComment.getText().toString().trim());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                etComment.clearFocus();
                CommonUtils.hideKeyBoard(AgoraPlayerActivity.this, etComment);

                dialogComment.dismiss();
            }
        });

        showKeyboard(etComment);
        etComment.requestFocus();
        dialogComment.show();

    }

    /**
     * Forces the soft keyboard open through the input method manager; the view argument is not
     * used.
     */
    void showKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Runs the full teardown first; liveStream already finishes the task, and the default back
     * handling follows.
     */
    @Override
    public void onBackPressed() {

        liveStream(true);
        super.onBackPressed();
    }

    /**
     * Leaves the RTC channel, logs the RTM client out and leaves the RTM channel; each RTM success
     * detaches the player listeners published in ChildEventListenersObject, and a successful
     * channel leave also nulls rtmClient.
     */
    private void leaveChannel() {
        rtcEngine().leaveChannel();
        Log.i("Agora : RTC leave channel: ", String.valueOf(rtcEngine().leaveChannel()));
        rtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i("Agora : RTM log out: ", "logged out");
                FirebaseHelper.removePlayerListener(channelName, ChildEventListenersObject.getViewerChildListsner(),
                        ChildEventListenersObject.getGiftChildListsner());
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("Agora : RTM log out: ", errorInfo.getErrorDescription());
            }
        });
        mMessageManager.leaveChannel(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i("Agora:Live left", "success");
                rtmClient = null;
                FirebaseHelper.removePlayerListener(channelName, ChildEventListenersObject.getViewerChildListsner(),
                        ChildEventListenersObject.getGiftChildListsner());
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("Agora:Live left", errorInfo.getErrorDescription());
            }
        });
    }


    /**
     * Empty text gets a toast; with no userProfile the send is only logged; otherwise the comment
     * goes out over RTM and, only on success, the box is cleared and the viewer's own line,
     * flagged true, is appended.
     */
    public void sendChannelMessage(String msg) throws IOException {

        if (msg.isEmpty()) {
            Toast.makeText(activity, getString(R.string.comment_cannot_empty), Toast.LENGTH_SHORT).show();
        } else {
            if (userProfile == null) {
                Log.i("Agora:User Profile", "null");
            } else {
                mMessageManager.sendChatMessage_new(userProfile.getUserId(), image, userProfile.getUserName(), "comment", msg, "", "", "", new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {
                        CommonUtils.showLog("AgoraPlayer", "success : message : " + msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                edit_text_comment.setText("");
                                ModelAgoraMessages modelMessages = new ModelAgoraMessages(msg,
                                        image, userProfile.getUserName(), CommonUtils.userId(activity), msg, true);
                                listMessages.add(modelMessages);
                                adapterMessagesAgora.notifyItemInserted(adapterMessagesAgora.getItemCount());
                                if (showLastComment) {
                                    recycler_comment.smoothScrollToPosition(listMessages.size() - 1);
                                    recycler_comment_landscape.smoothScrollToPosition(listMessages.size() - 1);
                                }
                            }
                        });
                        CommonUtils.hideKeyboard(activity);

                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        CommonUtils.showLog("AgoraPlayer", errorInfo.getErrorDescription());
                    }
                });
            }
        }
    }

    /**
     * Sends an RTM like and, on success, writes a map of username to user id under the channel;
     * likeCountEventListener_new then counts it. Example: a viewer with username viewer1 and id 42
     * writes {viewer1: 42}, and a child equal to 42 marks the buttons liked.
     */
    public void sendChannelLikes(String msg) throws IOException {
        if (userProfile == null) {
            Log.i("Agora:user profile", "null");
        } else {
            mMessageManager.sendLikes(userProfile.getUserId(), image, userProfile.getUserName(), "like", msg, "", "", "", new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                    Log.i("Agora:Liked:", "success");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FirebaseHelper.userName = channelName;
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put(username, userId);
                            FirebaseHelper.setLikes(hashMap);

                            showAnimHeart(true);


                        }
                    });
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    Log.i("Agora:Like Sent Failure", errorInfo.getErrorDescription());
                }
            });
        }
    }

    /**
     * Sends a direct RTM message to one peer; success clears the comment box and hides the
     * keyboard, and failure shows a toast.
     */
    public void sendPeerMessage(String peerId, String msg) {

        RtmMessage message = rtmClient.createMessage();
        message.setText(msg);

        SendMessageOptions options = new SendMessageOptions();

        rtmClient.sendMessageToPeer(peerId, message, options, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i("Agora:onMessageToPeer:", "success");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        edit_text_comment.setText("");
                        CommonUtils.hideKeyboard(activity);
                        Toast.makeText(activity, getString(R.string.message_sent), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, getString(R.string.message_sent) + " " + getString(R.string.error), Toast.LENGTH_SHORT).show();
                        Log.i("Agora:onMessageToPeer:onFailure:", errorInfo.getErrorDescription());

                    }
                });
            }
        });
    }

    //rtm call back listeners
    @Override
    public void onRtmTokenExpired() {
        // Fetches fresh tokens from the server and renews the RTM token.
        CommonUtils.showLog("onRtmTokenExpired", "---->");
        renewToken(channelName);
    }

    /**
     * Ignores the RTM member count and shows the Firebase viewer list size, keeping every counter
     * on that one source.
     */
    @Override
    public void onRtmMemberCountUpdated(int i) {

        Log.i("Agora:MemeberCounts:", String.valueOf(i));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_views_live.setText("" + listviewers.size());
                tv_views_live_landscape.setText("" + listviewers.size());
            }
        });
    }

    /**
     * Handles channel messages by type on the UI thread: delete_comment and live_caption return
     * early, like animates a heart, comment appends a row, and kick_out tears the stream down when
     * it names this viewer.
     */
    @Override
    public void onRtmChannelMessageReceived(String peerId, String senderDP, String userName, String messageType, String message, String arg6, String arg7, String arg8) {
        Log.i("Agora:onMessageReceived", message + " : " + userName);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (messageType.equals("delete_comment")) {

                    for (int i = 0; i < listMessages.size(); i++) {
                        // Removes only the first row whose original text matches, then rebinds the
                        // rows that follow so their positions stay correct.
                        if (message.trim().equals(listMessages.get(i).getRealComment().trim())) {
                            listMessages.remove(i);
                            adapterMessagesAgora.notifyItemRemoved(i); //item removed from recylcerview
                            adapterMessagesAgora.notifyItemRangeChanged(i, listMessages.size());
                            break;
                        }
                    }
                    showNoCommenstLandscape();
                    return;
                }

                if (messageType.equals("live_caption")) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The outer runnable is already on the UI thread, so this nested post
                            // only delays the caption update slightly.
                            captions.setText(message);
                        }
                    });
                    return;
                }


                if (messageType.equalsIgnoreCase("like")) {
                    showAnimHeart(true);
                }
                if (messageType.equalsIgnoreCase("comment")) {
                    String comment = message;
                    boolean isTheyendedComment = true;
                    // The sender's literal join text is swapped for a localized line flagged
                    // false, while the raw text is kept alongside it for later matching.
                    if (comment.equals("Joined the room")) {
                        comment = getString(R.string.joined_room);
                        isTheyendedComment = false;
                    }
                    ModelAgoraMessages modelMessages = new ModelAgoraMessages(comment, senderDP, userName, peerId, message, isTheyendedComment);
                    listMessages.add(modelMessages);
                    adapterMessagesAgora.notifyItemInserted(adapterMessagesAgora.getItemCount());
                    if (showLastComment) {
                        // Jumps straight to the bottom rather than scrolling smoothly, so bursts
                        // of comments do not queue animations.
                        recycler_comment.scrollToPosition(listMessages.size() - 1);
                        recycler_comment_landscape.scrollToPosition(listMessages.size() - 1);
                    }
                }

                if (messageType.equalsIgnoreCase("kick_out")) {

                    CommonUtils.showLog("kick_out--->", message);

                    // The kick_out payload is a user id; only the named viewer reacts. The
                    // teardown follows liveStream's except that the likes listeners stay attached
                    // and the ended dialog is shown instead of finishing.
                    if (message.equals(CommonUtils.userId(AgoraPlayerActivity.this))) {
                        App.getSharedpref().savePIPMode("pip_mode", false);
                        try {
                            unregisterReceiver(broadcastReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FirebaseDatabase.getInstance().getReference().child("channelName_likeCount").child(channelName).removeEventListener(likeCountEventListener);
                        FirebaseDatabase.getInstance().getReference().child("channelName_isLike").child(CommonUtils.userId(AgoraPlayerActivity.this)).child(channelName).removeEventListener(likeStatusEventListener);
                        isAvailableChannel = false;
                        /*Remove viewers count*/
                        FirebaseDatabase.getInstance().getReference().child("channelName_viewCount").child(channelName).setValue("" + (countViewers - 1));
                        FirebaseDatabase.getInstance().getReference().child("channelName_viewCount").child(channelName).removeEventListener(viewerCountEventListener);

                        if (rtmClient != null) {
                            leaveChannel();
                        }
                        FirebaseHelper.removeUserLeaveChannel(myFirebaseKey, channelName, viewersEventListener, giftsEventListener);
                        FirebaseHelper.removeBanListener(channelName, liveBanEventListener);
                        FirebaseHelper.removeMuteMessagesListener(channelName, muteMessagesListener);
                        stopService(new Intent(activity, PlayerExitService.class));
                        manageLiveViewers("remove");
                        // isAvailableChannel is already false here, so OK in the dialog only
                        // finishes.
                        removeRemoteUser(getString(R.string.unfortunately_streamer_prohibited_you));
                    }
                }
            }

        });
    }

    @Override
    public void onRtmMemberJoined(RtmChannelMember rtmChannelMember) {
        Log.i("Agora:onMemberJoined", rtmChannelMember.getChannelId() + " : " + rtmChannelMember.getUserId());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onRtmMemberLeft(RtmChannelMember rtmChannelMember) {
        Log.i("Agora:onMemberLeft", rtmChannelMember.getChannelId() + " : " + rtmChannelMember.getUserId());
    }

    /**
     * Each added or changed child forms a one-element list; when its key equals the viewer's
     * username, true hides the message and gift buttons and shows the unmute icon, and false
     * restores them, each with a toast. Values must be Booleans for the cast.
     */
    ChildEventListener muteMessagesListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            // Firebase replays existing children as added when the listener attaches, so a mute
            // set before joining takes effect, with its toast, right after the join.
            modelGetMuteList = new ArrayDeque<>();
            String str_key = snapshot.getKey();
            boolean val = (boolean) snapshot.getValue();
            ModelMuteUnMute mute = new ModelMuteUnMute();
            mute.setUserId(str_key);
            mute.setVal(val);
            modelGetMuteList.add(mute);
            String agoraCallUserName = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getUsername();
            for (int i = 0; i < modelGetMuteList.size(); i++) {
                String child_userId = modelGetMuteList.get(i).getUserId();
                if (child_userId.equalsIgnoreCase(agoraCallUserName)) {
                    if (modelGetMuteList.get(i).getVal()) {
                        Log.i("Agora FireBase : Child  Status : i:", i + "  : " + modelGetMuteList.get(i).getUserId());
                        Toast.makeText(activity, getString(R.string.you_cannot_send_mute), Toast.LENGTH_SHORT).show();
                        img_peer_message.setVisibility(View.GONE);
                        img_gifts.setVisibility(View.GONE);
                        img_gifts_landscape.setVisibility(View.GONE);
                        img_unmute.setVisibility(View.VISIBLE);
                        break;
                    } else if (!modelGetMuteList.get(i).getVal()) {
                        Log.i("Agora FireBase : Child Status : i:", i + "  : " + modelGetMuteList.get(i).getUserId());
                        Toast.makeText(activity, getString(R.string.you_can_send_unmute), Toast.LENGTH_SHORT).show();
                        relative_msg.setVisibility(View.VISIBLE);
                        img_peer_message.setVisibility(View.VISIBLE);
                        img_gifts.setVisibility(View.VISIBLE);
                        img_gifts_landscape.setVisibility(View.VISIBLE);
                        img_unmute.setVisibility(View.GONE);
                        break;

                    }
                }

            }

        }


        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            modelGetMuteList = new ArrayDeque<>();
            String str_key = snapshot.getKey();
            boolean val = (boolean) snapshot.getValue();
            ModelMuteUnMute mute = new ModelMuteUnMute();
            mute.setUserId(str_key);
            mute.setVal(val);
            modelGetMuteList.add(mute);
            String agoraCallUserName = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getUsername();
            String entityKey = mute.getUserId();
            for (int i = 0; i < modelGetMuteList.size(); i++) {
                String child_userId = modelGetMuteList.get(i).getUserId();
                if (child_userId.equalsIgnoreCase(agoraCallUserName)) {
                    if (modelGetMuteList.get(i).getVal()) {
                        Log.i("Agora FireBase : Child Changed : i:", i + "  : " + mute.getUserId());
                        Toast.makeText(activity, getString(R.string.you_cannot_send_mute), Toast.LENGTH_SHORT).show();
                        // A changed entry also hides or shows the whole message row, which the
                        // added handler only shows.
                        relative_msg.setVisibility(View.GONE);
                        img_peer_message.setVisibility(View.GONE);
                        img_gifts.setVisibility(View.GONE);
                        img_gifts_landscape.setVisibility(View.GONE);
                        img_unmute.setVisibility(View.VISIBLE);
                        break;
                    } else if (!modelGetMuteList.get(i).getVal()) {
                        Log.i("Agora FireBase : Child Changed : i:", i + "  : " + mute.getUserId());
                        Toast.makeText(activity, getString(R.string.you_can_send_unmute), Toast.LENGTH_SHORT).show();
                        relative_msg.setVisibility(View.VISIBLE);
                        img_peer_message.setVisibility(View.VISIBLE);
                        img_gifts.setVisibility(View.VISIBLE);
                        img_gifts_landscape.setVisibility(View.VISIBLE);
                        img_unmute.setVisibility(View.GONE);
                        break;
                    }
                }
            }

        }


        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }


        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    /**
     * Not filled anywhere in this class.
     */
    List<ModelGetBan> modelGetBansList = new ArrayDeque<>();

    /**
     * A ban entry naming this viewer only shows a toast; leaving the stream is driven by the RTM
     * kick_out message. Entries present at attach time are replayed, so an earlier ban also toasts
     * on join.
     */
    ChildEventListener liveBanEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            ModelGetBan modelGetBan = snapshot.getValue(ModelGetBan.class);
            String userid = modelGetBan.getUserId();
            Log.i("Agora Ban User Id", userid);
            if (userid.equalsIgnoreCase(CommonUtils.userId(activity))) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, getString(R.string.you_have_been_kickedout), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }


        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    /**
     * Ids already in listviewers, used to skip duplicate viewer entries.
     */
    ArrayList<String> userIDs = new ArrayList<>();

    /**
     * Adds each new viewer once, keyed by user id; when the entry is this viewer's own, its
     * Firebase key is stored and PlayerExitService is started with the key and channel name. Any
     * error in the handler is swallowed.
     */
    ChildEventListener viewersEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("childEvenet", snapshot.getKey());
                    ModelSetUserViewer modelSetUserViewer = snapshot.getValue(ModelSetUserViewer.class);
                    Log.i("Agora User Added Listener : ", modelSetUserViewer.getUserId());
                    Log.i("Agora User Added Listener : ", modelSetUserViewer.getImage());
                    Log.i("Agora User Added Listener : ", modelSetUserViewer.getLevel());
                    try {
                        if (!userIDs.contains(modelSetUserViewer.getUserId())) {
                            userIDs.add(modelSetUserViewer.getUserId());
                            listviewers.add(modelSetUserViewer);
                            adapterAgoraUsersWatchingLive.notifyDataSetChanged();
                        }

                        if (modelSetUserViewer.getUserId().equalsIgnoreCase(userId)) {
                            myFirebaseKey = snapshot.getKey();
                            Intent serviceIntent = new Intent(activity, PlayerExitService.class);
                            serviceIntent.putExtra("firebaseKey", myFirebaseKey);
                            serviceIntent.putExtra("liveUsername", channelName);
                            startService(serviceIntent);
                            Log.i("Agora myFirebaseKey : ", myFirebaseKey);
                        }

                        tv_views_live.setText("" + listviewers.size());
                        tv_views_live_landscape.setText("" + listviewers.size());
                    } catch (Exception e) {

                    }


                }
            });
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            Log.i("Agora FireBase : Child changed : ", snapshot.getKey());
        }


        // Removes the leaving viewer from both the id list and the viewer list, first match only,
        // and rebinds the rows after the removed one.
        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
            Log.i("Agora FireBase : Child Removed : ", snapshot.getKey());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ModelSetUserViewer modelSetUserViewer = snapshot.getValue(ModelSetUserViewer.class);

                    for (int i = 0; i < userIDs.size(); i++) {
                        if (userIDs.get(i).equalsIgnoreCase(modelSetUserViewer.getUserId())) {
                            userIDs.remove(i);
                            Log.i("Agora FireBase : Child Removed : i:", i + "  : " + modelSetUserViewer.getUserId());
                            break;
                        }
                    }

                    for (int i = 0; i < listviewers.size(); i++) {
                        if (listviewers.get(i).getUserId().equalsIgnoreCase(modelSetUserViewer.getUserId())) {
                            listviewers.remove(i);
                            adapterAgoraUsersWatchingLive.notifyItemRemoved(i); //item removed from recylcerview
                            adapterAgoraUsersWatchingLive.notifyItemRangeChanged(i, listviewers.size());
                            Log.i("Agora FireBase : Child Removed : i:", i + "  : " + modelSetUserViewer.getUserId());
                            break;
                        }
                    }


                    CommonUtils.showLog("UserID", "Removed" + modelSetUserViewer.getUserId());
                    tv_views_live.setText("" + listviewers.size());
                    tv_views_live_landscape.setText("" + listviewers.size());
                }
            });
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            Log.i("Agora FireBase : Child onChildMoved : ", snapshot.getKey());
        }


        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            Log.i("Agora FireBase : Child onChildMoved : ", "error");
        }
    };

    /**
     * Gift children are only logged; gifts shown on screen come from RTM through onRtmGiftMessage.
     */
    public ChildEventListener giftsEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            Log.i("Agora Gift Received : ", snapshot.getKey());
        }


        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    /**
     * Only logs the child count of each added like; the displayed count comes from
     * likeCountEventListener_new.
     */
    ChildEventListener likesEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            Log.e("snapshot ", "= " + snapshot.getChildrenCount());
            long i = snapshot.getChildrenCount();

        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    /**
     * Callback the profile sheet uses to report the follow status after a follow or unfollow.
     */
    public interface ProfileInterface {
        void onFollowClick(String status);
    }

    /**
     * Builds a ModelSendGift from the RTM fields, with the sender name used as both name and
     * username and empty stars and level, switches the star badge to the box icon, plays the gift
     * and adds its price to the coin total; the seat index argument is not used.
     */
    @Override
    public void onRtmGiftMessage(String userIDofGiftSender, String userImage, String userName, String messageType, String messageContent, String localSeatIndex, String anim_url, String gift_title, String gift_amount, String giftType) {
        Log.i("gifting Agora", userIDofGiftSender);
        runOnUiThread(() -> {

            ModelSendGift modelSendGift = new ModelSendGift();
            modelSendGift.setUserId(userIDofGiftSender);
            modelSendGift.setUserName(userName);
            modelSendGift.setUserImage(userImage);
            modelSendGift.setGiftPrice(gift_amount);
            modelSendGift.setGiftImage(anim_url);
            modelSendGift.setName(userName);
            modelSendGift.setLiveStars("");
            modelSendGift.setMyLevel("");
            modelSendGift.setGiftType(giftType);
            modelSendGift.setGiftTitle(gift_title);
            Glide.with(getApplicationContext()).load(R.drawable.ic_box)
                    .into(img_star_live);
            showGiftImage(modelSendGift, true);
            setcoins(modelSendGift);
        });
    }

    /**
     * Logs the RTM client out and only logs the result.
     */
    private void logoutAgoraRTM() {
        rtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i("Agora:Logout:", "success");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("Agora:Logout:", errorInfo.getErrorDescription());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests fresh channel tokens from the server; on a "1" success the RTC token is stored in
     * the app singleton and the new RTM token is passed to the client, while network errors and
     * failures show a toast.
     */
    private void renewToken(String channelName) {
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiClient.getClient().create(ApiInterface.class)
                    .setAgoraChannel(channelName, CommonUtils.userId(activity), "","","","","",Locale.getDefault().getLanguage())
                    .enqueue(new Callback<ModelGetToken>() {
                        @Override
                        public void onResponse(Call<ModelGetToken> call, Response<ModelGetToken> response) {
                            try {

                                if (response.body() != null && response.body().getSuccess().equalsIgnoreCase("1")) {
                                    Log.i("Agora:RtmToken", response.body().getDetails().getRtmToken());
                                    Log.i("Agora:ChannelName", response.body().getDetails().getChannelName());
                                    config().setChannelName(channelName);
                                    App.getSingleton().setAgoraToken(response.body().getDetails().getToke());
                                    rtmClient.renewToken(response.body().getDetails().getRtmToken(), new ResultCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void responseInfo) {
                                            Log.i("Agora:RtmToken", "renewed");
                                        }

                                        @Override
                                        public void onFailure(ErrorInfo errorInfo) {
                                            Log.i("Agora:RtmToken", errorInfo.getErrorDescription());
                                        }
                                    });

                                }

                            } catch (Exception e) {
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ModelGetToken> call, Throwable t) {

                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a spinner, toggles following of the streamer on the server and, on success, draws the
     * checked icon for status "1" or "3" and the add icon otherwise; failures are only logged.
     */
    public void followUnfollow() {

        progressFollowStreamer.setVisibility(View.VISIBLE);
        FollowUnfollowUser followUnfollowUser = new FollowUnfollowUser(this, new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map st) {
                progressFollowStreamer.setVisibility(View.GONE);
                if (st.get("success").equals("1")) {
                    if (st.get("following_status").equals("1") || st.get("following_status").equals("3")) {
                        Log.i("follow", String.valueOf(true));
                        Glide.with(getApplicationContext()).load(R.drawable.ic_checked).into(img_follow_unfollow);
                        Toast.makeText(activity, getString(R.string.following_user), Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("follow", String.valueOf(false));
                        Glide.with(getApplicationContext()).load(R.drawable.ic_baseline_add_24).into(img_follow_unfollow);
                        Toast.makeText(activity, getString(R.string.unfollowing_user), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i("follow", st.get("message").toString());
                }
            }
        });

        followUnfollowUser.followUnfollow(userchannelId);
    }

    public void setFollowImage(boolean follow) {
        if (follow) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_checked)
                    .into(img_follow_unfollow);
        } else {
            Glide.with(getApplicationContext()).load(R.drawable.ic_baseline_add_24)
                    .into(img_follow_unfollow);

        }
    }


    /**
     * Opens the gift sheet for logged-in users only: balances reset to "0" until the viewer's
     * profile returns, the catalogue is fetched only while empty, and the Global tab is shown
     * first.
     */
    private void openGiftsDialog() {

        if (App.getSharedpref().isLogin(activity)) {
            dialogGift = new Dialog(activity);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogGift.getWindow().getAttributes());

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.DialogAnimation;

            dialogGift.getWindow().setAttributes(lp);
            dialogGift.setContentView(R.layout.dialog_coins);
            dialogGift.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogGift.getWindow().setBackgroundDrawableResource(R.color.transparent);

            Button bt_getcoin = dialogGift.findViewById(R.id.bt_getcoin);


            TextView txt_balance_coins = dialogGift.findViewById(R.id.tv_coinBalance);

            TextView the_top_left_text_view_coin = dialogGift.findViewById(R.id.tv_star_coinBalance);

            llProgressBar = dialogGift.findViewById(R.id.llProgressBar);

            LinearLayout ll_Global = dialogGift.findViewById(R.id.ll_Global);
            LinearLayout ll_Japan = dialogGift.findViewById(R.id.ll_Japan);
            LinearLayout ll_Korea = dialogGift.findViewById(R.id.ll_Korea);
            TextView tv_Global = dialogGift.findViewById(R.id.tv_Global);
            TextView tv_Japan = dialogGift.findViewById(R.id.tv_Japan);
            TextView tv_Korea = dialogGift.findViewById(R.id.tv_Korea);
            View vw_Global = dialogGift.findViewById(R.id.vw_Global);
            View vw_Japan = dialogGift.findViewById(R.id.vw_Japan);
            View vw_Korea = dialogGift.findViewById(R.id.vw_Korea);

            RecyclerView dialog_recyclerview = dialogGift.findViewById(R.id.rv_coins);
            starBalance = "0";
            gemBalance = "0";
            Log.e("gemBalance", "0");

            llProgressBar.setVisibility(View.VISIBLE);

            profileMvvm.otherUserProfile(activity, CommonUtils.userId(activity), CommonUtils.userId(activity)).observe(this, new Observer<OtherUserDataModel>() {
                @Override
                public void onChanged(OtherUserDataModel otherUserDataModel) {
                    llProgressBar.setVisibility(View.GONE);
                    gemBalance = otherUserDataModel.getDetails().getPurchasedCoin();
                    Log.e("onclick gemBalance", gemBalance);

                    /*Here we set stars*/
                    starBalance = otherUserDataModel.getDetails().getStars();

                    txt_balance_coins.setText(gemBalance);

                    // A negative star balance is displayed as "0", but starBalance keeps the
                    // negative value, so every priced Star gift fails the balance check. Example:
                    // "-5" shows 0 and any positive price is refused.
                    if (starBalance.contains("-")) {
                        the_top_left_text_view_coin.setText("0");
                    } else
                        the_top_left_text_view_coin.setText(starBalance);
                }
            });

            // Each tab recolors the tab labels, moves the underline and swaps in that category's
            // list through a new adapter.
            ll_Global.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_Global.setTextColor(getResources().getColor(R.color.title_color));
                    tv_Japan.setTextColor(getResources().getColor(R.color.white));
                    tv_Korea.setTextColor(getResources().getColor(R.color.white));
                    vw_Global.setVisibility(View.VISIBLE);
                    vw_Japan.setVisibility(View.GONE);
                    vw_Korea.setVisibility(View.GONE);
                    categoryName = "Global";
                    setlist(listgiftGlobal, dialog_recyclerview, dialogGift);
                    dialog_recyclerview.getAdapter().notifyDataSetChanged();
                }
            });
            ll_Japan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_Global.setTextColor(getResources().getColor(R.color.white));
                    tv_Korea.setTextColor(getResources().getColor(R.color.white));
                    tv_Japan.setTextColor(getResources().getColor(R.color.title_color));
                    vw_Global.setVisibility(View.GONE);
                    vw_Korea.setVisibility(View.GONE);
                    vw_Japan.setVisibility(View.VISIBLE);
                    categoryName = "Japan";
                    setlist(listgiftJapan, dialog_recyclerview, dialogGift);
                    dialog_recyclerview.getAdapter().notifyDataSetChanged();

                }
            });
            ll_Korea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_Global.setTextColor(getResources().getColor(R.color.white));
                    tv_Korea.setTextColor(getResources().getColor(R.color.title_color));
                    tv_Japan.setTextColor(getResources().getColor(R.color.white));
                    vw_Global.setVisibility(View.GONE);
                    vw_Korea.setVisibility(View.VISIBLE);
                    vw_Japan.setVisibility(View.GONE);
                    categoryName = "Korea";
                    setlist(listgiftKorea, dialog_recyclerview, dialogGift);
                    dialog_recyclerview.getAdapter().notifyDataSetChanged();
                }
            });

            // opens the coin purchase screen
            bt_getcoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(AgoraPlayerActivity.this, PurchaseCoinActivity.class));
                }
            });

            // find the Close button on the dialog box:
            ImageView close_btn_gift = dialogGift.findViewById(R.id.close_dialog);
            close_btn_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogGift.dismiss();
                }
            });
            // The catalogue is split by category name; gifts in any other category go into no tab.
            if (listgift.size() == 0)
                videoMvvm.sendLiveGift(AgoraPlayerActivity.this, CommonUtils.userId(activity)).observe(this, new Observer<GiftModel>() {
                    @Override
                    public void onChanged(GiftModel giftModel) {
                        listgift = giftModel.getDetails();
                        listgiftGlobal = new ArrayList<>();
                        listgiftJapan = new ArrayList<>();
                        for (int i = 0; i < listgift.size(); i++) {
                            switch (listgift.get(i).getCategoryName()) {
                                case "Global":
                                    listgiftGlobal.add(listgift.get(i));

                                    break;
                                case "Japan":
                                    listgiftJapan.add(listgift.get(i));
                                    break;
                                case "Korea":
                                    listgiftKorea.add(listgift.get(i));
                                    break;
                            }

                        }

                        if (!giftModel.getCoin().equalsIgnoreCase("")) {
                            String coin = giftModel.getCoin();
                            // Strips the word "Balance" from the server's coin text before showing
                            // it.
                            if (coin.contains("Balance")) {
                                coin = coin.replace("Balance", "");
                            }
                            txt_balance_coins.setText(coin);
                        } else {
                            txt_balance_coins.setText("0");
                        }
                        setlist(listgiftGlobal, dialog_recyclerview, dialogGift);
                        dialogGift.show();
                    }
                });
            else {
                setlist(listgiftGlobal, dialog_recyclerview, dialogGift);
                dialogGift.show();
            }
        }
    }

    /**
     * Installs a new GiftAdapter whose click decides the spend: a Star gift sends when starBalance
     * covers the price and toasts otherwise; a priced Gem gift with an empty gem balance opens the
     * wallet; a Gem balance covering the price, or a free Gem gift, sends; anything else shows the
     * add-gems dialog. Example: gemBalance "100" with price "30" sends, "20" with "30" opens the
     * dialog.
     */
    private void setlist(List<GiftModel.Detail> giftModel, RecyclerView dialog_recyclerview, Dialog dialog) {
        GiftAdapter giftAdapter = new GiftAdapter(AgoraPlayerActivity.this, giftModel,
                new GiftAdapter.Click() {
                    @Override
                    public void OnClick(int pos, String id, String price, String gift_id, String gift_image, String GiftType, String gift_title, String gift_img_url) {

                        // The price must be numeric, or parseDouble throws inside the click.
                        double gemPrice = Double.parseDouble(price);
                        if (GiftType.equals("Star")) {
                            if ((Double.parseDouble(starBalance) >= Double.parseDouble(price) && GiftType.equals("Star"))) {
                                try {
                                    sendChannelGifts(name + " " + getString(R.string.sent) + gift_title, price, gift_id, dialog, gift_image, GiftType, gift_title, gift_img_url);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(activity, getString(R.string.insufficent_star_amount), Toast.LENGTH_SHORT).show();
                            }

                        } else if (gemBalance.equalsIgnoreCase("") && gemPrice != 0) {
                            isGemsPurchasedIntent = true;
                            startActivity(new Intent(AgoraPlayerActivity.this, WalletActivity.class).putExtra("coin", "0").putExtra("recievedCoin", "0"));
                        } else if ((gemBalance.equalsIgnoreCase("") ? 0 : Double.parseDouble(gemBalance)) >= gemPrice || (gemPrice == 0 && GiftType.equals("Gem"))) {
                            try {
                                sendChannelGifts(name + " " + "sent " + gift_title, price, gift_id, dialog, gift_image, GiftType, gift_title, gift_img_url);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dailogForZeroGems();
                        }
                    }
                });
        dialog_recyclerview.setAdapter(giftAdapter);
    }

    /**
     * Confirmation dialog for a short gem balance; OK opens the wallet with zero coin extras and
     * closes both this dialog and the gift sheet.
     */
    private void dailogForZeroGems() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));
        tvTitle.setText(getString(R.string.app_name));
        tvMessage.setText(getString(R.string.please_add_some_gems));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isGemsPurchasedIntent = true;
                startActivity(new Intent(AgoraPlayerActivity.this, WalletActivity.class).putExtra("coin", "0").putExtra("recievedCoin", "0"));
                dialogGift.dismiss();
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //SEND Gifts CODE:
    public void sendChannelGifts(String msg, String price, String id, Dialog dialog, String gift_image, String giftType, String gift_title, String gift_img_url) throws IOException {

        // Checks that the message is non-empty and userProfile exists, then charges the gift with
        // agoraLiveId as the short code and the streamer's id as the receiver.
        if (msg.isEmpty()) {
            Toast.makeText(activity, getString(R.string.message_can_not_be_empty), Toast.LENGTH_SHORT).show();
        } else {
            if (userProfile == null) {
                Log.i("Agora:user profile", "null");
            } else {
                giftSend(agoraLiveId, price, id, (userchannelId), dialog, gift_image, giftType, gift_title, image, msg, gift_img_url, gift_image);
                CommonUtils.showLog("GiftSend", price + ", " + id + ", " + userchannelId + ", " + dialog + ", " + gift_image + ", " + giftType + ", " + gift_title + ", " + image + ", " + msg + ", " + gift_img_url + ", " + gift_image);
            }
        }
    }

    /**
     * Charges the gift on the server first; only on success "1" is it broadcast over RTM, shown
     * locally and the sheet dismissed, while any other result shows a please-wait toast and keeps
     * the sheet open.
     */
    private void giftSend(String shortCode, String price, String gift_id, String liveUserId, Dialog dialog, String gift_image, String giftType, String gift_title, String image, String msg, String gift_img_url, String realSeatIndex) {
        videoMvvm.giftLiveSend(AgoraPlayerActivity.this, CommonUtils.userId(activity)
                , shortCode
                , price
                , (liveUserId)
                , gift_id, giftType).

                observe(AgoraPlayerActivity.this, new Observer<Map>() {
                    @Override
                    public void onChanged(Map map) {
                        if (map.get("success").toString().equalsIgnoreCase("1")) {
                            JSONObject jsonObj = new JSONObject(map);

                            try {
                                CommonUtils.showLog("priceee", "-->" + price);
                                // The RTM broadcast carries the image URL, the gift image in the
                                // seat-index slot, title, price and type, which receivers read
                                // through onRtmGiftMessage.
                                mMessageManager.sendGifts(userProfile.getUserId(), image, userProfile.getUserName(), "gift", msg, gift_img_url, realSeatIndex, gift_title, price, giftType, new ResultCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void responseInfo) {
                                        Log.i("Agora:Gift sent:", "success");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(ErrorInfo errorInfo) {
                                        Log.i("Agora:Like Sent Failure", errorInfo.getErrorDescription());
                                    }
                                });

                                // The levels and stars returned under "details" fill the local
                                // gift model; a missing key throws JSONException, skips the local
                                // display, and the sheet is still dismissed below.
                                JSONObject jsonObject = jsonObj.getJSONObject("details");
                                String myLevel = jsonObject.getString("myLevel");
                                String livelevel = jsonObject.getString("liveLevel");
                                String myStars = jsonObject.getString("myStar");
                                String liveStars = jsonObject.getString("liveStar");

                                ModelSendGift modelSendGift = new ModelSendGift();

                                modelSendGift.setGiftId(gift_id);
                                modelSendGift.setGiftImage(gift_image);
                                modelSendGift.setGiftPrice(price);
                                modelSendGift.setUserName(username);
                                modelSendGift.setUserId(userId);
                                modelSendGift.setName(name);
                                modelSendGift.setMyLevel(myLevel);
                                modelSendGift.setLiveLevel(livelevel);
                                modelSendGift.setMyStars(myStars);
                                modelSendGift.setLiveStars(liveStars);
                                modelSendGift.setTimeStamp(new Date().getTime());
                                modelSendGift.setGiftType(giftType);
                                modelSendGift.setGiftTitle(gift_title);
                                modelSendGift.setUserImage(image);

                                // The local copy carries the viewer's own id, so setList records
                                // it as a "You sent ..." line.
                                showGiftImage(modelSendGift, true);

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                            dialog.dismiss();

                        } else {
                            Toast.makeText(activity, getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Tells the server the viewer was added or removed ("add" or "remove"); a "1" success is only
     * logged.
     */
    private void manageLiveViewers(String following_type) {
        liveMvvm.manageLiveViewers(activity, userId,userchannelId, agoraLiveId,following_type).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                if (map.get("success").toString().equals("1")) {
                    CommonUtils.showLog(TAG, "manageLiveViewers" + " Success");
                    Log.i("", map.toString());

                }
            }
        });

    }


    /**
     * Lets the viewer pick one of four target languages; the previous target becomes the source
     * language, and the translation always starts from the row's original text, so re-translating
     * does not stack translations.
     */
    private void openTranslateDialog(ModelAgoraMessages modelMessages) {
        if (toLng != null)
            fromLng = toLng;
        else
            fromLng = "en";

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_language, null);
        final AlertDialog dailogbox = new AlertDialog.Builder(this).create();
        dailogbox.setCancelable(true);
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.setView(view);

        RecyclerView recycler_languages = view.findViewById(R.id.recycler_languages);
        List<LanguageModel> listLanguages = new ArrayList<>();
        LanguageModel model = new LanguageModel();
        model.setLanguage("English");
        model.setLanguageCode("en");
        model.setSelect(false);
        listLanguages.add(model);

        LanguageModel model8 = new LanguageModel();
        model8.setLanguage("bahasa Indonesia");
        model8.setLanguageCode("id");
        model8.setSelect(false);
        listLanguages.add(model8);


        LanguageModel model6 = new LanguageModel();
        model6.setLanguage("日本語");
        model6.setLanguageCode("ja");
        model6.setSelect(false);
        listLanguages.add(model6);

        LanguageModel model7 = new LanguageModel();
        model7.setLanguage("한국어");
        model7.setLanguageCode("ko");
        model7.setSelect(false);
        listLanguages.add(model7);

        AdapterLanguages adapterLanguages = new AdapterLanguages(this, listLanguages, new AdapterLanguages.Select() {
            @Override
            public void clickLanguage(int position, LanguageModel languageModel) {

                toLng = languageModel.getLanguageCode();
                dailogbox.dismiss();
                callTranslateCommentApi(modelMessages.getRealComment().trim());
            }
        });
        recycler_languages.setLayoutManager(new LinearLayoutManager(this));
        recycler_languages.setAdapter(adapterLanguages);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailogbox.dismiss();
            }
        });
        dailogbox.show();

    }

    /**
     * Reads translations[0].text from the first element of the JSON array response into the
     * remembered row and refreshes that position; parse errors leave the row unchanged. A second
     * request made before the first returns writes into whichever row was picked last.
     */
    private void callTranslateCommentApi(String text) {
        profileMvvm.languageTranslate(AgoraPlayerActivity.this, text, toLng).observe(AgoraPlayerActivity.this, new Observer<ResponseBody>() {
            @Override
            public void onChanged(ResponseBody responseBody) {
                try {
                    JSONArray jsonArray = new JSONArray(responseBody.string());
                    if (jsonArray.length() > 0) {
                        modelAgoraMessages.setMessage(jsonArray.getJSONObject(0).getJSONArray("translations").getJSONObject(0).getString("text").trim());
                        adapterMessagesAgora.notifyItemChanged(messagePosition);

                    }
                } catch (Exception e) {
                }

            }
        });

    }

    @Override
    public void observerValue(String url) {
    }

    public void onMoreClicked(View view) {
    }

    public void onPushStreamClicked(View view) {
    }

    /**
     * Seat, invitation, PK, rank and notification callbacks required by RtmMessageListener are
     * left empty on this viewer screen.
     */
    @Override
    public void onRtmApplicationAccepted(String userId, String userName, int index) {
    }

    @Override
    public void onRtmApplicationRejected(String userId, String userName) {
    }

    @Override
    public void onRtmAppliedForSeat(String userId, String userName, String userImage, int index) {
    }

    @Override
    public void onRtmChannelNotification(int total, List<NotificationMessage.NotificationItem> list) {
    }

    @Override
    public void onRtmConnectionStateChanged(int state, int reason) {
    }

    @Override
    public void onRtmInvitationAccepted(String userId, String userName, int index) {
    }

    @Override
    public void onRtmInvitationRejected(String userId, String userName) {
    }

    @Override
    public void onRtmInvitedByOwner(String userId, String userName, int index) {
    }

    @Override
    public void onRtmLeaveMessage() {
    }

    @Override
    public void onRtmOwnerStateChanged(String userId, String userName, int uid, int enableAudio, int enableVideo) {
    }

    @Override
    public void onRtmPeersOnlineStatusChanged(Map<String, Integer> map) {
    }

    @Override
    public void onRtmPkAcceptedByTargetHost(String userId, String userName) {
    }

    @Override
    public void onRtmPkReceivedFromAnotherHost(String userId, String userName, String pkRoomId) {
    }

    @Override
    public void onRtmPkRejectedByTargetHost(String userId, String userName) {
    }

    @Override
    public void onRtmPkStateChanged(PKMessage.PKMessageData data) {
    }

    @Override
    public void onRtmRoomGiftRankChanged(int total, List<GiftRankMessage.GiftRankItem> list) {
    }

    @Override
    public void onRtmSeatStateChanged(List<SeatStateMessage.SeatStateMessageDataItem> list) {
    }

    /**
     * Returns false so the mirror icons' touches are never consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    /**
     * Left empty; PiP is entered only through onEnterIntoPIPClicked in this class.
     */
    @Override
    public void onUserLeaveHint() {
    }

    /**
     * Gesture handling for the gift overlay; only the double tap has an effect.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("TAG", "onDown: ");

            // Returning true from onDown is what lets GestureDetector keep tracking the sequence
            // and report the double tap.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.i("TAG", "onSingleTapConfirmed: ");
            return true;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            Log.i("TAG", "onLongPress: ");

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("TAG", "onDoubleTap: ");
            // Logged-in viewers get a heart at the tap point, a flying heart and an RTM like;
            // others get a login prompt.
            if (App.getSharedpref().isLogin(AgoraPlayerActivity.this)) {
                Show_heart_on_DoubleTap(mainlayout, e);
                showAnimHeart(true);
                try {

                    sendChannelLikes("");

                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            } else {
                Toast.makeText(AgoraPlayerActivity.this, getString(R.string.pls_login_into_app), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i("TAG", "onScroll: ");
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("TAG", "onFling: ");
            return true;
        }
    }

    /**
     * Channel attribute updates are only logged.
     */
    @Override
    public void onRtmAttributesUpdated(List<RtmChannelAttribute> list) {

        Log.i("Agora:onAttributesUpdated:", String.valueOf(list));
    }
}
