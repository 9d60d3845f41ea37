/*
 * Shows a full-screen vertical feed with one item per swipe, playing videos and showing images
 * taken from the app singleton. The "single_video_type" intent extra picks which list is used, and
 * the "position" extra picks the item shown first. onCreate binds the view models and views.
 * getData then chooses TYPE and the list, and setRecycler attaches a snapping layout and a scroll
 * listener. Each time the visible page index changes, that listener releases the old player,
 * counts a view and calls Set_Player for the new item. recyclerAdapters builds the adapter for
 * TYPE; its row callbacks send likes, follows, comments, gifts, shares, duets, hashtag searches
 * and the "more" menu to the private helpers below. The player, current page, shared position
 * field and per-type lists are fields read by many methods, so results returning from the
 * comments, profile and report screens can update or remove the row on screen.
 */
package com.elvelia.elvelia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.Util;
import com.like.LikeButton;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.myVideoEditor.activity.MyVideoEditorActivity;
import com.elvelia.elvelia.adapters.AdapterAgoraUserVideoPlayer;
import com.elvelia.elvelia.adapters.AdapterCategoryVideoPlayer;
import com.elvelia.elvelia.adapters.AdapterChannelVideoPlayer;
import com.elvelia.elvelia.adapters.AdapterHOMEVideoPlayer;
import com.elvelia.elvelia.adapters.AdapterHashTagVideoPlayer;
import com.elvelia.elvelia.adapters.AdapterLikedVideoPlayer;
import com.elvelia.elvelia.adapters.AdapterNotificationsVideoPlayer;
import com.elvelia.elvelia.adapters.AdapterOtherUserVideo;
import com.elvelia.elvelia.adapters.AdapterPostDetailsVideoPlayer;
import com.elvelia.elvelia.adapters.AdapterSearchSoundPlayer;
import com.elvelia.elvelia.adapters.AdapterSearchVideoPlayer;
import com.elvelia.elvelia.adapters.AdapterUploadedVideos;
import com.elvelia.elvelia.adapters.GiftAdapter;
import com.elvelia.elvelia.javaClasses.FacebookLogin;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.javaClasses.GoogleLogin;
import com.elvelia.elvelia.javaClasses.ViewVideo;
import com.elvelia.elvelia.models.CategoryInfoModel;
import com.elvelia.elvelia.models.GetChannelInfoModel;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.models.GetSoundDetailsPojo;
import com.elvelia.elvelia.models.GiftModel;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.ModelComments;
import com.elvelia.elvelia.models.ModelHashTag;
import com.elvelia.elvelia.models.ModelHashTagsDetails;
import com.elvelia.elvelia.models.ModelLikedVideos;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.ModelNotifications;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.models.SearchAllPojo;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Declared as a Player.EventListener. onPlayerStateChanged updates the spinner, seek bar and play
 * icon the same way as the listener Set_Player attaches to each new player; the other overrides
 * are empty.
 */
public class SelectedVideoActivity extends AppCompatActivity implements Player.EventListener {
    /**
     * Holds this activity as the Context for adapters, view models and intents. It is assigned
     * near the start of onCreate, so nothing may read it before then.
     */
    private Activity activity;
    private RecyclerView recycler_video_single;
    private SpinKitView p_bar;
    /**
     * Cleared once a player is attached to a row. openGiftsDialog later recomputes it: it is true
     * when listgift is empty, and only then is the gift catalogue fetched.
     */
    boolean isShowProgress = true;

    /**
     * The single active player. Each page change in the scroll listener releases it and Set_Player
     * assigns a new one. Seek, play/pause, pause/resume and the state callbacks all act on
     * whatever instance this field holds at that moment.
     */
    private Player privious_player;

    /**
     * Vertical layout manager shared by several readers. The scroll listener reads child count and
     * first visible index from it, and Set_Player and setupImageView call
     * findViewByPosition(currentPage) on it to reach the row being shown.
     */
    private LinearLayoutManager layoutManager;

    AdapterHOMEVideoPlayer adapterHOMEVideoPlayer;

    private AdapterHashTagVideoPlayer adapterHashTagVideoPlayer;
    private AdapterOtherUserVideo adapterOtherUserVideo;
    private AdapterUploadedVideos adapterUploadedVideos;
    ImageView ivUploadedImage;
    private AdapterSearchVideoPlayer adapterSearchVideoPlayer;
    /**
     * Number of attached child views at the last scroll event; the home-feed paging test adds it
     * to scrollOutItems.
     */
    int currentItems;
    private AdapterAgoraUserVideoPlayer adapterAgoraUserVideoPlayer;
    private AdapterPostDetailsVideoPlayer adapterPostDetailsVideoPlayer;

    int page = 0;
    /**
     * A value of -1 means no page has started yet. The first onScrolled call computes a page of 0
     * or more, which always differs from -1, so playback starts. onResume also checks this value
     * so it does not resume before any page has played.
     */
    int currentPage = -1;
    boolean is_user_stop_video = false;

    /**
     * Numeric feed kinds. getData maps the string extra "single_video_type" onto one of them, and
     * setRecycler, recyclerAdapters, followUser, callAPI and the result callback all branch on it.
     */
    final private int TYPE_SEARCH_VIDEO = 0;
    final private int TYPE_UPLOADED_VIDEO = 1;
    final private int TYPE_OTHER_USER_VIDEO = 2;
    final private int TYPE_SOUND_VIDEO = 3;
    final private int TYPE_HASHTAG_VIDEO = 4;
    final private int TYPE_LIKED_VIDEO = 5;
    final private int TYPE_CATEGORY_VIDEO = 6;
    final private int TYPE_CHANNEL_VIDEO = 7;
    final private int TYPE_HOMEFOLLOW_VIDEO_VIDEO = 8;
    final private int TYPE_NOTIFY_VIDEO_CLICK = 9;
    final private int TYPE_AGORA_VIDEO = 10;
    final private int TYPE_POST_FEED_VIDEO = 11;
    /**
     * Stays at the uploaded-videos kind when getData does not match the extra to another one.
     */
    private int TYPE = TYPE_UPLOADED_VIDEO;

    private ViewVideo viewVideo;
    private VideoMvvm videoMvvm;
    private ProfileMvvm profileMvvm;
    private FollowMvvm followMvvm;
    /**
     * Signed-in user's id, or "0" for guests. It is sent with privacy, paging and hide requests,
     * passed as the owner by some like callbacks, and compared with a row's owner in
     * moveToUserProfile.
     */
    private String userId = "0";

    /**
     * Gift catalogue split by category name. openGiftsDialog fills these lists from the live-gift
     * response, and setlist shows one of them depending on the selected tab.
     */
    private List<GiftModel.Detail> listgiftGlobal = new ArrayList<>();
    private List<GiftModel.Detail> listgiftJapan = new ArrayList<>();
    private List<GiftModel.Detail> listgiftKorea = new ArrayList<>();

    /**
     * Whole gift catalogue from the last response. openGiftsDialog treats an empty list as "not
     * loaded yet" and fetches it again.
     */
    private List<GiftModel.Detail> listgift = new ArrayList<>();

    /**
     * Control views of the row that is currently playing. setupPlayerControls rebinds them for
     * each new row, so player-state callbacks update the row the current player was last attached
     * to, not an earlier one.
     */
    LinearLayout llDurationSeekbar, llRewindForward;
    TextView tvVideoCurrentTotalDuration;
    SeekBar videoSeekDurationBar;
    ImageView ivRewind, ivPlayPause, ivForward;

    /**
     * Paging window for the home feed. Both values come from the "start_limit" and "end_limit"
     * extras; start is sent as the offset in getVideos and both move forward after each page
     * arrives.
     */
    int start, limit;
    /**
     * Snapshot of layout-manager counts taken in the most recent onScrolled call.
     */
    int totalItem, scrollOutItems;
    /**
     * Set when the user starts dragging and cleared once a home-feed page request is triggered.
     * Paging therefore needs at least one user drag since the last request.
     */
    boolean isScrolling;
    String getOtherUserid = "";
    /**
     * One list per feed kind. getData replaces the chosen one with the list returned by the app
     * singleton. setRecycler passes all of them on, but only the one matching TYPE feeds the
     * adapter and the player.
     */
    List<ModelMyUploadedVideos.Detail> listMyUploaded = new ArrayList<>();
    List<ModelLikedVideos.Detail> listLikedvideo = new ArrayList<>();
    List<SearchAllPojo.Details.VideoList> listSearchVideo = new ArrayList<>();
    List<GetSoundDetailsPojo.Details.SoundVideo> listSoundDetail = new ArrayList<>();
    List<ModelHashTagsDetails.Details.HashtagVideo> listHashTag = new ArrayList<>();
    List<CategoryInfoModel.Details.CategoryVideo> listcategory = new ArrayList<>();
    List<GetChannelInfoModel.Detail> listchannel = new ArrayList<>();
    List<GetFollowVideoPojo.Detail> homeFollowVideos = new ArrayList<>();
    List<ModelNotifications.Detail> listNotifications = new ArrayList<>();
    List<ModelAgoraLiveUsers.Detail> listAgoraVideo = new ArrayList<>();
    /**
     * Notification entries flattened across every notification's inner list, in order. The
     * notification adapter and the player index this list by page.
     */
    List<ModelNotifications.Detail.Listdetail> notyifylistdetails = new ArrayList<>();

    boolean isPushFromVideo = false;
    /**
     * Value of the "feed_screen" extra, "1" by default. onBackPressed returns normally for "1" and
     * restarts HomeActivity carrying this value for anything else.
     */
    String fromFeedScreen = "1";
    private List<GetFollowVideoPojo.Detail> listPostFeedDetails = new ArrayList<>();
    Handler handler = new Handler();
    String videoPath = "";
    Handler hideShowUIHandler = new Handler();

