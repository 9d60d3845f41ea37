/*
 * Runs the streamer's side of a live broadcast. It publishes camera and microphone through an
 * Agora RTC channel, chats through an RTM channel of the same name, and mirrors viewers and likes
 * from Firebase Realtime Database. onCreate parses the intent extras and calls initCreateValues,
 * which wires up chat, views, adapters, Firebase listeners and a one-second timer. RTM, RTC and
 * Firebase callbacks hop onto the UI thread and change the shared listMessages, listviewers and
 * listlikes lists. Every way out of the stream reaches stopAllAsync, which leaves both channels,
 * marks the user offline and reports statistics once.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import ai.velsarix.android.extension.model.request.ApiConfig;
import ai.velsarix.android.extension.model.request.RealtimeAPIConfig;
import ai.velsarix.android.extension.model.request.RealtimeStartRequest;
import ai.velsarix.android.extension.model.request.Redaction;
import ai.velsarix.android.extension.model.request.Speaker;
import ai.velsarix.android.extension.model.request.SpeechRecognition;
import ai.velsarix.android.extension.model.request.VelsarixPluginConfig;
import ai.velsarix.android.extension.model.request.Tracker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Rational;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.agoraLive.UpdateStatisticsService;
import com.elvelia.elvelia.activity.agoraLive.adapters.AdapterAgoraUsersWatchingLive;
import com.elvelia.elvelia.activity.agoraLive.adapters.AdapterMessagesAgora;
import com.elvelia.elvelia.activity.agoraLive.firebase.ChildEventListenersObject;
import com.elvelia.elvelia.activity.agoraLive.firebase.FirebaseHelper;
import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelLikes;
import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelSendGift;
import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelSetUserViewer;
import com.elvelia.elvelia.activity.agoraLive.models.ModelAgoraMessages;
import com.elvelia.elvelia.activity.agoraLive.models.ModelGetToken;
import com.elvelia.elvelia.activity.agoraLive.models.model.GiftRankMessage;
import com.elvelia.elvelia.activity.agoraLive.models.model.NotificationMessage;
import com.elvelia.elvelia.activity.agoraLive.models.model.PKMessage;
import com.elvelia.elvelia.activity.agoraLive.models.model.SeatStateMessage;
import com.elvelia.elvelia.activity.agoraLive.rtc.RtcEventHandler;
import com.elvelia.elvelia.activity.agoraLive.stats.LocalStatsData;
import com.elvelia.elvelia.activity.agoraLive.stats.RemoteStatsData;
import com.elvelia.elvelia.activity.agoraLive.stats.StatsData;
import com.elvelia.elvelia.activity.agoraLive.ui.GiftAnimWindow;
import com.elvelia.elvelia.activity.agoraLive.utils.ChatManager;
import com.elvelia.elvelia.activity.agoraLive.utils.Config;
import com.elvelia.elvelia.activity.agoraLive.utils.FileUtil.Constants;
import com.elvelia.elvelia.activity.agoraLive.utils.Global;
import com.elvelia.elvelia.activity.agoraLive.utils.OfflineWorkManager;
import com.elvelia.elvelia.activity.agoraLive.utils.OnSwipeTouchListener;
import com.elvelia.elvelia.activity.agoraLive.utils.RtmMessageListener;
import com.elvelia.elvelia.activity.agoraLive.utils.RtmMessageManager;
import com.elvelia.elvelia.activity.agoraLive.utils.SoundSelected;
import com.elvelia.elvelia.activity.agoraLive.utils.services.JobMakeUserOffline;
import com.elvelia.elvelia.activity.agoraLive.utils.services.LiveExitService;
import com.elvelia.elvelia.adapters.AdapterLanguages;
import com.elvelia.elvelia.fragments.OtherUserProfileFragment;
import com.elvelia.elvelia.fragments.ReportFragment;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.models.LanguageModel;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.LiveMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.AdjustEventLog;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;
import com.elvelia.elvelia.utils.CustomInterfaceClass;
import com.elvelia.elvelia.utils.HomeWatcher;
import com.elvelia.elvelia.utils.OnHomePressedListener;
import com.elvelia.elvelia.utils.retrofit.RetrofitResponse;

import io.agora.rtc2.IAudioEffectManager;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmAttribute;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity implements the RTC, RTM, sound-picker, follow, Retrofit and caption interfaces
 * itself, so this one instance is handed to RtmMessageManager and to the other helpers as their
 * listener. Many interface methods have empty bodies; the screen acts on chat, gift, member-count,
 * token and statistics events.
 */
public class AgoraGoLiveActivity extends RtcBaseActivityStreamer implements View.OnClickListener, RtcEventHandler, RtmMessageListener, SoundSelected, FollowUnfollowUser.followCallBack, RetrofitResponse, CustomInterfaceClass, View.OnTouchListener {

    private static final String TAG = "AgoraGoLiveActivity";
    OkHttpClient client;
    HttpUrl url;
    String[] arr;
    String fromLng;
    String messageTranslate;
    /**
     * Taken from the RTC engine only inside the RTM join success callback, so it is null until
     * that join completes. The sound callbacks near the end of the class all call through it.
     */
    IAudioEffectManager manager;
    RelativeLayout flGoLiveAnim, rl_main;
    private RecyclerView recycler_comment, recycler_top_gifters, recycler_top_gifters_landscape, recycler_comment_landscape;
    private ImageView img_peer_message, img_send_comment, mMuteVideoBtn, mMuteVideoBtnLandscape, mMuteAudioBtn, mMuteAudioBtn_landscape, img_star_live, ivChat, ivMirrorModePort, ivMirrorModeLand, ivHideShowSideMenuPortrait;
    ImageView img_leave, img_leave_landscape, ivHideShowSideMenuLand;
    private FrameLayout mVideoGridContainer, fl_Gift;
    private LinearLayout ll_comments, ll_messege_edittext, ll_message_share_gift, llPortraitBeads, llLandscapeBeads;
    private RelativeLayout rlStreamControllers, rlStreamerControllersLand, rlView;
    LinearLayout llPortraitAddComments, llStreamControllers, llStreamControllers_landscape;
    RelativeLayout ll_comments_landscape;
    private LikeButton btn_like_video, btn_like_video_landscape;
    private TextView tv_badge_personal_message, tv_music, tv_views_live, txtDuration, tv_stars, tv_level, tv_followers, tv_total_coins, tv_likes_video_home, tv_likes_video_home_landscape, tvNoCommentsLandscape, tvBeadsPortrait, tvBeadsLandscape, tvCountDownAnimation;
    private RtmClient rtmClient;
    /**
     * Filled from intent extras in onCreate. token is the RTC token and rtmoken the RTM token.
     * level and starCount default to "0", and starCount is later parsed as an int in initUI.
     */
    private String token, starCount, title, rtmoken, channelName, hashtag, level;
    private Activity activity;
    private VideoEncoderConfiguration.VideoDimensions mVideoDimension;
    private EditText edit_text_comment;
    private ProfileMvvm profileMvvm;
    private ChatManager chatManager;
    private RtmChannel rtmChannel;
    private AdapterMessagesAgora adapterMessagesAgora;
    private AdapterAgoraUsersWatchingLive adapterAgoraUsersWatchingLive;
    private BroadcastReceiver mReceiver;

    /**
     * One backing list feeds both the portrait and the landscape comment recyclers through a
     * single shared adapter. Every add or remove must be followed by an adapter notify, and by
     * showNoCommenstLandscape so the landscape empty label stays correct.
     */
    private List<ModelAgoraMessages> listMessages = new ArrayList<>();
    /**
     * Holds the message being translated, paired with messagePosition. Both are set when a
     * translate action is picked and read when the translation response arrives.
     */
    ModelAgoraMessages modelAgoraMessages;
    int messagePosition;
    /**
     * 0 while the portrait comment input row is hidden and 1 while it is shown. The peer-message
     * button flips it.
     */
    public int edit_flag = 0;
    private String coutryCode = "";
    /**
     * Hours and minutes chosen before going live. onCreate combines them into millisecond, the
     * planned length in ms; 0 means no limit.
     */
    int selectedHr = 0, selectedMin = 0;
    long millisecond;
    /**
     * Set to the viewer list size each time a viewer joins and never lowered when one leaves. It
     * is the viewers value sent to the statistics service and the end screen.
     */
    private int viewerSize = 0;
    /**
     * Running gift totals split by gift type. Gem gifts add to beads and every other type adds to
     * stars; both totals are reported when the live ends.
     */
    private int totalGetBeadsPriceOfGift = 0;
    private int totalGetStarsPriceOfGift = 0;
    boolean isFilterApplied = false;
    String toLng = "en";
    int count = 0;
    /**
     * One flag serves both the portrait and the landscape side menu. After a rotation, the other
     * orientation's toggle starts from whatever state the last tap left.
     */
    boolean isShowHideSideMenuOptions = true;
    /**
     * True while the local mirror mode is enabled. onTouch flips it when either mirror icon is
     * touched.
     */
    boolean isMirrorMode = true;

    private static String location = "northcentralus";
    private static String subscriptionKey = "YOUR_SUBSCRIPTION_KEY";

    /**
     * Reacts to the in-app finish_activity broadcast the same way onStop does. Outside
     * picture-in-picture it ends the live first; in both cases it clears pip_mode, closes the task
     * and unregisters itself.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity")) {
                // Ending the live here means startTimer, whose zero-length timer calls liveEnd at
                // once, followed by stopAllAsync. Neither runs while in picture-in-picture.
                if (!isInPictureInPictureMode()) {
                    startTimer();
                    stopAllAsync();
                    App.getSharedpref().savePIPMode("pip_mode", false);
                }
                App.getSharedpref().savePIPMode("pip_mode", false);
                finishAndRemoveTask();
                finishAffinity();
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // Both this receiver and onStop can unregister it, so each call is wrapped in
                // try/catch.
                try {
                    unregisterReceiver(broadcastReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Static flag shared across instances; it is reset to false on every onCreate of this screen.
     */
    public static boolean islogoutCalledFromLive;

    /**
     * Set to true when picture-in-picture is requested. No code in this class sets it back to
     * false.
     */
    private boolean isClickOnPIP = false;
    /**
     * When true, new comments scroll both recyclers to the last item. Any scroll gesture clears
     * it. It is set again when scrolling settles on the last item or when the streamer opens the
     * input or sends a comment.
     */
    boolean showLastComment = true;
    private boolean isLiveUser = false;
    /**
     * The last beauty settings applied. They are passed back into the beauty sheet so it opens
     * showing the current values.
     */
    BeautyOptions myBeautyOptions = Constants.DEFAULT_BEAUTY_OPTIONS;
    String roomId = "";
    /**
     * These three are read from the saved login model when the instance is constructed, before
     * onCreate runs. A saved login must therefore exist before this activity starts.
     */
    String image = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getImage();
    String username = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName();
    String userid = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("CHECKING ACTIVITIES", "onCreate: [activity 1]");
        CommonUtils.setStatusBarGradiant(this);
        // Keeps the screen on for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_agora_go_live);

        /*
        * assigning is user live value true
        * Resetting logout called from live value
        * */
        App.getSharedpref().saveIsUserLive("is_user_live", true);
        AgoraGoLiveActivity.islogoutCalledFromLive = false;

        // Must run before setOrientationChanges and the keyboard listener, because both use the
        // side-menu, beads and layout views found here.
        findIds();

