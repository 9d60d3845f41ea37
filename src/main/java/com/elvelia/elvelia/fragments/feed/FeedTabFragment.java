/*
 * Shows a vertically paged feed of video and image posts, one full-screen item at a time, loaded
 * page by page from VideoMvvm for the feed type given at construction. When the view is created
 * the fragment binds its views and requests the first page. The first successful response builds
 * the RecyclerView; later responses append to the list and notify the adapter. A scroll listener
 * works out which page is on screen, reports a view, releases the old ExoPlayer and calls
 * Set_Player, which either loads an image with Glide or builds a new player kept in
 * privious_player so that pause, resume and release all act on it. Adapter callbacks route follow,
 * like, comment, share, gift, hide and report actions to MVVM calls or activities, and two
 * ActivityResultLaunchers apply their results to the list or the visible row.
 */
package com.elvelia.elvelia.fragments.feed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.material.imageview.ShapeableImageView;
import com.like.LikeButton;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.CommentsActivity;
import com.elvelia.elvelia.activity.HashTagVideoActivity;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.activity.ReportStreamerActivity;
import com.elvelia.elvelia.activity.SelectedVideoActivity;
import com.elvelia.elvelia.adapters.AdapterFeedTabVideoPlayer;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.javaClasses.ViewVideo;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.models.ModelHashTag;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Fragment for one feed tab. It listens to its own player so the buffering spinner follows
 * playback state, acts as the adapter's load-more listener to fetch the next page, and handles
 * clicks on the two tab headers.
 */
public class FeedTabFragment extends Fragment implements Player.EventListener, AdapterFeedTabVideoPlayer.OnLoadMoreListener, View.OnClickListener {
    TextView tvNoVideosToShow;
    SpinKitView feedSpinkitView;
    ImageView ivUploadedFeedImage;
    ProgressBar feedProgressBar;
    private RecyclerView rvFeedVideos;
    /**
     * The adapter receives this same list instance, so every add or remove here must be followed
     * by the matching notify call. It is also handed to the App singleton before
     * SelectedVideoActivity opens.
     */
    private List<GetFollowVideoPojo.Detail> feedVideosList = new ArrayList<>();
    AdapterFeedTabVideoPlayer adapterFeedTabVideoPlayer;
    PlayerView playerView;
    PhotoView ivPost;
    int page = 0;
    /**
     * Starts at -1 so that the first onScrolled call, which computes page 0, counts as a page
     * change and sets up the first player.
     */
    int currentPage = -1;
    int currentItems, totalItem, scrollOutItems;
    private LinearLayoutManager layoutManager;
    /**
     * The only player this fragment keeps a reference to. Set_Player assigns it, and onPause, the
     * comments flow, the double-tap gesture and Release_Privious_Player all act on whichever
     * player it holds.
     */
    SimpleExoPlayer privious_player;
    ShapeableImageView shapeableImageView;
    /**
     * Replaced with the stored user id on every fetch. moveToUserProfile compares against it to
     * tell the user's own profile from someone else's, and callAPI sends it with the hide request.
     */
    private String userId = "0";
    int position = 0;
    /**
     * Reset to false when a double tap resumes a paused video.
     */
    boolean is_user_stop_video = false;
    RelativeLayout rlFollowingVideos, rlAllVideos;
    View viewFollowing, viewAll;
    boolean isFollowing = true;
    private String startLimit = "0";
    private VideoMvvm videoMvvm;
    /**
     * Sent with each feed request and passed to SelectedVideoActivity as "feed_screen". An empty
     * value selects the all-videos tab indicator in findIds, and in followUser it suppresses the
     * follow-tab broadcast after an unfollow.
     */
    private String type = "following";
    /**
     * True while the on-screen item plays through ExoPlayer and false for images. onPause and the
     * comments callback only touch the player when this is true.
     */
    boolean isVideo = false;
    private FollowMvvm followMvvm;
    /**
     * Request code for the profile screen opened by moveToUserProfile; onActivityResult matches on
     * it.
     */
    final int REQ_CODE_USER_PROFILE = 5;
    /**
     * Row whose follow icon gets refreshed when the profile screen returns a follower status.
     * moveToUserProfile sets it before launching.
     */
    int currentPosition = 0;
    private ViewVideo viewVideo;
    /**
     * When false, mainCachingFunction starts no caching tasks.
     */
    public boolean canCacheData = true;
    /**
     * Advanced by the CachingDataStart tasks and compared there with currentPage.
     */
    private int currentCachePage = -1;
    /**
     * Set to true once the user starts dragging the list.
     */
    boolean isScrolling = false;
    /**
     * True from the moment a feed request is sent until its response arrives.
     */
    boolean hitStatus = false;
    private boolean isCachingdata;