    // Handles results of comments, profile and report screens launched from this activity
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only results that carry an intent are handled; a screen that finishes
                    // without one changes nothing here.
                    Intent data = result.getData();
                    if (data != null) {
                        // A reported follow change updates the follow icon on the row at
                        // currentPosition, which only moveToUserProfile assigns. "0" shows the add
                        // icon, "1" or "3" shows the checked icon, and any other value leaves the
                        // icon as it is.
                        if (data.hasExtra("followerStatus")) {
                            String status = data.getStringExtra("followerStatus");
                            // This assumes the row at currentPosition is still laid out;
                            // findViewByPosition returns null for a row that is not.
                            ImageView ivFollow = recycler_video_single.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.followVideo);
                            if (status.equalsIgnoreCase("0")) {
                                Glide.with(SelectedVideoActivity.this).load(R.drawable.ic_baseline_add_24).into(ivFollow);
                            } else if (status.equalsIgnoreCase("1") || status.equalsIgnoreCase("3")) {
                                Glide.with(SelectedVideoActivity.this).load(R.drawable.ic_checked).into(ivFollow);
                            }
                        }
                        // A block reported by the launched screen closes this feed through the
                        // same path as the back button.
                        if (data.hasExtra("isBlock") && data.getBooleanExtra("isBlock", false)) {
                            onBackPressed();
                        }
                        // Report flow: moreDialog stores the reported row in position before
                        // launching the report screen, so this branch removes that row from the
                        // list for TYPE. notifyItemRangeChanged from position to the end makes
                        // later rows rebind with their new indices. For example, with 5 items and
                        // position 2, one row is removed and rows 2 and 3 of the new 4-item list
                        // are rebound.
                        if (data.hasExtra("remove_stream")) {
                            if (TYPE == TYPE_HASHTAG_VIDEO) {
                                listHashTag.remove(position);
                                adapterHashTagVideoPlayer.notifyItemRemoved(position);
                                adapterHashTagVideoPlayer.notifyItemRangeChanged(position, listHashTag.size() - position);
                            } else if (TYPE == TYPE_OTHER_USER_VIDEO) {
                                listMyUploaded.remove(position);
                                adapterOtherUserVideo.notifyItemRemoved(position);
                                adapterOtherUserVideo.notifyItemRangeChanged(position, listMyUploaded.size() - position);
                            } else if (TYPE == TYPE_AGORA_VIDEO) {
                                listAgoraVideo.remove(position);
                                adapterAgoraUserVideoPlayer.notifyItemRemoved(position);
                                adapterAgoraUserVideoPlayer.notifyItemRangeChanged(position, listAgoraVideo.size() - position);
                            } else if (TYPE == TYPE_POST_FEED_VIDEO) {
                                listPostFeedDetails.remove(position);
                                adapterPostDetailsVideoPlayer.notifyItemRemoved(position);
                                adapterPostDetailsVideoPlayer.notifyItemRangeChanged(position, listPostFeedDetails.size() - position);
                            } else {
                                // Every kind not named above falls back to the search list and its
                                // adapter.
                                listSearchVideo.remove(position);
                                adapterSearchVideoPlayer.notifyItemRemoved(position);
                                adapterSearchVideoPlayer.notifyItemRangeChanged(position, listSearchVideo.size() - position);
                            }
                        }
                    }
                }
            });

    /**
     * Order matters here. The view models and the ViewVideo helper must exist before getData,
     * because getData builds the adapters and scroll listener that call them. findIds must also
     * run before getData so recycler_video_single is bound when setRecycler uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_video);
        CommonUtils.setStatusBarGradiant(this);
        activity = this;
        // ViewModelProviders.of(this) scopes these view models to this activity, so the observers
        // registered later are tied to its lifecycle.
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);
        // Helper the scroll listener uses to report a view each time most kinds of page start
        // playing.
        viewVideo = new ViewVideo(SelectedVideoActivity.this);
        // For guests userId keeps its default of "0".
        if (App.getSharedpref().isLogin(activity)) {
            userId = CommonUtils.userId(activity);
        }


        // Starts from a new ArrayList holding the singleton's liked entries. getData replaces it
        // with the list the singleton getter returns when the feed kind is "type_liked".
        listLikedvideo = new ArrayList<>();
        listLikedvideo.addAll(App.getSingleton().getLikedVideoList());
        findIds();
        getData();
    }

    /**
     * Reads the launch extras, selects TYPE and the matching list, and hands everything to
     * setRecycler. Without extras nothing is set up and the recycler stays empty.
     */
    private void getData() {


        if (getIntent().getExtras() != null) {

            // Kept so onBackPressed can decide where to return to.
            if (getIntent().hasExtra("feed_screen")) {
                fromFeedScreen = getIntent().getStringExtra("feed_screen");
            }

            // Index of the item to open first; the adapter setup scrolls to it. The same field is
            // later overwritten by moreDialog with the row being reported.
            position = getIntent().getExtras().getInt("position");
            getIntent().getExtras().getInt("parent_position");
            // When extras exist, this extra must be present, because a switch on a null String
            // throws NullPointerException. An unknown value leaves TYPE at its default and the
            // list fields as they were.
            String check = getIntent().getExtras().getString("single_video_type");


            switch (check) {
                case "search_video":
                    TYPE = TYPE_SEARCH_VIDEO;
                    listSearchVideo = App.getSingleton().getSearchVideoList();
                    break;

                case "type_uploaded":
                    TYPE = TYPE_UPLOADED_VIDEO;
                    listMyUploaded = App.getSingleton().getListMyUploaded();
                    break;

                case "other_user":
                    TYPE = TYPE_OTHER_USER_VIDEO;
                    listMyUploaded = App.getSingleton().getListMyUploaded();
                    break;

                case "sounds":
                    TYPE = TYPE_SOUND_VIDEO;
                    listSoundDetail = App.getSingleton().getSoundDetailList();
                    break;

                case "hashtag":
                    TYPE = TYPE_HASHTAG_VIDEO;
                    listHashTag = App.getSingleton().getHashTagDetailList();
                    break;
                case "type_liked":
                    TYPE = TYPE_LIKED_VIDEO;
                    listLikedvideo = App.getSingleton().getLikedVideoList();
                    break;
                case "category":
                    TYPE = TYPE_CATEGORY_VIDEO;
                    listcategory = App.getSingleton().getCategoryList();
                    break;
                case "channel":
                    TYPE = TYPE_CHANNEL_VIDEO;
                    listchannel = App.getSingleton().getChannelinfo();
                    break;
                case "HOME":
                    // Only the home feed carries paging bounds. getVideos sends start as the
                    // request offset, and the scroll listener compares against limit.
                    start = getIntent().getExtras().getInt("start_limit");
                    limit = getIntent().getExtras().getInt("end_limit");
                    TYPE = TYPE_HOMEFOLLOW_VIDEO_VIDEO;
                    homeFollowVideos = App.getSingleton().getHomeVideosList();
                    break;
                // Flattens every notification's inner list into one list, so each page index maps
                // to one entry. For example, details holding 2 and 3 entries give 5 pages, and
                // page 3 is the second entry of the second detail.
                case "video_click_from_noti":
                    TYPE = TYPE_NOTIFY_VIDEO_CLICK;
                    listNotifications = App.getSingleton().getNotificationVideoList();
                    notyifylistdetails = new ArrayList<>();

                    for (int i = 0; i < listNotifications.size(); i++) {
                        ModelNotifications.Detail object = listNotifications.get(i);
                        List<ModelNotifications.Detail.Listdetail> listDetailint = object.getListdetails();
                        for (int j = 0; j < listDetailint.size(); j++) {
                            notyifylistdetails.add(listDetailint.get(j));
                        }
                    }

                    break;
                case "type_agora_live_video":
                    TYPE = TYPE_AGORA_VIDEO;
                    listAgoraVideo = App.getSingleton().getAgoraLiveUserList();
                    break;
                case "type_post_detail_and_feed_video":
                    TYPE = TYPE_POST_FEED_VIDEO;
                    listPostFeedDetails = App.getSingleton().getPostDetailsorFeedVideoList();
                    break;
            }
            // Every list is passed so the listener and adapter factory can pick the one for TYPE;
            // the lists not chosen are still their field defaults.
            setRecycler(listMyUploaded, position, TYPE, listLikedvideo, listSearchVideo, listSoundDetail, listHashTag, listcategory, listchannel, homeFollowVideos, notyifylistdetails, listAgoraVideo, listPostFeedDetails);
        }
    }

    private void findIds() {
        p_bar = (SpinKitView) findViewById(R.id.p_bar);
        ivUploadedImage = findViewById(R.id.ivUploadedImage);
        recycler_video_single = (RecyclerView) findViewById(R.id.recycler_video_single);

    }


    /**
     * Wires the paging layout and the scroll listener that drives playback, then starts the
     * caching tasks and installs the adapter. The listener and the adapter callbacks capture these
     * same list objects, so later additions or removals on them are seen by both.
     */
    private void setRecycler(List<ModelMyUploadedVideos.Detail> uploaded_videos, int position,
                             int type, List<ModelLikedVideos.Detail> liked_videos,
                             List<SearchAllPojo.Details.VideoList> searchVideolist, List<GetSoundDetailsPojo.Details.SoundVideo> soundDetailList,
                             List<ModelHashTagsDetails.Details.HashtagVideo> HashTaglist,
                             List<CategoryInfoModel.Details.CategoryVideo> categorylist,
                             List<GetChannelInfoModel.Detail> getchannellist,
                             List<GetFollowVideoPojo.Detail> homeFollowVideoList,
                             List<ModelNotifications.Detail.Listdetail> NotiVideolist,
                             List<ModelAgoraLiveUsers.Detail> getagoraLivelist,
                             List<GetFollowVideoPojo.Detail> listPostFeedDetails

    ) {
        // A vertical LinearLayoutManager plus a PagerSnapHelper makes every swipe settle on
        // exactly one full-height item. The page arithmetic in onScrolled depends on that.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        SnapHelper snaphelper = new PagerSnapHelper();
        // DefaultItemAnimator animates the removals that the report and hide flows signal with
        // notifyItemRemoved.
        recycler_video_single.setItemAnimator(new DefaultItemAnimator());
        recycler_video_single.setLayoutManager(layoutManager);
        snaphelper.attachToRecyclerView(recycler_video_single);
        // The listener is added before the adapter, so the layout pass triggered by the first
        // scrollToPosition is already observed.
        recycler_video_single.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's TOUCH_SCROLL constant has the value 1, the same as RecyclerView's
                // dragging state, so this fires when the user starts dragging the list.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItems = layoutManager.getChildCount();
                totalItem = layoutManager.getItemCount();
                // Index of the first visible row; added to the child count for the home-feed
                // paging test.
                scrollOutItems = layoutManager.findFirstVisibleItemPosition();

                // The page index is the scroll offset divided by one item height, rounded down.
                // With a height of 2000 px, offsets 2000 to 3999 give page 1 and 4000 gives page
                // 2, so a new item starts only once the swipe fully reaches it.
                int page = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                // Scroll callbacks arrive many times per swipe, and this guard makes each page
                // change rebuild the player once. RecyclerView also calls onScrolled with dx and
                // dy of 0 after a layout that changes the visible range, so the start item begins
                // playing without any swipe.
                if (page != currentPage) {
                    currentPage = page;

                    // Locals filled by the switch below. This videoPath hides the field of the
                    // same name. duration stays empty for every kind except live streams.
                    String id = "";
                    String duration = "";
                    String user_id = "";
                    String videoPath = "";

                    switch (type) {
                        case TYPE_AGORA_VIDEO:
                            // Live-stream rows play their recorded mp4 file, and this is the only
                            // kind that supplies a duration to Set_Player.
                            videoPath = getagoraLivelist.get(currentPage).getStreamMp4();
                            user_id = getagoraLivelist.get(currentPage).getUserId();
                            id = getagoraLivelist.get(currentPage).getId();
                            duration = getagoraLivelist.get(currentPage).getLiveDuration();
                            /* Increment view of Video when Video Played - Start*/

                            viewVideo.viewVideoAPi(getagoraLivelist.get(currentPage).getId(),
                                    getagoraLivelist.get(currentPage).getContent_type());
                            /* Increment view of Video when Video Played - End*/
                            break;


                        case TYPE_SEARCH_VIDEO:
                            videoPath = searchVideolist.get(currentPage).getVideoPath();
                            user_id = searchVideolist.get(currentPage).getUserId();
                            id = searchVideolist.get(currentPage).getId();
                            /* Increment view of Video when Video Played - Start*/

                            viewVideo.viewVideoAPi(searchVideolist.get(currentPage).getId(),
                                    searchVideolist.get(currentPage).getContent_type());
                            /* Increment view of Video when Video Played - End*/
                            break;
                        case TYPE_SOUND_VIDEO:
                            videoPath = soundDetailList.get(currentPage).getVideoPath();
                            user_id = soundDetailList.get(currentPage).getUserId();
                            id = soundDetailList.get(currentPage).getId();

                            /* Increment view of Video when Video Played - Start*/

                            viewVideo.viewVideoAPi(soundDetailList.get(currentPage).getId(),
                                    soundDetailList.get(currentPage).getContent_type());
                            /* Increment view of Video when Video Played - End*/
                            break;
                        case TYPE_HASHTAG_VIDEO:
                            videoPath = HashTaglist.get(currentPage).getVideoPath();
                            user_id = HashTaglist.get(currentPage).getUserId();
                            id = HashTaglist.get(currentPage).getId();
                            /* Increment view of Video when Video Played - Start*/

                            viewVideo.viewVideoAPi(HashTaglist.get(currentPage).getId(),
                                    HashTaglist.get(currentPage).getContent_type());
                            /* Increment view of Video when Video Played - End*/
                            break;
                        case TYPE_LIKED_VIDEO:
                            videoPath = liked_videos.get(currentPage).getVideoPath();
                            user_id = liked_videos.get(currentPage).getUserId();
                            id = liked_videos.get(currentPage).getId();

                            /* Increment view of Video when Video Played - Start*/

                            viewVideo.viewVideoAPi(liked_videos.get(currentPage).getId(),
                                    liked_videos.get(currentPage).getContent_type());
                            /* Increment view of Video when Video Played - End*/
                            break;
                        case TYPE_CATEGORY_VIDEO:
                            videoPath = categorylist.get(currentPage).getVideoPath();
                            user_id = categorylist.get(currentPage).getUserId();
                            id = categorylist.get(currentPage).getId();

                            /* Increment view of Video when Video Played - Start*/

                            viewVideo.viewVideoAPi(categorylist.get(currentPage).getId(),
                                    categorylist.get(currentPage).getContent_type());
                            /* Increment view of Video when Video Played - End*/

                            break;
                        // Unlike the other kinds, this branch sends no view-count request.
                        case TYPE_UPLOADED_VIDEO:
                            videoPath = uploaded_videos.get(currentPage).getVideoPath();
                            user_id = uploaded_videos.get(currentPage).getUserId();
                            id = uploaded_videos.get(currentPage).getId();
                            break;
                        case TYPE_OTHER_USER_VIDEO:
                            videoPath = uploaded_videos.get(currentPage).getVideoPath();
                            user_id = uploaded_videos.get(currentPage).getUserId();
                            id = uploaded_videos.get(currentPage).getId();

                            /* Increment view of Video when Video Played - Start*/

                            viewVideo.viewVideoAPi(uploaded_videos.get(currentPage).getId(),
                                    uploaded_videos.get(currentPage).getContent_type());
                            /* Increment view of Video when Video Played - End*/
                            break;
                        case TYPE_CHANNEL_VIDEO:
                            videoPath = getchannellist.get(currentPage).getVideoPath();
                            user_id = getchannellist.get(currentPage).getUserId();
                            id = getchannellist.get(currentPage).getId();

                            /* Increment view of Video when Video Played - Start*/

                            viewVideo.viewVideoAPi(getchannellist.get(currentPage).getId(),
                                    getchannellist.get(currentPage).getContent_type());
                            /* Increment view of Video when Video Played - End*/
                            break;
                        case TYPE_HOMEFOLLOW_VIDEO_VIDEO:

                            // Home-feed paging: after a user drag, when the child count plus the
                            // first visible index equals limit - 1, the next page is requested
                            // instead of playing. For example, with limit 10, one child and first
                            // visible index 8, 1 + 8 = 9 triggers the request. In that case the
                            // id, user and path stay empty and no view is counted.
                            if (isScrolling && (currentItems + scrollOutItems == limit - 1)) {
                                //Condition for server side pagination
                                Log.i("getVideos", "entered if");
                                // Clearing the drag flag means the same position cannot trigger a
                                // second request until the user drags again.
                                isScrolling = false;
                                videoPath = "";
                                user_id = "";
                                id = "";

                                // hitStatus is true while a getVideos request is outstanding, so a
                                // second trigger during that time only shows the loading toast.
                                if (!hitStatus) {
                                    Log.i("getVideos", "hits status - false");
                                    getVideos();
                                } else {
                                    Log.i("getVideos", "entered else");
                                    Toast.makeText(activity, getString(R.string.loading_more_videos), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Outside the paging condition, the page plays normally and a view
                                // is counted.
                                videoPath = homeFollowVideoList.get(currentPage).getVideoPath();
                                user_id = homeFollowVideoList.get(currentPage).getUserId();
                                id = homeFollowVideoList.get(currentPage).getId();

                                /* Increment view of Video when Video Played - Start*/
                                viewVideo.viewVideoAPi(homeFollowVideoList.get(currentPage).getId(),
                                        homeFollowVideoList.get(currentPage).getContent_type());
                                /* Increment view of Video when Video Played - End*/
                            }
                            Log.i("getVideos", "list size : " + homeFollowVideoList.size());

                            break;

                        case TYPE_NOTIFY_VIDEO_CLICK:
                            // Notification entries hold the media path in getVideo and the post id
                            // in getVideoId, not in getVideoPath and getId.
                            videoPath = NotiVideolist.get(currentPage).getVideo();
                            user_id = NotiVideolist.get(currentPage).getUserId();
                            id = NotiVideolist.get(currentPage).getVideoId();

                            /* Increment view of Video when Video Played - Start*/
                            viewVideo.viewVideoAPi(NotiVideolist.get(currentPage).getVideoId(),
                                    NotiVideolist.get(currentPage).getContent_type());
                            /* Increment view of Video when Video Played - End*/
                            break;
                        case TYPE_POST_FEED_VIDEO:
                            videoPath = listPostFeedDetails.get(currentPage).getVideoPath();
                            user_id = listPostFeedDetails.get(currentPage).getUserId();
                            id = listPostFeedDetails.get(currentPage).getId();

                            /* Increment view of Video when Video Played - Start*/
                            viewVideo.viewVideoAPi(listPostFeedDetails.get(currentPage).getId(),
                                    listPostFeedDetails.get(currentPage).getContent_type());
                            /* Increment view of Video when Video Played - End*/
                            break;


                        // Each TYPE constant has its own case above, so this branch applies only
                        // to a type value outside them; it plays a fixed remote sample clip.
                        default:
                            videoPath = "http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4";
                            break;
                    }


                    // The old player is released before the new one is built, so only one player
                    // holds decoders and plays sound at a time.
                    Release_Privious_Player();
                    // Empty strings reach Set_Player when the paging branch was taken or no
                    // duration applies.
                    Set_Player(videoPath, id, user_id, duration);
                    Log.i("scroolll", "current:" + currentPage);
                    Log.i("scroolll", "page:" + page);

                }

            }
        });
        // The caching tasks start before the adapter is set. The adapter's scrollToPosition then
        // triggers the layout pass whose onScrolled starts the first player.
        mainCachingFunction(uploaded_videos, liked_videos, searchVideolist, soundDetailList, HashTaglist, homeFollowVideoList, categorylist, getchannellist, NotiVideolist, getagoraLivelist, listPostFeedDetails);
        recyclerAdapters(type, uploaded_videos, liked_videos, searchVideolist, soundDetailList, HashTaglist, categorylist, getchannellist, homeFollowVideoList, NotiVideolist, getagoraLivelist, listPostFeedDetails);

    }

    /**
     * Sign-in prompt shown whenever a guest taps an action that needs an account. Its four buttons
     * open the login or register screens, or start Google or Facebook sign-in with 3 as the
     * login-type argument; the Google path also stores 3 in the singleton first.
     */
    private void openDialog() {
        View view = LayoutInflater.from(SelectedVideoActivity.this).inflate(R.layout.dialog_signup, null);
        AlertDialog alertDialog = new AlertDialog.Builder(SelectedVideoActivity.this).create();
        // Cancelable, so tapping outside or pressing back dismisses it. The transparent window
        // background lets the inflated layout's own shape show.
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(view);
        View btnSignIn = view.findViewById(R.id.btn_signin_dialog);
        btnSignIn.setOnClickListener(view1 -> {
            Intent intent = new Intent(SelectedVideoActivity.this, LoginActivity.class);
            startActivity(intent);
        });
        View btnSignUp = view.findViewById(R.id.btn_signup_dialog);
        btnSignUp.setOnClickListener(view12 -> {
            Intent intent = new Intent(SelectedVideoActivity.this, RegisterActivity.class);
            startActivity(intent);
        });
        View imageViewgoogle = view.findViewById(R.id.img_google_login);
        imageViewgoogle.setOnClickListener(view13 -> {
            App.getSingleton().setLoginType(3);
            new GoogleLogin(SelectedVideoActivity.this, 3).signIn();
        });
        View imageViewFacebook = view.findViewById(R.id.img_fb_login);
        imageViewFacebook.setOnClickListener(view14 -> {
            new FacebookLogin(SelectedVideoActivity.this, 3, getApplication()).FBLogin();
        });
        alertDialog.show();
    }

    /**
     * Yes and the adapters' direct path both end in followUser. This dialog only adds a
     * confirmation step when the row's follow status is already "1" or "3"; No just closes it.
     */
    private void openUnfollowConfirmationDialog(String other_user_id, int adapterPosition) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvNo = dialog.findViewById(R.id.tvNo);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);

        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no));
        tvTitle.setText(getString(R.string.unfollow_user_text));
        tvMessage.setText(getString(R.string.unfollow_user));

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                followUser(other_user_id, adapterPosition);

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

    /**
     * Looks up a tapped hashtag. When the response succeeds with at least one match, it opens
     * HashTagVideoActivity with the first match's id. The progress dialog is dismissed on any
     * response, and a failed or empty result leaves the user on this screen.
     */
    private void searchHashtags(String hashtag) {

        CommonUtils.showProgress(this, getString(R.string.please_wait));
        videoMvvm.searchHashtagsVideo(this, hashtag).observe(this,
                new Observer<ModelHashTag>() {
                    @Override
                    public void onChanged(ModelHashTag modelHashTag) {
                        // LiveData observers run on the main thread, where runOnUiThread executes
                        // the block straight away.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.dismissProgress();
                                if (modelHashTag.getSuccess().equalsIgnoreCase("1")) {
                                    List<ModelHashTag.Detail> data = modelHashTag.getDetails();
                                    if (data.size() != 0) {
                                        if (data.size() > 0) {

                                            startActivity(new Intent(SelectedVideoActivity.this,
                                                    HashTagVideoActivity.class).putExtra("hashTag_id",
                                                    data.get(0).getId()));
                                        }
                                    }
                                }


                            }
                        });
                    }
                });

    }

    /**
     * Jumps 10 000 ms ahead but never past the end. At 55 s of a 60 s video, 65 000 is not below
     * 60 000, so the seek goes to 60 000.
     */
    private void forwardVideoby10Sec() {
        long currentPosition = privious_player.getCurrentPosition();
        long videoTotalDuration = privious_player.getDuration();

        if (currentPosition + 10000L < videoTotalDuration) {
            privious_player.seekTo(privious_player.getCurrentPosition() + 10000L);
        } else {
            privious_player.seekTo(videoTotalDuration);
        }
    }

    /**
     * Seeks to the current position minus 10 000 ms.
     */
    private void rewindVideoby10Sec() {
        privious_player.seekTo(privious_player.getCurrentPosition() - 10000L);
    }

    /**
     * Creates the adapter for the given feed kind and scrolls to the start position. Each adapter
     * gets a callback object whose methods index the same list by the row's position. Most
     * callbacks require login for account actions and show openDialog otherwise. Comments and
     * gifts go to CommentsActivity through activityResultLauncher, and shares send a text message
     * ending with the row's media path.
     */
    private void recyclerAdapters(int type, List<ModelMyUploadedVideos.Detail> uploaded_videos,
                                  List<ModelLikedVideos.Detail> liked_videos,
                                  List<SearchAllPojo.Details.VideoList> searchVideolist,
                                  List<GetSoundDetailsPojo.Details.SoundVideo> soundDetailList,
                                  List<ModelHashTagsDetails.Details.HashtagVideo> HashTaglist,
                                  List<CategoryInfoModel.Details.CategoryVideo> categorylist,
                                  List<GetChannelInfoModel.Detail> getchannellist,
                                  List<GetFollowVideoPojo.Detail> homeFollowVideoList,
                                  List<ModelNotifications.Detail.Listdetail> NotiVideolist,
                                  List<ModelAgoraLiveUsers.Detail> getagoraLivelist,
                                  List<GetFollowVideoPojo.Detail> listPostFeedDetails) {
        switch (type) {


            // Live-stream rows: the share text uses the recorded stream file, gifts force
            // allow_comment to true, and the "allow_share" extra carries the row id.
            case TYPE_AGORA_VIDEO:
                adapterAgoraUserVideoPlayer = new AdapterAgoraUserVideoPlayer(activity, getagoraLivelist, new AdapterAgoraUserVideoPlayer.Select() {

                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            // Comments are allowed only when the row's flag equals "1" in a
                            // case-insensitive compare.
                            boolean comment_status = getagoraLivelist.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", getagoraLivelist.get(post).getUserId());
                            act.putExtra("post_id", getagoraLivelist.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("allow_share", getagoraLivelist.get(post).getId());
                            act.putExtra("content_type", getagoraLivelist.get(post).getContent_type());
                            activityResultLauncher.launch(act);

                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            // ACTION_SEND with text/plain through a chooser lets the user pick any
                            // app that accepts shared text.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + getagoraLivelist.get(path).getStreamMp4();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        // The sound id travels through the singleton rather than as an intent
                        // extra on the SoundVideoActivity intent.
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            likeUnlike(getagoraLivelist.get(post).getId(), getagoraLivelist.get(post).getUserId(), post, 0, getagoraLivelist.get(post).getContent_type());
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void moveToProfile(int post) {
                        moveToUserProfile(getagoraLivelist.get(post).getUserId(), post);
                    }

                    @Override
                    public void sendGift(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            // A gift goes through the comments screen; the "intent_type" extra set
                            // to "gift" is what distinguishes it from a plain comment request.
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", getagoraLivelist.get(post).getUserId());
                            act.putExtra("post_id", getagoraLivelist.get(post).getId());
                            act.putExtra("allow_comment", true);
                            act.putExtra("position", post);
                            act.putExtra("allow_share", getagoraLivelist.get(post).getId());
                            act.putExtra("content_type", getagoraLivelist.get(post).getContent_type());
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void follow(String other_id, int position) {
                        followUser(other_id, position);

                    }

                    @Override
                    public void duet(String videoId, int position) {
                        makeDuet(videoId);
                    }

                    @Override
                    public void onHashTagClick(int position, String hashtag) {
                        searchHashtags(hashtag);
                    }

                    @Override
                    public void more(String userId, String videoId, String contentType, int i) {
                        // The row's own owner id is passed on, not the userId argument the adapter
                        // supplies.
                        moreDialog(i, videoId, getagoraLivelist.get(i).getUserId(), contentType, false);
                    }
                });
                recycler_video_single.setAdapter(adapterAgoraUserVideoPlayer);
                adapterAgoraUserVideoPlayer.notifyDataSetChanged();
                // Scrolling after the adapter is set makes the first layout land on the start
                // item, which the scroll listener then plays.
                recycler_video_single.scrollToPosition(position);

                break;
            case TYPE_SEARCH_VIDEO:
                adapterSearchVideoPlayer = new AdapterSearchVideoPlayer(activity, searchVideolist, new AdapterSearchVideoPlayer.Select() {

                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = searchVideolist.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", searchVideolist.get(post).getUserId());
                            act.putExtra("post_id", searchVideolist.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("content_type", searchVideolist.get(post).getContent_type());
                            activityResultLauncher.launch(act);

                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + searchVideolist.get(path).getVideoPath();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            likeUnlike(searchVideolist.get(post).getId(), searchVideolist.get(post).getUserId(), post, 0, searchVideolist.get(post).getContent_type());
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void moveToProfile(int post) {
                        moveToUserProfile(searchVideolist.get(post).getUserId(), post);
                    }

                    @Override
                    public void sendGift(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = searchVideolist.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", searchVideolist.get(post).getUserId());
                            act.putExtra("post_id", searchVideolist.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("content_type", searchVideolist.get(post).getContent_type());
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void follow(String other_id, int position) {
                        // A status of "1" or "3" counts as already following, so confirmation is
                        // asked first; any other value follows directly.
                        if (!searchVideolist.get(position).getFollowStatus().equals("1") && !searchVideolist.get(position).getFollowStatus().equals("3")) {
                            followUser(other_id, position);
                        } else {
                            openUnfollowConfirmationDialog(other_id, position);
                        }
                    }

                    @Override
                    public void updateViewOnly(String userId, String videoId, int position, SearchAllPojo.Details.VideoList model) {
                    }

                    @Override
                    public void duet(String videoId, int position) {
                        makeDuet(videoId);
                    }

                    @Override
                    public void onHashTagClick(int position, String hashtag) {
                        searchHashtags(hashtag);
                    }

                    @Override
                    public void more(String userId, String videoId, String contentType, int i) {
                        moreDialog(i, videoId, searchVideolist.get(i).getUserId(), contentType, false);
                    }
                });
                recycler_video_single.setAdapter(adapterSearchVideoPlayer);
                recycler_video_single.scrollToPosition(position);


                break;


            case TYPE_UPLOADED_VIDEO:
                adapterUploadedVideos = new AdapterUploadedVideos(activity, uploaded_videos, new AdapterUploadedVideos.Select() {
                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = uploaded_videos.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", uploaded_videos.get(post).getUserId());
                            act.putExtra("post_id", uploaded_videos.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("content_type", uploaded_videos.get(post).getContent_type());
                            activityResultLauncher.launch(act);

                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + uploaded_videos.get(path).getVideoPath();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            // Own uploads pass type 1, which makes likeUnlike flip the like button
                            // itself after a successful request. They also pass the signed-in
                            // user's id as the owner.
                            likeUnlike(uploaded_videos.get(post).getId(), userId, post, 1, uploaded_videos.get(post).getContent_type());
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void moveToProfile(int post) {
                        moveToUserProfile(uploaded_videos.get(post).getUserId(), post);
                    }

                    @Override
                    public void sendGift(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = uploaded_videos.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", uploaded_videos.get(post).getUserId());
                            act.putExtra("post_id", uploaded_videos.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("content_type", uploaded_videos.get(post).getContent_type());
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void follow(String other_id, int position) {
                        followUser(other_id, position);

                    }

                    @Override
                    public void updateViewOnly(String userId, String videoId, int position, ModelMyUploadedVideos.Detail model) {
                        // Opens the privacy dialog with the signed-in user's id, not the adapter's
                        // userId argument, which this parameter name hides.
                        openVideoViewUpdateDialog(SelectedVideoActivity.this.userId, videoId, position, model);
                    }


                    @Override
                    public void onHashTagClick(int position, String hashtag) {
                        searchHashtags(hashtag);
                    }
                });
                recycler_video_single.setAdapter(adapterUploadedVideos);
                recycler_video_single.scrollToPosition(position);
                break;


            case TYPE_OTHER_USER_VIDEO:
                adapterOtherUserVideo = new AdapterOtherUserVideo(activity, uploaded_videos, new AdapterOtherUserVideo.Select() {
                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = uploaded_videos.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", uploaded_videos.get(post).getUserId());
                            act.putExtra("post_id", uploaded_videos.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("content_type", uploaded_videos.get(post).getContent_type());
                            activityResultLauncher.launch(act);

                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + uploaded_videos.get(path).getVideoPath();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            likeUnlike(uploaded_videos.get(post).getId(), uploaded_videos.get(post).getUserId(), post, 0, uploaded_videos.get(post).getContent_type());
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void moveToProfile(int post) {
                        moveToUserProfile(uploaded_videos.get(post).getUserId(), post);
                    }

                    @Override
                    public void sendGift(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = uploaded_videos.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", uploaded_videos.get(post).getUserId());
                            act.putExtra("post_id", uploaded_videos.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("content_type", uploaded_videos.get(post).getContent_type());
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void follow(String other_id, int position) {
                        if (!uploaded_videos.get(position).getFollowStatus().equals("1") && !uploaded_videos.get(position).getFollowStatus().equals("3")) {
                            followUser(other_id, position);
                        } else {
                            openUnfollowConfirmationDialog(other_id, position);
                        }
                    }

                    @Override
                    public void duet(String videoId, int position) {
                        makeDuet(videoId);
                    }


                    @Override
                    public void more(String userId, String videoId, String contentType, int i) {
                        moreDialog(i, videoId, uploaded_videos.get(i).getUserId(), contentType, false);
                    }

                    @Override
                    public void onHashTagClick(int position, String hashtag) {
                        searchHashtags(hashtag);
                    }
                });
                recycler_video_single.setAdapter(adapterOtherUserVideo);
                recycler_video_single.scrollToPosition(position);
                break;


            case TYPE_HASHTAG_VIDEO:
                adapterHashTagVideoPlayer = new AdapterHashTagVideoPlayer(activity, HashTaglist, new AdapterHashTagVideoPlayer.Select() {
                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = HashTaglist.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", HashTaglist.get(post).getUserId());
                            act.putExtra("post_id", HashTaglist.get(post).getId());
                            act.putExtra("position", post);
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("content_type", HashTaglist.get(post).getContent_type());
                            activityResultLauncher.launch(act);

                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + HashTaglist.get(path).getVideoPath();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            likeUnlike(HashTaglist.get(post).getId(), HashTaglist.get(post).getUserId(), post, 0, HashTaglist.get(post).getContent_type());
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void moveToProfile(int post) {
                        moveToUserProfile(HashTaglist.get(post).getUserId(), post);
                    }

                    @Override
                    public void sendGift(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = HashTaglist.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", HashTaglist.get(post).getUserId());
                            act.putExtra("post_id", HashTaglist.get(post).getId());
                            act.putExtra("position", post);
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("content_type", HashTaglist.get(post).getContent_type());
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void follow(String other_id, int position) {
                        if (!HashTaglist.get(position).getFollowStatus().equals("1") && !HashTaglist.get(position).getFollowStatus().equals("3")) {
                            followUser(other_id, position);
                        } else {
                            openUnfollowConfirmationDialog(other_id, position);
                        }

                    }

                    @Override
                    public void updateViewOnly(String userId, String videoId, int position, SearchAllPojo.Details.VideoList model) {
                    }

                    @Override
                    public void duet(String videoId, int position) {
                        makeDuet(videoId);
                    }

                    @Override
                    public void onHashTagClick(int position, String hashtag) {
                        searchHashtags(hashtag);
                    }

                    @Override
                    public void more(String userId, String videoId, String contentType, int i) {
                        // Only hashtag rows pass true, so callAPI removes a hidden video from
                        // listHashTag rather than from the per-type lists.
                        moreDialog(i, videoId, HashTaglist.get(i).getUserId(), contentType, true);
                    }
                });
                recycler_video_single.setAdapter(adapterHashTagVideoPlayer);
                recycler_video_single.scrollToPosition(position);
                break;

            case TYPE_LIKED_VIDEO:
                AdapterLikedVideoPlayer adapterLikedVideoPlayer = new AdapterLikedVideoPlayer(activity, liked_videos, new AdapterLikedVideoPlayer.Select() {

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            // Liked rows are keyed by their video id and owner id instead of the
                            // row id, and send an empty content type.
                            likeUnlike(liked_videos.get(post).getVideoId(), liked_videos.get(post).getOwnerId(), post, 0, "");
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + liked_videos.get(path).getVideoPath();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = liked_videos.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            // Liked, category, sound and home rows send no content_type to the
                            // comments screen, unlike the other kinds.
                            act.putExtra("other_user_id", liked_videos.get(post).getUserId());
                            act.putExtra("post_id", liked_videos.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            activityResultLauncher.launch(act);

                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void moveToProfile(int post) {
                        moveToUserProfile(liked_videos.get(post).getUserId(), post);
                    }

                    @Override
                    public void sendGift(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = liked_videos.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", liked_videos.get(post).getUserId());
                            act.putExtra("post_id", liked_videos.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void follow(String other_id, int position) {
                        followUser(other_id, position);
                    }

                    @Override
                    public void duet(String videoId, int position) {
                        makeDuet(videoId);
                    }

                    @Override
                    public void onHashTagClick(int position, String hashtag) {
                        searchHashtags(hashtag);
                    }
                });
                recycler_video_single.setAdapter(adapterLikedVideoPlayer);
                recycler_video_single.scrollToPosition(position);
                break;
            case TYPE_CATEGORY_VIDEO:
                AdapterCategoryVideoPlayer adapterCategoryVideoPlayer = new AdapterCategoryVideoPlayer(activity, categorylist, new AdapterCategoryVideoPlayer.Select() {
                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = categorylist.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", categorylist.get(post).getUserId());
                            act.putExtra("post_id", categorylist.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            activityResultLauncher.launch(act);

                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + categorylist.get(path).getVideoPath();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            // Category and home rows send the signed-in user's id as the owner,
                            // with an empty content type.
                            likeUnlike(categorylist.get(post).getId(), userId, post, 0, "");
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void moveToProfile(int post) {
                        moveToUserProfile(categorylist.get(post).getUserId(), post);
                    }

                    @Override
                    public void sendGift(int post) {

                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = categorylist.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", categorylist.get(post).getUserId());
                            act.putExtra("post_id", categorylist.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void follow(String other_id, int position) {
                        followUser(other_id, position);
                    }

                    @Override
                    public void duet(String videoId, int position) {
                        makeDuet(videoId);
                    }

                    @Override
                    public void onHashTagClick(int position, String hashtag) {
                        searchHashtags(hashtag);
                    }
                });
                recycler_video_single.setAdapter(adapterCategoryVideoPlayer);
                recycler_video_single.scrollToPosition(position);
                break;
            case TYPE_SOUND_VIDEO:
                AdapterSearchSoundPlayer adapterSearchSoundPlayer = new AdapterSearchSoundPlayer(SelectedVideoActivity.this.activity, soundDetailList, new AdapterSearchSoundPlayer.Select() {
                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = soundDetailList.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", soundDetailList.get(post).getUserId());
                            act.putExtra("post_id", soundDetailList.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            activityResultLauncher.launch(act);

                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + soundDetailList.get(path).getVideoPath();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            likeUnlike(soundDetailList.get(post).getId(), soundDetailList.get(post).getUserId(), post, 0, "");
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void moveToProfile(int post) {
                        moveToUserProfile(soundDetailList.get(post).getUserId(), post);
                    }

                    @Override
                    public void sendGift(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = soundDetailList.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", soundDetailList.get(post).getUserId());
                            act.putExtra("post_id", soundDetailList.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void follow(String other_id, int position) {
                        followUser(other_id, position);
                    }

                    @Override
                    public void duet(String videoId, int position) {
                        makeDuet(videoId);
                    }
                });
                recycler_video_single.setAdapter(adapterSearchSoundPlayer);
                recycler_video_single.scrollToPosition(position);
                break;
            case TYPE_CHANNEL_VIDEO:
                AdapterChannelVideoPlayer adapterchannelVideoPlayer = new AdapterChannelVideoPlayer(activity, getchannellist, new AdapterChannelVideoPlayer.Select() {

                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = getchannellist.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", getchannellist.get(post).getUserId());
                            act.putExtra("post_id", getchannellist.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("content_type", getchannellist.get(post).getContent_type());
                            activityResultLauncher.launch(act);

                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + getchannellist.get(path).getVideoPath();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            likeUnlike(getchannellist.get(post).getId(), userId, post, 0, getchannellist.get(post).getContent_type());
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void moveToProfile(int post) {
                        moveToUserProfile(getchannellist.get(post).getUserId(), post);
                    }

                    @Override
                    public void sendGift(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = getchannellist.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", getchannellist.get(post).getUserId());
                            act.putExtra("post_id", getchannellist.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("content_type", getchannellist.get(post).getContent_type());
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void follow(String other_id, int position) {
                        followUser(other_id, position);

                    }

                    @Override
                    public void duet(String videoId, int position) {
                        makeDuet(videoId);
                    }

                });
                recycler_video_single.setAdapter(adapterchannelVideoPlayer);
                recycler_video_single.scrollToPosition(position);
                break;

            case TYPE_HOMEFOLLOW_VIDEO_VIDEO:
                // The home adapter is kept in a field because getVideos appends to its list and
                // then calls notifyDataSetChanged on it.
                adapterHOMEVideoPlayer = new AdapterHOMEVideoPlayer(activity, homeFollowVideoList, new AdapterHOMEVideoPlayer.Select() {

                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = homeFollowVideoList.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", homeFollowVideoList.get(post).getUserId());
                            act.putExtra("post_id", homeFollowVideoList.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            activityResultLauncher.launch(act);

                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + homeFollowVideoList.get(path).getVideoPath();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            likeUnlike(homeFollowVideoList.get(post).getId(), userId, post, 0, "");
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void moveToProfile(int post) {
                        moveToUserProfile(homeFollowVideoList.get(post).getUserId(), post);
                    }

                    @Override
                    public void sendGift(int post) {

                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = homeFollowVideoList.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", homeFollowVideoList.get(post).getUserId());
                            act.putExtra("post_id", homeFollowVideoList.get(post).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void follow(String other_id, int position) {
                        followUser(other_id, position);

                    }

                    @Override
                    public void duet(String videoId, int position) {
                        makeDuet(videoId);
                    }

                    @Override
                    public void onHashTagClick(int position, String hashtag) {
                        searchHashtags(hashtag);
                    }
                });
                recycler_video_single.setAdapter(adapterHOMEVideoPlayer);
                recycler_video_single.scrollToPosition(position);
                break;

            case TYPE_NOTIFY_VIDEO_CLICK:
                AdapterNotificationsVideoPlayer adapterNotificationsVideoPlayer = new AdapterNotificationsVideoPlayer(activity, NotiVideolist, new AdapterNotificationsVideoPlayer.Select() {
                    @Override
                    public void comments(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            boolean comment_status = NotiVideolist.get(post).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", NotiVideolist.get(post).getUserId());
                            // For notification rows, getVideoId is sent as the post id and the
                            // entry's own getId as "allow_share".
                            act.putExtra("post_id", NotiVideolist.get(post).getVideoId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", post);
                            act.putExtra("allow_share", NotiVideolist.get(post).getId());
                            act.putExtra("content_type", NotiVideolist.get(post).getContent_type());
                            activityResultLauncher.launch(act);


                        } else {
                            openDialog();
                        }

                    }

                    @Override
                    public void share(int path) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + NotiVideolist.get(path).getVideo();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void sounds(int path, String sound_id) {
                        App.getSingleton().setSoundId(sound_id);
                        startActivity(new Intent(SelectedVideoActivity.this.activity, SoundVideoActivity.class));
                    }

                    @Override
                    public void likeVideo(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            // Reads notyifylistdetails, the same flattened list getData passed in
                            // as NotiVideolist.
                            likeUnlike(notyifylistdetails.get(post).getVideoId(), notyifylistdetails.get(post).getUserId(), post, 0, notyifylistdetails.get(post).getContent_type());
                        } else {
                            openDialog();
                        }
                    }

                    @Override
                    public void moveToProfile(int post) {
                        // Profile navigation for notification rows uses the entry's login id
                        // instead of its user id.
                        moveToUserProfile(NotiVideolist.get(post).getLoginId(), post);
                    }

                    @Override
                    public void sendGift(int post) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent act = new Intent(SelectedVideoActivity.this, CommentsActivity.class);
                            act.putExtra("other_user_id", NotiVideolist.get(post).getUserId());
                            act.putExtra("post_id", NotiVideolist.get(post).getVideoId());
                            act.putExtra("allow_comment", true);
                            act.putExtra("position", post);
                            act.putExtra("allow_share", NotiVideolist.get(post).getId());
                            act.putExtra("content_type", NotiVideolist.get(post).getContent_type());
                            act.putExtra("intent_type", "gift");
                            activityResultLauncher.launch(act);
                        } else {
                            openDialog();
                        }

                    }

                    // Notification rows have no more-menu or follow action; both callbacks are
                    // empty.
                    @Override
                    public void more(int i) {
                    }

                    @Override
                    public void follow(String userID, int position) {
                    }

                    @Override
                    public void duet(String videoId, int position) {
                        makeDuet(videoId);
                    }

                    @Override
                    public void onHashTagClick(int position, String hashtag) {
                        searchHashtags(hashtag);
                    }
                });
                // The adapter is told to rebind everything before the scroll to the start item.
                recycler_video_single.setAdapter(adapterNotificationsVideoPlayer);
                adapterNotificationsVideoPlayer.notifyDataSetChanged();

                recycler_video_single.scrollToPosition(position);
                break;
            case TYPE_POST_FEED_VIDEO:
                // The post/feed adapter also receives the RecyclerView itself. Its callbacks do
                // nothing for guests instead of showing the sign-in prompt, and its sound, gift
                // and duet callbacks are empty.
                adapterPostDetailsVideoPlayer = new AdapterPostDetailsVideoPlayer(this, listPostFeedDetails, new AdapterPostDetailsVideoPlayer.Select() {
                    @Override
                    public void comments(int position) {

                        if (App.getSharedpref().isLogin(activity)) {
                            boolean comment_status = listPostFeedDetails.get(position).getAllowComment().equalsIgnoreCase("1");
                            Intent act = new Intent(activity, CommentsActivity.class);
                            act.putExtra("other_user_id", listPostFeedDetails.get(position).getUserId());
                            act.putExtra("post_id", listPostFeedDetails.get(position).getId());
                            act.putExtra("allow_comment", comment_status);
                            act.putExtra("position", position);
                            act.putExtra("content_type", listPostFeedDetails.get(position).getContent_type());
                            activityResultLauncher.launch(act);

                        }
                    }

                    @Override
                    public void share(int position) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                            String shareMessage = getString(R.string.hey_check_video_link) + listPostFeedDetails.get(position).getVideoPath();
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_video_link)));
                        }
                    }

                    @Override
                    public void sounds(int path, String sound_id) {

                    }

                    @Override
                    public void likeVideo(int position) {
                        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
                            likeUnlike(listPostFeedDetails.get(position).getId(), listPostFeedDetails.get(position).getUserId(), position, 0, listPostFeedDetails.get(position).getContent_type());
                        }
                    }

                    @Override
                    public void moveToProfile(int postion) {
                        moveToUserProfile(listPostFeedDetails.get(postion).getUserId(), postion);
                    }

                    @Override
                    public void sendGift(int postion) {

                    }

                    @Override
                    public void follow(String other_id, int position) {
                        if (!listPostFeedDetails.get(position).getFollowStatus().equals("1") && !listPostFeedDetails.get(position).getFollowStatus().equals("3")) {
                            followUser(other_id, position);
                        } else {
                            openUnfollowConfirmationDialog(other_id, position);
                        }
                    }

                    @Override
                    public void duet(String videoId, int position) {

                    }

                    @Override
                    public void onHashTagClick(int position, String hashtag) {
                        searchHashtags(hashtag);
                    }

                    // This adapter reports (contentType, videoId, ownerId, index); the call here
                    // reorders them into moreDialog's argument order.
                    @Override
                    public void more(String contentType, String videoId, String ownerId, int i) {
                        moreDialog(i, videoId, ownerId, contentType, false);
                    }

                    @Override
                    public void updateViewOnly(String userId, String videoId, int position, GetFollowVideoPojo.Detail model) {

                    }
                }, recycler_video_single);
                recycler_video_single.setAdapter(adapterPostDetailsVideoPlayer);

                adapterPostDetailsVideoPlayer.notifyDataSetChanged();
                recycler_video_single.scrollToPosition(position);

                break;
        }


    }

    /**
     * Dialog and privacy state used by openVideoViewUpdateDialog; privacy holds the chosen label
     * and privacyView holds either a label or the stored value.
     */
    AlertDialog dailogbox, dialogDate;
    String selectedDate = "";
    String privacy = "";
    String privacyView = "";
    /**
     * Shared row index. It starts as the "position" extra, is overwritten by moreDialog, and is
     * the row the report result removes.
     */
    int position = 0;
    /**
     * Set by moreDialog together with position.
     */
    int reportPosition = 0;

    /**
     * Lets the owner change who can view an upload. The first entry of
     * R.array.video_privacy_player corresponds to the stored value "1" and the second to "0". The
     * dialog shows the current setting as a hint, applies the choice to the model, rebuilds the
     * player and sends the change to the server.
     */
    private void openVideoViewUpdateDialog(String userId, String videoId, int position,
                                           ModelMyUploadedVideos.Detail model) {
        String[] arr = getResources().getStringArray(R.array.video_privacy_player);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_privacy, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        dailogbox = alertDialog.create();
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.setCancelable(true);
        dailogbox.setView(view);

        AutoCompleteTextView actViewVideoPrivacy = view.findViewById(R.id.actViewVideoPrivacy);
        TextView selectedDate = view.findViewById(R.id.selectedDate);
        View btnCancel = view.findViewById(R.id.btn_cancel);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailogbox.dismiss();
            }
        });
        // Uses the app's own row layout and text view id for the dropdown items.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.autocomplete_textview, R.id.autoCompleteItem, arr);
        actViewVideoPrivacy.setAdapter(adapter);
        actViewVideoPrivacy.setOnItemClickListener((adapterView, view1, selectedPosition, l) -> {
            // privacy is reset to the current setting each time the dialog opens, so pressing OK
            // without picking keeps that setting.
            privacy = arr[selectedPosition];
        });

        // Maps the stored value to its label: "1" gives the first entry and "0" the second. Any
        // other value leaves privacyView as it was from the previous dialog.
        switch (model.getViewVideo()) {
            case "1":
                privacyView = arr[0];
                break;
            case "0":
                privacyView = arr[1];
                break;
        }
        actViewVideoPrivacy.setHint(privacyView);
        privacy = privacyView;

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the chosen label back to the stored value: the second entry gives "0"
                // and the first gives "1".
                if (privacy.equalsIgnoreCase(arr[1])) {
                    privacyView = "0";
                }
                if (privacy.equalsIgnoreCase(arr[0])) {
                    privacyView = "1";
                }
                model.setViewVideo(privacyView);

                // The row is rebound first. After 1000 ms a fresh player is built for currentPage,
                // but only when the feed was opened as "type_uploaded", so Set_Player looks the
                // row up after the rebind.
                adapterUploadedVideos.notifyItemChanged(position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getIntent().getExtras().getString("single_video_type").equalsIgnoreCase("type_uploaded")) {
                            Release_Privious_Player();
                            Set_Player(listMyUploaded.get(currentPage).getVideoPath(), listMyUploaded.get(currentPage).getId(),
                                    listMyUploaded.get(currentPage).getUserId(), "");
                        }
                    }
                }, 1000);

                // The server update is sent after the local change, and its result is not
                // observed.
                videoMvvm.updatevideoaccess(SelectedVideoActivity.this.activity, userId, videoId, privacyView,
                        model.getContent_type());

                dailogbox.dismiss();
            }
        });

        // Tapping the field opens the dropdown, so it works as a picker.
        actViewVideoPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actViewVideoPrivacy.showDropDown();
            }
        });
        dailogbox.show();
    }

    /**
     * Sends a follow request for other_id; guests get the sign-in prompt instead. On success the
     * returned status is copied to every row by that user in the hashtag, search, other-user or
     * live list for TYPE, since one author can appear on several pages. A local broadcast then
     * reports the new state.
     */
    private void followUser(String other_id, int position) {
        if (!App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
            openDialog();
            return;
        }

        new FollowUnfollowUser(SelectedVideoActivity.this, new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map mapObject) {
                if (mapObject.get("success").equals("1")) {
                    if (TYPE == TYPE_HASHTAG_VIDEO) {
                        for (int i = 0; i < listHashTag.size(); i++) {
                            if (other_id.equals(listHashTag.get(i).getUserId())) {
                                // Concatenating with "" turns whatever object the response map
                                // holds into its string form before storing it.
                                listHashTag.get(i).setFollowStatus("" + mapObject.get("following_status"));
                            }
                        }
                    } else {
                        if (TYPE == TYPE_SEARCH_VIDEO) {
                            for (int i = 0; i < listSearchVideo.size(); i++) {
                                if (other_id.equals(listSearchVideo.get(i).getUserId())) {
                                    listSearchVideo.get(i).setFollowStatus("" + mapObject.get("following_status"));

                                }
                            }
                        } else if (TYPE == TYPE_OTHER_USER_VIDEO) {
                            for (int i = 0; i < listMyUploaded.size(); i++) {
                                if (other_id.equals(listMyUploaded.get(i).getUserId())) {
                                    listMyUploaded.get(i).setFollowStatus("" + mapObject.get("following_status"));

                                }
                            }
                        } else if (TYPE == TYPE_AGORA_VIDEO) {
                            for (int i = 0; i < listAgoraVideo.size(); i++) {
                                if (other_id.equals(listAgoraVideo.get(i).getUserId())) {
                                    listAgoraVideo.get(i).setFollowStatus("" + mapObject.get("following_status"));

                                }
                            }
                        }
                    }
                    // "0" or "2" is reported as not following, and "1" or "3" as following. Any
                    // other status sends no broadcast and no toast.
                    if (mapObject.get("following_status").equals("0") || mapObject.get("following_status").equals("2")) {
                        Log.i("follow", String.valueOf(false));
                        sendImageBroadcast(false, other_id);
                        Toast.makeText(SelectedVideoActivity.this, getString(R.string.unfollowing_user), Toast.LENGTH_SHORT).show();
                    } else if ((mapObject.get("following_status").equals("1")
                            || mapObject.get("following_status").equals("3"))) {
                        Log.i("follow", String.valueOf(true));
                        sendImageBroadcast(true, other_id);
                        Toast.makeText(SelectedVideoActivity.this, getString(R.string.following_user), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.i("follow", mapObject.get("message").toString());
                }

            }
        }).followUnfollow(other_id);
    }

    /**
     * Variant of followUser that first toasts the server message, updates no list, and treats only
     * "0" (not "2") as unfollowed.
     */
    private void followUserHashtag(String other_id, int position) {
        if (!App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
            openDialog();
            return;
        }

        new FollowUnfollowUser(SelectedVideoActivity.this, new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map mapObject) {
                CommonUtils.toast(SelectedVideoActivity.this, "" + mapObject.get("message").toString());
                if (mapObject.get("success").equals("1")) {
                    if (mapObject.get("following_status").equals("1") || mapObject.get("following_status").equals("3")) {
                        Log.i("follow", String.valueOf(true));
                        sendImageBroadcast(true, other_id);
                        Toast.makeText(SelectedVideoActivity.this, getString(R.string.following_user), Toast.LENGTH_SHORT).show();
                    } else if (mapObject.get("following_status").equals("0")) {
                        Log.i("follow", String.valueOf(false));
                        sendImageBroadcast(false, other_id);
                        Toast.makeText(SelectedVideoActivity.this, getString(R.string.unfollowing_user), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.i("follow", mapObject.get("message").toString());
                }

            }
        }).followUnfollow(other_id);
    }

    /**
     * Sends the follow result in-process through LocalBroadcastManager under the action
     * "followimagebroadcast", with the new state as "image_bool" and the user as "otherId".
     */
    private void sendImageBroadcast(boolean b, String otherId) {
        Intent intent = new Intent("followimagebroadcast");
        intent.putExtra("image_bool", b);
        intent.putExtra("otherId", otherId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends a gift from the signed-in user. Only on success is the dialog d closed; otherwise it
     * stays open behind an error toast.
     */
    private void giftSend(String gift_id, String userId, String amount, Dialog d) {
        videoMvvm.giftSend(this, CommonUtils.userId(this),
                gift_id, amount, userId).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                if (map.get("success").toString().equalsIgnoreCase("1")) {
                    Toast.makeText(SelectedVideoActivity.this, getString(R.string.gift_sent_successfully), Toast.LENGTH_SHORT).show();
                    d.dismiss();
                } else {
                    Toast.makeText(SelectedVideoActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Row of the profile last opened through moveToUserProfile; both result handlers use it to
     * find the follow icon to update.
     */
    int currentPosition = 0;
    /**
     * Request code onActivityResult checks to recognise the profile screen's result.
     */
    final int REQ_CODE_USER_PROFILE = 5;

    /**
     * An id that matches the signed-in id (case-insensitive) opens the home screen with login_type
     * 2. Any other id opens that user's profile for a result, whose follow and block extras come
     * back to onActivityResult.
     */
    private void moveToUserProfile(String userId, int position) {
        currentPosition = position;
        if (userId.equalsIgnoreCase(this.userId)) {
            startActivity(new Intent(this, HomeActivity.class).putExtra("login_type", 2));
        } else {
            startActivityForResult(new Intent(this, OtherUserProfileActivity.class)
                    .putExtra("other_user_id", userId), REQ_CODE_USER_PROFILE);
            // Slide transition played with the profile screen.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void checkPlayerState() {
        int playbackState = privious_player.getPlaybackState();

    }

    String categoryName = "";
    /**
     * True while balances are loading in openGiftsDialog. Until the profile response clears it,
     * gift taps in setlist only show a wait toast.
     */
    boolean isGiftsDisabled = true;

    /**
     * Shows the item at currentPage. A URL ending in .jpeg, .jpg or .png goes to setupImageView;
     * anything else is played through the app's caching proxy. The row for currentPage must
     * already be laid out for the player and controls to attach to it; otherwise this is only
     * logged.
     */
    public void Set_Player(String url, String id, String userId, String duration) {
        if (url.endsWith(".jpeg") || url.endsWith(".jpg") || url.endsWith(".png")) {
            // It's an image, handle it accordingly
            isVideo = false;
            setupImageView(url);
        } else {
            // It's a video, proceed with video player setup
            isVideo = true;
            try {
                DefaultTrackSelector trackSelector = new DefaultTrackSelector();

                // The remote URL is swapped for the proxy URL from App.getProxy. The player is
                // created before the check below, so with an empty proxy URL privious_player holds
                // an unprepared player until the next release.
                String proxyUrl = App.getProxy(getApplicationContext()).getProxyUrl(url);
                privious_player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

                if (proxyUrl == null || proxyUrl.isEmpty()) {
                    Log.e("Set_Player", "Invalid proxy URL for videoPath: " + url);
                    return;
                }

                // Built with a fixed user-agent label; only the MediaItem derived from the proxied
                // URI is used on the next line.
                MediaSource videoSources = new ExtractorMediaSource.Factory(
                        new DefaultDataSourceFactory(this,
                                Util.getUserAgent(this, "Photofit"))).createMediaSource(Uri.parse(proxyUrl));

                // prepare plus setPlayWhenReady(true) starts loading and plays as soon as enough
                // data is buffered.
                privious_player.addMediaItem(videoSources.getMediaItem());
                privious_player.prepare();
                privious_player.setPlayWhenReady(true);

                // If the row is not laid out yet, the player is still prepared and set to play,
                // but it is not attached to a PlayerView.
                View view = layoutManager.findViewByPosition(currentPage);
                if (view != null) {
                    PlayerView playerView = view.findViewById(R.id.playerview);

                    if (playerView != null) {
                        // Per-player listener. BUFFERING shows the spinner, READY sizes the seek
                        // bar and fills the time label, IDLE shows the play icon and ENDED the
                        // replay icon; the spinner is hidden after every branch.
                        privious_player.addListener(new Player.EventListener() {
                            @Override
                            public void onPlaybackStateChanged(int state) {
                                if (state == Player.STATE_BUFFERING) {
                                    p_bar.setVisibility(View.VISIBLE);
                                } else if (state == Player.STATE_READY) {
                                    try {
                                        // The seek bar's max is the duration in milliseconds.
                                        // While the duration is unknown the player returns
                                        // C.TIME_UNSET, a large negative long that does not fit an
                                        // int, so parseInt throws and the max falls back to 0.
                                        videoSeekDurationBar.setMax(Integer.parseInt(String.valueOf(privious_player.getDuration())));
                                    } catch (Exception e) {
                                        Log.d("Exception During Playing Video", "onPlayerStateChanged: " + e.getMessage());
                                        videoSeekDurationBar.setMax(0);
                                    }
                                    getPlayerDurationAndSetSeekbarValue(privious_player);
                                } else if (state == Player.STATE_IDLE) {
                                    ivPlayPause.setImageResource(R.drawable.play_selected_video);
                                } else if (state == Player.STATE_ENDED) {
                                    ivPlayPause.setImageResource(R.drawable.replay);
                                }
                                p_bar.setVisibility(View.GONE);
                                Player.EventListener.super.onPlaybackStateChanged(state);
                            }
                        });

                        // Attaching the player to this row's view and then rebinding the control
                        // fields keeps every control tied to the row being shown.
                        playerView.setPlayer(privious_player);
                        setupPlayerControls(view);
                        isShowProgress = false;
                    } else {
                        Log.e("Set_Player", "PlayerView is null. Check if the layout contains the playerview ID.");
                    }
                } else {
                    Log.e("Set_Player", "Layout is null. Cannot find playerView.");
                }
            } catch (Exception ex) {
                Log.e("Set_Player", "Error setting up player", ex);
            }
        }
    }

    /**
     * Rebinds the shared control fields to the given row and wires them to privious_player.
     * Forward and rewind step 10 s. The play/pause button restarts from 0 after the end and
     * otherwise flips playWhenReady. The seek bar seeks when the user lets go of it.
     */
    private void setupPlayerControls(View view) {
        videoSeekDurationBar = view.findViewById(R.id.videoSeekDurationBar);
        tvVideoCurrentTotalDuration = view.findViewById(R.id.tvVideoCurrentTotalDuration);
        llDurationSeekbar = view.findViewById(R.id.llDurationSeekbar);
        ivRewind = view.findViewById(R.id.ivRewind);
        ivPlayPause = view.findViewById(R.id.ivPlayPause);
        ivForward = view.findViewById(R.id.ivForward);
        llRewindForward = view.findViewById(R.id.llRewindForward);

        llDurationSeekbar.setVisibility(View.VISIBLE);

        ivForward.setOnClickListener(v -> forwardVideoby10Sec());
        ivRewind.setOnClickListener(v -> rewindVideoby10Sec());

        ivPlayPause.setOnTouchListener((view1, motionEvent) -> {
            // After playback has ended, the button replays from the start instead of toggling.
            if (privious_player.getPlaybackState() == Player.STATE_ENDED) {
                privious_player.seekTo(0);
                privious_player.setPlayWhenReady(true);
            } else {
                privious_player.setPlayWhenReady(!privious_player.getPlayWhenReady());
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        });

        videoSeekDurationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because the bar's max was set to the duration in ms.
                privious_player.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Image items use the row's PhotoView. The duration controls are made INVISIBLE, which keeps
     * their layout space. Glide skips its memory cache and shows the primary colour until the
     * image loads.
     */
    private void setupImageView(String url) {
        View view = layoutManager.findViewByPosition(currentPage);
        PhotoView photoView = view.findViewById(R.id.ivPost);

        llDurationSeekbar = view.findViewById(R.id.llDurationSeekbar);
        llDurationSeekbar.setVisibility(View.INVISIBLE);

        Glide.with(this).load(url)
                .apply(new RequestOptions()
                        .placeholder(R.color.colorPrimary)
                        .dontAnimate()).skipMemoryCache(true).into(photoView);
        photoView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {


    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Same state mapping as the listener attached in Set_Player, applied when this activity itself
     * receives player events.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            p_bar.setVisibility(View.VISIBLE);

        } else if (playbackState == Player.STATE_READY) {
            try {
                videoSeekDurationBar.setMax(Integer.parseInt(String.valueOf(privious_player.getDuration())));

            } catch (Exception e) {
                Log.d("Exception During Playing Video", "onPlayerStateChanged: " + e.getMessage());
                videoSeekDurationBar.setMax(0);
            }

            getPlayerDurationAndSetSeekbarValue(privious_player);

        } else if (playbackState == Player.STATE_IDLE) {
            ivPlayPause.setImageResource(R.drawable.play_selected_video);

        } else if (playbackState == Player.STATE_ENDED) {
            ivPlayPause.setImageResource(R.drawable.replay);

        }

        p_bar.setVisibility(View.GONE);
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);

    }

    /**
     * Fills the "current/total" label and the seek bar once per call, and only when the duration
     * is known and positive. Math.toIntExact throws ArithmeticException for a position beyond
     * Integer.MAX_VALUE ms, about 24.8 days.
     */
    private void getPlayerDurationAndSetSeekbarValue(Player player) {
        if (player.getDuration() > 0) {
            tvVideoCurrentTotalDuration.setText(CommonUtils.convertMillisToMinutes(Long.valueOf(Math.toIntExact(player.getCurrentPosition()))) + "/" + CommonUtils.convertMillisToMinutes(player.getDuration()));
            videoSeekDurationBar.setProgress(Math.toIntExact(player.getCurrentPosition()), true);
            p_bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }


    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }

    /**
     * Detaches this activity as a listener and frees the player's resources; the field keeps the
     * released instance until Set_Player replaces it. It is called before each new player, when
     * leaving through back, and in onDestroy.
     */
    public void Release_Privious_Player() {

        if (privious_player != null) {
            privious_player.removeListener(this);
            privious_player.release();
        }
    }

    /**
     * super.onBackPressed finishes the activity first. For a feed_screen value other than "1",
     * such as "2", the home screen is restarted in a fresh task with that value. For "1", an OK
     * result is set and the player is released before finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!fromFeedScreen.equals("1")) {
            startActivity(new Intent(this, HomeActivity.class).
                    putExtra("feed_screen", fromFeedScreen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            setResult(RESULT_OK, new Intent());
            Release_Privious_Player();
            finish();
        }

    }

    @Override
    protected void onStop() {
        CommonUtils.showLog("onStop", "Called");
        super.onStop();
    }

    /**
     * Pauses the video without releasing it, so onResume can continue it; image items need no
     * player work here. Any exception is printed and ignored so super.onPause still runs.
     */
    @Override
    protected void onPause() {
        try {
            if (isVideo) {
                if (privious_player != null) {
                    privious_player.setPlayWhenReady(false);
                }
            }
        } catch (Exception exce) {
            exce.printStackTrace();
        }
        super.onPause();
    }


    /**
     * Releases the player when the activity is destroyed, so it does not keep decoding or holding
     * resources afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Release_Privious_Player();
    }

    /**
     * Sends a like request for videoId as the signed-in user, with userId as the other party. On
     * success the row's like count text is updated, and for type 1 the like button is flipped
     * here. A row that is off screen makes findViewByPosition return null; the resulting exception
     * is caught and logged, and the "type_liked" broadcast is still sent. On failure the server
     * message is shown.
     */
    private void likeUnlike(String videoId, String userId, int position, int type, String contentType) {
        String ownerId = CommonUtils.userId(activity);

        videoMvvm.likeVideo(activity, ownerId, videoId, userId, contentType).observe(
                this, new Observer<Map>() {
                    @Override
                    public void onChanged(Map map) {

                        if (map.get("success").equals("1")) {
                            try {
                                View mainlayout = recycler_video_single.getLayoutManager().findViewByPosition(position);
                                LikeButton like_button = (LikeButton) mainlayout.findViewById(R.id.btn_like_video);
                                TextView tvVideoLikes = mainlayout.findViewById(R.id.tv_likes_video_home);
                                tvVideoLikes.setText(map.get("like_count").toString());

                                if (type == 1) {
                                    if (like_button.isLiked()) {
                                        like_button.setLiked(false);

                                    } else {
                                        like_button.setLiked(true);
                                    }
                                }

                            } catch (Exception e) {
                                Log.i("Like exception", e.getMessage());
                            }

                            // The broadcast carries the new count, the row position and the type,
                            // so listeners can match the change to their own rows.
                            Intent intent = new Intent("type_liked");
                            intent.putExtra("like_count", map.get("like_count").toString());
                            intent.putExtra("position", position);
                            intent.putExtra("type", type);

                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);


                        } else {
                            Toast.makeText(activity, map.get("message").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * Gift dialog and the balances it shows; setlist parses gemBalance and starBalance as doubles.
     */
    Dialog dialogGift;
    String gemBalance, starBalance;

    /**
     * Opens a full-screen, bottom-anchored gift picker. Balances start at "0", and gift taps are
     * blocked until the user's own profile arrives with the gem (purchased coin) and star
     * balances. The three tabs swap the shown list between the category lists. The catalogue is
     * fetched only when listgift is empty, and the dialog is shown once a list is set.
     */
    private void openGiftsDialog(String videoId, String userId, String adapterPosition) {
        isGiftsDisabled = true;
        dialogGift = new Dialog(this);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes before changing size, gravity and animation, so
        // its other attributes are kept.
        lp.copyFrom(dialogGift.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.DialogAnimation;

        dialogGift.getWindow().setAttributes(lp);

        // Width and height are set to MATCH_PARENT again after the content view is set, and the
        // background is made transparent so the layout's own background shows.
        dialogGift.setContentView(R.layout.dialog_coins);
        dialogGift.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogGift.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button purchase_coins = dialogGift.findViewById(R.id.bt_getcoin);
        TextView tv_coinBalance = dialogGift.findViewById(R.id.tv_coinBalance);
        TextView tv_star_coinBalance = dialogGift.findViewById(R.id.tv_star_coinBalance);
        giftsProgressBar = dialogGift.findViewById(R.id.giftsProgressBar);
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

        RecyclerView rv_gifts = dialogGift.findViewById(R.id.rv_coins);


        // Resets the balances so a value left from a previous opening is not used before the
        // profile response arrives.
        gemBalance = "0";
        starBalance = "0";
        Log.e("gemBalance", gemBalance);
        giftsProgressBar.setVisibility(View.VISIBLE);
        llProgressBar.setVisibility(View.VISIBLE);
        // Loads the signed-in user's own profile, passing their id as both viewer and target, to
        // read the current balances.
        profileMvvm.otherUserProfile(this, CommonUtils.userId(this), CommonUtils.userId(this)).observe(this, new Observer<OtherUserDataModel>() {
            @Override
            public void onChanged(OtherUserDataModel otherUserDataModel) {
                isGiftsDisabled = false;
                giftsProgressBar.setVisibility(View.GONE);
                llProgressBar.setVisibility(View.GONE);

                gemBalance = otherUserDataModel.getDetails().getPurchasedCoin();
                starBalance = otherUserDataModel.getDetails().getStars();
                tv_coinBalance.setText(gemBalance);
                // A star balance containing "-" is shown as "0". starBalance itself keeps the
                // original value for the check in setlist.
                if (starBalance.contains("-")) {
                    tv_star_coinBalance.setText("0");

                } else {
                    tv_star_coinBalance.setText(starBalance);
                }

            }
        });


        // Each tab highlights its own title and underline, hides the other two, records
        // categoryName and installs a new adapter for that category's list.
        ll_Global.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_Global.setTextColor(getResources().getColor(R.color.title_color));
                tv_Japan.setTextColor(getResources().getColor(R.color.white));
                tv_Korea.setTextColor(getResources().getColor(R.color.white));

                vw_Global.setVisibility(View.VISIBLE);
                vw_Japan.setVisibility(View.GONE);
                vw_Korea.setVisibility(View.GONE);

                categoryName = "Global";
                setlist(listgiftGlobal, rv_gifts, videoId, userId, adapterPosition);
                rv_gifts.getAdapter().notifyDataSetChanged();
            }
        });

        ll_Japan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_Global.setTextColor(getResources().getColor(R.color.white));
                tv_Korea.setTextColor(getResources().getColor(R.color.white));
                tv_Japan.setTextColor(getResources().getColor(R.color.title_color));

                vw_Global.setVisibility(View.GONE);
                vw_Korea.setVisibility(View.GONE);
                vw_Japan.setVisibility(View.VISIBLE);

                categoryName = "Japan";
                setlist(listgiftJapan, rv_gifts, videoId, userId, adapterPosition);
                rv_gifts.getAdapter().notifyDataSetChanged();
            }
        });

        ll_Korea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_Global.setTextColor(getResources().getColor(R.color.white));
                tv_Korea.setTextColor(getResources().getColor(R.color.title_color));
                tv_Japan.setTextColor(getResources().getColor(R.color.white));

                vw_Global.setVisibility(View.GONE);
                vw_Korea.setVisibility(View.VISIBLE);
                vw_Japan.setVisibility(View.GONE);

                categoryName = "Korea";
                setlist(listgiftKorea, rv_gifts, videoId, userId, adapterPosition);
                rv_gifts.getAdapter().notifyDataSetChanged();
            }
        });


        purchase_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectedVideoActivity.this, PurchaseCoinActivity.class));
            }
        });
        ImageView close_dialog = dialogGift.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogGift.dismiss();
            }
        });

        // An empty listgift means the catalogue has not been loaded in this activity yet.
        if (listgift.size() == 0) {
            isShowProgress = true;
        } else {
            isShowProgress = false;
        }
        if (isShowProgress) {
            videoMvvm.sendLiveGift(SelectedVideoActivity.this, CommonUtils.userId(SelectedVideoActivity.this)).observe(this, new Observer<GiftModel>() {
                @Override
                public void onChanged(GiftModel giftModel) {

                    listgift = giftModel.getDetails();

                    listgiftGlobal = new ArrayList<>();
                    listgiftJapan = new ArrayList<>();
                    for (int i = 0; i < listgift.size(); i++) {

                        // Splits the catalogue by category name; entries with any other name go
                        // into none of the three lists.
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


                    // The coin text from this response, with every "Balance" substring removed,
                    // overwrites the label; an empty value shows "0". The label ends up with
                    // whichever of this value and the profile's gem balance arrives last.
                    if (!giftModel.getCoin().equalsIgnoreCase("")) {

                        String coin = giftModel.getCoin();
                        if (coin.contains("Balance")) {
                            coin = coin.replace("Balance", "");
                        }
                        tv_coinBalance.setText(coin);
                    } else {
                        tv_coinBalance.setText("0");
                    }
                    // The Global list is shown first, and the dialog appears only after the
                    // catalogue has arrived.
                    setlist(listgiftGlobal, rv_gifts, videoId, userId, adapterPosition);
                    dialogGift.show();

                }
            });
        } else {
            // With a cached catalogue the dialog opens at once on the Global list.
            setlist(listgiftGlobal, rv_gifts, videoId, userId, adapterPosition);
            dialogGift.show();
        }


    }

    ProgressBar giftsProgressBar;
    LinearLayout llProgressBar;
    boolean isGemsPurchasedIntent;
    String commentGiftPrice, comment_type, commentGiftType, commentGiftId;

    /**
     * Installs a GiftAdapter for the given list, whose tap handler checks the balance before
     * sending. Star gifts need starBalance at least equal to the amount, otherwise a toast is
     * shown. For other gifts, an empty gem balance with a non-zero price opens the wallet.
     * Otherwise the gift is sent when the balance covers the price or it is a free "Gem" gift, and
     * the add-gems dialog opens if not. For example, with balance "30", a gift priced 20 is sent
     * and one priced 50 opens the dialog.
     */
    private void setlist(List<GiftModel.Detail> listgift, RecyclerView rv_gifts, String videoId, String userId, String adapterPosition) {
        rv_gifts.setAdapter(new GiftAdapter(SelectedVideoActivity.this, listgift, new GiftAdapter.Click() {
            @Override
            public void OnClick(int pos, String count, String amount, String gift_Id, String url, String type, String title, String blanceType) {
                if (isGiftsDisabled) {
                    CommonUtils.toast(SelectedVideoActivity.this, getString(R.string.please_wait));
                    return;
                }
                // amount and the balances must be numeric strings; Double.parseDouble throws
                // NumberFormatException on anything else.
                double price = Double.parseDouble(amount);
                String balance = gemBalance;
                if (type.equals("Star") && (Double.parseDouble(starBalance) >= Double.parseDouble(amount))) {
                    if (type.equals("Star")) {
                        // These fields must be set before addComment, which reads them to build
                        // the request.
                        commentGiftPrice = amount;
                        commentGiftType = type;
                        comment_type = "gift";
                        commentGiftId = gift_Id;
                        addComment(videoId, userId, adapterPosition);
                    }

                } else if (type.equals("Star")) {
                    Toast.makeText(SelectedVideoActivity.this, getString(R.string.insufficent_star_amount), Toast.LENGTH_SHORT).show();

                } else if (balance.equalsIgnoreCase("") && (price != 0)) {
                    isGemsPurchasedIntent = true;
                    startActivity(new Intent(SelectedVideoActivity.this, WalletActivity.class)
                            .putExtra("coin", "0")
                            .putExtra("recievedCoin", "0")
                    );
                } else {
                    // An empty balance counts as 0 here.
                    double actualCoin = balance.equalsIgnoreCase("") ? 0 : Double.parseDouble(balance);

                    if ((actualCoin >= price) || ((price == 0) && type.equals("Gem"))) {
                        try {
                            commentGiftPrice = amount;
                            commentGiftType = type;
                            comment_type = "gift";
                            commentGiftId = gift_Id;
                            addComment(videoId, userId, adapterPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        dailogForZeroGems();
                    }
                }
            }
        }));
    }

    /**
     * Sends the chosen gift as a comment with empty text, using the comment_type and gift fields
     * set in setlist. The gift dialog is closed first. Only failures are logged, and the progress
     * dialog is dismissed on any response.
     */
    private void addComment(String videoId, String userId, String adapterPosition) {
        if (dialogGift != null && dialogGift.isShowing()) {
            dialogGift.dismiss();
        }

        CommonUtils.hideKeyboard(this);
        // The keyboard is hidden and a progress dialog covers the screen until the response
        // arrives.
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        videoMvvm.addComments(this, CommonUtils.userId(this), videoId, "", userId,
                adapterPosition, comment_type, commentGiftType, commentGiftId, commentGiftPrice).observe(this,
                new Observer<ModelComments>() {
                    @Override
                    public void onChanged(ModelComments modelComments) {
                        CommonUtils.dismissProgress();
                        if (!modelComments.getSuccess().equalsIgnoreCase("1")) {
                            Log.i("comments", modelComments.getMessage());
                        }
                    }
                });
    }


    /**
     * Offers a trip to the wallet when the gem balance is too low. OK opens WalletActivity with
     * zero coin extras and closes both this dialog and the gift dialog. dialogGift is set at that
     * point, because setlist's tap handler is the only caller.
     */
    private void dailogForZeroGems() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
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
                startActivity(new Intent(SelectedVideoActivity.this, WalletActivity.class)
                        .putExtra("coin", "0")
                        .putExtra("recievedCoin", "0")
                );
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

    /**
     * Draws a heart at the touch point on the given row layout and fades it out. The view is
     * removed when the animation ends, so repeated taps do not leave hearts behind.
     */
    public void Show_heart_on_DoubleTap(RelativeLayout mainlayout, MotionEvent e) {

        int x = ((int) e.getX());
        int y = ((int) e.getY());
        x = x - 100;                            // Shift a little so the heart is centred under the finger.
        y = y - 100;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView iv = new ImageView(getApplicationContext());

        // Top and left margins place the heart's top-left corner at the shifted touch point.
        params.setMargins(x, y, 0, 0);
        iv.setLayoutParams(params);
        iv.setImageDrawable(getResources().getDrawable(com.like.view.R.drawable.heart_on));
        mainlayout.addView(iv);

        // Set animation to Heart item on the screen

        Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.fade_out);

        animation1.setAnimationListener(new Animation.AnimationListener() {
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
        iv.startAnimation(animation1);

    }


    /**
     * Guests get the sign-in prompt; signed-in users open the editor with the source video's id in
     * "duet_video".
     */
    private void makeDuet(String video_id) {
        if (App.getSharedpref().isLogin(SelectedVideoActivity.this)) {
            Intent intent = new Intent(this, MyVideoEditorActivity.class);
            intent.putExtra("duet_video", video_id);
            startActivity(intent);
        } else {
            openDialog();
        }
    }

    // Caching data
    private boolean isCachingdata;
    /**
     * Index of the last page the caching tasks have advanced to; -1 before any task runs.
     */
    private int currentCachePage = -1;
    /**
     * When false, mainCachingFunction does nothing.
     */
    public boolean canCacheData = true;

    /**
     * Starts one CachingDataStart task per item in the list that matches the "single_video_type"
     * extra; each task gets the item's path and the list size. Tasks started with execute run one
     * after another on AsyncTask's shared serial executor, so a list of 3 queues 3 tasks in order.
     */
    public void mainCachingFunction(List<ModelMyUploadedVideos.Detail> uploaded_videos,
                                    List<ModelLikedVideos.Detail> liked_videos,
                                    List<SearchAllPojo.Details.VideoList> searchVideolist,
                                    List<GetSoundDetailsPojo.Details.SoundVideo> soundDetailList,
                                    List<ModelHashTagsDetails.Details.HashtagVideo> HashTaglist,
                                    List<GetFollowVideoPojo.Detail> homeFollowVideoList,
                                    List<CategoryInfoModel.Details.CategoryVideo> categorylist,
                                    List<GetChannelInfoModel.Detail> getchannellist,
                                    List<ModelNotifications.Detail.Listdetail> NotiVideolist,
                                    List<ModelAgoraLiveUsers.Detail> getagoraLivelist,
                                    List<GetFollowVideoPojo.Detail> listPostFeedDetails) {

        if (canCacheData) {

            // Switches on the extra rather than on TYPE; the case strings are the same ones
            // getData uses.
            switch (getIntent().getExtras().getString("single_video_type")) {
                case "search_video":
                    for (int i = 0; i < searchVideolist.size(); i++) {
                        String shape = searchVideolist.get(i).getVideoPath();
                        String arr[] = {shape, String.valueOf(searchVideolist.size())};

                        new CachingDataStart().execute(arr);
                    }
                    break;

                case "type_uploaded":

                    for (int i = 0; i < uploaded_videos.size(); i++) {
                        String shape = uploaded_videos.get(i).getVideoPath();
                        String arr[] = {shape, String.valueOf(uploaded_videos.size())};
                        new CachingDataStart().execute(arr);

                    }
                    break;

                case "other_user":
                    for (int i = 0; i < uploaded_videos.size(); i++) {
                        String shape = uploaded_videos.get(i).getVideoPath();
                        String arr[] = {shape, String.valueOf(uploaded_videos.size())};
                        new CachingDataStart().execute(arr);

                    }
                    break;

                case "sounds":

                    for (int i = 0; i < soundDetailList.size(); i++) {
                        String shape = soundDetailList.get(i).getVideoPath();
                        String arr[] = {shape, String.valueOf(soundDetailList.size())};
                        new CachingDataStart().execute(arr);
                    }

                    break;

                case "hashtag":
                    for (int i = 0; i < HashTaglist.size(); i++) {
                        String shape = HashTaglist.get(i).getVideoPath();
                        String arr[] = {shape, String.valueOf(HashTaglist.size())};
                        new CachingDataStart().execute(arr);
                    }

                    break;
                case "type_liked":

                    for (int i = 0; i < liked_videos.size(); i++) {
                        String shape = liked_videos.get(i).getVideoPath();
                        String arr[] = {shape, String.valueOf(liked_videos.size())};
                        new CachingDataStart().execute(arr);

                    }
                    break;

                case "category":

                    for (int i = 0; i < categorylist.size(); i++) {
                        String shape = categorylist.get(i).getVideoPath();
                        String arr[] = {shape, String.valueOf(categorylist.size())};
                        new CachingDataStart().execute(arr);

                    }
                    break;

                case "channel":
                    for (int i = 0; i < getchannellist.size(); i++) {
                        String shape = getchannellist.get(i).getVideoPath();
                        String arr[] = {shape, String.valueOf(getchannellist.size())};
                        new CachingDataStart().execute(arr);

                    }
                    break;


                case "HOME":
                    for (int i = 0; i < homeFollowVideoList.size(); i++) {
                        String shape = homeFollowVideoList.get(i).getVideoPath();
                        String arr[] = {shape, String.valueOf(homeFollowVideoList.size())};
                        new CachingDataStart().execute(arr);

                    }
                    break;

                case "video_click_from_noti":
                    int size = NotiVideolist.size();
                    for (int i = 0; i < NotiVideolist.size(); i++) {
                        String shape = NotiVideolist.get(i).getVideo();
                        String arr[] = {shape, String.valueOf(size)};
                        new CachingDataStart().execute(arr);

                    }
                    break;

                case "type_agora_live_video":
                    int agoraSize = getagoraLivelist.size();
                    for (int i = 0; i < getagoraLivelist.size(); i++) {
                        String shape = getagoraLivelist.get(i).getStreamMp4();
                        String arr[] = {shape, String.valueOf(agoraSize)};
                        new CachingDataStart().execute(arr);

                    }
                    break;
                case "type_post_detail_and_feed_video":
                    int postFeedSize = listPostFeedDetails.size();
                    for (int i = 0; i < listPostFeedDetails.size(); i++) {
                        String shape = listPostFeedDetails.get(i).getVideoPath();
                        String arr[] = {shape, String.valueOf(postFeedSize)};
                        new CachingDataStart().execute(arr);
                    }
                    break;
            }


        }
    }

    /**
     * Background step that moves currentCachePage forward. It first waits while isCachingdata is
     * true. Then, if another page exists, it jumps to currentPage when the cache index has fallen
     * behind it, or advances by one otherwise. For example, with size 10, currentCachePage -1 and
     * currentPage 3: 0 < 3, so it becomes 3; the next task finds 4 is not below 3 and sets 4.
     */
    private class CachingDataStart extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... place) {
            // A list size of 0 skips all work.
            if (Integer.parseInt(place[1]) != 0) {
                while (isCachingdata) {
                }

                // Once currentCachePage reaches size - 1, later tasks leave it unchanged.
                if ((currentCachePage + 1) < Integer.parseInt(place[1])) {
                    if ((currentCachePage + 1) < currentPage) {
                        currentCachePage = currentPage;
                    } else {
                        currentCachePage = currentCachePage + 1;
                    }
                }
            }


            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Computes cache progress as a percentage and keeps isCachingdata true while it is below 99.
     * For example, 50 of 200 bytes gives 25 %, so the caching tasks wait. When the application
     * context is available, it also builds a data source that uses the app name as user agent.
     */
    public void preCacheVideo(String urlArray) {
        Uri uri = Uri.parse(urlArray);
        DataSpec dataSpec = new DataSpec(uri);
        CacheKeyFactory cf = CacheKeyFactory.DEFAULT;

        CacheWriter.ProgressListener objCacheWriterProgressListener = new CacheWriter.ProgressListener() {
            @Override
            public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
                Double d = ((bytesCached * 100.0) / requestLength);
                // At 99 % or more the flag clears, which releases any caching task waiting on it.
                isCachingdata = d < 99 ? true : false;

            }
        };

        if (getApplicationContext() != null && AccessController.getContext() != null) {
            DataSource.Factory dataSourceFactory =
                    new DefaultDataSourceFactory(getApplicationContext(),
                            Util.getUserAgent(getApplicationContext(), getString(R.string.app_name)));
            DataSource cacheDataSource = dataSourceFactory.createDataSource();
        }
    }

    /**
     * Returns the proxy URL for a remote media URL, the same mapping Set_Player applies before
     * playback.
     */
    public String CachingMain(String urlArray) {
        return App.getProxy(getApplicationContext()).getProxyUrl(urlArray);
    }

    /**
     * Set by Set_Player: false for image items, true otherwise. onPause only pauses the player for
     * video items.
     */
    boolean isVideo;

    /**
     * Resumes playback only when a player exists and a page has been started.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (privious_player != null) {
            if (currentPage != -1) {
                privious_player.setPlayWhenReady(true);
            }
        }

    }

    /**
     * Creates a micro-size thumbnail from a video file path; ThumbnailUtils returns null when no
     * frame can be read.
     */
    private Bitmap getBitmap(String path) {
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
        return thumb;
    }


    /**
     * True from the moment getVideos sends a request until its response arrives.
     */
    boolean hitStatus = false;

    /**
     * Loads the next home-feed page from offset start and appends it. For example, with start 0,
     * limit 10 and 10 new items, the list grows to 20, start becomes 10 and limit 20. The next
     * request then fires when child count plus first visible index reaches 19, and the view jumps
     * to index 14 (size - 6). When the list size is exactly 10, no jump is made. Any response
     * clears hitStatus, and a failure shows the server message.
     */
    private void getVideos() {
        Log.i("getVideos", "entered api");
        hitStatus = true;
        String type_video_home = getIntent().getExtras().getString("type_video_home");
        videoMvvm.getFollowVideoResults(activity, userId, String.valueOf(start), type_video_home, "0").observe(this, new Observer<GetFollowVideoPojo>() {
            @Override
            public void onChanged(GetFollowVideoPojo getFollowVideoPojo) {
                hitStatus = false;
                if (getFollowVideoPojo.getSuccess().equalsIgnoreCase("1")) {
                    for (int i = 0; i < getFollowVideoPojo.getDetails().size(); i++) {
                        homeFollowVideos.add(getFollowVideoPojo.getDetails().get(i));
                    }
                    // The old limit becomes the next offset and the new list size becomes the next
                    // limit.
                    start = limit;
                    limit = homeFollowVideos.size();
                    Log.i("getVideos", "Api list size : " + homeFollowVideos.size());
                    adapterHOMEVideoPlayer.notifyDataSetChanged();
                    if (homeFollowVideos.size() != 10) {
                        recycler_video_single.scrollToPosition(homeFollowVideos.size() - 6);
                        Log.i("scroolll", "scrolledto:" + (homeFollowVideos.size() - 6));
                    }
                } else {
                    Toast.makeText(activity, getFollowVideoPojo.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Per-row menu that cannot be dismissed by touching outside or pressing back. It records the
     * row in position and reportPosition, so a report that returns "remove_stream" removes that
     * row. Report opens ReportStreamerActivity through activityResultLauncher, and not-interested
     * hides the video through callAPI.
     */
    private void moreDialog(int j, String videoID, String ownerid, String contentType, boolean isFromHashtag) {
        position = j;
        Dialog dialog_more = new Dialog(this);
        dialog_more.setContentView(R.layout.more_dialog);
        reportPosition = j;
        dialog_more.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog_more.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_more.setCancelable(false);
        Button btn_cancel = dialog_more.findViewById(R.id.btn_cancel);
        TextView tv_report_abuse = dialog_more.findViewById(R.id.tv_report_abuse);
        TextView tv_not_intrested = dialog_more.findViewById(R.id.tv_not_intrested);

        tv_report_abuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(SelectedVideoActivity.this, ReportStreamerActivity.class)
                        .putExtra("isFrom", "video")
                        .putExtra("streamerId", ownerid)
                        .putExtra("content_type", contentType)
                        .putExtra("videoId", videoID);
                // Launched through the shared launcher so the report screen's "remove_stream" or
                // "isBlock" result reaches the callback at the top of the class.
                activityResultLauncher.launch(a);
                dialog_more.dismiss();
            }
        });

        tv_not_intrested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAPI(j, videoID, contentType, isFromHashtag);
                dialog_more.dismiss();
            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_more.dismiss();
            }
        });

        dialog_more.show();

    }

    /**
     * Hides the video for this user on the server and, on success, removes row j from the list for
     * the feed kind. That is listHashTag when isFromHashtag is true; otherwise the other-user,
     * live or post/feed list, or the search list for every remaining kind.
     */
    private void callAPI(int j, String videoID, String contentType, boolean isFromHashtag) {
        followMvvm.hideVideo(this, videoID, userId, contentType).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                // Objects.requireNonNull throws NullPointerException when the response has no
                // "success" entry.
                if (Objects.requireNonNull(map.get("success")).toString().equalsIgnoreCase("1")) {
                    if (isFromHashtag) {
                        listHashTag.remove(j);
                        adapterHashTagVideoPlayer.notifyItemRemoved(j);
                        // Rebinding from j to the end keeps later rows' positions in step after
                        // the removal.
                        adapterHashTagVideoPlayer.notifyItemRangeChanged(j, listHashTag.size() - j);
                    } else {
                        if (TYPE == TYPE_OTHER_USER_VIDEO) {
                            listMyUploaded.remove(j);
                            adapterOtherUserVideo.notifyItemRemoved(j);
                            adapterOtherUserVideo.notifyItemRangeChanged(j, listMyUploaded.size() - j);
                        } else if (TYPE == TYPE_AGORA_VIDEO) {
                            listAgoraVideo.remove(j);
                            adapterAgoraUserVideoPlayer.notifyItemRemoved(j);
                            adapterAgoraUserVideoPlayer.notifyItemRangeChanged(j, listAgoraVideo.size() - j);
                        } else if (TYPE == TYPE_POST_FEED_VIDEO) {
                            listPostFeedDetails.remove(j);
                            adapterPostDetailsVideoPlayer.notifyItemRemoved(j);
                            adapterPostDetailsVideoPlayer.notifyItemRangeChanged(j, listPostFeedDetails.size() - j);
                        } else {
                            listSearchVideo.remove(j);
                            adapterSearchVideoPlayer.notifyItemRemoved(j);
                            adapterSearchVideoPlayer.notifyItemRangeChanged(j, listSearchVideo.size() - j);
                        }

                    }

                }

            }
        });
    }

    /**
     * Result of the profile screen opened by moveToUserProfile with request code 5. This path uses
     * startActivityForResult, separate from activityResultLauncher, but applies the same
     * follow-icon and block handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_USER_PROFILE && data != null) {
            if (data.hasExtra("followerStatus")) {
                String status = data.getStringExtra("followerStatus");
                // Needs the row at currentPosition to be laid out; findViewByPosition returns null
                // for a row that is not.
                View mainlayout = recycler_video_single.getLayoutManager().findViewByPosition(currentPosition);
                ImageView ivFavouriteImage = mainlayout.findViewById(R.id.followVideo);
                if (status.equalsIgnoreCase("0")) {
                    Glide.with(SelectedVideoActivity.this).load(R.drawable.ic_baseline_add_24).into(ivFavouriteImage);
                } else if (status.equalsIgnoreCase("1") || status.equalsIgnoreCase("3")) {
                    Glide.with(SelectedVideoActivity.this).load(R.drawable.ic_checked).into(ivFavouriteImage);
                }
            }
            if (data.hasExtra("isBlock") && data.getBooleanExtra("isBlock", false)) {
                onBackPressed();
            }
        }
    }

    private void moveToHashTag(String tags) {

    }
}