        activity = this;
        imageGiftURL = new ArrayList<>();
        // The launching intent must carry extras. agora_channel names the RTC channel, the RTM
        // channel and the Firebase nodes used throughout the class.
        channelName = getIntent().getExtras().getString("agora_channel");
        token = getIntent().getExtras().getString("agora_token");
        title = getIntent().getExtras().getString("title");
        hashtag = getIntent().getExtras().getString("hashtag");
        rtmoken = getIntent().getExtras().getString("agora_RTM_token");
        level = getIntent().getExtras().getString("user_level", "0");
        starCount = getIntent().getExtras().getString("user_star_count", "0");
        selectedHr = getIntent().getExtras().getInt("hour", 0);
        selectedMin = getIntent().getExtras().getInt("min", 0);
        coutryCode = App.getSharedpref().getString("current_country_code");
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        /**initial binding*/
        initCreateValues();
        // Example: hour 1 and min 30 give 3,600,000 + 1,800,000 = 5,400,000 ms, while 0 and 0 give
        // 0, which disables the automatic end. The timer runnable posted inside initCreateValues
        // only runs after onCreate returns on the main thread, so it already sees this value.
        long minutesInMillis = selectedMin * 60000;
        millisecond = (selectedHr * 3600000) + minutesInMillis;
        AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.live));

        // These three calls let a long comment wrap onto more lines instead of scrolling sideways.
        edit_text_comment.setHorizontallyScrolling(false);
        edit_text_comment.setVerticalScrollBarEnabled(true);
        edit_text_comment.setMaxHeight(Integer.MAX_VALUE);
        edit_text_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send/gift row is visible only while the input holds text, and hidden again
                // once it is emptied.
                if (s.length() > 0) {
                    ll_message_share_gift.setVisibility(View.VISIBLE);
                } else {
                    ll_message_share_gift.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Hides the stream controls while the soft keyboard takes up the screen.
        setKeyboardHeightListener();
        // startWatch is matched by stopWatch in onDestroy, reached through the mHomeWatcher field
        // that getHomeWatcher sets.
        getHomeWatcher().startWatch();
        // Applies the layout for the starting orientation. false skips the video-view resize,
        // which is only needed after an actual rotation.
        setOrientationChanges(getResources().getConfiguration().orientation, false);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only registered on Android 8.0 and later; on older versions the finish_activity
                // broadcast is not received.
                registerReceiver(broadcastReceiver, new IntentFilter("finish_activity"), Context.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception e) {
            System.out.println("Exception Due to Broadcast Reciver" + e.toString());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes a comment once it has been reported. The broadcast carries the comment's
            // adapter position and its text.
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // The item is removed only if the entry at that position still has
                                // the same text, so a list that has shifted since the report keeps
                                // its items. An out-of-range position throws, and the exception is
                                // caught below.
                                if (intent.hasExtra("position")) {
                                    int position = intent.getIntExtra("position", -2);
                                    String comment = intent.getStringExtra("comment");

                                    if (listMessages.get(position).getRealComment().trim().equalsIgnoreCase(comment.trim())) {
                                        listMessages.remove(position);
                                        adapterMessagesAgora.notifyItemRemoved(position);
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
            }, new IntentFilter("live_comment_report"), Context.RECEIVER_NOT_EXPORTED);
        }

    }

    private HomeWatcher mHomeWatcher;

    /**
     * Builds a new HomeWatcher on every call and stores it in mHomeWatcher so onDestroy can stop
     * it. Home presses reach the listener, but neither branch does anything.
     */
    private HomeWatcher getHomeWatcher() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (isClickOnPIP) {

                } else {

                }
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        return mHomeWatcher;
    }

    /**
     * Builds the transcription plugin configuration and starts the RTC extension with it.
     * setVelsarixPluginConfigs catches its own exceptions, so the start call always goes out,
     * possibly with a partly filled JSON. CachingDataBack runs this method off the main thread.
     */
    void enableEffect() {
        JSONObject jsonObject = new JSONObject();
        //Velsarix Plugin config
        try {
            setVelsarixPluginConfigs(jsonObject, channelName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rtcEngine().setExtensionProperty("symblai", "SYMBLAI", "start", jsonObject.toString());
    }

    /**
     * Swaps each portrait control group for its landscape counterpart and back; every pair must
     * exist in the layout. When isFromOrientationChange is true, the first child of the video grid
     * is stretched to fill the container again after returning to portrait.
     */
    private void setOrientationChanges(int newConfig, boolean isFromOrientationChange) {

        if (newConfig == Configuration.ORIENTATION_LANDSCAPE) {
            CommonUtils.showLog("Orientation", "Landcape");
            recycler_top_gifters.setVisibility(View.GONE);
            recycler_top_gifters_landscape.setVisibility(View.VISIBLE);
            llPortraitBeads.setVisibility(View.GONE);
            llLandscapeBeads.setVisibility(View.VISIBLE);
            img_leave_landscape.setVisibility(View.VISIBLE);
            img_leave.setVisibility(View.GONE);
            ll_messege_edittext.setVisibility(View.GONE);
            recycler_comment_landscape.setVisibility(View.VISIBLE);
            recycler_comment.setVisibility(View.GONE);
            rlStreamControllers.setVisibility(View.GONE);
            rlStreamerControllersLand.setVisibility(View.VISIBLE);
            ll_comments.setVisibility(View.GONE);
            ll_comments_landscape.setVisibility(View.VISIBLE);
            llPortraitAddComments.setVisibility(View.GONE);
            showNoCommenstLandscape();
        } else {
            CommonUtils.showLog("Orientation", "Portrait");
            if (isFromOrientationChange) {
                mVideoGridContainer.getChildAt(0).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            recycler_top_gifters.setVisibility(View.VISIBLE);
            recycler_top_gifters_landscape.setVisibility(View.GONE);
            ll_messege_edittext.setVisibility(View.VISIBLE);
            img_leave_landscape.setVisibility(View.GONE);
            img_leave.setVisibility(View.VISIBLE);
            llPortraitBeads.setVisibility(View.VISIBLE);
            llLandscapeBeads.setVisibility(View.GONE);
            recycler_comment_landscape.setVisibility(View.GONE);
            recycler_comment.setVisibility(View.VISIBLE);
            rlStreamControllers.setVisibility(View.VISIBLE);
            rlStreamerControllersLand.setVisibility(View.GONE);
            ll_comments.setVisibility(View.VISIBLE);
            ll_comments_landscape.setVisibility(View.GONE);
            llPortraitAddComments.setVisibility(View.VISIBLE);
        }
        // Rebinds the comment items so they pick up the new orientation, then refreshes the
        // landscape empty label.
        try {
            adapterMessagesAgora.notifyDataSetChanged();
            showNoCommenstLandscape();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes true so the portrait branch also resizes the local video view.
        setOrientationChanges(newConfig.orientation, true);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // rlView was hidden when picture-in-picture was entered; it is shown again when full
        // screen returns.
        if (!isInPictureInPictureMode) {
            /*
             * shows layout with view when app is open from PIP
             * */
            rlView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * this method is called when user hits the home button and then we enable the PiP mode
     */
    @Override
    public void onUserLeaveHint() {
        // Pressing home or switching apps puts the stream into picture-in-picture instead of
        // leaving it.
        onEnterIntoPIPClicked(rlView);
    }

    /**
     * When the screen stops outside picture-in-picture, the live ends through startTimer, whose
     * zero-length timer runs liveEnd right away, and stopAllAsync. After that, in every case,
     * pip_mode is cleared, the task is closed and the finish receiver is unregistered.
     */
    @Override
    protected void onStop() {
        CommonUtils.showLog("onStopAgoraPLayerLive", "onStop");
        if (!isInPictureInPictureMode()) {
            startTimer();
            stopAllAsync();
            App.getSharedpref().savePIPMode("pip_mode", false);
        }
        App.getSharedpref().savePIPMode("pip_mode", false);
        finishAndRemoveTask();
        finishAffinity();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * this method is used to make PiP enable and device version 26 for checking that
     *
     * @param view
     */
    public void onEnterIntoPIPClicked(View view) {
        isClickOnPIP = true;
        App.getSharedpref().savePIPMode("pip_mode", true);
        rlView.setVisibility(View.GONE);

        List<RemoteAction> actions = new ArrayList<>();
        PictureInPictureParams params = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new PictureInPictureParams.Builder().setAspectRatio(new Rational(10, 16)).build();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPictureInPictureMode(params);
        }
    }

    /**
     * Looks up the views that differ by orientation. The mirror icons get touch listeners rather
     * than click listeners, so their events go to onTouch.
     */
    private void findIds() {

        tvBeadsPortrait = findViewById(R.id.tvBeadsPortrait);
        tvBeadsLandscape = findViewById(R.id.tvBeadsLandscape);
        llPortraitBeads = findViewById(R.id.llPortraitBeads);
        llLandscapeBeads = findViewById(R.id.llLandscapeBeads);
        llPortraitAddComments = findViewById(R.id.llPortraitAddComments);
        rl_main = findViewById(R.id.rl_main);
        llStreamControllers = findViewById(R.id.llStreamControllers);
        rlStreamControllers = findViewById(R.id.rlStreamControllers);
        ivHideShowSideMenuPortrait = findViewById(R.id.ivHideShowSideMenuPortrait);
        ll_comments_landscape = findViewById(R.id.ll_comments_landscape);
        llStreamControllers_landscape = findViewById(R.id.llStreamControllers_landscape);
        rlStreamerControllersLand = findViewById(R.id.rlStreamerControllersLand);
        img_leave_landscape = findViewById(R.id.img_leave_landscape);
        ivHideShowSideMenuLand = findViewById(R.id.ivHideShowSideMenuLand);
        img_leave = findViewById(R.id.img_leave);
        ivMirrorModePort = findViewById(R.id.ivMirrorModePort);
        ivMirrorModeLand = findViewById(R.id.ivMirrorModeLand);

        ivHideShowSideMenuLand.setOnClickListener(this);
        ivHideShowSideMenuPortrait.setOnClickListener(this);
        ivMirrorModePort.setOnTouchListener(this);
        ivMirrorModeLand.setOnTouchListener(this);

    }

    /**
     * This method will listen to keyboard
     * Based on this we hide or show our gift, message controller
     */
    private void setKeyboardHeightListener() {
        // Treats the keyboard as open when the part of the window it hides is more than 15% of the
        // root height. Example: a root of 2,000 px with visible bottom 1,300 px hides 700 px, more
        // than 300, so the controls hide. A bottom of 1,900 hides 100 px, so the controls come
        // back.
        rl_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rl_main.getWindowVisibleDisplayFrame(r);
                int screenHeight = rl_main.getRootView().getHeight();

                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) {
                    // keyboard is opened
                    rlStreamControllers.setVisibility(View.GONE);
                    rlStreamerControllersLand.setVisibility(View.GONE);
                } else {
                    // keyboard is closed
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        rlStreamControllers.setVisibility(View.VISIBLE);
                    } else {
                        rlStreamerControllersLand.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Order matters. The chat manager and mMessageManager must exist before joinRTmChannel. initUI
     * finds the recyclers that setRecycler attaches adapters to. The adapters must exist before
     * RTM or Firebase callbacks start adding messages or viewers on the UI thread.
     */
    private void initCreateValues() {
        initMessageChatManager();
        initUI();
        initData();
        initUserIcon();
        joinRTmChannel();
        setRecycler();
        setUserProfile();

        initServicesAsync();
        startExitService();

        // Elapsed time is measured from this point with uptimeMillis, which pauses during deep
        // sleep. The runnable first runs after onCreate returns and then schedules itself again
        // every second.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Uses the app-wide RTM client and registers rtmClientListener on it for direct peer messages.
     * It also registers this activity with the RtmMessageManager singleton, which later delivers
     * channel messages to the onRtm* methods.
     */
    private void initMessageChatManager() {
        chatManager = App.getInstance().getChatManager();
        rtmClient = chatManager.getRtmClient();
        chatManager.registerListener(rtmClientListener);

        mMessageManager = RtmMessageManager.instance();
        mMessageManager.init(rtmClient);
        mMessageManager.registerMessageHandler(AgoraGoLiveActivity.this);
    }

    /**
     * Builds the Config.UserProfile that the send methods need; sendChannelMessage returns early
     * while it is null. LoadImageFromWebURL runs synchronously on this thread and returns null on
     * any failure, so the profile icon may be null.
     */
    private void setUserProfile() {
        userProfile = new Config.UserProfile();
        String name = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName();
        if (name.isEmpty())
            userProfile.setUserName(username);
        else
            userProfile.setUserName(name);
        userProfile.setImageUrl(image);
        userProfile.setRtmToken(rtmoken);
        userProfile.setRtcToken(token);
        userProfile.setUserId(CommonUtils.userId(activity));
        userProfile.setProfileIcon(LoadImageFromWebURL(image));
        userProfile.setToken(rtmoken);

        // The RTM config profile receives the RTC token and the current user id, and its app id is
        // set from a literal.
        configRTM().getUserProfile().setToken(token);
        configRTM().getUserProfile().setUserId(CommonUtils.userId(activity));
        configRTM().setAppId("YOUR_AGORA_APP_ID");
    }

    Config.UserProfile userProfile;
    /**
     * Static so other classes can reach the manager. It is assigned in initMessageChatManager.
     */
    public static RtmMessageManager mMessageManager;


    /**
     * Fetches the RTM channel members for logging only. The on-screen count is set to the Firebase
     * viewer list size, not to the member list size.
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
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("Agora:MembersList", errorInfo.getErrorDescription());
            }
        });
    }

    /**
     * Creates one message adapter shared by both comment recyclers and one viewer adapter shared
     * by both top rows. A single notify therefore refreshes both orientations.
     */
    private void setRecycler() {

        for (ModelAgoraMessages messages : listMessages) {
            modelAgoraMessages.setRealComment(messages.getMessage());
        }

        adapterMessagesAgora = new AdapterMessagesAgora(activity, listMessages, new AdapterMessagesAgora.SelectMessage() {
            @Override
            public void onMessageSelected(String userId, String name, int position) {
                // Compares against the userId field. Tapping one's own message sets isLiveUser,
                // and showUserDialog opens nothing for one's own id.
                if (userId.equalsIgnoreCase(AgoraGoLiveActivity.this.userId)) {
                    isLiveUser = true;
                }
                showUserDialog(userId);
            }

            @Override
            public void onMessageTranslate(int position, ModelAgoraMessages model) {
                // The dialog reads messagePosition and modelAgoraMessages only after a language is
                // tapped. Assigning them just after opening the dialog still sets them in time.
                openTranslateDialog(model);
                messagePosition = position;
                modelAgoraMessages = model;
            }

            @Override
            public void onMessageReport(int position, ModelAgoraMessages model) {
                // Opens a report sheet with the comment text, author id and position. The
                // live_comment_report receiver in onCreate removes an item by that same position
                // and text.
                new ReportFragment("live_comment", model.getRealComment(), model.getUserId(), position).
                        show(getSupportFragmentManager(), "");
            }
        });

        showNoCommenstLandscape();


        recycler_comment_landscape.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any change of scroll state stops auto-scrolling. It resumes only when scrolling
                // comes to rest with no content left below.
                showLastComment = false;

                boolean lastItemCompletelyVisible = !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE;
                if (lastItemCompletelyVisible) {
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

                boolean lastItemCompletelyVisible = !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE;
                if (lastItemCompletelyVisible) {
                    Log.i("----->", "end");
                    showLastComment = true;
                }

            }

        });
        recycler_comment.setAdapter(adapterMessagesAgora);
        recycler_comment_landscape.setAdapter(adapterMessagesAgora);

        adapterAgoraUsersWatchingLive = new AdapterAgoraUsersWatchingLive(activity, listviewers, new AdapterAgoraUsersWatchingLive.SelectUser() {
            @Override
            public void onLiveUserViewerSelected(int position, String userId) {
                showUserDialog(userId);
            }
        });

        recycler_top_gifters.setAdapter(adapterAgoraUsersWatchingLive);
        recycler_top_gifters_landscape.setAdapter(adapterAgoraUsersWatchingLive);
    }

    /**
     * @param userId this is used to show user profile
     */
    private void showUserDialog(String userId) {
        // Opens another user's profile sheet; the streamer's own id is ignored. The follow
        // callback passed to the sheet does nothing.
        AgoraPlayerActivity.ProfileInterface mListener = new AgoraPlayerActivity.ProfileInterface() {
            @Override
            public void onFollowClick(String userId) {

            }
        };
        if (!userId.equals(CommonUtils.userId(this))) {
            OtherUserProfileFragment otherUserProfile = new OtherUserProfileFragment(userId,
                    "Streamer", mListener);
            otherUserProfile.show(getSupportFragmentManager(), otherUserProfile.getTag());
        }
    }

    private void setFollowUnFollow(String id) {
        FollowUnfollowUser followUnfollowUser = new FollowUnfollowUser(AgoraGoLiveActivity.this, AgoraGoLiveActivity.this);
        followUnfollowUser.followUnfollow(id);
    }

    /**
     * Adds the gift price to the on-screen coin total and to either the beads or the stars running
     * total. Example: the label shows 120 and a Gem gift of 30 arrives; the label becomes 150,
     * beads grow by 30 and both beads labels show the formatted total. An empty label counts as 0,
     * and giftPrice must parse as an int.
     */
    private void setCoins(ModelSendGift model) {
        int coins = Integer.parseInt(model.getGiftPrice());
        if (model.getGiftType().equalsIgnoreCase("Gem")) {
            int gems = (tv_total_coins.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(tv_total_coins.getText().toString())) + coins;
            tv_total_coins.setText(String.valueOf(gems));
            totalGetBeadsPriceOfGift += coins;

            try {
                runOnUiThread(() -> {
                    tvBeadsPortrait.setText("" + CommonUtils.prettyCount(totalGetBeadsPriceOfGift));
                    tvBeadsLandscape.setText("" + CommonUtils.prettyCount(totalGetBeadsPriceOfGift));
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            int stars = (tv_total_coins.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(tv_total_coins.getText().toString())) + coins;
            tv_total_coins.setText(String.valueOf(stars));
            totalGetStarsPriceOfGift += coins;
        }
        String star, levelString;
        // RTM gifts arrive with empty stars, so the stars label is cleared for them. An empty
        // level is shown as level 0.
        star = model.getLiveStars();
        levelString = model.getLiveLevel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_stars.setText(star);
                String shownLevel = TextUtils.isEmpty(levelString) ? "0" : levelString;
                tv_level.setText(getString(R.string.level) + " " + shownLevel);
            }
        });
    }

    /**
     * Counts down 3, 2, 1 on screen before the live starts
     */
    private void showAnimationBeforeStartGoLive() {
        tvCountDownAnimation = findViewById(R.id.tvCountDownAnimation);
        tvCountDownAnimation.setText("3");
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.5f);
        animator.setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tvCountDownAnimation.setScaleX((Float) animation.getAnimatedValue());
                tvCountDownAnimation.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each end event restarts the same animator with the next digit. Any text other
                // than 3 or 2 means the cycle for 1 has just finished.
                if (tvCountDownAnimation.getText().toString().equals("3")) {
                    tvCountDownAnimation.setText("2");
                    animator.start();
                } else if (tvCountDownAnimation.getText().toString().equals("2")) {
                    tvCountDownAnimation.setText("1");
                    animator.start();
                } else {
                    animator.cancel();
                    tvCountDownAnimation.setText("Go Live");
                    flGoLiveAnim.setVisibility(View.GONE);
                }
            }
        });
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    /**
     * Shows a gift animation in a popup over fl_Gift and adds the gift line to the chat. Gifts
     * queue in the app singleton. When an animation finishes, its gift is removed, and 500 ms
     * later the first gift still queued plays in the same window.
     */
    private void showImage(ModelSendGift model) {

        runOnUiThread(() -> {
            // Showing a popup on a finishing activity fails, so the gift is skipped while the
            // activity is closing.
            if (isFinishing()) {
                return;
            } else {
                fl_Gift.setVisibility(View.VISIBLE);
                String giftImagePath = model.getGiftImage();

                GiftAnimWindow window = new GiftAnimWindow(this, R.style.gift_anim_window);

                // The gift is queued before it is shown, so onCompleted can remove it and check
                // whether more are waiting.
                App.getSingleton().addGiftsToShow(model);
                window.setAnimResource(giftImagePath, model, this);
                window.showAtLocation(fl_Gift, Gravity.TOP, 0, 0);
                setList(model);

                window.setListener(new GiftAnimWindow.OnGiftShownCompletedListener() {
                    @Override
                    public void onCompleted(ModelSendGift model) {

                        App.getSingleton().removeGiftsToShow(model);
                        if (App.getSingleton().getGiftsToShow().size() > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                window.setAnimResource(App.getSingleton().getGiftsToShow().get(0).getGiftImage(),
                                                        App.getSingleton().getGiftsToShow().get(0), AgoraGoLiveActivity.this);
                                                window.showAtLocation(fl_Gift, Gravity.TOP, 0, 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onResourceReady(ModelSendGift model) {

                        AgoraGoLiveActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }

                    // When the image fails to load, the same gift is retried in the same window.
                    @Override
                    public void onLoadFailed(ModelSendGift model) {

                        CommonUtils.showLog("onLoadFailed", "--->");
                        window.setAnimResource(giftImagePath, model, AgoraGoLiveActivity.this);
                        window.showAtLocation(fl_Gift, Gravity.TOP, 0, 0);
                    }
                });
            }
        });
    }

    private String str_gift_msg;

    /**
     * Turns a gift into a chat line. Example: sender X sends a Gem gift titled Rose priced 50,
     * giving "X sent Rose(50 " plus the localized beads word and ")". A gift of any other type
     * leaves out the price.
     */
    private void setList(ModelSendGift model) {
        String from = "";
        // Uses the user name when the display name is empty.
        if (!model.getName().equalsIgnoreCase(""))
            from = model.getName();
        else
            from = model.getUserName();

        String msg = from;
        if (model.getGiftType().equalsIgnoreCase("Gem")) {
            str_gift_msg = msg + " sent " + model.getGiftTitle() + "(" + model.getGiftPrice() + " " + getString(R.string.beads) + ")";
        } else {
            str_gift_msg = msg + " sent " + model.getGiftTitle();
        }
        // The real comment equals the displayed text, so deletes that match by text can also
        // remove gift lines.
        ModelAgoraMessages modelAgoraMessages = new ModelAgoraMessages(str_gift_msg, model.getUserImage(), model.getName(), model.getUserId(), str_gift_msg, false);
        CommonUtils.showLog("MessageAdded", "SetList");
        listMessages.add(modelAgoraMessages);
        adapterMessagesAgora.notifyItemInserted(adapterMessagesAgora.getItemCount());
        showNoCommenstLandscape();
        // Scrolls to the end only if the streamer has not scrolled away.
        if (showLastComment) {
            recycler_comment.smoothScrollToPosition(listMessages.size() - 1);
            recycler_comment_landscape.smoothScrollToPosition(listMessages.size() - 1);
        }
    }

    /**
     * Joins the RTM channel named after the RTC channel. On success it raises remote playback and
     * effect volume to 400 and keeps the audio effect manager for music. A failed join is only
     * logged.
     */
    private void joinRTmChannel() {
        mMessageManager.joinChannel(channelName, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("Agora joinRTmChannel", "success");
                Log.i("Agora:RTMChannelId", channelName);
                rtcEngine().adjustPlaybackSignalVolume(400);
                manager = rtcEngine().getAudioEffectManager();
                manager.setEffectsVolume(400);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                Log.i("Agora:join:onFailure", "join channel failure! errorCode = " + errorInfo.getErrorCode());
            }
        });
    }

    /**
     * Firebase setup runs on a worker thread. The viewer listener it attaches posts its UI work
     * back with runOnUiThread.
     */
    private void initServicesAsync() {
        new Thread(() -> {
            startFirebaseHelper();
            updateChildListenersInClass();
        }).start();
    }

    /**
     * Starts LiveExitService with the channel name and the live id; stopAllAsync stops it.
     */
    private void startExitService() {
        Intent exitService = new Intent(activity, LiveExitService.class);
        exitService.putExtra("liveUsername", channelName);
        exitService.putExtra("liveId", getIntent().getExtras().getString("agora_live_id"));
        startService(exitService);
    }

    /**
     * Shares the viewer listener, the RTC engine and the RTM client through static holders in
     * ChildEventListenersObject.
     */
    private void updateChildListenersInClass() {
        ChildEventListenersObject.setViewerChildListsner(viewersEventListener);

        /*for setting rtc engine*/
        ChildEventListenersObject.setRtcEngine(rtcEngine());
        ChildEventListenersObject.setRtmClient(rtmClient);
    }

    /**
     * Sets FirebaseHelper's static userName to the channel before calling its other methods. It
     * then attaches the viewer listener and sets the live status to true, which
     * setLiveStatus(false) in stopAllAsync undoes.
     */
    private void startFirebaseHelper() {
        FirebaseHelper.userName = channelName;
        FirebaseHelper.setliveUser();
        FirebaseHelper.getViewersLive(channelName, viewersEventListener);
        FirebaseHelper.setLiveStatus(true);
    }

    /**
     * isForUs has no effect; each call flies one heart.
     */
    public void showAnimHeart(boolean isForUs) {
        flyEmoji(com.like.view.R.drawable.heart_on);
    }

    /**
     * Plays one floating image that rises from the bottom to the top at 0.4 scale inside
     * animation_holder.
     */
    public void flyEmoji(int heartDrawableRes) {

        ZeroGravityAnimation emoji = new ZeroGravityAnimation();
        emoji.setCount(1);
        emoji.setScalingFactor(0.4f);
        emoji.setOriginationDirection(Direction.BOTTOM);
        emoji.setDestinationDirection(Direction.TOP);
        emoji.setImage(heartDrawableRes);
        emoji.setAnimationListener(new Animation.AnimationListener() {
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

        emoji.play(this, (ViewGroup) findViewById(R.id.animation_holder));
    }

    /**
     * Finds the main views, attaches Firebase listeners for likes and viewer count, and fills
     * titles and counters from the extras. For role 1 it also starts the local broadcast.
     * onDestroy removes the three value listeners registered here, so the same listener instances
     * must be kept.
     */
    private void initUI() {
        img_peer_message = findViewById(R.id.img_peer_message);
        ivChat = findViewById(R.id.ivChat);
        ivChat.setOnClickListener(this);
        tv_music = findViewById(R.id.tv_music);
        img_star_live = findViewById(R.id.img_star_live);
        img_send_comment = findViewById(R.id.img_send_comment);
        tv_stars = findViewById(R.id.tv_stars);
        tvNoCommentsLandscape = findViewById(R.id.tvNoCommentsLandscape);
        tv_level = findViewById(R.id.tv_level);
        tv_followers = findViewById(R.id.tv_followers);
        tv_total_coins = findViewById(R.id.tv_total_coins);
        ll_comments = findViewById(R.id.ll_comments);
        tv_views_live = findViewById(R.id.tv_views_live);
        recycler_top_gifters = findViewById(R.id.recycler_top_gifters);
        recycler_top_gifters_landscape = findViewById(R.id.recycler_top_gifters_landscape);
        recycler_comment = findViewById(R.id.recycler_comment);
        recycler_comment_landscape = findViewById(R.id.recycler_comment_landscape);
        edit_text_comment = findViewById(R.id.edit_text_comment);
        ll_messege_edittext = findViewById(R.id.ll_messege_edittext);
        ll_message_share_gift = findViewById(R.id.ll_message_share_gift);
        tv_likes_video_home = findViewById(R.id.tv_likes_video_home);
        tv_likes_video_home_landscape = findViewById(R.id.tv_likes_video_home_landscape);
        btn_like_video = findViewById(R.id.btn_like_video);
        btn_like_video_landscape = findViewById(R.id.btn_like_video_landscape);
        txtDuration = findViewById(R.id.txtDuration);
        flGoLiveAnim = findViewById(R.id.flGoLiveAnim);
        tvCountDownAnimation = findViewById(R.id.tvCountDownAnimation);
        rlView = findViewById(R.id.rl_view);
        fl_Gift = findViewById(R.id.fl_Gift);

        // The like buttons only display state. They start liked and unclickable, and
        // likeCountEventListener_new updates them.
        btn_like_video.setLiked(true);
        btn_like_video_landscape.setLiked(true);
        btn_like_video.setClickable(false);
        btn_like_video_landscape.setClickable(false);
        ll_comments.setClickable(false);

        /*set the value to 0 of like count*/
        CommonUtils.showLog("ChannelName", "" + channelName);
        // Resets the stored like count for this channel to "0" each time a broadcast starts.
        FirebaseDatabase.getInstance().getReference().child("channelName_likeCount").child(channelName).setValue("0");

        /*for getting likes count*/
        FirebaseDatabase.getInstance().getReference().child("channelName_likeCount").child(channelName).addValueEventListener(likeCountEventListener);

        /*for tracking the viewers count of the live video*/
        FirebaseDatabase.getInstance().getReference().child("channelName_viewCount").child(channelName).addValueEventListener(viewerCountEventListener);

        FirebaseDatabase.getInstance().getReference().child("users").child(channelName).child("likes").addValueEventListener(likeCountEventListener_new);

        img_peer_message.setOnClickListener(this);


        // An empty or missing title falls back to the user's name.
        if (title != null && !title.isEmpty()) {
            TextView txtLiveTitle = findViewById(R.id.txtLiveTitle);
            txtLiveTitle.setText(title);
            txtLiveTitle.setSelected(true);
        } else {
            TextView txtLiveTitle = findViewById(R.id.txtLiveTitle);
            txtLiveTitle.setText(username);
            txtLiveTitle.setSelected(true);
        }

        if (hashtag != null && !hashtag.isEmpty()) {
            TextView txtSelectTag = findViewById(R.id.txtSelectTag);
            txtSelectTag.setText(hashtag);
            txtSelectTag.setVisibility(View.VISIBLE);
            txtSelectTag.setSelected(true);
        }

        TextView channelMsg = findViewById(R.id.live_room_name);
        String name = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName();
        tv_music.setSelected(true);
        tv_stars.setText(starCount);
        tv_level.setText(getString(R.string.level) + " " + level);

        if (!name.isEmpty())
            channelMsg.setText(name);
        else
            channelMsg.setText(config().getChannelName());
        channelMsg.setSelected(true);

        // Role 1 is the broadcaster and 2 the audience, with 2 as the default. In the audience
        // role, no local video is added and the mute buttons start deactivated.
        int role = getIntent().getIntExtra("role", 2);
        boolean isBroadcaster = (role == 1);

        mMuteVideoBtn = findViewById(R.id.live_btn_mute_video);
        mMuteVideoBtnLandscape = findViewById(R.id.live_btn_mute_video_landscape);
        mMuteVideoBtn.setActivated(isBroadcaster);
        mMuteVideoBtnLandscape.setActivated(isBroadcaster);

        mMuteAudioBtn = findViewById(R.id.live_btn_mute_audio);
        mMuteAudioBtn_landscape = findViewById(R.id.live_btn_mute_audio_landscape);
        mMuteAudioBtn.setActivated(isBroadcaster);
        mMuteAudioBtn_landscape.setActivated(isBroadcaster);

        /*for showing the user profile dialog box*/
        findViewById(R.id.lay_live_board_name).setOnClickListener(this);
        findViewById(R.id.live_name_board_icon).setOnClickListener(this);

        ImageView beautyBtn = findViewById(R.id.live_btn_beautification);
        beautyBtn.setActivated(true);
        // Beauty starts enabled with the default options; onBeautyClicked replaces them.
        rtcEngine().setBeautyEffectOptions(beautyBtn.isActivated(), Constants.DEFAULT_BEAUTY_OPTIONS);

        mVideoGridContainer = findViewById(R.id.live_video_grid_layout);

        /*to send a comment*/
        img_send_comment.setOnClickListener(this);

        rtcEngine().setClientRole(role);

        if (isBroadcaster) {
            startBroadcast();
        }

        /*for coins*/
        String coins = getIntent().getExtras().getString("coin");
        // The coin extra must be present; an empty value is shown as 0.
        tv_total_coins.setText(coins.equalsIgnoreCase("") ? "0" : coins);
        tv_followers.setText(getIntent().getExtras().getString("followers"));

        /*to leave a live*/
        findViewById(R.id.img_leave).setOnClickListener(this);
        img_leave_landscape.setOnClickListener(this);

        // The keyboard's send action posts the trimmed comment and reports the action as handled.
        edit_text_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    try {
                        sendChannelMessage(edit_text_comment.getText().toString().trim());
                        handled = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return handled;
            }
        });
        tv_music.setOnClickListener(this);
        // A starCount above 5 switches the star icon. The value must be numeric.
        if (Integer.parseInt(starCount) > 5) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_box).into(img_star_live);
        }
        JSONObject jsonObject = new JSONObject();

    }

    private void initUserIcon() {
        ShapeableImageView iconView = findViewById(R.id.live_name_board_icon);
        Glide.with(getApplicationContext()).load(image).placeholder(R.drawable.ic_user1).into(iconView);
    }

    private void initData() {
        // Picks the configured video size; onLocalVideoStats reports it as the local width and
        // height.
        mVideoDimension = Constants.VIDEO_DIMENSIONS[config().getVideoDimenIndex()];
    }

    /**
     * Where the device supports it, sets exposure and focus to point (50, 100) of the preview.
     * Face-priority autofocus is switched on only where supported.
     */
    private void cameraFocus() {
        boolean shouldSetExposure = rtcEngine().isCameraExposurePositionSupported();
        if (shouldSetExposure) {
            Log.i("Agora:shouldSetExposure", String.valueOf(shouldSetExposure));
            rtcEngine().setCameraExposurePosition(50, 100);
        }
        boolean shouldFacePriorityAE = rtcEngine().isCameraAutoFocusFaceModeSupported();
        rtcEngine().setCameraAutoFocusFaceModeEnabled(shouldFacePriorityAE);
        boolean shouldManualFocus = rtcEngine().isCameraFocusSupported();
        if (shouldManualFocus) {
            Log.i("Agora:shouldManualFocus", String.valueOf(shouldManualFocus));
            rtcEngine().setCameraFocusPositionInPreview(50, 100);
        }
    }

    /**
     * Switches to the broadcaster role and encodes at 15 fps and a bitrate of 1130 kbps with
     * adaptive orientation. The local preview, uid 0, is added to fill the grid; onResume rebuilds
     * the same preview.
     */
    private void startBroadcast() {
        rtcEngine().setClientRole(1);
        rtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(Global.Constants.RESOLUTIONS_VIRTUAL_IMAGE[0],
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 1130,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        SurfaceView surface = prepareRtcVideo(0, true, 1);
        mVideoGridContainer.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mMuteAudioBtn.setActivated(true);
        mMuteAudioBtn_landscape.setActivated(true);
        cameraFocus();
    }

    /**
     * Reverses startBroadcast: back to the audience role, local preview removed and audio buttons
     * deactivated.
     */
    private void stopBroadcast() {
        rtcEngine().setClientRole(2);
        removeRtcVideo(0, true);
        mMuteAudioBtn.setActivated(false);
        mMuteAudioBtn_landscape.setActivated(false);
    }

    int myOwnUID = 0;


    @Override
    public void onJoinChannelSuccess(String channel, final int ownUID, int elapsed) {
        // Used as the speaker id in the transcription config, so it stays 0 until this callback
        // arrives.
        myOwnUID = ownUID;
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.i("Agora:onUserJoined", String.valueOf(elapsed));
        // A remote RTC user joining triggers a member refresh; the label still shows the Firebase
        // viewer count.
        getMembersInfo();
    }

    /**
     * Stops the transcription extension 50 ms later on the calling thread's looper, sending an
     * empty JSON payload.
     */
    private void disableEffect() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                JSONObject jsonObject = new JSONObject();
                rtcEngine().setExtensionProperty("symblai", "SYMBLAI", "stop", jsonObject.toString());
            }
        }, 50);
    }

    @Override
    public void onUserOffline(final int uid, int reason) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("Agora:onUserOffline", String.valueOf(reason));
                // A remote user going offline only refreshes the member info.
                removeRemoteUser(uid);
            }
        });
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("Agora:onFirstRemoteVideoDecoded", String.valueOf(elapsed));
                renderRemoteUser(uid);
            }
        });
    }

    private void renderRemoteUser(int uid) {
    }

    private void removeRemoteUser(int uid) {
        getMembersInfo();
    }


    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        // Stats entry 0 is the local user. The method returns without work when stats are off or
        // no entry exists.
        if (!statsManager().isEnabled()) return;

        LocalStatsData data = (LocalStatsData) statsManager().getStatsData(0);
        if (data == null) return;

        data.setWidth(mVideoDimension.width);
        data.setHeight(mVideoDimension.height);
        data.setFramerate(stats.sentFrameRate);
        Log.i("Agora:onLocalVideoStats", String.valueOf(mVideoDimension.width));
        Log.i("Agora:onLocalVideoStats", String.valueOf(mVideoDimension.height));
        Log.i("Agora:onLocalVideoStats", String.valueOf(stats.sentFrameRate));

    }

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

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (!statsManager().isEnabled()) return;

        // Looks up the entry for the given uid, with 0 meaning the local user, and stores the send
        // and receive quality as text.
        StatsData data = statsManager().getStatsData(uid);
        if (data == null) return;

        data.setSendQuality(statsManager().qualityToString(txQuality));
        data.setRecvQuality(statsManager().qualityToString(rxQuality));
        Log.i("Agora:onNetworkQuality", String.valueOf(txQuality));
        Log.i("Agora:onNetworkQuality", String.valueOf(rxQuality));
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        if (!statsManager().isEnabled()) return;

        // Remote entries are keyed by the remote uid. A uid with no entry is skipped.
        RemoteStatsData data = (RemoteStatsData) statsManager().getStatsData(stats.uid);
        if (data == null) return;

        data.setWidth(stats.width);
        data.setHeight(stats.height);
        data.setFramerate(stats.rendererOutputFrameRate);
        data.setVideoDelay(stats.delay);
    }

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
        Log.i("Agora:onRemoteAudioStats", String.valueOf(stats.receivedSampleRate));
    }

    @Override
    public void finish() {
        // Collected stats are cleared after the activity finishes.
        super.finish();
        statsManager().clearAllData();
    }


    public void onLeaveClicked(View view) {
        // Writes -1 to this channel's view-count node. The node still exists afterwards, so
        // comments stay clickable.
        FirebaseDatabase.getInstance().getReference().child("channelName_viewCount").child(channelName).setValue("-1");
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine().switchCamera();
    }

    public void onBeautyClicked(View view) {
        // Opens the beauty sheet seeded with the last options and enabled state. Its callback
        // applies the choice to the engine and remembers it for next time.
        AgoraBeautifyFragment bottomSheetDialogFragment = new AgoraBeautifyFragment(myBeautyOptions, isFilterApplied, new AgoraBeautifyFragment.onBeautySet() {
            @Override
            public void onBeautySetListener(BeautyOptions beautyOptions, boolean isEnable) {
                isFilterApplied = isEnable;
                rtcEngine().setBeautyEffectOptions(isEnable, beautyOptions);
                myBeautyOptions = beautyOptions;
            }
        });
        bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
        Log.i("Agora:onBeautyClicked", String.valueOf(!view.isActivated()));
    }

    public void onMuteAudioClicked(View view) {
        // Ignored while video is off, because turning video off also mutes audio. An activated
        // button means audio is live, so a tap mutes it and deactivates the button; the icons then
        // follow the new state.
        if (!mMuteVideoBtn.isActivated()) return;

        rtcEngine().muteLocalAudioStream(view.isActivated());
        view.setActivated(!view.isActivated());
        if (view.isActivated()) {
            mMuteAudioBtn.setImageResource(R.drawable.ic_mic_new_white);
            mMuteAudioBtn_landscape.setImageResource(R.drawable.ic_mic_new_white);
        } else {
            mMuteAudioBtn.setImageResource(R.drawable.ic_mic_cut);
            mMuteAudioBtn_landscape.setImageResource(R.drawable.ic_mic_cut);
        }
    }

    public void onMuteVideoClicked(View view) {
        // Video and audio are muted or unmuted together, and the icons in both orientations are
        // updated to match.
        if (view.isActivated()) {
            rtcEngine().muteLocalVideoStream(true);
            rtcEngine().muteLocalAudioStream(true);

        } else {
            rtcEngine().muteLocalVideoStream(false);
            rtcEngine().muteLocalAudioStream(false);
        }
        view.setActivated(!view.isActivated());
        if (view.isActivated()){
            mMuteAudioBtn.setImageResource(R.drawable.ic_mic_new_white);
            mMuteAudioBtn_landscape.setImageResource(R.drawable.ic_mic_new_white);
            mMuteVideoBtn.setImageResource(R.drawable.ic_camera_new_white);
            mMuteVideoBtnLandscape.setImageResource(R.drawable.ic_camera_new_white);
        }else {
            mMuteAudioBtn.setImageResource(R.drawable.ic_mic_cut);
            mMuteAudioBtn_landscape.setImageResource(R.drawable.ic_mic_cut);
            mMuteVideoBtn.setImageResource(R.drawable.ic_camera_new_white_cut);
            mMuteVideoBtnLandscape.setImageResource(R.drawable.ic_camera_new_white_cut);
        }
    }

    public void onMoreClicked(View view) {

    }

    public void onPushStreamClicked(View view) {

    }

    @Override
    public void onClick(View v) {

        // Routes taps by view id. The side-menu toggles slide the control column out to the right
        // or back to the left.
        if (v.getId() == R.id.ivHideShowSideMenuLand) {
            if (isShowHideSideMenuOptions) {
                isShowHideSideMenuOptions = false;
                CommonUtils.slideRight(llStreamControllers_landscape, ivHideShowSideMenuLand);
            } else {
                isShowHideSideMenuOptions = true;
                CommonUtils.slideLeft(llStreamControllers_landscape, ivHideShowSideMenuLand);
            }
        } else if (v.getId() == R.id.ivHideShowSideMenuPortrait) {
            if (isShowHideSideMenuOptions) {
                isShowHideSideMenuOptions = false;
                CommonUtils.slideRight(llStreamControllers, ivHideShowSideMenuPortrait);
            } else {
                isShowHideSideMenuOptions = true;
                CommonUtils.slideLeft(llStreamControllers, ivHideShowSideMenuPortrait);
            }
        } else if (v.getId() == R.id.img_peer_message) {

            showLastComment = true;
            // When edit_flag is 0 the input row is shown; when it is 1 the row is hidden together
            // with the keyboard.
            if (edit_flag == 0) {
                ll_messege_edittext.setVisibility(View.VISIBLE);
                ll_message_share_gift.setVisibility(View.VISIBLE);
                edit_flag = 1;
            } else {
                ll_messege_edittext.setVisibility(View.GONE);
                ll_message_share_gift.setVisibility(View.GONE);
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                edit_flag = 0;
            }

        } else if (v.getId() == R.id.ivChat) {
            showCommentsDialog();
        } else if (v.getId() == R.id.img_leave || v.getId() == R.id.img_leave_landscape) {
            stopLiveDialog(false);
        } else if (v.getId() == R.id.lay_live_board_name || v.getId() == R.id.live_name_board_icon) {
            showUserDialog(userId);
        } else if (v.getId() == R.id.img_send_comment) {
            // A comment containing a word from the word_ai extra is refused with a toast.
            if (!CommonUtils.containsWord(edit_text_comment.getText().toString().trim(), getIntent().getStringExtra("word_ai"))) {
                showLastComment = true;
                try {
                    sendChannelMessage(edit_text_comment.getText().toString().trim());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                CommonUtils.toast(this, getString(R.string.inappropriate_word));
            }
        }

    }

    /**
     * Bottom dialog for typing a comment. A refused word returns before the dismiss, so the dialog
     * stays open with its text. A sent comment clears focus, hides the keyboard and closes the
     * dialog.
     */
    private void showCommentsDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.edittext_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        EditText etComment = dialog.findViewById(R.id.etComment);
        ImageView ivSend = dialog.findViewById(R.id.ivSend);
        etComment.setCursorVisible(true);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLastComment = true;
                try {
                    if (!CommonUtils.containsWord(etComment.getText().toString().trim(), getIntent().getStringExtra("word_ai"))) {
                        sendChannelMessage(etComment.getText().toString().trim());
                    } else {
                        CommonUtils.toast(AgoraGoLiveActivity.this, getString(R.string.inappropriate_word));
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                etComment.clearFocus();
                CommonUtils.hideKeyBoard(AgoraGoLiveActivity.this, etComment);
                dialog.dismiss();
            }
        });
        showKeyboard(etComment);
        etComment.requestFocus();
        dialog.show();
    }

    /**
     * Toggles the soft keyboard by force; the view argument is not used.
     */
    void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the stop confirmation instead.
        stopLiveDialog(false);
    }

    private void logoutRTm() {
        rtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("Agora : RTM log out: ", "logged out");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("Agora : RTM log out: ", errorInfo.getErrorDescription());
            }
        });
    }

    /**
     * Tells the server the broadcast ended. On success it leaves the RTC channel and calls the
     * base onBackPressed directly, because this class's override only opens the dialog. A failure
     * reply shows the server message and keeps the screen open.
     */
    private void goOffline() {
        LiveMvvm liveMvvm = ViewModelProviders.of(this).get(LiveMvvm.class);
        liveMvvm.stopAgoraBroadcasting(activity, getIntent().getExtras().getString("agora_live_id")).observe(this, new Observer<ModelAgoraLiveUsers>() {
            @Override
            public void onChanged(ModelAgoraLiveUsers modelAgoraLiveUsers) {
                if (modelAgoraLiveUsers.getSuccess().equalsIgnoreCase("1")) {
                    rtcEngine().leaveChannel();

                    Log.i("Agora :rtcEngine().leaveChannel() ", String.valueOf(rtcEngine().leaveChannel()));
                    AgoraGoLiveActivity.super.onBackPressed();
                    Toast.makeText(activity, activity.getString(R.string.live_video_ended), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, modelAgoraLiveUsers.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void leaveChannel() {
        // Leaves the RTM channel through the message manager. The channel reference is read first
        // only so the logs can report it.
        rtmChannel = mMessageManager.mRtmChannel;
        mMessageManager.leaveChannel(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("Agora mMessageManager left", String.valueOf(rtmChannel != null));
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("Agora mMessageManager leave error", String.valueOf(rtmChannel != null));
            }

        });
        Log.i("Agora rtmchannel", String.valueOf(rtmChannel != null));
    }

    boolean isTorchOn = false;

    public void onTorchClicked(View view) {
        Log.i("Agora:onTorchClicked", String.valueOf(rtcEngine().isCameraTorchSupported()));
        // The flag is the only record of whether the torch is on.
        if (isTorchOn) {
            rtcEngine().setCameraTorchOn(false);
            isTorchOn = false;
        } else {
            isTorchOn = true;
            rtcEngine().setCameraTorchOn(true);
        }
    }

    public void onCameraRotate(View view) {
        // The flag is cleared on a camera switch, so the next torch tap turns the torch on.
        isTorchOn = false;
        rtcEngine().switchCamera();
    }

    /**
     * Downloads and decodes an image on the calling thread. Any failure, including a bad URL,
     * returns null.
     */
    public static Drawable LoadImageFromWebURL(String url) {
        try {
            InputStream is = (InputStream) new URL(url).getContent();
            Drawable d = Drawable.createFromStream(is, "src name");
            return d;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Sends a comment to the RTM channel with type comment. Only after success is it added
     * locally, marked as the streamer's own. The input is cleared before validation, so an empty
     * message still clears it, and a null userProfile drops the message silently.
     */
    public void sendChannelMessage(String message) throws IOException {
        edit_text_comment.setText("");
        if (message.isEmpty()) {
            Toast.makeText(activity, getString(R.string.message_can_not_be_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (userProfile == null) {
            Log.i("Agora:user profile", "null");
            return;
        }

        mMessageManager.sendChatMessage_new(userProfile.getUserId(),
                image,
                userProfile.getUserName(),
                "comment",
                message,
                "",
                "",
                "",
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        CommonUtils.showLog("AgoraPlayer", "Agora:MessageSent:success");

                        /*to add the comment*/
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                edit_text_comment.setText("");
                                ModelAgoraMessages model = new ModelAgoraMessages(message.trim(), image,
                                        userProfile.getUserName(), CommonUtils.userId(activity), message.trim(),
                                        true);
                                CommonUtils.showLog("MessageAdded", "Sent Message");
                                listMessages.add(model);
                                adapterMessagesAgora.notifyItemInserted(adapterMessagesAgora.getItemCount());

                                if (showLastComment) {
                                    recycler_comment.smoothScrollToPosition(listMessages.size() - 1);
                                    recycler_comment_landscape.smoothScrollToPosition(listMessages.size() - 1);
                                }
                                CommonUtils.hideKeyboard(activity);
                            }
                        });
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        CommonUtils.showLog("AgoraPlayer", "Message onFailure " + errorInfo.getErrorDescription());
                    }
                });
    }

    /**
     * Same send path with a caller-chosen type and no change to the local list. It carries
     * delete_comment and live_caption messages.
     */
    public void sendChannelMessageWithType(String message, String messageType) throws IOException {
        edit_text_comment.setText("");
        if (message.isEmpty()) {
            Toast.makeText(activity, getString(R.string.message_can_not_be_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (userProfile == null) {
            Log.i("Agora:user profile", "null");
            return;
        }

        mMessageManager.sendChatMessage_new(userProfile.getUserId(),
                image,
                userProfile.getUserName(),
                messageType,
                message,
                "",
                "",
                "",
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        CommonUtils.showLog("AgoraPlayer", "Agora:MessageSent:success");
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        CommonUtils.showLog("AgoraPlayer", "Message onFailure " + errorInfo.getErrorDescription());
                    }
                });
    }

    String userId = CommonUtils.userId(activity);

    private void logoutAgora() {
        // Logs the shared RTM client out and shows a toast on success.
        chatManager.getRtmClient().logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Toast.makeText(AgoraGoLiveActivity.this.activity, "Agora Logged Out", Toast.LENGTH_SHORT).show();
                Log.i("Agora:Logout:", "success");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("Agora:Logout:", errorInfo.getErrorDescription());
            }
        });
    }

    /**
     * Swiping right on the comments slides them out and marks them INVISIBLE. Swiping left on the
     * video slides them back only from that INVISIBLE state, so comments that are GONE stay
     * hidden.
     */
    private void swipeListener() {
        ll_comments.setOnTouchListener(new OnSwipeTouchListener(activity) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if (ll_comments.getVisibility() == View.VISIBLE) {
                    OnSwipeTouchListener.slideOutToRight(activity, ll_comments);
                    ll_comments.setVisibility(View.INVISIBLE);
                }
            }
        });
        mVideoGridContainer.setOnTouchListener(new OnSwipeTouchListener(activity) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (ll_comments.getVisibility() == View.INVISIBLE) {
                    OnSwipeTouchListener.slideInFromRight(activity, ll_comments);
                    ll_comments.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Listener for direct one-to-one RTM messages to this user.
     */
    RtmClientListener rtmClientListener = new RtmClientListener() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            Log.i("Agora:RTM Client onConnectionStateChanged", "Connection state changes to "
                    + state + " reason: " + reason);

        }

        @Override
        public void onMessageReceived(final RtmMessage message, final String peerId) {
            CommonUtils.showLog("MessageRecived", "onMessageReceived");
            String msg = message.getText();
            Log.i("Agora:onMessageReceived", message.getText());
            message.getMessageType();
            Log.i("Agora Single Message Received :", "Message : " + msg + " : from :" + peerId);
            Log.i("Agora:OnMessageReceived", "Message received " + " from " + peerId + msg);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // a plain text message is a comment the server asks to delete
                    if (!msg.contains("message_type")) {
                        try {
                            // Rebroadcasting as delete_comment lets every viewer's
                            // onRtmChannelMessageReceived remove the same text.
                            sendChannelMessageWithType(message.getText().trim(), "delete_comment");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Only the first match is removed, so other comments with identical text
                        // stay in the list.
                        for (int i = 0; i < listMessages.size(); i++) {
                            if (message.getText().trim().equals(listMessages.get(i).getRealComment().trim())) {
                                listMessages.remove(i);
                                adapterMessagesAgora.notifyItemRemoved(i);
                                adapterMessagesAgora.notifyDataSetChanged();
                                recycler_comment.scrollToPosition(i - 1);
                                recycler_comment_landscape.scrollToPosition(i - 1);
                                break;
                            }
                        }
                        showNoCommenstLandscape();
                    } else {
                        try {
                            // stop_stream ends the live through startTimer and stopAllAsync.
                            // user_suspend ends it with isLogout set, so the end screen receives
                            // the logout flag. Both pass on the reason, and malformed JSON is
                            // logged and ignored.
                            JSONObject jsonObject = new JSONObject(msg);
                            if (jsonObject.getString("message_type").equalsIgnoreCase("stop_stream")) {
                                streamEndReason = jsonObject.getString("reason");
                                startTimer();
                                stopAllAsync();
                            } else if (jsonObject.getString("message_type").equalsIgnoreCase("user_suspend")) {
                                streamEndReason = jsonObject.getString("reason");
                                isLogout = true;
                                liveEnd();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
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

    @Override
    public void onRtmTokenExpired() {
        // When the RTM token expires, a new token pair is fetched from the server.
        renewToken(channelName);
    }

    @Override
    public void onRtmMemberCountUpdated(int members) {
        // The members argument is only logged; the label shows the Firebase viewer list size.
        Log.i("Agora:MemeberCounts:", String.valueOf(members));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_views_live.setText("" + listviewers.size());
            }
        });
    }

    @Override
    public void onRtmAttributesUpdated(List<RtmChannelAttribute> attributeList) {
        Log.i("Agora:onAttributesUpdated:", String.valueOf(attributeList.size()));
    }

    @Override
    public void onRtmMemberJoined(RtmChannelMember rtmChannelMember) {
        Log.i("Agora:onMemberJoined", rtmChannelMember.getChannelId() + " : " + rtmChannelMember.getUserId());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("Agora Member Joined", "run inside");
            }
        });
    }

    @Override
    public void onRtmMemberLeft(RtmChannelMember rtmChannelMember) {
        Log.i("Agora:onMemberLeft", rtmChannelMember.getChannelId() + " : " + rtmChannelMember.getUserId());
    }

    @Override
    public void onRtmChannelNotification(int msgType, List<NotificationMessage.NotificationItem> list) {
        Log.i("Agora: Channel Notification : list size", "" + list.size());
    }

    @Override
    public void onRtmGiftMessage(String opUserId, String opUserImage, String senderName, String senderImage,
                                 String host_id, String giftId, String giftImage, String giftTitle, String giftAmt, String giftType) {
        // Builds a gift model from the RTM fields and queues and animates it. The price is added
        // to the totals unless it is empty. Any failure in this block is logged, not rethrown.
        Log.i("Agora:Gift Received", opUserId + " from " + senderName + " to " + userId + " to " + username + " giftId " + giftId + " senderDP" + opUserImage);
        CommonUtils.showLog("GiftsReceived", opUserId + ", " + opUserImage + ", " + senderName + ", " + senderImage + ", " + host_id + ", " + giftId + ", " + giftImage + ", " + giftTitle + ", " + giftAmt + ", " + giftType);
        runOnUiThread(() -> {
            ModelSendGift modelSendGift = new ModelSendGift();
            modelSendGift.setUserId(opUserId);
            modelSendGift.setUserName(senderName);
            modelSendGift.setName(senderName);
            modelSendGift.setUserImage(opUserImage);
            modelSendGift.setGiftPrice(giftAmt);
            modelSendGift.setGiftImage(giftImage);
            modelSendGift.setLiveStars("");
            modelSendGift.setMyLevel("");
            modelSendGift.setGiftType(giftType);
            modelSendGift.setGiftTitle(giftTitle);
            try {
                Glide.with(getApplicationContext()).load(R.drawable.ic_box).into(img_star_live);
                // imageGiftURL keeps every gift received during this session.
                imageGiftURL.add(modelSendGift);

                /*showing the image gift for receiver side*/
                showImage(modelSendGift);

                AdjustEventLog.onTrackLiveGift(this, modelSendGift);
                if (!modelSendGift.getGiftPrice().equals("")) {
                    setCoins(modelSendGift);
                }
            } catch (Exception e) {
                Log.e("setCoins Exception", "" + e.toString());
            }
        });
    }

    @Override
    public void onRtmLeaveMessage() {
        Log.i("Agora: Leave Message", "onRtmLeaveMessage");
    }

    private void getUserInfoById(String peerId) {
        rtmClient.getUserAttributes(peerId, new ResultCallback<List<RtmAttribute>>() {
            @Override
            public void onSuccess(List<RtmAttribute> rtmAttributes) {
                Log.i("Agora : user att.", rtmAttributes.get(0).getValue());
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("Agora : user att.", errorInfo.getErrorDescription());

            }
        });
    }

    @Override
    protected void onPause() {
        // Requests picture-in-picture on every pause, before the base onPause runs.
        onEnterIntoPIPClicked(rlView);
        super.onPause();
    }


    /**
     * Set only by startTimer, and cancelled by onResume, liveEnd and onDestroy.
     */
    CountDownTimer countDownTimer = null;

    /**
     * A CountDownTimer with 0 ms calls onFinish synchronously from start(). Calling this method
     * therefore ends the live at once through liveEnd, leaves the RTC channel and shows a toast.
     */
    private void startTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(0, 0) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("Agora : timer : ", String.valueOf(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                liveEnd();
                Log.i("Agora : rtc leave : ", String.valueOf(rtcEngine().leaveChannel()));
                Toast.makeText(activity, getString(R.string.live_ended), Toast.LENGTH_SHORT).show();
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any leftover end timer. If video is on, it also re-creates the local preview as
        // broadcaster, replacing whatever views are in the grid.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            Log.i("Agora : timer : ", "stopped");
        }
        if (mMuteVideoBtn.isActivated()) {
            rtcEngine().setClientRole(1);
            SurfaceView surface = prepareRtcVideo(0, true, 1);
            mVideoGridContainer.removeAllViews();
            mVideoGridContainer.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mMuteAudioBtn.setActivated(true);

        }

    }

    /**
     * Requests a fresh token pair for the channel. On success it stores the RTC token in the app
     * singleton and renews the RTM client token. Network failures, server refusals and missing
     * connectivity only show toasts.
     */
    private void renewToken(String channelName) {
        if (CommonUtils.isNetworkConnected(activity)) {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ModelGetToken> modelGetTokenCall = apiInterface.setAgoraChannel(channelName, CommonUtils.userId(activity),
                    "", "", title, hashtag, coutryCode, Locale.getDefault().getLanguage());
            modelGetTokenCall.enqueue(new Callback<ModelGetToken>() {
                @Override
                public void onResponse(Call<ModelGetToken> call, Response<ModelGetToken> response) {
                    try {
                        if (response.body() != null) {
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                Log.i("Agora:RtmToken", "received");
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
                            } else {
                                Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "Error1 " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelGetToken> call, Throwable t) {
                    Toast.makeText(activity, "Error " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the streamer to confirm before the live is stopped
     */
    private void stopLiveDialog(boolean isFromBack) {
        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.setCanceledOnTouchOutside(false);
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no_stop_live_stream));
        tvTitle.setText(getString(R.string.app_name));
        tvMessage.setText(getString(R.string.verify_stop_streaming));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
                startTimer();
                stopAllAsync();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
            }
        });
        confirmationDialog.show();
    }

    @Override
    public void onRtmPkStateChanged(PKMessage.PKMessageData data) {
    }

    @Override
    public void onRtmPkAcceptedByTargetHost(String roomId, String hostId) {
    }

    @Override
    public void onRtmPkRejectedByTargetHost(String roomId, String hostId) {
    }

    @Override
    public void onRtmPkReceivedFromAnotherHost(String inviteRoomId, String inviteHostId, String inviteHostName) {
    }

    @Override
    public void onRtmSeatStateChanged(List<SeatStateMessage.SeatStateMessageDataItem> seat) {
    }

    @Override
    public void onRtmOwnerStateChanged(String hostId, String hostName, int type, int pos, int modePos) {
    }

    @Override
    public void onRtmInvitationRejected(String userId, String roomId) {
    }

    @Override
    public void onRtmApplicationAccepted(String userId, String roomId, int modePosition) {
    }

    @Override
    public void onRtmApplicationRejected(String userId, String roomId) {
    }

    @Override
    public void onRtmInvitedByOwner(String userId, String roomId, int modePosition) {
    }

    @Override
    public void onRtmAppliedForSeat(String userId, String roomId, String userName, int modePosition) {
    }

    @Override
    public void onRtmInvitationAccepted(String userId, String roomId, int modePosition) {
    }

    @Override
    public void onRtmRoomGiftRankChanged(int userId, List<GiftRankMessage.GiftRankItem> rankList) {
    }

    @Override
    public void onRtmConnectionStateChanged(int status, int state) {
    }

    @Override
    public void onRtmPeersOnlineStatusChanged(Map<String, Integer> status) {
    }

    /**
     * Runs enableEffect on a background thread; onPostExecute adds nothing.
     */
    public class CachingDataBack extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... objects) {
            enableEffect();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

    }

    /**
     * Makes sure statistics are sent once, however many exit paths reach stopAllAsync.
     */
    boolean isStatisticsCalled = false;

    /**
     * Only in landscape does this show the no-comments label when the list is empty; in portrait
     * the label is left unchanged.
     */
    private void showNoCommenstLandscape() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (listMessages.size() == 0)
                tvNoCommentsLandscape.setVisibility(View.VISIBLE);
            else
                tvNoCommentsLandscape.setVisibility(View.GONE);
        }
    }

    /*to stop the live broadcasting and report its statistics*/
    private void stopAllAsync() {
        leaveChannel();
        rtcEngine().leaveChannel();
        FirebaseHelper.setLiveStatus(false);
        stopService(new Intent(activity, LiveExitService.class));
        if (!isStatisticsCalled) {
            startService(new Intent(activity, UpdateStatisticsService.class)
                    .putExtra("duration", timeInMilliseconds + "")
                    .putExtra("beads", String.valueOf(totalGetBeadsPriceOfGift))
                    .putExtra("stars", String.valueOf(totalGetStarsPriceOfGift))
                    .putExtra("likes", listlikes.size())
                    .putExtra("viewers", viewerSize)
                    .putExtra("agoraId", getIntent().getExtras().getString("agora_live_id"))
                    .putExtra("userID", CommonUtils.userId(this)));
            isStatisticsCalled = true;
        }
        goOffline();

    }

    @Override
    protected void onGlobalLayoutCompleted() {
    }

    /**
     * Ends the live again, then schedules two offline tasks for this live id: a one-time
     * WorkManager request and a JobScheduler job with id 0 that needs any network. Scheduling id 0
     * again replaces an earlier pending job. Last, it removes the three Firebase value listeners
     * and stops the home watcher.
     */
    @Override
    protected void onDestroy() {
        stopAllAsync();
        finish();

        /*stop timer here when we destroy this activity*/
        if (countDownTimer != null)
            countDownTimer.cancel();

        startWorkManager();
        ComponentName serviceComponent = new ComponentName(this, JobMakeUserOffline.class);

        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("liveId", getIntent().getExtras().getString("agora_live_id"));


        JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponent);
        builder.setExtras(bundle);
        // run only when any network is available
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        JobInfo myJobInfo = builder.build();
        ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(myJobInfo);
        FirebaseDatabase.getInstance().getReference().child("channelName_likeCount").child(channelName).removeEventListener(likeCountEventListener);
        FirebaseDatabase.getInstance().getReference().child("channelName_viewCount").child(channelName).removeEventListener(viewerCountEventListener);
        FirebaseDatabase.getInstance().getReference().child("users").child(channelName).child("likes").removeEventListener(likeCountEventListener_new);
        mHomeWatcher.stopWatch();
        super.onDestroy();
    }

    /**
     * Passes the live id to OfflineWorkManager as input data.
     */
    private void startWorkManager() {
        Map<String, Object> params = new HashMap<>();
        params.put("liveId", getIntent().getExtras().getString("agora_live_id"));
        Data data = new Data.Builder()
                .putAll(params)
                .build();
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(OfflineWorkManager.class).setInputData(data).build();
        WorkManager workManager = WorkManager.getInstance();
        workManager.enqueue(oneTimeWorkRequest);
    }

    /**
     * Id of the effect last started; onLiveSoundSelected sets it from the numeric soundId.
     */
    int playingSoundId = -1;
    static boolean isSoundPlaying;

    @Override
    public void onLiveSoundSelected(String path, String soundId, String soundName) {
        // soundId must be numeric because it becomes the effect id. The effect loops indefinitely
        // (loop count -1) and, with true as the last argument, is published to the channel.
        playingSoundId = Integer.parseInt(soundId);
        manager.preloadEffect(playingSoundId, path);
        manager.playEffect(playingSoundId, path, -1, 1, 400, 4, true);
        isSoundPlaying = true;
        Log.i("Agora : Sound Playing :", String.valueOf(isSoundPlaying));
        Log.i("Agora : Sound Volume : ", String.valueOf(manager.getEffectsVolume()));
        manager.setEffectsVolume(400);
        tv_music.setText(soundName);
    }

    @Override
    public void onSoundStopped(String path, String soundName) {
        Toast.makeText(activity, getString(R.string.sound_effect), Toast.LENGTH_SHORT).show();
        // Stops every effect, not only the selected one, and resets the label to Music.
        manager.stopAllEffects();
        tv_music.setText("Music");
    }

    @Override
    public void soundProgress(int position) {
        Log.i("Agora : sound Progress : ", String.valueOf(position));
        // Moves the audio mixing position to position, in ms.
        rtcEngine().setAudioMixingPosition(position);
    }

    /**
     * Sends a direct RTM message to one user. Success clears the input and shows a toast, and
     * failure shows an error toast.
     */
    public void sendPeerMessage(String remoteUser, String msg) {
        RtmMessage rtmMessage = rtmClient.createMessage();
        rtmMessage.setText(msg);
        SendMessageOptions sendMessageOptions = new SendMessageOptions();
        rtmClient.sendMessageToPeer(remoteUser, rtmMessage, sendMessageOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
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
                        Toast.makeText(activity, "Message Send Error", Toast.LENGTH_SHORT).show();
                        Log.i("Agora:onMessageToPeer:onFailure:", errorInfo.getErrorDescription());
                    }
                });
            }
        });
    }

    /**
     * Ends the live and opens the end-statistics screen with the values the statistics service
     * gets, plus the end reason and the logout flag. isAlredyEnd keeps updateTimerThread from
     * ending the live again. Exceptions are swallowed.
     */
    public void liveEnd() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        try {
            isAlredyEnd = true;
            customHandler.removeCallbacks(updateTimerThread);
            stopAllAsync();
            Intent intent = new Intent(this, EndStaticstics_Activity.class);
            intent.putExtra("duration", timeInMilliseconds + "");
            intent.putExtra("beads", String.valueOf(totalGetBeadsPriceOfGift));
            intent.putExtra("stars", String.valueOf(totalGetStarsPriceOfGift));
            intent.putExtra("likes", listlikes.size());
            intent.putExtra("viewers", viewerSize);
            intent.putExtra("agoraId", getIntent().getExtras().getString("agora_live_id"));
            intent.putExtra("userID", CommonUtils.userId(this));
            intent.putExtra("streamEndReason", streamEndReason);
            intent.putExtra("isLogout", isLogout);
            startActivity(intent);
            finishAndRemoveTask();
            finishAffinity();
        } catch (Exception e) {

        }

    }

    /**
     * Formats elapsed ms as HH:mm:ss; GMT keeps the local offset out. Example: 3,725,000 ms gives
     * 01:02:05. HH wraps at 24 hours, so 90,000,000 ms shows 01:00:00.
     */
    public static String getDateFromMillis(long millis) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(millis);
    }


    /**
     * Viewers read from Firebase. They fill the top row, and their count is shown on screen.
     */
    private List<ModelSetUserViewer> listviewers = new ArrayList<>();
    /**
     * Rebuilt by likeCountEventListener_new on every change; its size is the reported like count.
     */
    private List<ModelLikes> listlikes = new ArrayList<>();

    /*
     * Listener for RTM channel messages
     * */
    @Override
    public void onRtmChannelMessageReceived(String peerId, String senderDP, String senderName, String messageType, String message, String giftTitle, String giftImage, String giftPrice) {
        // Handles channel messages from RTM. delete_comment removes the first comment with
        // matching text, like flies a heart and comment adds a line. A comment of exactly Joined
        // the room is shown with the localized string and joinedAnimation false. Gift-type
        // messages are ignored here; gifts are shown from onRtmGiftMessage.
        CommonUtils.showLog("AgoraPlayer", "onRtmChannelMessageReceived");
        CommonUtils.showLog("MessageRecived", "onRtmChannelMessageReceived");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageType.equals("delete_comment")) {
                    for (int i = 0; i < listMessages.size(); i++) {
                        if (message.trim().equals(listMessages.get(i).getRealComment().trim())) {
                            listMessages.remove(i);
                            adapterMessagesAgora.notifyItemRemoved(i);
                            // Rebinds everything from the removed index to the end so the
                            // remaining positions stay correct.
                            adapterMessagesAgora.notifyItemRangeChanged(i, listMessages.size());
                            break;
                        }
                    }
                    showNoCommenstLandscape();
                } else {
                    if (messageType.equalsIgnoreCase("like")) {
                        showAnimHeart(true);
                    } else if (messageType.equalsIgnoreCase("comment")) {
                        Log.i("Agora:onMessageReceived", message + " : " + senderName + " : " + senderDP);
                        String messageSet = null;
                        boolean joinedAnimation = true;
                        if (message.equals("Joined the room")) {
                            messageSet = getString(R.string.joined_room);
                            joinedAnimation = false;
                        } else
                            messageSet = message;

                        ModelAgoraMessages model = new ModelAgoraMessages(messageSet, senderDP, senderName, peerId, message, joinedAnimation);
                        CommonUtils.showLog("MessageAdded", "Live Comment");
                        listMessages.add(model);
                        adapterMessagesAgora.notifyItemInserted(adapterMessagesAgora.getItemCount());
                        showNoCommenstLandscape();
                        if (showLastComment) {
                            recycler_comment.smoothScrollToPosition(listMessages.size() - 1);
                            recycler_comment_landscape.smoothScrollToPosition(listMessages.size() - 1);
                        }
                    } else if (messageType.equalsIgnoreCase("gift")) {

                    }
                }
            }
        });
    }

    ArrayList<ModelSendGift> imageGiftURL;

    /**
     * This method show the language dialog and translate the comment
     *
     * @param model
     */
    private void openTranslateDialog(ModelAgoraMessages model) {
        // Lists four target languages. Picking one stores its code in toLng, closes the dialog and
        // requests a translation. fromLng takes the previous target, or en if there is none.
        if (toLng != null)
            fromLng = toLng;
        else
            fromLng = "en";

        View viewLayout = LayoutInflater.from(this).inflate(R.layout.dialog_language, null);
        androidx.appcompat.app.AlertDialog dailogbox = new androidx.appcompat.app.AlertDialog.Builder(this).create();
        dailogbox.setCancelable(true);
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.setView(viewLayout);
        RecyclerView recyclerLanguages = viewLayout.findViewById(R.id.recycler_languages);
        List<LanguageModel> listlang = new ArrayList<>();
        LanguageModel languageModel = new LanguageModel();
        languageModel.setLanguage("English");
        languageModel.setLanguageCode("en");
        languageModel.setSelect(false);
        listlang.add(languageModel);

        LanguageModel languageModelI = new LanguageModel();
        languageModelI.setLanguage("bahasa Indonesia");
        languageModelI.setLanguageCode("id");
        languageModelI.setSelect(false);
        listlang.add(languageModelI);


        LanguageModel languageModelJapanese = new LanguageModel();
        languageModelJapanese.setLanguage("日本語");
        languageModelJapanese.setLanguageCode("ja");
        languageModelJapanese.setSelect(false);
        listlang.add(languageModelJapanese);

        LanguageModel languageModelKorean = new LanguageModel();
        languageModelKorean.setLanguage("한국어");
        languageModelKorean.setLanguageCode("ko");
        languageModelKorean.setSelect(false);
        listlang.add(languageModelKorean);

        AdapterLanguages adapterLanguages = new AdapterLanguages(this, listlang, new AdapterLanguages.Select() {
            @Override
            public void clickLanguage(int position, LanguageModel selected) {
                toLng = selected.getLanguageCode();
                dailogbox.dismiss();

                // Permits all operations on the main thread before the translation request is
                // made.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                callTranslateCommentApi(model.getRealComment().trim());
            }
        });
        recyclerLanguages.setLayoutManager(new LinearLayoutManager(this));
        recyclerLanguages.setAdapter(adapterLanguages);

        viewLayout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogbox.dismiss();
            }
        });
        dailogbox.show();
    }

    @Override
    public void callbackMethod(String s) {
        // Sends a kick_out channel message whose text is the value passed to callbackMethod.
        mMessageManager.sendChatMessage_new(userProfile.getUserId(),
                image,
                userProfile.getUserName(),
                "kick_out",
                s,
                "",
                "",
                "",
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        CommonUtils.showLog("AgoraPlayer", "Agora:MessageSent:success");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        CommonUtils.showLog("AgoraPlayer", "Message onFailure " + errorInfo.getErrorDescription());
                    }
                });
    }

    private void callTranslateCommentApi(String comments) {
        // Expects a JSON array whose first item holds translations[0].text. That text replaces the
        // displayed message of modelAgoraMessages while its real comment stays, so text-based
        // deletes still match. Any parse failure is ignored silently.
        profileMvvm.languageTranslate(this, comments, toLng).observe(this,
                responseBody -> {
                    try {
                        JSONArray jsonObject = new JSONArray(responseBody.string());
                        if (jsonObject.length() > 0) {
                            modelAgoraMessages.setMessage(jsonObject.getJSONObject(0)
                                    .getJSONArray("translations")
                                    .getJSONObject(0)
                                    .getString("text").trim());
                            adapterMessagesAgora.notifyItemChanged(messagePosition);
                        }
                    } catch (Exception e) {
                    }
                });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching either mirror icon flips the engine's mirror mode, where 1 enables it and 2
        // disables it. Returning false leaves the event for other handlers.
        if (v.getId() == R.id.ivMirrorModeLand || v.getId() == R.id.ivMirrorModePort) {
            if (isMirrorMode) {
                isMirrorMode = false;
                rtcEngine().setLocalVideoMirrorMode(2);
                CommonUtils.toast(this, getString(R.string.mirror_effect_applied));
            } else {
                isMirrorMode = true;
                rtcEngine().setLocalVideoMirrorMode(1);
                CommonUtils.toast(this, getString(R.string.mirror_effect_applied));
            }
        }
        return false;
    }


    @Override
    public void observerValue(String value) {
        // Each caption value is sent to the channel as a live_caption message from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendChannelMessageWithType(value, "live_caption");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        CommonUtils.showLog("CaptionObserver--->", value);
    }

    /**
     * Helper method to set velsarix plugin configs
     */
    private void setVelsarixPluginConfigs(JSONObject jsonObject, String channel) throws JSONException {
        // Fills jsonObject with credentials and ids from string resources, plus an inputRequest
        // holding the Gson JSON of the plugin config. That config sets 44.1 kHz LINEAR16 speech, a
        // 0.5 confidence threshold, redaction with five asterisks, one tracker, sentiments and
        // three insight types. One random meetingId serves as both meeting id and request id, and
        // any exception is logged, possibly leaving the object partly filled.
        try {
            String meetingId = UUID.randomUUID().toString();
            jsonObject.put("secret", getString(R.string.velsarix_app_secret));
            jsonObject.put("appKey", getString(R.string.velsarix_app_id));
            jsonObject.put("meetingId", meetingId);
            jsonObject.put("userId", username);
            jsonObject.put("name", username);
            jsonObject.put("languageCode", "en-US");

            VelsarixPluginConfig velsarixPluginConfig = new VelsarixPluginConfig();

            ApiConfig apiConfig = new ApiConfig();

            apiConfig.setAppId(getString(R.string.velsarix_app_id));
            apiConfig.setAppSecret(getString(R.string.velsarix_app_secret));
            apiConfig.setTokenApi(getString(R.string.velsarix_token_api));
            apiConfig.setVelsarixPlatformUrl(getString(R.string.velsarix_platform_url));
            velsarixPluginConfig.setApiConfig(apiConfig);
            RealtimeStartRequest realtimeStartRequest = new RealtimeStartRequest();
            RealtimeAPIConfig realtimeAPIConfig = new RealtimeAPIConfig();
            realtimeAPIConfig.setConfidenceThreshold(Double.parseDouble("0.5"));
            realtimeAPIConfig.setLanguageCode(getString(R.string.velsarix_meeting_language_code));
            Speaker speaker = new Speaker();
            speaker.setName(username);
            speaker.setUserId(String.valueOf(myOwnUID));
            realtimeStartRequest.setSpeaker(speaker);
            SpeechRecognition speechRecognition = new SpeechRecognition();
            speechRecognition.setEncoding("LINEAR16");
            speechRecognition.setSampleRateHertz(Double.parseDouble("44100"));
            realtimeAPIConfig.setSpeechRecognition(speechRecognition);

            Redaction redaction = new Redaction();
            redaction.setIdentifyContent(true);
            redaction.setRedactContent(true);
            redaction.setRedactionString("*****");
            realtimeAPIConfig.setRedaction(redaction);

            realtimeStartRequest.setConfig(realtimeAPIConfig);

            Tracker tracker1 = new Tracker();
            tracker1.setName("Budget");
            List<String> vocabulary1 = new ArrayList<>();
            vocabulary1.add("budgeted");
            vocabulary1.add("budgeted decision");
            tracker1.setVocabulary(vocabulary1);
            List<Tracker> list1 = new ArrayList<>();
            list1.add(tracker1);
            realtimeStartRequest.setTrackers(list1);

            realtimeStartRequest.setType("start_request");
            realtimeStartRequest.setId(meetingId);
            realtimeStartRequest.setSentiments(true);
            List<String> insightTypes = Arrays.asList("action_item", "question", "follow_up");
            realtimeStartRequest.setInsightTypes(insightTypes);
            velsarixPluginConfig.setRealtimeStartRequest(realtimeStartRequest);
            Gson gson = new Gson();
            jsonObject.put("inputRequest", gson.toJson(velsarixPluginConfig));
        } catch (Exception e) {
            Log.e(TAG, "ERROR while setting Velsarix extension configuration");
        }
    }

    @Override
    public void followInterfaceCall(Map likeUnlike) {

    }

    @Override
    public void onResponse(int resultCode, String resultValue) throws JSONException {

    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {

    }

    @Override
    public void onRtcChannelMediaRelayStateChanged(int state, int code) {

    }

    @Override
    public void onRtcChannelMediaRelayEvent(int code) {

    }

    @Override
    public void onRtcJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onRtcRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

    }

    @Override
    public void onRtcAudioRouteChanged(int routing) {

    }

    @Override
    public void onRtcAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {

    }

    /**
     * Handles gift entries from Firebase. Each added gift is counted and logged, then deleted from
     * Firebase one second later; removals are only logged.
     */
    ChildEventListener giftsEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {

            Log.i("Agora Gift Received : ", snapshot.getKey());
            ModelSendGift model = snapshot.getValue(ModelSendGift.class);

            setCoins(model);

            AdjustEventLog.onTrackLiveGift(AgoraGoLiveActivity.this, model);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FirebaseHelper.deleteGiftAfterRecevingFromFireBase(snapshot.getKey());
                        }
                    });
                }
            }, 1000);
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            Log.i("Agora onChildChanged :", String.valueOf(snapshot.getValue()));
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
            try {
                ModelSendGift modelSendGift = snapshot.getValue(ModelSendGift.class);
                Log.i("Agora gift deleted after receiving from firebase : FROM USER", modelSendGift.getUserName());
                Log.i("Agora gift deleted after receiving from firebase : GIFT PRICE", modelSendGift.getGiftPrice());
                Log.i("Agora gift deleted after receiving from firebase : GIFT ID", modelSendGift.getGiftId());
            } catch (Exception e) {
                Log.i("Agora gift deleted after receiving from firebase : EXCEPTION", e.getMessage());
            }
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    /**
     * Tracks Firebase viewers under this channel. Each added child is appended and the count
     * shown; a removed child drops every entry with the same user id.
     */
    ChildEventListener viewersEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("childEvenet", snapshot.getKey());
                    ModelSetUserViewer model = snapshot.getValue(ModelSetUserViewer.class);
                    Log.i("Agora User Added Listener : ", model.getUserId());
                    Log.i("Agora User Added Listener : ", model.getImage());
                    Log.i("Agora User Added Listener : ", model.getLevel());

                    listviewers.add(model);
                    viewerSize = listviewers.size();
                    adapterAgoraUsersWatchingLive.notifyDataSetChanged();
                    tv_views_live.setText("" + listviewers.size());
                    AdjustEventLog.onTrackViewerJoin(AgoraGoLiveActivity.this, model.getUserId());
                }
            });


        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("Agora onChildRemoved : ", snapshot.getKey());

                    ModelSetUserViewer model = snapshot.getValue(ModelSetUserViewer.class);
                    for (int i = 0; i < listviewers.size(); i++) {
                        if (listviewers.get(i).getUserId().equalsIgnoreCase(model.getUserId())) {
                            listviewers.remove(i);
                            adapterAgoraUsersWatchingLive.notifyItemRemoved(i);
                        }
                    }

                    tv_views_live.setText("" + listviewers.size());
                }
            });


        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    /**
     * Only reads the like-count node and changes no state.
     */
    ValueEventListener likeCountEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            if (dataSnapshot.exists()) {
                String likeCount = (String) dataSnapshot.getValue();
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    };


    /**
     * Rebuilds listlikes with one entry per child of the likes node, then drives the like buttons.
     * When there are likes and the viewer label does not read 0, a heart flies and the buttons
     * show liked. With no likes they show unliked, and both like labels show the count.
     */
    ValueEventListener likeCountEventListener_new = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            listlikes = new ArrayList<>();
            if (dataSnapshot.exists()) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    ModelLikes modelLikes = dataSnapshot.getValue(ModelLikes.class);
                    listlikes.add(modelLikes);
                }
            }
            if (!tv_views_live.getText().toString().trim().equals("0")) {
                if (listlikes.size() == 0) {
                    btn_like_video.setLiked(false);
                    btn_like_video_landscape.setLiked(false);
                } else {
                    showAnimHeart(true);
                    btn_like_video.setLiked(true);
                    btn_like_video_landscape.setLiked(true);
                }

            }
            if (listlikes.size() == 0) {
                btn_like_video.setLiked(false);
                btn_like_video_landscape.setLiked(false);
            }
            tv_likes_video_home.setText("" + listlikes.size());
            tv_likes_video_home_landscape.setText("" + listlikes.size());
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    };


    /**
     * Comments are clickable only while the view-count node exists; a cancelled read makes them
     * unclickable.
     */
    ValueEventListener viewerCountEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            if (dataSnapshot.exists()) {
                String reportCount = (String) dataSnapshot.getValue();
                ll_comments.setClickable(true);
            } else {
                ll_comments.setClickable(false);
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            ll_comments.setClickable(false);
        }
    };

    /*For timer */
    long startTime;
    /**
     * Elapsed live time in ms. It is recomputed on every tick and sent as the duration.
     */
    long timeInMilliseconds = 0L;
    long timeInseconds = 0L;

    /**
     * Main-thread handler for the tick; liveEnd removes its pending callback.
     */
    Handler customHandler = new Handler();
    boolean isAlredyEnd = false;

    /**
     * Ticks every second. It shows the elapsed time, warns at 5 and at 1 minute left, and ends the
     * live once the chosen length has passed.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            timeInseconds = timeInMilliseconds / 1000;

            txtDuration.setText(getDateFromMillis(timeInMilliseconds));

            customHandler.postDelayed(this, 1000);
            Log.e("timeInMilliseconds:", timeInMilliseconds + "");
            Log.e("millisecond:", millisecond + "");
            long totalsec = millisecond / 1000;
            long diff = totalsec - timeInseconds;
            Log.e("totalsec:", totalsec + "");
            Log.e("timeInseconds:", timeInseconds + "");
            Log.e("diff:", diff + "");
            // warn the streamer five minutes and one minute before the selected duration ends
            if (diff == 300) {
                // Example: with 5,400 s chosen, the tick at 5,100 s gives diff 300 and a warning.
                // The totalsec != diff check skips the tick at 0 s when the whole length is
                // exactly 5 or 1 minute.
                if (totalsec != diff) {
                    isdailog = true;
                }
            } else if (diff == 60) {
                if (totalsec != diff) {
                    isdailog = true;
                }
            }
            if (isdailog) {
                isdailog = false;
                // Remaining minutes are rounded down and shown plus one. Example: 5,400,000 −
                // 5,100,400 = 299,600 ms gives 4, so the title reads 5 minutes left.
                int num = (int) ((millisecond - timeInMilliseconds) / (60 * 1000) % 60);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle((num + 1) + " " + getString(R.string.minutes_left));
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                });
                final AlertDialog dialog = builder.create();
                if (dialog != null && !isFinishing()) {
                    dialog.show();
                }
            }
            // Ends the live once elapsed time reaches the chosen length. It is skipped when no
            // length was chosen (0) or the live has already ended.
            if (!isAlredyEnd && millisecond != 0 && millisecond <= timeInMilliseconds) {

                startTimer();
                stopAllAsync();

                isAlredyEnd = true;
                finish();

            }
        }

    };

    /**
     * Set by the timer when a warning is due and cleared as soon as the warning is shown.
     */
    boolean isdailog = false;
    /**
     * The reason carried by stop_stream or user_suspend, passed on to the end screen.
     */
    String streamEndReason = "";
    /**
     * Set by user_suspend and passed to the end screen as isLogout.
     */
    boolean isLogout = false;


}