    /** Used by the system when it recreates the fragment: the following tab. */
    public FeedTabFragment() {
    }

    /**
     * Builds a tab for the given feed type. The value goes straight into the feed request, and an
     * empty string marks the all-videos tab.
     */
    public FeedTabFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_feed_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds views and also starts the first network fetch, so this must run after the view
        // exists.
        findIds(view);
    }

    @Override
    public void onDetach() {
        // Frees the player's decoder and network resources once the fragment leaves its activity.
        Release_Privious_Player();
        super.onDetach();
    }

    /**
     * Binds views, creates the view reporter and view models, wires the tab clicks, then requests
     * the first page.
     */
    private void findIds(View view) {
        tvNoVideosToShow = view.findViewById(R.id.tvNoVideosToShow);
        feedSpinkitView = view.findViewById(R.id.feedSpinkitView);
        ivUploadedFeedImage = view.findViewById(R.id.ivUploadedFeedImage);
        feedProgressBar = view.findViewById(R.id.feedProgressBar);
        rvFeedVideos = view.findViewById(R.id.rvFeedVideos);
        rlAllVideos = view.findViewById(R.id.rlAllVideos);
        rlFollowingVideos = view.findViewById(R.id.rlFollowingVideos);
        viewFollowing = view.findViewById(R.id.viewFollowing);
        viewAll = view.findViewById(R.id.viewAll);
        viewVideo = new ViewVideo(requireActivity());
        // Both view models are scoped to the activity, so the same instances are shared with
        // anything else in that activity that asks for them.
        videoMvvm = ViewModelProviders.of(requireActivity()).get(VideoMvvm.class);
        followMvvm = ViewModelProviders.of(requireActivity()).get(FollowMvvm.class);
        setClickListener();
        getFollowingAllVideosData(false);
        // An empty type shows the all-videos underline and hides the following one;
        // setViewVisibility also resets the page index start to 0.
        if (type.isEmpty()) {
            setViewVisibility(View.GONE, View.VISIBLE);
        }
    }

    /**
     * Shows the empty-feed message whenever the list has no items. It is called after fetches,
     * after hiding a post and after a report removes one.
     */
    private void setNoVideosVisibility() {
        if (feedVideosList.size() > 0) {
            tvNoVideosToShow.setVisibility(View.GONE);
        } else {
            tvNoVideosToShow.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListener() {
        rlAllVideos.setOnClickListener(this);
        rlFollowingVideos.setOnClickListener(this);
    }

    /**
     * Runs once, on the first successful fetch, because later responses only notify the existing
     * adapter. It sets up vertical paging, the page-change listener, the caching tasks, the
     * adapter with its action callbacks, and the initial scroll position.
     */
    private void setRecycler() {
        layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        // PagerSnapHelper settles every fling on a single item, so exactly one post fills the list
        // after each swipe.
        SnapHelper snapHelper = new PagerSnapHelper();
        rvFeedVideos.setItemAnimator(new DefaultItemAnimator());
        rvFeedVideos.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(rvFeedVideos);
        rvFeedVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItems = layoutManager.getChildCount();
                totalItem = layoutManager.getItemCount();
                scrollOutItems = layoutManager.findFirstVisibleItemPosition();
                // Turns the scroll offset into an item index by dividing by the list height, which
                // matches the index when each row is as tall as the list. For example, an offset
                // of 2400 with a height of 1200 gives page 2.
                int page = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                // Reacts only when the index changes, so small scrolls within one page do not
                // restart playback or report another view.
                if (page != currentPage) {
                    currentPage = page;
                    String userid = feedVideosList.get(currentPage).getUserId();
                    String promotionId = feedVideosList.get(currentPage).getId();
                    String url = feedVideosList.get(currentPage).getVideoPath();
                    // Reports one view for each page the user lands on, tagged with the item's
                    // content type.
                    viewVideo.viewVideoAPi(promotionId,feedVideosList.get(currentPage).getContent_type());
                    // Releases the old player before Set_Player builds a new one, so only one
                    // player exists at a time.
                    Release_Privious_Player();
                    Set_Player(url, promotionId, userid);
                    Log.i("scroolll", "current:" + currentPage);
                    Log.i("scroolll", "page:" + page);
                }
            }
        });
        // Starts caching tasks for the items present right now, which is only the first page,
        // since setRecycler runs once.
        mainCachingFunction();
        adapterFeedTabVideoPlayer = new AdapterFeedTabVideoPlayer(requireActivity(), feedVideosList, new AdapterFeedTabVideoPlayer.Select() {
            @Override
            public void follow(String followerId, int position) {
                // A follow status of "1" or "3" asks for confirmation first, because pressing the
                // button then unfollows. Any other status follows right away.
                if (feedVideosList.get(position).getFollowStatus().equals("1") || feedVideosList.get(position).getFollowStatus().equals("3")) {
                    openUnfollowConfirmationDialog(followerId, position);
                } else {
                    followUser(followerId, position);
                }
            }

            @Override
            public void more(String streamerId, String videoId, String content_type, int position) {
                moreDialog(position, videoId, content_type, streamerId, false);
            }

            @Override
            public void onHashTagClick(int pos, String hashTag) {
                searchHashtags(hashTag);
            }

            @Override
            public void duet(String videoUrl, int position) {

            }

            @Override
            public void sounds(int position, String tracksId) {

            }

            @Override
            public void updateViewOnly(String postId, String userId, int position, GetFollowVideoPojo.Detail detail) {

            }

            // Pauses the current video before opening comments. CommentsActivity gets "is_video"
            // so its result can tell activityResultLauncher to resume the video.
            @Override
            public void comments(int position) {
                Intent i = new Intent(requireActivity(), CommentsActivity.class);
                if (isVideo) {
                    privious_player.setPlayWhenReady(false);
                }
                i.putExtra("is_video", isVideo);
                // The item stores the allow-comment flag as a string; only "1", in any letter
                // case, permits comments.
                boolean allowComment = feedVideosList.get(position).getAllowComment().equalsIgnoreCase("1");

                i.putExtra("other_user_id", feedVideosList.get(position).getUserId());
                i.putExtra("post_id", feedVideosList.get(position).getId());
                i.putExtra("allow_comment", allowComment);
                i.putExtra("position", position);
                i.putExtra("content_type", feedVideosList.get(position).getContent_type());
                activityResultLauncher.launch(i);
            }

            @Override
            public void share(int position) {
                // Sharing is offered only to logged-in users. The shared text is a localized
                // prefix followed directly by the item's video path.
                if (App.getSharedpref().isLogin(requireActivity())) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.hey_check_video_link) + feedVideosList.get(position).getVideoPath());
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_video_link)));
                }
            }

            @Override
            public void likeVideo(int position) {
                if (App.getSharedpref().isLogin(requireActivity())) {
                    // Passes isLineLike 0, so likeUnlike only refreshes the count. The like button
                    // tapped in the row handles its own state.
                    likeUnlike(feedVideosList.get(position).getId(), feedVideosList.get(position).getUserId(), position, 0, feedVideosList.get(position).getContent_type());
                }
            }

            @Override
            public void moveToProfile(int position) {
                moveToUserProfile(feedVideosList.get(position).getUserId(), position);
            }

            // Reuses CommentsActivity with intent_type "gift". The result returns through the same
            // launcher as comments.
            @Override
            public void sendGift(int position) {
                Intent i = new Intent(requireActivity(), CommentsActivity.class);
                i.putExtra("other_user_id", feedVideosList.get(position).getUserId());
                i.putExtra("post_id", feedVideosList.get(position).getId());
                i.putExtra("allow_comment", feedVideosList.get(position).getAllowComment());
                i.putExtra("position", position);
                i.putExtra("content_type", feedVideosList.get(position).getContent_type());
                i.putExtra("intent_type", "gift");
                activityResultLauncher.launch(i);
            }
        }, rvFeedVideos);
        // The adapter calls onLoadMore on this fragment when it wants the next page. After each
        // later fetch, setLoaded re-arms it.
        adapterFeedTabVideoPlayer.setOnLoadMoreListener(this);
        adapterFeedTabVideoPlayer.setHasStableIds(true);
        rvFeedVideos.setAdapter(adapterFeedTabVideoPlayer);
        // position is 0 unless changed elsewhere, so the list opens at its first item.
        rvFeedVideos.scrollToPosition(position);
    }

    /**
     * Builds a small Yes/No dialog. Only Yes calls followUser, which toggles the relationship on
     * the server; No just closes the dialog.
     */
    private void openUnfollowConfirmationDialog(String followerId, int position) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(R.layout.confirmation_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
            public void onClick(View view) {
                dialog.dismiss();
                followUser(followerId, position);
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Looks up videos for a hashtag and, on success with at least one result, opens
     * HashTagVideoActivity with the first result's id. On failure or an empty result it only
     * dismisses the progress dialog.
     */
    private void searchHashtags(String hashtag) {
        CommonUtils.showProgress(requireActivity(), getString(R.string.please_wait));
        // Observes with the activity as lifecycle owner, so the observer lives as long as the
        // activity rather than this fragment's view.
        videoMvvm.searchHashtagsVideo(requireActivity(), hashtag).observe(requireActivity(), new Observer<ModelHashTag>() {
            @Override
            public void onChanged(ModelHashTag modelHashTag) {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.dismissProgress();
                        if (modelHashTag.getSuccess().equalsIgnoreCase("1")) {
                            List<ModelHashTag.Detail> hashTagVideosArrayList = modelHashTag.getDetails();
                            if (hashTagVideosArrayList.size() != 0) {
                                if (hashTagVideosArrayList.size() > 0) {
                                    startActivity(new Intent(requireActivity(), HashTagVideoActivity.class).putExtra("hashTag_id", hashTagVideosArrayList.get(0).getId()));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches one page of the feed using start as the page index and the current type. The first
     * success builds the list; later successes append and notify. The boolean argument is not
     * read.
     */
    private void getFollowingAllVideosData(boolean status) {
        hitStatus = true;
        userId = CommonUtils.userId(getActivity());
        Log.i("myUserid", userId);
        // Observing with the view lifecycle owner stops updates once this fragment's view is
        // destroyed.
        videoMvvm.getFollowVideoResults(getActivity(), userId, String.valueOf(start), type, "1").observe(getViewLifecycleOwner(), new Observer<GetFollowVideoPojo>() {
            @Override
            public void onChanged(GetFollowVideoPojo getFollowVideoPojo) {
                feedProgressBar.setVisibility(View.GONE);
                hitStatus = false;
                if (getFollowVideoPojo.getSuccess().equalsIgnoreCase("1")) {
                    // Pages accumulate: each response is appended, with no de-duplication, after
                    // the items already shown.
                    feedVideosList.addAll(getFollowVideoPojo.getDetails());
                    setNoVideosVisibility();
                    rvFeedVideos.setVisibility(View.VISIBLE);
                    if (adapterFeedTabVideoPlayer == null) {
                        setRecycler();
                    } else {
                        adapterFeedTabVideoPlayer.notifyDataSetChanged();
                        // setLoaded lets the adapter trigger onLoadMore again for the following
                        // page.
                        adapterFeedTabVideoPlayer.setLoaded();
                    }

                } else {
                    // A non-success response hides the whole list, including pages already loaded,
                    // and the empty message then depends on whether the list has items.
                    rvFeedVideos.setVisibility(View.GONE);
                    setNoVideosVisibility();
                }
            }
        });

    }


    /**
     * Sends the follow toggle through FollowUnfollowUser and applies the returned status locally,
     * shows a toast, and broadcasts the change. Failures are only logged.
     */
    private void followUser(String followerId, int position) {
        new FollowUnfollowUser(requireActivity(), new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map stringObjectMap) {
                if (stringObjectMap.get("success").equals("1")) {

                    // Every post by the same user gets the new status, so all of that user's rows
                    // agree on their next bind.
                    for (int i = 0; i < feedVideosList.size(); i++) {
                        if (followerId.equals(feedVideosList.get(i).getUserId())) {
                            feedVideosList.get(i).setFollowStatus(stringObjectMap.get("following_status") + "");
                        }
                    }
                    // The code treats "1" and "3" as following and "0" and "2" as not following.
                    // Any other value updates the list without a broadcast or toast.
                    if (stringObjectMap.get("following_status").equals("1") || stringObjectMap.get("following_status").equals("3")) {
                        Log.i("follow", String.valueOf(true));
                        sendImageBroadcast(true, followerId);
                        Toast.makeText(requireActivity(), getString(R.string.following_user), Toast.LENGTH_SHORT).show();
                    } else if (stringObjectMap.get("following_status").equals("0") || stringObjectMap.get("following_status").equals("2")) {
                        Log.i("follow", String.valueOf(false));
                        sendImageBroadcast(false, followerId);
                        Toast.makeText(requireActivity(), getString(R.string.unfollowing_user), Toast.LENGTH_SHORT).show();
                        // On unfollow in a typed tab, it broadcasts "following" through the same
                        // channel the tab headers use.
                        if (!type.isEmpty()) {
                            broadcastFollow("following");
                        }
                    }

                } else {
                    Log.i("follow", stringObjectMap.get("message").toString());
                }
            }
        }).followUnfollow(followerId);
    }

    /**
     * Posts a local broadcast carrying the new follow state and the other user's id for any
     * receiver registered on "followimagebroadcast".
     */
    private void sendImageBroadcast(boolean imageBool, String otherId) {
        Intent intent = new Intent("followimagebroadcast");
        intent.putExtra("image_bool", imageBool);
        intent.putExtra("otherId", otherId);
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
    }

    /**
     * Tapping your own avatar opens HomeActivity with login_type 2. Any other user opens their
     * profile for a result, and currentPosition records which row to update when it returns.
     */
    private void moveToUserProfile(String otherUserId, int position) {
        currentPosition = position;
        if (otherUserId.equalsIgnoreCase(userId)) {
            startActivity(new Intent(requireActivity(), HomeActivity.class).putExtra("login_type", 2));
        } else {
            startActivityForResult(new Intent(requireActivity(), OtherUserProfileActivity.class).putExtra("other_user_id", otherUserId), REQ_CODE_USER_PROFILE);
            requireActivity().overridePendingTransition(R.anim.in_from_right,  R.anim.out_to_left);
        }
    }

    /**
     * Starts one CachingDataStart task per list item, each given the item's path and the list
     * size. AsyncTask.execute runs them one after another on the default serial executor.
     */
    public void mainCachingFunction() {
        if (canCacheData) {
            for (int loop = 0; loop < feedVideosList.size(); loop++) {
                new CachingDataStart().execute(feedVideosList.get(loop).getVideoPath(), String.valueOf(feedVideosList.size()));
            }
        }
    }

    // Advances the cache page counter, jumping ahead to the visible page when it falls behind.
    private class CachingDataStart extends AsyncTask<String, Void, Void> {

        /**
         * strings[1] is the list size. A size of 0 skips all work. Otherwise, while the counter is
         * below the size, it moves up by one or jumps to currentPage. For example, with 10 items
         * and the counter at 1 while the user is on page 5, the next task sets it to 5.
         */
        @Override
        protected Void doInBackground(String... strings) {
            if (Integer.parseInt(strings[1]) != 0) {
                while (isCachingdata) {

                }
                if (currentCachePage + 1 < Integer.parseInt(strings[1])) {
                    if (currentCachePage + 1 < currentPage) {
                        currentCachePage = currentPage;
                    } else {
                        currentCachePage = currentCachePage + 1;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

    /**
     * Prepares the item at currentPage. A URL ending in ".jpeg", ".jpg" or ".png" is treated as an
     * image and anything else as a video; the suffix test is case-sensitive. Both branches find
     * the row through the layout manager, so the row must already be laid out.
     */
    public void Set_Player(String url, final String videoId, String userId) {
        if (url.endsWith(".jpeg") || url.endsWith(".jpg") || url.endsWith(".png")) {
            final View view = layoutManager.findViewByPosition(currentPage);
            PlayerView playerView = view.findViewById(R.id.playerview);
            isVideo = false;
            playerView.setVisibility(View.GONE);
            ivPost = view.findViewById(R.id.ivPost);
            ivPost.setVisibility(View.VISIBLE);
            // Tapping an image opens SelectedVideoActivity at the current index. The full list
            // goes through the App singleton rather than the intent.
            ivPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showLog("Single Tap", "Pressed");

                    Intent intent = new Intent(requireActivity(), SelectedVideoActivity.class);
                    App.getSingleton().setPostDetailOrFeedVideoList(feedVideosList);
                    intent.putExtra("position", currentPage);
                    intent.putExtra("feed_screen", type);
                    intent.putExtra("single_video_type", "type_post_detail_and_feed_video");
                    resultlauncher.launch(intent);
                }
            });
            // Both listener methods hide the buffering spinner and return false, so Glide still
            // delivers the image or error to ivPost as usual.
            Glide.with(requireActivity()).load(url).placeholder(R.drawable.placeholder).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    feedSpinkitView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    feedSpinkitView.setVisibility(View.GONE);
                    return false;
                }
            }).into(ivPost);
        } else {
            try {
                DefaultTrackSelector trackSelector = new DefaultTrackSelector();
                // Playback reads from the URL returned by App.getProxy rather than the original
                // address.
                String proxyUrl = App.getProxy(requireActivity()).getProxyUrl(url);
                final SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(requireActivity(), trackSelector);
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(requireActivity(), Util.getUserAgent(requireActivity(), "Photofit"));
                MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(proxyUrl));
                player.prepare(videoSource);
                // Registering this fragment routes buffering and ready states to
                // onPlayerStateChanged, which drives the spinner.
                player.addListener(this);
                final View view = layoutManager.findViewByPosition(currentPage);
                playerView = view.findViewById(R.id.playerview);
                shapeableImageView = view.findViewById(R.id.ivImage);
                shapeableImageView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                playerView.setPlayer(player);
                isVideo = true;
                player.setPlayWhenReady(true);
                // Stored so the next page change, onPause, onDetach and the comments flow act on
                // this player.
                privious_player = player;
                player.addVideoListener(new VideoListener() {
                    @Override
                    public void onVideoSizeChanged(int i, int i1, int i2, float v) {
                        // Arguments are width, height, rotation and pixel ratio. A pixel ratio
                        // above 1.1 or a landscape frame is letterboxed with FIT; anything else is
                        // cropped with ZOOM. For example, 1920x1080 gets FIT and 720x1280 at ratio
                        // 1 gets ZOOM.
                        if (v > 1.1 || i1 < i) {
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                        } else {
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                        }
                    }

                    @Override
                    public void onRenderedFirstFrame() {

                    }
                });

                RelativeLayout mainlayout = view.findViewById(R.id.rl_main_video);
                // Every touch on the player goes to the gesture detector. Returning true from
                // onTouch stops PlayerView's own touch handling from running.
                playerView.setOnTouchListener(new View.OnTouchListener() {
                    private GestureDetector gestureDetector = new GestureDetector(requireActivity(), new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            super.onFling(e1, e2, velocityX, velocityY);
                            float x = e1.getX();
                            float y = e2.getX();
                            float swipe = Math.abs(x - y);
                            return true;
                        }

                        // A single tap opens the detail screen at the current index and pauses
                        // this video.
                        public boolean onSingleTapUp(MotionEvent e) {
                            Intent intent = new Intent(requireActivity(), SelectedVideoActivity.class);
                            App.getSingleton().setPostDetailOrFeedVideoList(feedVideosList);
                            intent.putExtra("position", currentPage);
                            intent.putExtra("feed_screen", type);
                            intent.putExtra("single_video_type", "type_post_detail_and_feed_video");
                            resultlauncher.launch(intent);
                            privious_player.setPlayWhenReady(false);
                            return false;
                        }

                        @Override
                        public void onLongPress(@NonNull MotionEvent e) {
                            super.onLongPress(e);
                        }

                        // A double tap first resumes a paused video. For logged-in users it then
                        // shows the heart and likes with isLineLike 1, so likeUnlike also flips
                        // the like button in the row.
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            if (!player.getPlayWhenReady()) {
                                is_user_stop_video = false;
                                privious_player.setPlayWhenReady(true);
                            }
                            if (App.getSharedpref().isLogin(requireActivity())) {
                                Show_heart_on_DoubleTap(mainlayout, e);
                                likeUnlike(videoId, userId, currentPage, 1, "");
                            } else {
                                Toast.makeText(requireActivity(), "Please Login into app", Toast.LENGTH_SHORT).show();
                            }
                            return super.onDoubleTap(e);
                        }
                    });

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                });
                playerView.setVisibility(View.VISIBLE);
                ImageView ivDisk = view.findViewById(R.id.sound_image_layout);
                Animation animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.d_clockwise_rotation);
                // The disk animation starts, and then the disk view is hidden right away.
                ivDisk.startAnimation(animation);
                ivDisk.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows the spinner while buffering and hides it when ready. Idle and ended states leave it as
     * it was.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == SimpleExoPlayer.STATE_BUFFERING) {
            feedSpinkitView.setVisibility(View.VISIBLE);
        } else if (playbackState == SimpleExoPlayer.STATE_READY) {
            feedSpinkitView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * Pauses rather than releases, so the same player can resume; release happens on page change
     * and in onDetach.
     */
    @Override
    public void onPause() {

        try {
            if (isVideo) {
                if (privious_player != null)
                    privious_player.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Removes the listener before release so that this player's callbacks no longer reach the
     * spinner.
     */
    public void Release_Privious_Player() {
        if (privious_player != null) {
            privious_player.removeListener(this);
            privious_player.release();
        }
    }

    /**
     * Sends a like toggle and, on success, writes the returned like_count into the row at
     * position. When isLineLike is 1 it also flips the LikeButton, which was not pressed directly.
     * A failure shows the server message in a toast.
     */
    private void likeUnlike(String postId, String userId, int position, int isLineLike, String contentType) {
        String user_id = CommonUtils.userId(requireActivity());
        videoMvvm.likeVideo(requireActivity(), user_id, postId, userId, contentType).observe(requireActivity(), new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                if (map.get("success").equals("1")) {
                    try {
                        // findViewByPosition finds nothing for a row that has scrolled away; the
                        // exception that follows is caught and logged, and the screen is left
                        // unchanged.
                        View v = rvFeedVideos.getLayoutManager().findViewByPosition(position);
                        LikeButton likeButton = v.findViewById(R.id.btn_like_video);
                        TextView tv_likes_video = v.findViewById(R.id.tv_likes_video_home);
                        tv_likes_video.setText(map.get("like_count").toString());
                        if (isLineLike == 1) {
                            if (likeButton.isLiked()) {
                                likeButton.setLiked(false);
                            } else {
                                likeButton.setLiked(true);
                            }
                        }
                    } catch (Exception e) {
                        Log.i("Like exception", e.getMessage());
                    }
                } else {
                    Toast.makeText(requireActivity(), map.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Adds a heart image to the row's layout with its top-left corner 100 px above and left of the
     * tap, plays fade_out, then removes it. For example, a tap at (300, 500) gives margins of 200
     * and 400.
     */
    public void Show_heart_on_DoubleTap(final RelativeLayout mainlayout, MotionEvent e) {
        int x = (int) e.getX() - 100;
        int y = (int) e.getY() - 100;
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView iv = new ImageView(requireActivity());
        lparams.setMargins(x, y, 0, 0);
        iv.setLayoutParams(lparams);
        iv.setImageDrawable(getResources().getDrawable(com.like.view.R.drawable.heart_on));
        mainlayout.addView(iv);
        Animation animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        iv.startAnimation(animation);
    }

    int start = 0;

    /**
     * Moves to the next page index and fetches it. After the first page (start 0), the first call
     * requests page 1.
     */
    @Override
    public void onLoadMore() {
        start = start + 1;
        CommonUtils.showLog("onLoadMore", "Called");
        getFollowingAllVideosData(false);
    }

    /**
     * The tab headers do not switch feeds here; they broadcast the wanted type ("" for all,
     * "following"), and the receiver of "feed_tab_option" acts on it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlAllVideos) {
            broadcastFollow("");
        } else if (v.getId() == R.id.rlFollowingVideos) {
            broadcastFollow("following");
        }
    }

    private void broadcastFollow(String type) {
        Intent intent = new Intent("feed_tab_option");
        intent.putExtra("feed_tab_value", type);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Resets paging to the first page and sets the two tab underline visibilities.
     */
    private void setViewVisibility(int followingVisibility, int allVisibility) {
        start = 0;
        viewFollowing.setVisibility(followingVisibility);
        viewAll.setVisibility(allVisibility);
    }

    /**
     * Returns the proxy URL for a media URL, or an empty string if the proxy lookup throws.
     */
    public String CachingMain(String url) {
        String proxyUrl = "";
        try {
            proxyUrl = App.getProxy(requireActivity()).getProxyUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proxyUrl;
    }

    /**
     * Options sheet for one post. It cannot be cancelled by back or an outside tap, so one of its
     * three buttons must close it. Report opens ReportStreamerActivity; Not interested hides the
     * post through callAPI.
     */
    private void moreDialog(int pos, String postID, String contentType, String userId, boolean isFromHashTag) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(R.layout.more_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        TextView tvReportAbuse = dialog.findViewById(R.id.tv_report_abuse);
        TextView tvNotInterested = dialog.findViewById(R.id.tv_not_intrested);
        tvReportAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the row so that resultlauncher knows which item to remove once the report
                // screen returns.
                reportVideoPOSition = pos;
                Intent i = new Intent(requireActivity(), ReportStreamerActivity.class).putExtra("isFrom", "video").putExtra("streamerId", userId).putExtra("content_type", contentType).putExtra("videoId", postID);
                resultlauncher.launch(i);


                dialog.dismiss();

            }
        });
        tvNotInterested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAPI(pos, postID, contentType, isFromHashTag);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server to hide the post for this user, using the fragment's userId, and removes the
     * item locally on success.
     */
    private void callAPI(int pos, String videoId, String contentType, boolean isFromHashTag) {
        followMvvm.hideVideo(requireActivity(), videoId, userId, contentType).observe(requireActivity(), new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                if (Objects.requireNonNull(map.get("success")).toString().equalsIgnoreCase("1")) {
                    // Removes the hidden post locally only after the server reports success.
                    // notifyItemRangeChanged then rebinds the rows below it so their positions
                    // move up by one.
                    feedVideosList.remove(pos);
                    adapterFeedTabVideoPlayer.notifyItemRemoved(pos);
                    // Rebinds the rows after the removed one. For example, removing row 3 from 10
                    // leaves 9 and rebinds rows 3 through 8.
                    adapterFeedTabVideoPlayer.notifyItemRangeChanged(pos, feedVideosList.size() - pos);
                    setNoVideosVisibility();
                }
            }
        });

    }

    /**
     * Handles the result from the profile screen. A follower status of "0" sets the add icon on
     * row currentPosition, and "1" or "3" sets the checked icon; errors finding the row are
     * printed and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_USER_PROFILE) {
            if (data.hasExtra("followerStatus")) {
                try {
                    String followerStatus = data.getStringExtra("followerStatus");
                    View v = rvFeedVideos.getLayoutManager().findViewByPosition(currentPosition);
                    ImageView followVideo = v.findViewById(R.id.followVideo);
                    if (followerStatus.equalsIgnoreCase("0")) {
                        Glide.with(requireActivity()).load(R.drawable.ic_baseline_add_24).into(followVideo);
                    } else if (followerStatus.equalsIgnoreCase("1") || followerStatus.equalsIgnoreCase("3")) {
                        Glide.with(requireActivity()).load(R.drawable.ic_checked).into(followVideo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (data.hasExtra("isBlock")) {
                boolean isBlock = data.getBooleanExtra("isBlock", false);
            }
        }
    }

    private void moveToHashTag(String hashTagID) {
    }


    /**
     * Row index set by the report action in moreDialog and read by resultlauncher.
     */
    int reportVideoPOSition = 0;

    /**
     * Shared by the report screen and SelectedVideoActivity. A result with "is_video" broadcasts
     * "following"; any other non-null result is treated as a report and removes the post at
     * reportVideoPOSition. A null result does nothing.
     */
    ActivityResultLauncher<Intent> resultlauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getData() != null) {
                if (result.getData().hasExtra("is_video")) {
                    broadcastFollow("following");
                } else {
                    feedVideosList.remove(reportVideoPOSition);
                    adapterFeedTabVideoPlayer.notifyItemRemoved(reportVideoPOSition);
                    adapterFeedTabVideoPlayer.notifyItemRangeChanged(reportVideoPOSition, feedVideosList.size() - reportVideoPOSition);
                    setNoVideosVisibility();
                }

            }
        }
    });

    String blockuserId = "";

    /**
     * Result from CommentsActivity for comments and gifts. A true "is_video" resumes the paused
     * player, and a follower status updates the follow icon on row currentPosition in the same way
     * as onActivityResult.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getData().hasExtra("is_video")) {
                boolean isVideo = result.getData().getBooleanExtra("is_video", false);
                if (isVideo) {
                    privious_player.setPlayWhenReady(true);
                }
            }
            if (result.getData().hasExtra("followerStatus")) {
                String followerStatus = result.getData().getStringExtra("followerStatus");
                View v = rvFeedVideos.getLayoutManager().findViewByPosition(currentPosition);
                ImageView followVideo = v.findViewById(R.id.followVideo);
                if (followerStatus.equalsIgnoreCase("0")) {
                    Glide.with(requireActivity()).load(R.drawable.ic_baseline_add_24).into(followVideo);
                } else if (followerStatus.equalsIgnoreCase("1") || followerStatus.equalsIgnoreCase("3")) {
                    Glide.with(requireActivity()).load(R.drawable.ic_checked).into(followVideo);
                }
            }
            if (result.getData().hasExtra("isBlock")) {
                boolean isBlock = result.getData().getBooleanExtra("isBlock", false);
            }


        }
    });
}
