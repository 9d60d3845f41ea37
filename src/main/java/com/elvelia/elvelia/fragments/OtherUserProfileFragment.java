/*
 * Shows another user's profile in a bottom sheet: a header with counts, badge, bio and avatar,
 * plus three tabs for the user's videos, followers and following. ProfileData brings the profile
 * and the video list through two callbacks, and FollowMvvm brings the follower and following
 * lists. Follow toggles go through FollowUnfollowUser. The header button and the followers tab
 * share this fragment's followInterfaceCall, which picks its branch from followUnfollowCallFrom,
 * while the following tab passes its own callback. FollowStatus, private_account and the row lists
 * are shared between those paths. onViewCreated must bind views and create followMvvm and
 * profileData before any request or tab tap uses them.
 */
package com.elvelia.elvelia.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.agoraLive.activity.AgoraPlayerActivity;
import com.elvelia.elvelia.activity.chat.MessageActivity;
import com.elvelia.elvelia.adapters.AdapterFollowing;
import com.elvelia.elvelia.adapters.AdapterOtherFollowers;
import com.elvelia.elvelia.adapters.AdapterOtherFollowing;
import com.elvelia.elvelia.adapters.AdapterVideoProfile;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.javaClasses.ProfileData;
import com.elvelia.elvelia.models.ModelFollowersOthers;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;
import com.elvelia.elvelia.utils.CustomInterfaceClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OtherUserProfileFragment extends BottomSheetDialogFragment implements View.OnClickListener, FollowUnfollowUser.followCallBack {

    /**
     * Set only by the three-argument constructor. getData copies it into otheruserId, and a null
     * value means no request is ever made.
     */
    String userId;
    /**
     * Compared only against "Streamer" in findIDs, where that value shows the ban button.
     */
    String pushType;
    /**
     * Copied from the profile response. followInterfaceCall reads it after a header follow toggle
     * to decide whether the private-account card replaces the content.
     */
    boolean private_account = false;
    private RecyclerView recycler_videos_profile, recycler_followers, recycler_following;
    private AdapterVideoProfile adapterVideoProfile;
    private Activity activity;
    private RoundedImageView civ_user_profile, img_user_profile;
    private TextView tv_bio_other_user, btn_follow_user;
    private TextView tv_videos_count, tv_likes_other, tv_following_other, tv_followers_other, tv_followers_title, tv_following_title, tv_videos_title, tv_user_name, tv_message_user;
    private MaterialCardView card_private_account, chat_other_user, card_no_videos;
    LinearLayout llFollowingTab, llVideoTitle, llFollowersTab;
    private LinearLayout ll_badges;
    ImageView iv_arrow_below_videos, iv_arrow_below_following, iv_arrow_below_followers;
    private LinearLayout ll_main_after_shimmer;
    LinearLayout llOtherUserData;
    private AdapterOtherFollowing adapterFollowing;
    private ProfileMvvm profileMvvm;
    private FollowMvvm followMvvm;
    private VideoMvvm videoMvvm;
    /**
     * The last profile response whose success flag was "1". Both openLikeDialog and
     * openImageDialog read it, so they depend on the profile having loaded first.
     */
    private OtherUserDataModel otherUserDataModelImage;
    /**
     * The profile owner's id. Every profile, video, list and follow request made after getData
     * uses it.
     */
    private String otheruserId = "";
    private AdapterOtherFollowers adapterFollowers;
    /**
     * The display name used for the chat screen: the profile name, or the username when the name
     * is null.
     */
    String userName = "";
    /**
     * The likes value from the profile, shown in the likes dialog. It stays "0" until a profile
     * loads.
     */
    String likesCount = "0";
    /**
     * The filtered videos the grid adapter shows. It is cleared and refilled on each successful
     * video response.
     */
    private List<ModelMyUploadedVideos.Detail> list = new ArrayList<>();
    /**
     * The rows behind the followers adapter. It is replaced on each successful followers response,
     * and the follow callbacks index into it by row position.
     */
    private List<ModelFollowersOthers.Detail> followersList = new ArrayList<>();
    /**
     * Filled from the profile's following view flag. While false, taps on the following tab do
     * nothing, and that includes the time before the profile arrives.
     */
    private boolean showMyFollowing = false;
    private ImageView img_badges;
    private TextView tv_badge_name;
    /**
     * The profile name, or "" when the response has none. onClick and getData fall back to the
     * username when it is empty.
     */
    private String name = "", mute_unmute = "";
    private boolean firstTime = true;
    /**
     * Stays "0" unless a cached other_user_model exists. uploadedVideosCall uses it to choose
     * which video view flags are kept.
     */
    private String currentSubscription = "0";
    /**
     * The viewer's follow state toward this user as a string. "1" shows Unfollow, "2" Follow back,
     * "3" Friends, and any other value Follow. It decides whether the header button asks for
     * confirmation.
     */
    private String FollowStatus = "0";
    /**
     * The rows behind the following adapter. It is replaced on each successful following response.
     */
    private List<ModelFollowersOthers.Detail> followingList = new ArrayList<>();
    /**
     * The followers-tab row waiting for a follow result. It is needed because followInterfaceCall
     * receives no position.
     */
    private int followerUserPosition = 0;
    /**
     * Routes results in followInterfaceCall: "other_user_profile" goes to the header branch and
     * "followers_tab" to the row branch. "following_tab" matches neither branch, so that tab
     * relies on its own callback.
     */
    private String followUnfollowCallFrom = "", userImg;
    private TextView tvNoVideosToShow;
    private ImageView ivBanViewer;
    View view1, view2;

    /**
     * Receives the new follow state after a header follow toggle. Only the three-argument
     * constructor sets it.
     */
    AgoraPlayerActivity.ProfileInterface profileInterface;


    /**
     * Leaves userId, pushType and profileInterface null. With a null userId, getData only logs and
     * nothing is loaded.
     */
    public OtherUserProfileFragment() {
        // Required empty public constructor
    }


    /**
     * The three values are kept only in fields, not in the arguments Bundle.
     */
    public OtherUserProfileFragment(String userId, String pushType, AgoraPlayerActivity.ProfileInterface profileInterface) {
        this.userId = userId;
        this.pushType = pushType;
        this.profileInterface = profileInterface;
    }

    /**
     * Sets an empty Bundle and no user id, so the resulting sheet requests no data.
     */
    public static OtherUserProfileFragment newInstance() {
        OtherUserProfileFragment fragment = new OtherUserProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * attachToRoot is false because the dialog's container adds the returned view itself.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_other_user_profile, container, false);

    }

    /**
     * Binding views comes first because the ProfileData callbacks write into them. initViews must
     * run before any tab tap, since the tabs use followMvvm. getData then builds profileData and
     * starts the first requests.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CommonUtils.changeLanguage(getActivity());
        CommonUtils.setStatusBarGradiant(getActivity());

        // The ViewModels are fetched with the host activity as scope, so the sheet shares them
        // with that activity rather than owning them.
        profileMvvm = ViewModelProviders.of(getActivity()).get(ProfileMvvm.class);
        videoMvvm = ViewModelProviders.of(getActivity()).get(VideoMvvm.class);
        activity = getActivity();

        // The subscription is read only when a cached other_user_model exists. Otherwise it stays
        // "0", and only videos whose view flag is "0" are listed.
        if (App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class) != null) {
            currentSubscription = CommonUtils.subscription(activity);
        }
        findIDs(view);
        initViews();
        getData();
        // Records on the app-wide singleton that the current id type is another user's id.
        App.getSingleton().setIdType("other_user_id");

    }

    /**
     * Loads the profile owner's following list for the current viewer. It builds a fresh adapter
     * whose follow button either asks for confirmation or follows at once. The LiveData is
     * observed with the activity as lifecycle owner, so delivery follows the activity's lifecycle,
     * not the sheet's.
     */
    private void setFollowingRecycler() {
        CommonUtils.showProgress(getActivity(), getString(R.string.please_wait));
        tvNoVideosToShow.setVisibility(View.GONE);
        followMvvm.otherFollowingList(getActivity(), otheruserId, CommonUtils.userId(getActivity())).observe(getActivity(), new Observer<ModelFollowersOthers>() {
            @Override
            public void onChanged(ModelFollowersOthers modelFollowersOthers) {
                CommonUtils.dismissProgress();
                CommonUtils.dismissProgress();
                Log.i("otherFollowingList", modelFollowersOthers.getMessage());

                // Success is the string "1"; every other value takes the empty-state branch.
                if (modelFollowersOthers.getSuccess().equalsIgnoreCase("1")) {
                    followingList = modelFollowersOthers.getDetails();
                    adapterFollowing = new AdapterOtherFollowing(getActivity(), followingList, new AdapterFollowing.Select() {
                        @Override
                        public void followBack(int position) {
                            followUnfollowCallFrom = "following_tab";
                            // Friend status 1 or 3 means the viewer already follows this row, so a
                            // confirmation dialog comes first; 0 and 2 follow immediately.
                            // Example: a row with status 2 skips the dialog and calls
                            // followUserFromFollowingTab directly.
                            if (followingList.get(position).getFriendStatus() == 3 || followingList.get(position).getFriendStatus() == 1) {
                                dailogForUnFollowFromFollowingTab(position);
                            } else {
                                followUserFromFollowingTab(followingList.get(position).getFollowingUserId(), position);
                            }
                        }

                        @Override
                        public void moveToProfile(int position) {
                        }
                    });
                    recycler_following.setAdapter(adapterFollowing);
                } else {
                    recycler_following.setVisibility(View.GONE);
                    tvNoVideosToShow.setVisibility(View.VISIBLE);
                    tvNoVideosToShow.setText(requireActivity().getString(R.string.no_following_users));
                    Toast.makeText(getActivity(), modelFollowersOthers.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Same flow as the following tab, but a row's follow goes through followUser(userId,
     * position), so the result comes back to this fragment's followInterfaceCall with
     * followerUserPosition set.
     */
    private void setFollowersrecycler() {
        CommonUtils.showProgress(getActivity(), requireActivity().getString(R.string.please_wait));
        tvNoVideosToShow.setVisibility(View.GONE);
        try {
            followMvvm.otherFollowersList(getActivity(), otheruserId, CommonUtils.userId(getActivity())).observe(getActivity(), new Observer<ModelFollowersOthers>() {
                @Override
                public void onChanged(ModelFollowersOthers modelFollowersOthers) {
                    CommonUtils.dismissProgress();
                    CommonUtils.dismissProgress();
                    if (modelFollowersOthers.getSuccess().equalsIgnoreCase("1")) {
                        Log.i("followers", modelFollowersOthers.getMessage());
                        followersList = modelFollowersOthers.getDetails();
                        adapterFollowers = new AdapterOtherFollowers(getActivity(), followersList, new AdapterOtherFollowers.Select() {
                            @Override
                            public void followBack(int position) {
                                followUnfollowCallFrom = "followers_tab";
                                // Status 1 or 3 means the viewer already follows this follower, so
                                // unfollowing needs confirmation; any other status follows at
                                // once.
                                if (followersList.get(position).getFriendStatus() == 3 || followersList.get(position).getFriendStatus() == 1) {
                                    dailogForUnFollowFromFollowersTab(position);
                                } else {
                                    followUser(followersList.get(position).getUserId(), position);
                                }
                            }

                            @Override
                            public void moveToProfile(int position) {
                            }
                        });
                        recycler_followers.setAdapter(adapterFollowers);
                    } else {
                        recycler_followers.setVisibility(View.GONE);
                        tvNoVideosToShow.setVisibility(View.VISIBLE);
                        tvNoVideosToShow.setText(getString(R.string.no_followers));
                        Log.i("followers", modelFollowersOthers.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    ***********************                    Dailog For UnFollow        ***********************
    private void dailogForUnFollowFromFollowingTab(int position) {
        final Dialog confirmationDialog = new Dialog(requireActivity());
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        // A transparent window background lets the layout's own shape show. The window is as wide
        // as the screen, wraps its content's height, and sits centered.
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));
        tvTitle.setText(getString(R.string.app_name));
        tvMessage.setText(getString(R.string.unfollow_user));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();
                followUserFromFollowingTab(followingList.get(position).getFollowingUserId(), position);
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();

            }
        });
        confirmationDialog.show();

    }

    /**
     * Sends the follow toggle for one following-tab row. It then copies the returned
     * following_status into both that row's list entry and its button, so a later tap reads the
     * new state.
     */
    private void followUserFromFollowingTab(String userId, int position) {
        FollowUnfollowUser followUnfollowUser = new FollowUnfollowUser(getActivity(), new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map map) {
                if (map.get("success").equals("1")) {
                    // A row that is not laid out is bound anew from the list.
                    View view = recycler_following.getLayoutManager().findViewByPosition(position);
                    Button btn = view != null ? view.findViewById(R.id.btn_follow_user) : new Button(getActivity());
                    if (view == null) adapterFollowing.notifyItemChanged(position);
                    // Every successful reply first resets the button background; only the status-0
                    // branch adds a tint on top of it.
                    btn.setBackground(getActivity().getResources().getDrawable(R.drawable.corner_25_dark_purple));
                    // String.valueOf accepts a number or a string, and a missing key becomes
                    // "null", which falls to the Follow branch. Example: following_status 3 sets
                    // friend status 3 and the label Friends.
                    String followStatus = String.valueOf(map.get("following_status"));
                    // Stores the header's FollowStatus field under follow_status, not the row's
                    // new status.
                    App.getSharedpref().saveFollowStatus("follow_status", FollowStatus);
                    if (followStatus.equalsIgnoreCase("1")) {
                        followingList.get(position).setFriendStatus(1);
                        btn.setText(getString(R.string.unfollow));
                    } else if (followStatus.equalsIgnoreCase("2")) {
                        followingList.get(position).setFriendStatus(2);
                        btn.setText(getString(R.string.follow_back));
                    } else if (followStatus.equalsIgnoreCase("3")) {
                        followingList.get(position).setFriendStatus(3);
                        btn.setText(getString(R.string.friends));
                    } else {
                        btn.setBackgroundTintList(getActivity().getColorStateList(R.color.colorSelectedFilter));
                        followingList.get(position).setFriendStatus(0);
                        btn.setText(getString(R.string.follow));
                    }
                } else {
                    Log.i("follow", map.get("message").toString());
                }
            }
        });
        followUnfollowUser.followUnfollow(userId);
    }

    /**
     * Same dialog as the following tab. Yes routes through followUser, so the result arrives in
     * followInterfaceCall under "followers_tab".
     */
    private void dailogForUnFollowFromFollowersTab(int position) {
        final Dialog confirmationDialog = new Dialog(requireActivity());
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));
        tvTitle.setText(getString(R.string.app_name));
        tvMessage.setText(getString(R.string.unfollow_user));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();
                followUser(followersList.get(position).getUserId(), position);
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();

            }
        });
        confirmationDialog.show();

    }

    /**
     * Stores the row before sending, because the shared callback gets only the response map. A
     * second tap before the reply arrives replaces the stored row.
     */
    private void followUser(String userId, int position) {
        followerUserPosition = position;
        new FollowUnfollowUser(getActivity(), this).followUnfollow(userId);
    }

    /**
     * Only fetches FollowMvvm from the activity scope. Both list tabs need it.
     */
    private void initViews() {
        followMvvm = ViewModelProviders.of(getActivity()).get(FollowMvvm.class);

    }

    /**
     * Takes a View.VISIBLE, INVISIBLE or GONE constant, despite the parameter name.
     */
    private void setTextViewVisibilit(View textview, int id) {
        textview.setVisibility(id);
    }

    /**
     * Creates profileData with the callbacks that fill the header and the video grid, then starts
     * the profile and video requests for userId. profileData must be assigned here before
     * otherUserData or setRecycler run.
     */
    private void getData() {

        profileData = new ProfileData(getActivity(), new ProfileData.followCallBack() {
            @Override
            public void followInterfaceCall(OtherUserDataModel otherUserDataModel) {
                CommonUtils.dismissProgress();
                try {
                    if (otherUserDataModel.getSuccess().equalsIgnoreCase("1")) {
                        // Kept for the likes and image dialogs, which read it later.
                        otherUserDataModelImage = otherUserDataModel;
                        name = otherUserDataModel.getDetails().getName() != null ? otherUserDataModel.getDetails().getName() : "";
                        userImg = otherUserDataModel.getDetails().getImage();
                        tv_bio_other_user.setText(otherUserDataModel.getDetails().getBio());
                        // Concatenating with "" hands setText text, whatever type the count getter
                        // returns.
                        tv_followers_title.setText("" + otherUserDataModel.getDetails().getFollowers());
                        tv_following_title.setText("" + otherUserDataModel.getDetails().getFollowing());
                        tv_likes_other.setText(otherUserDataModel.getDetails().getLikes());
                        tv_videos_count.setText(otherUserDataModel.getDetails().getVideoCount());
                        if (otherUserDataModel.getDetails().getName() != null) {
                            userName = otherUserDataModel.getDetails().getName();
                        } else {
                            userName = otherUserDataModel.getDetails().getUsername();
                        }
                        likesCount = otherUserDataModel.getDetails().getLikes();
                        // If reading the private flag throws, private_account keeps its previous
                        // value.
                        try {
                            private_account = otherUserDataModel.getDetails().getPrivateAccount();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showMyFollowing = otherUserDataModel.getDetails().getFollowingViewStatus();

                        // For a logged-out viewer, FollowStatus is not read from the response, so
                        // on a first load it is "0". In that case a private account always shows
                        // the private card instead of the content, and chat stays hidden.
                        if (!App.getSharedpref().isLogin(getActivity())) {
                            if (otherUserDataModel.getDetails().getPrivateAccount() && !FollowStatus.equalsIgnoreCase("1") && !FollowStatus.equalsIgnoreCase("3")) {
                                card_private_account.setVisibility(View.VISIBLE);
                                llOtherUserData.setVisibility(View.GONE);
                                recycler_videos_profile.setVisibility(View.GONE);
                            } else {
                                llOtherUserData.setVisibility(View.VISIBLE);
                                card_private_account.setVisibility(View.GONE);
                                recycler_videos_profile.setVisibility(View.VISIBLE);
                            }
                            chat_other_user.setVisibility(View.GONE);
                        } else {
                            // For a logged-in viewer, the server's status replaces the field and
                            // is saved before the button and chat entry are set from it.
                            FollowStatus = otherUserDataModel.getDetails().getFollowStatus();
                            App.getSharedpref().saveFollowStatus("follow_status", FollowStatus);
                            setTextViewVisibilit(tv_message_user, View.INVISIBLE);
                            if (FollowStatus.equalsIgnoreCase("1")) {
                                btn_follow_user.setText(getString(R.string.unfollow));
                                chat_other_user.setVisibility(View.VISIBLE);

                                recycler_videos_profile.setVisibility(View.VISIBLE);
                            } else if (FollowStatus.equalsIgnoreCase("2")) {
                                chat_other_user.setVisibility(View.VISIBLE);
                                recycler_videos_profile.setVisibility(View.VISIBLE);

                                btn_follow_user.setText(getString(R.string.follow_back));
                            } else if (FollowStatus.equalsIgnoreCase("3")) {
                                chat_other_user.setVisibility(View.VISIBLE);
                                recycler_videos_profile.setVisibility(View.VISIBLE);

                                btn_follow_user.setText(getString(R.string.friends));
                                setTextViewVisibilit(tv_message_user, View.INVISIBLE);
                            } else {
                                btn_follow_user.setText(getString(R.string.follow));
                                chat_other_user.setVisibility(View.GONE);
                                if (otherUserDataModel.getDetails().getPrivateAccount() && !FollowStatus.equalsIgnoreCase("1") && !FollowStatus.equalsIgnoreCase("3")) {
                                    card_private_account.setVisibility(View.VISIBLE);
                                    recycler_videos_profile.setVisibility(View.GONE);
                                    llOtherUserData.setVisibility(View.GONE);
                                }
                            }
                            // This runs after the status branches. A private account with status 2
                            // still ends up on the private card. Example: private true and status
                            // "2": the branch above shows the videos, then this block hides them
                            // again.
                            if (otherUserDataModel.getDetails().getPrivateAccount() && !FollowStatus.equalsIgnoreCase("1") && !FollowStatus.equalsIgnoreCase("3")) {
                                card_private_account.setVisibility(View.VISIBLE);
                                recycler_videos_profile.setVisibility(View.GONE);
                                llOtherUserData.setVisibility(View.GONE);
                            }
                        }
                        // The badge row is only ever shown here, never hidden, so it keeps its
                        // layout default when the badge status is false.
                        if (otherUserDataModel.getDetails().getBadgeStatus()) {
                            ll_badges.setVisibility(View.VISIBLE);
                            tv_badge_name.setText(otherUserDataModel.getDetails().getBadgeTitle());
                            Glide.with(getActivity()).load(otherUserDataModel.getDetails().getBadgeImage()).into(img_badges);
                        }
                        // When the photo status is on and the video URL is not empty, that URL
                        // loads into img_user_profile with memory caching skipped and disk caching
                        // of the decoded resource. Otherwise the still image goes into
                        // civ_user_profile and the other view is hidden.
                        if (otherUserDataModel.getDetails().getProfilePhotoStatus()) {
                            if (!otherUserDataModel.getDetails().getVideo().equalsIgnoreCase("")) {
                                Glide.with(getActivity()).load(otherUserDataModel.getDetails().getVideo()).skipMemoryCache(true)
                                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                                        .placeholder(R.drawable.ic_user1)
                                        .into(img_user_profile);
                                civ_user_profile.setVisibility(View.GONE);
                                img_user_profile.setVisibility(View.VISIBLE);
                            } else {
                                Glide.with(getActivity()).load(userImg).placeholder(R.drawable.ic_user1).into(civ_user_profile);
                                civ_user_profile.setVisibility(View.VISIBLE);
                                img_user_profile.setVisibility(View.GONE);
                            }
                        } else {
                            Glide.with(getActivity()).load(userImg).placeholder(R.drawable.ic_user1).into(civ_user_profile);
                            civ_user_profile.setVisibility(View.VISIBLE);
                            img_user_profile.setVisibility(View.GONE);
                        }
                        // An empty name falls back to the username for the title.
                        if (!name.equalsIgnoreCase("")) {
                            tv_user_name.setText(name);
                        } else {
                            tv_user_name.setText(otherUserDataModel.getDetails().getUsername());
                        }
                        // The bio is hidden only when it is an empty string; a null bio leaves the
                        // view visible with whatever setText showed.
                        if (otherUserDataModel.getDetails().getBio() != null) {
                            if (otherUserDataModel.getDetails().getBio().equalsIgnoreCase("")) {
                                tv_bio_other_user.setVisibility(View.GONE);
                            }
                        }
                        // The main content stays hidden until a successful profile response
                        // arrives.
                        ll_main_after_shimmer.setVisibility(View.VISIBLE);
                    } else {
                        recycler_videos_profile.setVisibility(View.GONE);
                        tvNoVideosToShow.setVisibility(View.VISIBLE);
                        tvNoVideosToShow.setText(getString(R.string.no_videos));
                        Log.i("profile data", otherUserDataModel.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void uploadedVideosCall(ModelMyUploadedVideos modelMyUploadedVideos) {
                CommonUtils.dismissProgress();
                try {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (modelMyUploadedVideos.getSuccess().equalsIgnoreCase("1")) {
                                list.clear();
                                for (int i = 0; i < modelMyUploadedVideos.getDetails().size(); i++) {

                                    String check = modelMyUploadedVideos.getDetails().get(i).getViewVideo();
                                    // Subscription "0" or "-1" keeps only view flag "0", while
                                    // "-2" or "-3" keeps flags "0", "2" and "3". Any other
                                    // subscription keeps nothing. Example: flags 0,1,2,3 with
                                    // subscription "-2" keep three videos; with "0" they keep one.
                                    if (currentSubscription.equals("0") || currentSubscription.equals("-1")) {
                                        if (check.equals("0")) {
                                            list.add(modelMyUploadedVideos.getDetails().get(i));
                                        }
                                    } else if (currentSubscription.equals("-2") || currentSubscription.equals("-3")) {
                                        if (check.equals("0") || check.equals("2") || check.equals("3")) {
                                            list.add(modelMyUploadedVideos.getDetails().get(i));
                                        }
                                    }
                                }

                                // An empty filtered list shows the no-videos text even when the
                                // server returned videos.
                                if (list.size() == 0) {
                                    tvNoVideosToShow.setVisibility(View.VISIBLE);
                                    tvNoVideosToShow.setText(getString(R.string.no_videos));
                                } else {
                                    tvNoVideosToShow.setVisibility(View.GONE);
                                }

                                adapterVideoProfile = new AdapterVideoProfile(activity, list, new AdapterVideoProfile.Select() {
                                    @Override
                                    public void drafts(int position) {
                                    }

                                    @Override
                                    public void videoPlayList(int position) {
                                    }

                                    @Override
                                    public void longPressDelete(int position) {
                                    }
                                }, CommonUtils.userId(activity));
                                recycler_videos_profile.setAdapter(adapterVideoProfile);
                                // When the grid is hidden by the private card or another tab, the
                                // empty-state text is hidden too.
                                if (recycler_videos_profile.getVisibility() == View.GONE) {
                                    tvNoVideosToShow.setVisibility(View.GONE);
                                }
                            }
                            // The tab count is the filtered list size, not the server's count. A
                            // failed response leaves the list unchanged, so the previous count
                            // stays.
                            tv_videos_title.setText("" + list.size());
                            // This runs after the check above, so an empty list shows the message
                            // even when the grid is hidden.
                            if (list.size() == 0) {
                                tvNoVideosToShow.setText(getString(R.string.no_videos));
                                tvNoVideosToShow.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both requests start together, and their callbacks may arrive in either order.
        if (userId != null) {
            otheruserId = userId;
            CommonUtils.showLog("UserId", userId);

            otherUserData(otheruserId);
            setRecycler(otheruserId);
        } else {
            Log.i("otheruser", "extras null");
        }

    }

    /**
     * Needs profileData, which getData creates. The result arrives in followInterfaceCall of the
     * ProfileData callback.
     */
    private void otherUserData(String otherUserId) {
        profileData.getProfileData(otherUserId);
    }

    /**
     * Null until getData assigns it.
     */
    private ProfileData profileData;

    /**
     * Binds every view and routes clicks to onClick. Several ids, such as a tab's container and
     * its title, share one action there.
     */
    private void findIDs(View view) {

        llVideoTitle = view.findViewById(R.id.llVideoTitle);
        llOtherUserData = view.findViewById(R.id.llOtherUserData);
        llVideoTitle.setOnClickListener(this);
        llFollowingTab = view.findViewById(R.id.llFollowingTab);
        llFollowingTab.setOnClickListener(this);
        llFollowersTab = view.findViewById(R.id.llFollowersTab);
        llFollowersTab.setOnClickListener(this);
        LinearLayout ll_following_other = view.findViewById(R.id.ll_following_other);
        ll_following_other.setOnClickListener(this);
        ImageView img_back_other_user = view.findViewById(R.id.img_back_other_user);
        img_back_other_user.setOnClickListener(this);
        LinearLayout ll_followers_other = view.findViewById(R.id.ll_followers_other);
        ll_followers_other.setOnClickListener(this);
        LinearLayout ll_likes_other = view.findViewById(R.id.ll_likes_other);
        ll_likes_other.setOnClickListener(this);
        img_badges = view.findViewById(R.id.img_badges);
        tv_badge_name = view.findViewById(R.id.tv_badge_name);
        tv_following_other = view.findViewById(R.id.tv_following_other);
        ll_badges = view.findViewById(R.id.ll_badges);
        civ_user_profile = view.findViewById(R.id.civ_user_profile);
        card_private_account = view.findViewById(R.id.card_private_account);
        ll_main_after_shimmer = view.findViewById(R.id.ll_main_after_shimmer);
        chat_other_user = view.findViewById(R.id.chat_other_user);
        tvNoVideosToShow = view.findViewById(R.id.tvNoVideosToShow);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        chat_other_user.setOnClickListener(this);
        card_no_videos = view.findViewById(R.id.card_no_videos);
        ivBanViewer = view.findViewById(R.id.ivBanViewer);
        recycler_videos_profile = view.findViewById(R.id.recycler_videos_profile);
        recycler_followers = view.findViewById(R.id.recycler_followers);
        recycler_following = view.findViewById(R.id.recycler_following);
        btn_follow_user = view.findViewById(R.id.btn_follow_user);
        btn_follow_user.setOnClickListener(this);
        tv_videos_count = view.findViewById(R.id.tv_videos_count);
        tv_likes_other = view.findViewById(R.id.tv_likes_other);
        img_user_profile = view.findViewById(R.id.img_user_profile);
        tv_bio_other_user = view.findViewById(R.id.tv_bio_other_user);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_followers_other = view.findViewById(R.id.tv_followers_other);
        tv_videos_title = view.findViewById(R.id.tv_videos_title);
        tv_followers_title = view.findViewById(R.id.tv_followers_title);
        tv_following_title = view.findViewById(R.id.tv_following_title);
        tv_videos_title = view.findViewById(R.id.tv_videos_title);

        iv_arrow_below_videos = view.findViewById(R.id.iv_arrow_below_videos);
        iv_arrow_below_following = view.findViewById(R.id.iv_arrow_below_following);
        iv_arrow_below_followers = view.findViewById(R.id.iv_arrow_below_followers);

        tv_message_user = view.findViewById(R.id.tv_message_user);
        civ_user_profile.setOnClickListener(this);
        img_user_profile.setOnClickListener(this);
        tv_videos_title.setOnClickListener(this);
        tv_following_title.setOnClickListener(this);
        tv_followers_title.setOnClickListener(this);
        tv_message_user.setOnClickListener(this);
        ivBanViewer.setOnClickListener(this);

        // The no-argument constructor and newInstance() leave pushType null. Only the value
        // "Streamer" shows the ban control.
        if ("Streamer".equals(pushType)) {
            ivBanViewer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights the videos tab and shows its list. The no-videos text is shown at first, and the
     * video callback hides it once videos arrive. The tab also reloads the profile and the videos
     * on every tap.
     */
    private void setVideoTitleSelected() {
        iv_arrow_below_videos.setVisibility(View.VISIBLE);
        iv_arrow_below_following.setVisibility(View.GONE);
        iv_arrow_below_followers.setVisibility(View.GONE);
        llVideoTitle.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.colorSelectedPurple));
        llFollowingTab.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.colorUnSelectedPurple));
        llFollowersTab.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.colorUnSelectedPurple));
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.VISIBLE);
        recycler_videos_profile.setVisibility(View.VISIBLE);
        recycler_followers.setVisibility(View.GONE);
        recycler_following.setVisibility(View.GONE);
        tvNoVideosToShow.setVisibility(View.VISIBLE);

        tvNoVideosToShow.setText(getString(R.string.no_videos));
        otherUserData(otheruserId);
        setRecycler(otheruserId);

    }

    /**
     * Highlights the following tab and loads its list. Any exception from the load is swallowed,
     * leaving the tab empty.
     */
    private void setFollowingTitleSelected() {
        iv_arrow_below_videos.setVisibility(View.GONE);
        iv_arrow_below_following.setVisibility(View.VISIBLE);
        iv_arrow_below_followers.setVisibility(View.GONE);
        llVideoTitle.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.colorUnSelectedPurple));
        llFollowingTab.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.colorSelectedPurple));
        llFollowersTab.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.colorUnSelectedPurple));

        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        recycler_followers.setVisibility(View.GONE);
        recycler_videos_profile.setVisibility(View.GONE);
        recycler_following.setVisibility(View.VISIBLE);
        try {
            setFollowingRecycler();
        } catch (Exception e) {
        }

    }

    /**
     * Highlights the followers tab and reloads its list. The list request sets its own empty
     * state.
     */
    private void setFollowersTitleSelected() {
        iv_arrow_below_videos.setVisibility(View.GONE);
        iv_arrow_below_following.setVisibility(View.GONE);
        iv_arrow_below_followers.setVisibility(View.VISIBLE);
        llVideoTitle.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.colorUnSelectedPurple));
        llFollowingTab.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.colorUnSelectedPurple));
        llFollowersTab.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.colorSelectedPurple));
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        recycler_followers.setVisibility(View.VISIBLE);
        recycler_videos_profile.setVisibility(View.GONE);
        recycler_following.setVisibility(View.GONE);
        setFollowersrecycler();
    }

    /**
     * The confirmation dialog for the header button. Yes runs the no-argument followUser for the
     * profile owner.
     */
    private void dailogForUnFollow() {
        final Dialog confirmationDialog = new Dialog(requireActivity());
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));
        tvTitle.setText(getString(R.string.app_name));
        tvMessage.setText(getString(R.string.unfollow_user));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();
                followUser();
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();

            }
        });
        confirmationDialog.show();

    }

    /**
     * Builds the text from the stored profile's username and likesCount. For example, a likes
     * value of "12" gives "<username> received 12" followed by "likes." on a new line.
     */
    private void openLikeDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_likes, null);
        AlertDialog dailogbox = new AlertDialog.Builder(getActivity()).create();
        dailogbox.setCancelable(true);
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.setView(view);
        TextView tv_total_likes = view.findViewById(R.id.tv_total_likes);
        tv_total_likes.setText(otherUserDataModelImage.getDetails().getUsername() + " received " + likesCount + "\nlikes.");
        view.findViewById(R.id.tv_ok_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogbox.dismiss();
            }
        });
        dailogbox.show();
    }

    /**
     * Logged-out viewers get no request and no feedback from the follow button.
     */
    private void followUser() {
        if (App.getSharedpref().isLogin(getActivity())) {
            new FollowUnfollowUser(getActivity(), this).followUnfollow(otheruserId);
        }
    }

    /**
     * Shows the avatar full screen. With the photo status on and a non-empty video URL, the
     * animated view is used; otherwise the still image is loaded. In the photo-status-off branch,
     * img_gif_user keeps its layout visibility.
     */
    private void openImageDialog(OtherUserDataModel otherUserDataModel) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_show_code, null);
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        ImageView img_back_dialog = view.findViewById(R.id.img_back_dialog);
        ImageView img_gif_user = view.findViewById(R.id.img_gif_user);
        ImageView img_user = view.findViewById(R.id.img_user);
        img_back_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (otherUserDataModel.getDetails().getProfilePhotoStatus()) {

            if (!otherUserDataModel.getDetails().getVideo().equalsIgnoreCase("")) {
                img_gif_user.setVisibility(View.VISIBLE);
                img_user.setVisibility(View.GONE);
                Glide.with(getActivity()).load(otherUserDataModel.getDetails().getVideo()).skipMemoryCache(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .into(img_gif_user);
            } else {
                img_gif_user.setVisibility(View.GONE);
                img_user.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(otherUserDataModel.getDetails().getImage()).into(img_user);
            }
        } else {
            img_user.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(otherUserDataModel.getDetails().getImage()).into(img_user);
        }

        dialog.show();
    }

    /**
     * Asks for the user's uploads as seen by the current viewer. Any exception is swallowed, and
     * the result arrives in uploadedVideosCall.
     */
    private void setRecycler(String otherUserId) {
        try {
            profileData.getUploadedVideo(otherUserId, CommonUtils.userId(getActivity()));
        } catch (Exception e) {
        }
    }

    /**
     * The shared FollowUnfollowUser callback for the header button and the followers tab, chosen
     * by followUnfollowCallFrom. Any exception inside is swallowed.
     */
    @Override
    public void followInterfaceCall(Map map) {
        try {
            if (followUnfollowCallFrom.equals("other_user_profile")) {
                if (map.get("success").equals("1")) {
                    String followStatus = String.valueOf(map.get("following_status"));
                    // The new status is saved before the header is updated from it.
                    App.getSharedpref().saveFollowStatus("follow_status", followStatus);
                    setTextViewVisibilit(tv_message_user, View.INVISIBLE);
                    if (followStatus.equalsIgnoreCase("1")) {
                        FollowStatus = "1";
                        chat_other_user.setVisibility(View.VISIBLE);
                        recycler_videos_profile.setVisibility(View.VISIBLE);
                        btn_follow_user.setText(getString(R.string.unfollow));
                    } else if (followStatus.equalsIgnoreCase("2")) {
                        FollowStatus = "2";
                        chat_other_user.setVisibility(View.VISIBLE);
                        recycler_videos_profile.setVisibility(View.VISIBLE);

                        btn_follow_user.setText(getString(R.string.follow_back));
                    } else if (followStatus.equalsIgnoreCase("3")) {
                        FollowStatus = "3";
                        chat_other_user.setVisibility(View.VISIBLE);
                        recycler_videos_profile.setVisibility(View.VISIBLE);

                        btn_follow_user.setText(getString(R.string.friends));
                        setTextViewVisibilit(tv_message_user, View.INVISIBLE);
                    } else {
                        FollowStatus = "0";
                        chat_other_user.setVisibility(View.GONE);
                        btn_follow_user.setText(getString(R.string.follow));
                    }

                    // This applies the same private-content rule as the profile load. Example:
                    // private true and status "2" shows the private card, while status "1" shows
                    // the content.
                    if (private_account && !FollowStatus.equalsIgnoreCase("1") && !FollowStatus.equalsIgnoreCase("3")) {
                        card_private_account.setVisibility(View.VISIBLE);
                        recycler_videos_profile.setVisibility(View.GONE);
                        llOtherUserData.setVisibility(View.GONE);
                    } else {
                        card_private_account.setVisibility(View.GONE);
                        llOtherUserData.setVisibility(View.VISIBLE);
                    }
                    // Tells the host the new follow state after the header has been updated.
                    profileInterface.onFollowClick(FollowStatus);

                    // The followers tab title takes the response's following_count value.
                    tv_followers_title.setText("" + map.get("following_count").toString());
                } else {
                    Log.i("follow", map.get("message").toString());
                }
            } else
            if (followUnfollowCallFrom.equals("followers_tab")) {
                if (map.get("success").equals("1")) {
                    // A row that is not laid out is bound anew from the list.
                    View view = recycler_followers.getLayoutManager().findViewByPosition(followerUserPosition);
                    Button btn = view != null ? view.findViewById(R.id.btn_follow_user) : new Button(getActivity());
                    if (view == null) adapterFollowers.notifyItemChanged(followerUserPosition);
                    // Every success sets this tint first; status 0 then replaces it with a
                    // different tint.
                    btn.setBackgroundTintList(getActivity().getColorStateList(R.color.new_box_color));
                    String followStatus = String.valueOf(map.get("following_status"));
                    if (followStatus.equalsIgnoreCase("1")) {
                        followersList.get(followerUserPosition).setFriendStatus(1);
                        btn.setText(getString(R.string.unfollow));
                    } else if (followStatus.equalsIgnoreCase("2")) {
                        followersList.get(followerUserPosition).setFriendStatus(2);
                        btn.setText(getString(R.string.follow_back));
                    } else if (followStatus.equalsIgnoreCase("3")) {
                        followersList.get(followerUserPosition).setFriendStatus(3);
                        btn.setText(getString(R.string.friends));
                    } else {
                        btn.setBackgroundTintList(getActivity().getColorStateList(R.color.colorSelectedFilter));
                        followersList.get(followerUserPosition).setFriendStatus(0);
                        btn.setText(getString(R.string.follow));
                    }
                } else {
                    Log.i("follow", map.get("message").toString());
                }
            }
        } catch (Exception e) {
        }


    }

    /**
     * The single click handler for every view bound in findIDs, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_follow_user) {
            followUnfollowCallFrom = "other_user_profile";
            // Following (1) or friends (3) confirm before unfollowing; otherwise follow at once.
            if (FollowStatus.equalsIgnoreCase("1") || FollowStatus.equalsIgnoreCase("3"))
                dailogForUnFollow();
            else
                followUser();
        } else if (view.getId() == R.id.llVideoTitle || view.getId() == R.id.tv_videos_title) {
            setVideoTitleSelected();
        } else if (view.getId() == R.id.llFollowingTab || view.getId() == R.id.tv_following_title || view.getId() == R.id.ll_following_other) {
            // The following tab opens only when the profile allowed it; before the profile loads,
            // the tap does nothing.
            if (showMyFollowing) {
                setFollowingTitleSelected();
            }
        } else if (view.getId() == R.id.llFollowersTab || view.getId() == R.id.tv_followers_title || view.getId() == R.id.ll_followers_other) {
            setFollowersTitleSelected();
        } else if (view.getId() == R.id.ll_likes_other) {
            openLikeDialog();
        } else if (view.getId() == R.id.civ_user_profile || view.getId() == R.id.img_user_profile) {
            openImageDialog(otherUserDataModelImage);
        } else if (view.getId() == R.id.img_back_other_user) {
            dismiss();
        } else if (view.getId() == R.id.tv_message_user || view.getId() == R.id.chat_other_user) {
            // The chat screen receives the id, a display name and the image URL. The name falls
            // back to userName when the profile name is empty.
            Intent intent = new Intent(getActivity(), MessageActivity.class);
            intent.putExtra("other_user_id", otheruserId);
            if (name.equalsIgnoreCase(""))
                intent.putExtra("other_user_name", userName);
            else
                intent.putExtra("other_user_name", name);

            intent.putExtra("other_user_image", userImg);
            startActivity(intent);
        } else if (view.getId() == R.id.ivBanViewer) {
            // Shown to the streamer only: the broadcaster screen kicks this viewer out.
            ((CustomInterfaceClass) getActivity()).callbackMethod(otheruserId);
            // The sheet closes after the host activity has handled the ban request for this user.
            dismiss();
        }
    }
}
