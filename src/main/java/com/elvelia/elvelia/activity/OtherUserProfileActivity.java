/*
 * Shows another user's profile: header data, a grid of their posts filtered by the viewer's
 * subscription, and followers and following tabs, with follow, chat, mute, report and block
 * actions. getData builds a ProfileData helper and requests the profile and the uploaded videos;
 * the results come back through two callback methods. The profile callback fills the header and
 * decides from FollowStatus whether a private account's content stays hidden. The video callback
 * rebuilds the post list and may open a post named in a notification. Follow toggles from the
 * header button and from follower rows share followInterfaceCall, which uses
 * followUnfollowCallFrom to pick what to update, while following rows use their own callback.
 * Returning from a post screen launched here runs getData again.
 */
package com.elvelia.elvelia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.chat.MessageActivity;
import com.elvelia.elvelia.adapters.AdapterFollowing;
import com.elvelia.elvelia.adapters.AdapterOtherFollowers;
import com.elvelia.elvelia.adapters.AdapterOtherFollowing;
import com.elvelia.elvelia.adapters.AdapterVideoProfile;
import com.elvelia.elvelia.fragments.homefrags.ReportUserBottomSheet;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.javaClasses.ProfileData;
import com.elvelia.elvelia.models.ModelFollowersOthers;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.AppConstants;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements both the click listener and the follow callback, so the activity itself is handed to
 * FollowUnfollowUser for header and follower-row toggles.
 */
public class OtherUserProfileActivity extends AppCompatActivity implements View.OnClickListener, FollowUnfollowUser.followCallBack {
    /**
     * Id of the profile being shown, read from the "other_user_id" extra in getData. Every
     * profile, video, follow, mute and block request made here sends it.
     */
    private String otheruserId = "";
    String videoPath = "";
    String userName = "";
    /**
     * Likes count as text from the profile response, shown by openLikeDialog; it stays "0" until a
     * profile arrives.
     */
    String likesCount = "0";
    private TextView btn_follow_user, tv_videos_count, tv_profile_username, tv_user_name, tv_bio_other_user,
            tv_likes_other, tv_followers_other, tv_videos_title, tv_followers_title, tv_following_title,
            tv_following_other, tv_coinBalanceProfile, tv_level_Header, tvNoVideosToShow, tv_message_user;
    private MaterialCardView card_no_videos, chat_other_user, card_private_account;
    private ImageView img_badges;
    LinearLayout llFollowingTab, llFollowersTab, llVideoTitle, llOtherUserData;
    private LinearLayout ll_badges, ll_main_after_shimmer;
    RoundedImageView civ_user_profile, img_user_profile;
    private RecyclerView recycler_videos_profile, recycler_followers, recycler_following;
    private AdapterVideoProfile adapterVideoProfile;
    private AdapterOtherFollowers adapterFollowers;
    private ImageView ivFollowingLock;
    private AdapterOtherFollowing adapterFollowing;
    private Activity activity;
    View view1, view2;
    /**
     * Posts that passed the subscription filter. It is rebuilt by uploadedVideosCall, and the same
     * instance is handed to the singleton when a post is opened.
     */
    private List<ModelMyUploadedVideos.Detail> list = new ArrayList<>();
    private List<ModelFollowersOthers.Detail> followersList = new ArrayList<>();
    /**
     * Whether the owner lets others see whom they follow. It is set from each profile response,
     * checked before the following tab opens, and passed on to the full followers/following
     * screen.
     */
    private boolean showMyFollowing = false;
    ImageView iv_arrow_below_videos, iv_arrow_below_following, iv_arrow_below_followers;
    private String myId = CommonUtils.userId(this);
    /**
     * name is the display name from the profile and stays empty until a profile arrives;
     * mute_unmute holds the mute option's label after a successful toggle.
     */
    private String name = "", mute_unmute = "";
    /**
     * True until the first successful mute toggle. While it is true, the options dialog takes its
     * label from the profile's mute status instead of from mute_unmute.
     */
    private boolean firstTime = true;
    /**
     * Viewer's subscription code. It stays "0" unless a stored other-user model exists in
     * onCreate, and uploadedVideosCall filters posts by it.
     */
    private String currentSubscription = "0";
    /**
     * Follow relation as the server's code: "1" is shown as Unfollow, "2" as Follow Back, "3" as
     * Friends, anything else as Follow. Only "1" and "3" unlock a private account and make the
     * header button ask before unfollowing.
     */
    private String FollowStatus = "0";
    Context context = this;
    /**
     * Index in list of the post to open from a notification. It is reset to 0 on each video load,
     * so when no path matches, the first post is opened.
     */
    int redirectPosition = 0;
    private List<ModelFollowersOthers.Detail> followingList = new ArrayList<>();
    private FollowMvvm followMvvm;
    private ProfileMvvm profileMvvm;
    /**
     * Row saved by followUser(String,int), because followInterfaceCall receives only the response
     * map and has to find the same followers row when it arrives.
     */
    private int followerUserPosition = 0;
    /**
     * Set when the owner has blocked the viewer or the viewer blocks the owner; onBackPressed
     * returns it to the caller.
     */
    boolean isBlock = false;
    /**
     * Tells followInterfaceCall who started a toggle: "other_user_profile" for the header button,
     * "followers_tab" for a follower row. Following rows never reach that method because they use
     * their own callback.
     */
    private String followUnfollowCallFrom = "";
    /**
     * Set once the notification post has been opened, so later reloads through getData, such as
     * after returning from that post, do not open it again.
     */
    Boolean loadedVideoIntentOnce = false;
    /**
     * Last successful profile response. The image preview, likes, block and options dialogs read
     * details from it, so they rely on a profile having loaded.
     */
    private OtherUserDataModel otherUserDataModelImage;
    /**
     * Private-account flag from the last profile. After a follow change it decides whether the
     * content is hidden again.
     */
    boolean private_account = false;
    /**
     * Registered as a field initializer so it exists before the activity starts. Any result from a
     * launched post screen reruns getData, so counts and likes are refreshed.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    getData();
                }
            });
    /**
     * Bio expanded state. It starts true, so the first tap on the arrow collapses the bio to two
     * lines.
     */
    Boolean isExpanded = true;
    private VideoMvvm videoMvvm;
    private LinearLayout llExpandBio;
    private ImageView iv_expand_bio;
    /**
     * Helper created anew by each getData call. otherUserData and setRecycler both call it, so
     * they only work after getData has run at least once.
     */
    private ProfileData profileData;
    private String userImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so the inflated layout uses the chosen
        // locale's strings.
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_other_user_profile);
        CommonUtils.setStatusBarGradiant(this);
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        activity = this;
        // The subscription code is read only when a stored other-user model exists. Otherwise
        // currentSubscription stays "0", and only posts with view level "0" are listed.
        if (App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class) != null) {
            currentSubscription = CommonUtils.subscription(activity);
        }
        // Views are bound before getData because its callbacks write into them, and initViews
        // creates followMvvm, which the tabs need later.
        findIDs();
        initViews();
        getData();
        App.getSingleton().setIdType("other_user_id");
    }

    /**
     * Tells the viewer they were blocked by this user. The only button closes the dialog and
     * leaves through onBackPressed, which also returns isBlock, already set by the caller of this
     * dialog.
     */
    private void showUserBlockedInfoDialog() {
        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        // Only one choice is offered, so the No button is hidden and OK is the sole way out.
        tvNo.setVisibility(View.GONE);
        tvYes.setText(getString(R.string.ok));
        tvTitle.setText(getString(R.string.access_denied));
        // Uses name, which is set earlier in the same profile callback, so the owner's display
        // name is already filled in.
        tvMessage.setText(getString(R.string.you_have_been_blocked_by) + " " + name);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();
                onBackPressed();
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
     * Loads the owner's following list and binds it to recycler_following with row callbacks. When
     * success is not "1", the list is hidden, the empty message is set to the no-following text,
     * and the server message is shown as a toast.
     */
    private void setFollowingRecycler() {
        CommonUtils.showProgressBarCancellable(this);
        tvNoVideosToShow.setVisibility(View.GONE);
        followMvvm.otherFollowingList(this, otheruserId, CommonUtils.userId(this)).observe(this, modelFollowersOthers -> {
            CommonUtils.dismissProgress();
            Log.i("otherFollowingList", modelFollowersOthers.getMessage());
            if (modelFollowersOthers.getSuccess().equalsIgnoreCase("1")) {
                followingList = modelFollowersOthers.getDetails();
                // The tab count is replaced with the size of the returned list, which can differ
                // from the count in the profile.
                tv_following_title.setText("" + followingList.size());
                adapterFollowing = new AdapterOtherFollowing(this, followingList, new AdapterFollowing.Select() {
                    @Override
                    public void followBack(int position) {
                        followUnfollowCallFrom = "following_tab";
                        // Friend status 1 or 3 means the viewer already follows that user, so the
                        // tap asks for confirmation before unfollowing. Any other status follows
                        // straight away.
                        if (followingList.get(position).getFriendStatus() == 3 || followingList.get(position).getFriendStatus() == 1)
                            dailogForUnFollowFromFollowingTab(position);
                        else
                            followUserFromFollowingTab(followingList.get(position).getFollowingUserId(), position);

                    }

                    @Override
                    public void moveToProfile(int position) {
                        // A tap on the viewer's own row opens their profile inside HomeActivity
                        // instead of another profile screen.
                        if (CommonUtils.userId(OtherUserProfileActivity.this).equalsIgnoreCase(followingList.get(position).getFollowingUserId())) {
                            OtherUserProfileActivity.this.startActivity(new Intent(OtherUserProfileActivity.this, HomeActivity.class).putExtra("fragment", AppConstants.MY_PROFILE));
                        } else {
                            startActivity(new Intent(OtherUserProfileActivity.this, MovetoUserProfileACtivity.class).putExtra("other_user_id", followingList.get(position).getFollowingUserId()));
                        }
                    }
                });
                recycler_following.setAdapter(adapterFollowing);
            } else {
                recycler_following.setVisibility(View.GONE);
                tvNoVideosToShow.setVisibility(View.VISIBLE);
                tvNoVideosToShow.setText(getString(R.string.no_following_users));
                Toast.makeText(context, modelFollowersOthers.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as setFollowingRecycler, but for the owner's followers. Follow taps go through
     * followUser(String,int) and followInterfaceCall instead of a row-specific callback. A failed
     * response hides the list and only logs the message.
     */
    private void setFollowersrecycler() {
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        tvNoVideosToShow.setVisibility(View.GONE);
        try {
            followMvvm.otherFollowersList(this, otheruserId, CommonUtils.userId(this)).observe(this, modelFollowersOthers -> {
                CommonUtils.dismissProgress();
                if (modelFollowersOthers.getSuccess().equalsIgnoreCase("1")) {
                    Log.i("followers", modelFollowersOthers.getMessage());
                    followersList = modelFollowersOthers.getDetails();
                    tv_followers_title.setText("" + followersList.size());
                    adapterFollowers = new AdapterOtherFollowers(OtherUserProfileActivity.this, followersList, new AdapterOtherFollowers.Select() {
                        @Override
                        public void followBack(int position) {
                            // Marks the toggle so followInterfaceCall updates a followers row
                            // rather than the header.
                            followUnfollowCallFrom = "followers_tab";
                            if (followersList.get(position).getFriendStatus() == 3 || followersList.get(position).getFriendStatus() == 1)
                                dailogForUnFollowFromFollowersTab(position);
                            else
                                followUser(followersList.get(position).getUserId(), position);
                        }

                        @Override
                        public void moveToProfile(int position) {
                            if (CommonUtils.userId(OtherUserProfileActivity.this).equalsIgnoreCase(followersList.get(position).getUserId())) {
                                OtherUserProfileActivity.this.startActivity(new Intent(context, HomeActivity.class).putExtra("fragment", AppConstants.MY_PROFILE));

                            } else {
                                OtherUserProfileActivity.this.startActivity(new Intent(context, MovetoUserProfileACtivity.class).putExtra("other_user_id", followersList.get(position).getUserId()));
                                OtherUserProfileActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                            }
                        }

                    });
                    recycler_followers.setAdapter(adapterFollowers);
                } else {
                    recycler_followers.setVisibility(View.GONE);
                    tvNoVideosToShow.setVisibility(View.VISIBLE);
                    tvNoVideosToShow.setText(getString(R.string.no_followers));
                    Log.i("followers", modelFollowersOthers.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation before unfollowing from the following tab. OK sends the toggle for the row at
     * position and closes the dialog; Cancel only closes it.
     */
    private void dailogForUnFollowFromFollowingTab(int position) {

        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        tvMessage.setText(getString(R.string.unfollow_user));
        tvTitle.setText(getString(R.string.confirmation_text));
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followUserFromFollowingTab(followingList.get(position).getFollowingUserId(), position);
                confirmationDialog.dismiss();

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
     * Sends a follow toggle for a following-tab row and applies the response to that row through
     * its own callback, so followUnfollowCallFrom is not consulted here.
     */
    private void followUserFromFollowingTab(String id, int position) {
        new FollowUnfollowUser(OtherUserProfileActivity.this, new FollowUnfollowUser.followCallBack() {

            @Override
            public void followInterfaceCall(Map map) {
                CommonUtils.toast(OtherUserProfileActivity.this, "" + map.get("message").toString());
                if (map.get("success").equals("1")) {
                    // Finds the row by adapter position through the layout manager; when the row
                    // has scrolled off screen a detached button takes the updates and the row is rebound.
                    View row = recycler_following.getLayoutManager().findViewByPosition(position);
                    Button btnFollow = row != null ? row.findViewById(R.id.btn_follow_user) : new Button(context);
                    if (row == null) adapterFollowing.notifyItemChanged(position);
                    // Default tint for the followed states; the last branch below replaces it with
                    // the unfollowed colour.
                    btnFollow.setBackgroundTintList(context.getColorStateList(R.color.new_box_color));
                    String followingStatus = String.valueOf(map.get("following_status"));
                    App.getSharedpref().saveFollowStatus("follow_status", FollowStatus);

                    // Maps the response code onto the row: 1 shows Unfollow, 2 Follow Back, 3
                    // Friends, anything else Follow. The model's friend status is updated too, so
                    // the next tap on that row takes the right path in followBack.
                    if (followingStatus.equalsIgnoreCase("1")) {
                        followingList.get(position).setFriendStatus(1);
                        btnFollow.setText(getString(R.string.unfollow));
                    } else if (followingStatus.equalsIgnoreCase("2")) {
                        followingList.get(position).setFriendStatus(2);
                        btnFollow.setText(getString(R.string.follow_back));
                    } else if (followingStatus.equalsIgnoreCase("3")) {
                        followingList.get(position).setFriendStatus(3);
                        btnFollow.setText(getString(R.string.friends));
                    } else {
                        btnFollow.setBackgroundTintList(context.getColorStateList(R.color.colorSelectedFilter));
                        followingList.get(position).setFriendStatus(0);
                        btnFollow.setText(getString(R.string.follow));
                    }
                    CommonUtils.toast(OtherUserProfileActivity.this, "" + map.get("message").toString());

                } else {
                    CommonUtils.toast(OtherUserProfileActivity.this, "" + map.get("message").toString());
                    Log.i("follow", map.get("message").toString());
                }
            }
        }).followUnfollow(id);
    }

    /**
     * Confirmation before unfollowing from the followers tab. OK goes through
     * followUser(String,int), so the response is handled by followInterfaceCall under
     * "followers_tab".
     */
    private void dailogForUnFollowFromFollowersTab(int position) {

        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        tvMessage.setText(getString(R.string.unfollow_user));
        tvTitle.setText(getString(R.string.confirmation_text));
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                followUser(followersList.get(position).getUserId(), position);
                confirmationDialog.dismiss();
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
     * The position must be stored before the request is sent, because the response reaches
     * followInterfaceCall with only the map.
     */
    private void followUser(String id, int position) {
        followerUserPosition = position;
        new FollowUnfollowUser(OtherUserProfileActivity.this, OtherUserProfileActivity.this).followUnfollow(id);
    }

    private void initViews() {
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);
    }

    private void setTextViewVisibility(View v, int visibileStatus) {
        v.setVisibility(visibileStatus);
    }

    /**
     * Shows a cancellable progress bar, builds a ProfileData helper with callbacks for the profile
     * and the uploaded videos, then requests both for the id in the intent. A successful profile
     * leaves the progress bar up; uploadedVideosCall is what dismisses it.
     */
    private void getData() {
        CommonUtils.showProgressBarCancellable(this);
        profileData = new ProfileData(OtherUserProfileActivity.this, new ProfileData.followCallBack() {
            @Override
            public void followInterfaceCall(OtherUserDataModel otherUser) {
                if (otherUser.getSuccess().equalsIgnoreCase("1")) {
                    // The whole response is kept for the dialogs, and name and image are stored
                    // for chat, the block message and the avatar.
                    otherUserDataModelImage = otherUser;
                    name = otherUser.getDetails().getName();
                    userImg = otherUser.getDetails().getImage();
                    tv_bio_other_user.setText(otherUser.getDetails().getBio());
                    tv_followers_title.setText(otherUser.getDetails().getFollowers() + "");
                    tv_following_title.setText(otherUser.getDetails().getFollowing() + "");
                    // A blocked viewer gets the info dialog, but the header is still filled behind
                    // it.
                    if (otherUser.getDetails().getBlockStatus()) {
                        isBlock = true;
                        showUserBlockedInfoDialog();
                    }
                    tv_likes_other.setText(otherUser.getDetails().getLikes());
                    tv_videos_count.setText(otherUser.getDetails().getVideoCount());

                    // The display name used for chat and reporting falls back to the username when
                    // the name is null.
                    if (otherUser.getDetails().getName() != null) {
                        userName = otherUser.getDetails().getName();
                    } else {
                        userName = otherUser.getDetails().getUsername();
                    }
                    likesCount = otherUser.getDetails().getLikes();
                    // A level that is empty or "0" hides the header label; any other value is
                    // shown after the level word.
                    if (otherUser.getDetails().getUserLeval().isEmpty() || otherUser.getDetails().getUserLeval().equals("0")) {
                        tv_level_Header.setText(getString(R.string.level) + " 0");
                        tv_level_Header.setVisibility(View.GONE);
                    } else {
                        tv_level_Header.setText(getString(R.string.level) + " " + otherUser.getDetails().getUserLeval());
                        tv_level_Header.setVisibility(View.VISIBLE);
                    }
                    // The private flag is read inside a guard, so if an exception is thrown here,
                    // private_account keeps its previous value.
                    try {
                        private_account = otherUser.getDetails().getPrivateAccount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_coinBalanceProfile.setText(otherUser.getDetails().getCoin());
                    // The following count is shown only when the owner allows it; otherwise a lock
                    // icon takes its place.
                    showMyFollowing = otherUser.getDetails().getFollowingViewStatus();
                    if (showMyFollowing) {
                        tv_following_title.setVisibility(View.VISIBLE);
                        ivFollowingLock.setVisibility(View.GONE);
                    } else {
                        tv_following_title.setVisibility(View.GONE);
                        ivFollowingLock.setVisibility(View.VISIBLE);
                    }

                    // Logged-out viewer: no follow status is read from the profile, so
                    // FollowStatus keeps its earlier value ("0" on first load), and a private
                    // account hides the content. Chat is hidden in both cases.
                    if (!App.getSharedpref().isLogin(OtherUserProfileActivity.this)) {
                        if (otherUser.getDetails().getPrivateAccount() && !(FollowStatus.equalsIgnoreCase("1") || FollowStatus.equalsIgnoreCase("3"))) {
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
                        // Logged-in viewer: the follow status comes from the profile and is also
                        // saved to shared preferences under "follow_status".
                        FollowStatus = otherUser.getDetails().getFollowStatus();
                        App.getSharedpref().saveFollowStatus("follow_status", FollowStatus);
                        // The message link starts hidden; only the Friends state ("3") shows it
                        // again.
                        setTextViewVisibility(tv_message_user, View.GONE);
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
                            setTextViewVisibility(tv_message_user, View.VISIBLE);


                        } else {

                            btn_follow_user.setText(getString(R.string.follow));
                            chat_other_user.setVisibility(View.GONE);
                            // In this branch FollowStatus is never "1" or "3", so a private
                            // account always hides the content here.
                            if (otherUser.getDetails().getPrivateAccount() && !(FollowStatus.equalsIgnoreCase("1") || FollowStatus.equalsIgnoreCase("3"))) {
                                card_private_account.setVisibility(View.VISIBLE);
                                recycler_videos_profile.setVisibility(View.GONE);
                                llOtherUserData.setVisibility(View.GONE);
                            }

                        }
                        // Runs after every branch. A private account with status "2" first has its
                        // videos shown in the branch above, then hidden again here; only "1" and
                        // "3" keep the content visible.
                        if (otherUser.getDetails().getPrivateAccount() && !(FollowStatus.equalsIgnoreCase("1") || FollowStatus.equalsIgnoreCase("3"))) {
                            card_private_account.setVisibility(View.VISIBLE);
                            recycler_videos_profile.setVisibility(View.GONE);
                            llOtherUserData.setVisibility(View.GONE);
                        }

                    }
                    // The badge image is loaded only when the badge status is set; otherwise
                    // img_badges keeps its layout default.
                    if (otherUser.getDetails().getBadgeStatus()) {
                        Glide.with(OtherUserProfileActivity.this).load(otherUser.getDetails().getBadgeImage()).into(img_badges);
                    }
                    // With profile-photo status set and a non-empty video, the video is loaded
                    // into the square view without memory cache, and the round view is hidden.
                    // Otherwise the image goes into the round view.
                    if (otherUser.getDetails().getProfilePhotoStatus()) {
                        if (!otherUser.getDetails().getVideo().equalsIgnoreCase("")) {
                            Glide.with(OtherUserProfileActivity.this).load(otherUser.getDetails().getVideo()).skipMemoryCache(true).
                                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).placeholder(R.drawable.ic_user1).into(img_user_profile);
                            civ_user_profile.setVisibility(View.GONE);
                            img_user_profile.setVisibility(View.VISIBLE);
                        } else {
                            img_user_profile.setVisibility(View.GONE);
                            Glide.with(OtherUserProfileActivity.this).load(userImg).placeholder(R.drawable.ic_user1).into(civ_user_profile);
                            civ_user_profile.setVisibility(View.VISIBLE);
                        }
                    } else {
                        img_user_profile.setVisibility(View.GONE);
                        Glide.with(OtherUserProfileActivity.this).load(userImg).placeholder(R.drawable.ic_user1).into(civ_user_profile);
                        civ_user_profile.setVisibility(View.VISIBLE);
                    }
                    // The header shows the name, or the username when the name is empty.
                    if (!name.equalsIgnoreCase("")) {
                        tv_user_name.setText(name);
                    } else {
                        tv_user_name.setText(otherUser.getDetails().getUsername());
                    }
                    if (otherUser.getDetails().getBio() != null && otherUser.getDetails().getBio().equalsIgnoreCase("")) {
                        tv_bio_other_user.setVisibility(View.GONE);
                    }
                    // A null bio is treated like an empty one.
                    if (otherUser.getDetails().getBio() == null || otherUser.getDetails().getBio().equalsIgnoreCase("")) {
                        tv_bio_other_user.setVisibility(View.GONE);
                        llExpandBio.setVisibility(View.GONE);
                    } else {
                        tv_bio_other_user.setText(otherUser.getDetails().getBio());
                        // A bio over 200 characters starts collapsed to two lines with the expand
                        // control. A shorter bio shows the control only when the view reports four
                        // or more lines.
                        if (otherUser.getDetails().getBio().length() > 200) {
                            tv_bio_other_user.setMaxLines(2);
                            llExpandBio.setVisibility(View.VISIBLE);
                        } else {
                            if (tv_bio_other_user.getLineCount() < 4)
                                llExpandBio.setVisibility(View.GONE);
                            else
                                llExpandBio.setVisibility(View.VISIBLE);
                        }
                    }

                    // The main container becomes visible only after a successful profile response.
                    ll_main_after_shimmer.setVisibility(View.VISIBLE);
                } else {
                    // Failure dismisses the progress bar here, shows the server message, and
                    // switches to the empty-videos text.
                    CommonUtils.dismissProgress();
                    CommonUtils.toast(OtherUserProfileActivity.this, otherUser.getMessage());
                    recycler_videos_profile.setVisibility(View.GONE);
                    tvNoVideosToShow.setVisibility(View.VISIBLE);
                    tvNoVideosToShow.setText(getString(R.string.no_videos));
                    Log.i("profile data", otherUser.getMessage());
                }
            }

            @Override
            public void uploadedVideosCall(ModelMyUploadedVideos allVideos) {
                CommonUtils.dismissProgress();
                if (allVideos.getSuccess().equalsIgnoreCase("1")) {
                    list.clear();
                    // Which videos are listed depends on the viewer's subscription
                    for (int i = 0; i < allVideos.getDetails().size(); i++) {
                        String viewVideo = allVideos.getDetails().get(i).getViewVideo();
                        if ((!currentSubscription.equals("0") && !currentSubscription.equals("-1"))) {
                            // do nothing
                        } else {
                            if (viewVideo.equals("0")) {
                                list.add(allVideos.getDetails().get(i));
                            }
                        }
                        if (currentSubscription.equals("-2") || currentSubscription.equals("-3")) {
                            if (viewVideo.equals("0") || viewVideo.equals("2") || viewVideo.equals("3")) {
                                list.add(allVideos.getDetails().get(i));
                            }
                        }
                    }
                    if (list.size() == 0) {
                        tvNoVideosToShow.setVisibility(View.VISIBLE);
                        tvNoVideosToShow.setText(getString(R.string.no_videos));

                    } else {
                        tvNoVideosToShow.setVisibility(View.GONE);

                    }
                    // Tapping a post hands the whole filtered list to the singleton and opens
                    // SelectedVideoActivity at that index. Its result reloads this screen through
                    // activityResultLauncher.
                    adapterVideoProfile = new AdapterVideoProfile(activity, list, new AdapterVideoProfile.Select() {
                        @Override
                        public void videoPlayList(int position) {
                            Intent intent = new Intent(activity, SelectedVideoActivity.class);
                            App.getSingleton().setListMyUploaded(list);
                            intent.putExtra("position", position);
                            intent.putExtra("single_video_type", "other_user");
                            activityResultLauncher.launch(intent);
                        }

                        @Override
                        public void drafts(int position) {


                        }

                        @Override
                        public void longPressDelete(int position) {


                        }


                    }, CommonUtils.userId(activity));
                    recycler_videos_profile.setAdapter(adapterVideoProfile);
                    redirectPosition = 0;


                    // Notification link: for type "video" or "comment", the post whose path
                    // matches "video_path", ignoring case, is chosen. For example, paths a, b, c
                    // and the extra "B" give position 1; no match keeps position 0.
                    if (!loadedVideoIntentOnce) {
                        if (getIntent().hasExtra("noti_type")) {
                            if (getIntent().getStringExtra("noti_type").equals("video") || getIntent().getStringExtra("noti_type").equals("comment")) {
                                if (getIntent().hasExtra("video_path")) {
                                    videoPath = getIntent().getStringExtra("video_path");
                                    CommonUtils.showLog("VideoPath", videoPath);
                                    for (int i = 0; i < list.size(); i++) {
                                        if (videoPath.equalsIgnoreCase(list.get(i).getVideoPath())) {
                                            redirectPosition = i;
                                            break;
                                        }
                                    }
                                }
                                // Set before launching, so a reload after returning does not open
                                // the post again. It is set even when the list is empty and
                                // nothing opens.
                                loadedVideoIntentOnce = true;
                                if (list.size() > 0) {
                                    // A path ending in .jpg, .jpeg or .png opens the image detail
                                    // screen with the post's data; any other path opens the video
                                    // player at the chosen index.
                                    if (!videoPath.endsWith(".jpg") && !videoPath.endsWith(".jpeg") && !videoPath.endsWith(".png")) {
                                        Intent intent = new Intent(activity, SelectedVideoActivity.class);
                                        App.getSingleton().setListMyUploaded(list);
                                        intent.putExtra("position", redirectPosition);
                                        intent.putExtra("single_video_type", "other_user");
                                        intent.putExtra("content_type", list.get(redirectPosition).getContent_type());
                                        activityResultLauncher.launch(intent);
                                    } else {
                                        Intent intent = new Intent(activity, PostImageDetailActivity.class);
                                        intent.putExtra("position", redirectPosition);
                                        intent.putExtra("allow_comment", list.get(redirectPosition).getAllowComment());
                                        intent.putExtra("allow_share", list.get(redirectPosition).getAllowDownloads());
                                        intent.putExtra("comment_count", list.get(redirectPosition).getCommentCount());
                                        intent.putExtra("like_status", list.get(redirectPosition).getLikeStatus());
                                        intent.putExtra("like_count", list.get(redirectPosition).getLikeCount());
                                        intent.putExtra("other_user_id", list.get(redirectPosition).getUserId());
                                        intent.putExtra("post_id", list.get(redirectPosition).getId());
                                        intent.putExtra("video_path", videoPath);
                                        intent.putExtra("other_user_name", list.get(redirectPosition).getName());
                                        intent.putExtra("my_image", list.get(redirectPosition).getImage());
                                        intent.putExtra("follow_status", FollowStatus);
                                        intent.putExtra("follow_count", list.get(redirectPosition).getFollowers());
                                        intent.putExtra("video_description", list.get(redirectPosition).getDescription());
                                        intent.putExtra("hashtag", list.get(redirectPosition).getHashtagTitle());
                                        intent.putExtra("content_type", list.get(redirectPosition).getContent_type());
                                        activityResultLauncher.launch(intent);

                                    }
                                }
                            }
                        }
                    }
                    // When the grid is hidden, for example for a private account, the empty
                    // message is hidden too. The check below shows it again if the list is empty.
                    if (recycler_videos_profile.getVisibility() == View.GONE) {
                        tvNoVideosToShow.setVisibility(View.GONE);
                    }
                }
                tv_videos_title.setText(String.valueOf(list.size()));
                if (list.size() == 0) {
                    tvNoVideosToShow.setText(getString(R.string.no_videos));
                    tvNoVideosToShow.setVisibility(View.VISIBLE);
                }


            }
        });
        // Without extras no profile or video request is made, and only a log line is written.
        if (getIntent().getExtras() != null) {
            otheruserId = getIntent().getExtras().getString("other_user_id");
            // The viewer's own id closes this screen instead of showing a profile.
            if (myId.equals(otheruserId)) {
                finish();
            }
            CommonUtils.showLog("UserId", otheruserId);
            // The profile is requested before the videos, and both answer through the callbacks
            // built above.
            otherUserData(otheruserId);
            setRecycler(otheruserId);
        } else {
            Log.i("otheruser", "extras null");
        }

    }

    /**
     * Requests the profile; the result arrives in followInterfaceCall of the ProfileData callback
     * created in getData.
     */
    private void otherUserData(String otheruserId) {
        profileData.getProfileData(otheruserId);

    }

    /**
     * Binds views and click listeners. The top username is filled from the "other_user_name" extra
     * here, so it shows before any profile arrives; nothing else updates it.
     */
    private void findIDs() {
        llExpandBio = (LinearLayout) findViewById(R.id.llExpandBio);
        iv_expand_bio = (ImageView) findViewById(R.id.iv_expand_bio);
        ivFollowingLock = findViewById(R.id.ivFollowingLock);
        iv_expand_bio.setOnClickListener(this);
        llVideoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llOtherUserData = (LinearLayout) findViewById(R.id.llOtherUserData);
        llVideoTitle.setOnClickListener(this);
        llFollowingTab = (LinearLayout) findViewById(R.id.llFollowingTab);
        llFollowingTab.setOnClickListener(this);
        llFollowersTab = (LinearLayout) findViewById(R.id.llFollowersTab);
        llFollowersTab.setOnClickListener(this);
        findViewById(R.id.ll_following_other).setOnClickListener(this);
        findViewById(R.id.img_back_other_user).setOnClickListener(this);
        findViewById(R.id.ll_followers_other).setOnClickListener(this);
        findViewById(R.id.ll_likes_other).setOnClickListener(this);
        findViewById(R.id.img_settings_other_profile).setOnClickListener(this);
        tv_level_Header = findViewById(R.id.tv_level_Header);
        img_badges = findViewById(R.id.img_badges);
        tv_following_other = findViewById(R.id.tv_following_other);
        ll_badges = findViewById(R.id.ll_badges);
        tv_coinBalanceProfile = findViewById(R.id.tv_coinBalanceProfile);
        tv_profile_username = findViewById(R.id.tv_profile_username);
        civ_user_profile = findViewById(R.id.civ_user_profile);
        card_private_account = findViewById(R.id.card_private_account);
        ll_main_after_shimmer = findViewById(R.id.ll_main_after_shimmer);
        chat_other_user = findViewById(R.id.chat_other_user);
        tvNoVideosToShow = findViewById(R.id.tvNoVideosToShow);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        chat_other_user.setOnClickListener(this);
        card_no_videos = findViewById(R.id.card_no_videos);
        recycler_videos_profile = findViewById(R.id.recycler_videos_profile);
        recycler_followers = findViewById(R.id.recycler_followers);
        recycler_following = findViewById(R.id.recycler_following);
        btn_follow_user = findViewById(R.id.btn_follow_user);
        btn_follow_user.setOnClickListener(this);
        tv_videos_count = findViewById(R.id.tv_videos_count);
        tv_likes_other = findViewById(R.id.tv_likes_other);
        img_user_profile = findViewById(R.id.img_user_profile);
        tv_bio_other_user = findViewById(R.id.tv_bio_other_user);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_followers_other = findViewById(R.id.tv_followers_other);
        tv_videos_title = findViewById(R.id.tv_videos_title);
        tv_followers_title = findViewById(R.id.tv_followers_title);
        tv_following_title = findViewById(R.id.tv_following_title);
        iv_arrow_below_videos = findViewById(R.id.iv_arrow_below_videos);
        iv_arrow_below_following = findViewById(R.id.iv_arrow_below_following);
        iv_arrow_below_followers = findViewById(R.id.iv_arrow_below_followers);
        tv_message_user = findViewById(R.id.tv_message_user);
        civ_user_profile.setOnClickListener(this);
        img_user_profile.setOnClickListener(this);
        tv_videos_title.setOnClickListener(this);
        tv_following_title.setOnClickListener(this);
        tv_followers_title.setOnClickListener(this);
        tv_message_user.setOnClickListener(this);
        if (getIntent().hasExtra("other_user_name")) {
            tv_profile_username.setText(getIntent().getExtras().getString("other_user_name"));
        }
    }

    /**
     * When opened from the splash flow, SplashActivity is restarted with the task cleared.
     * Otherwise RESULT_OK is returned with the follow status and block flag, so the caller can
     * update its entry for this user.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("intentFromSplash")) {
            startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            intent.putExtra("followerStatus", FollowStatus);
            intent.putExtra("isBlock", isBlock);
            finish();
        }
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        super.onBackPressed();
    }

    /**
     * Videos tab: highlights the tab, shows the grid, and reloads both the profile and the videos
     * through otherUserData and setRecycler.
     */
    private void setVideoTitleSelected() {
        iv_arrow_below_videos.setVisibility(View.VISIBLE);
        iv_arrow_below_following.setVisibility(View.GONE);
        iv_arrow_below_followers.setVisibility(View.GONE);
        llVideoTitle.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorSelectedPurple));
        llFollowingTab.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorUnSelectedPurple));
        llFollowersTab.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorUnSelectedPurple));
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.VISIBLE);
        recycler_videos_profile.setVisibility(View.VISIBLE);
        recycler_followers.setVisibility(View.GONE);
        recycler_following.setVisibility(View.GONE);
        // The empty message is shown first; uploadedVideosCall hides it if any posts pass the
        // filter.
        tvNoVideosToShow.setVisibility(View.VISIBLE);
        tvNoVideosToShow.setText(getString(R.string.no_videos));
        otherUserData(otheruserId);
        setRecycler(otheruserId);

    }

    /**
     * Following tab: switches the highlights and loads the list. onClick opens it only when the
     * owner lets others see whom they follow.
     */
    private void setFollowingTitleSelected() {
        iv_arrow_below_videos.setVisibility(View.GONE);
        iv_arrow_below_following.setVisibility(View.VISIBLE);
        iv_arrow_below_followers.setVisibility(View.GONE);
        llVideoTitle.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorUnSelectedPurple));
        llFollowingTab.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorSelectedPurple));
        llFollowersTab.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorUnSelectedPurple));
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        recycler_followers.setVisibility(View.GONE);
        recycler_videos_profile.setVisibility(View.GONE);
        recycler_following.setVisibility(View.VISIBLE);
        setFollowingRecycler();
    }

    /**
     * Followers tab: switches the highlights and loads the followers list. No visibility check
     * applies.
     */
    private void setFollowersTitleSelected() {
        iv_arrow_below_videos.setVisibility(View.GONE);
        iv_arrow_below_following.setVisibility(View.GONE);
        iv_arrow_below_followers.setVisibility(View.VISIBLE);
        llVideoTitle.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorUnSelectedPurple));
        llFollowingTab.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorUnSelectedPurple));
        llFollowersTab.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorSelectedPurple));
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        recycler_followers.setVisibility(View.VISIBLE);
        recycler_videos_profile.setVisibility(View.GONE);
        recycler_following.setVisibility(View.GONE);
        setFollowersrecycler();

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.llVideoTitle) {
            setVideoTitleSelected();
        } else if (view.getId() == R.id.iv_expand_bio) {
            CommonUtils.showLog("ExpandClicked", "Yes");
            // Expanded switches to two lines with a down arrow; collapsed switches to unlimited
            // lines with an up arrow.
            if (isExpanded) {
                iv_expand_bio.setImageDrawable(getResources().getDrawable(R.drawable.drop_down));
                tv_bio_other_user.setMaxLines(2);
                isExpanded = false;
            } else {
                iv_expand_bio.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
                tv_bio_other_user.setMaxLines(Integer.MAX_VALUE);
                isExpanded = true;
            }
        } else if (view.getId() == R.id.llFollowersTab) {
            setFollowersTitleSelected();
        } else if (view.getId() == R.id.llFollowingTab) {
            // When the owner hides their following list, the tap does nothing.
            if (showMyFollowing) {
                setFollowingTitleSelected();
            }
        } else if (view.getId() == R.id.img_settings_other_profile) {
            optionsDialog();
        } else if (view.getId() == R.id.img_back_other_user) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_message_user) {
            // Opens chat with the id from the intent. The name falls back to userName while name
            // is empty, and the stored image is passed along.
            Intent intent = new Intent(OtherUserProfileActivity.this, MessageActivity.class);
            intent.putExtra("other_user_id", getIntent().getExtras().getString("other_user_id"));
            if (name.equalsIgnoreCase(""))
                intent.putExtra("other_user_name", userName);
            else
                intent.putExtra("other_user_name", name);

            intent.putExtra("other_user_image", userImg);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (view.getId() == R.id.chat_other_user) {
            Intent intent = new Intent(OtherUserProfileActivity.this, MessageActivity.class);
            intent.putExtra("other_user_id", getIntent().getExtras().getString("other_user_id"));
            if (name.equalsIgnoreCase(""))
                intent.putExtra("other_user_name", userName);
            else
                intent.putExtra("other_user_name", name);

            intent.putExtra("other_user_image", userImg);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (view.getId() == R.id.btn_follow_user) {
            // Routes the response in followInterfaceCall to the header branch.
            followUnfollowCallFrom = "other_user_profile";
            // Status "1" or "3" means the viewer already follows, so they must confirm before
            // unfollowing; any other status follows straight away.
            if (FollowStatus.equalsIgnoreCase("1") || FollowStatus.equalsIgnoreCase("3"))
                dailogForUnFollow();
            else
                followUser();
        } else if (view.getId() == R.id.ll_followers_other) {
            // Opens the full list screen on its followers side, passing along whether the
            // following list is visible.
            startActivity(new Intent(this, OtherFollowersFollowingActivity.class)
                    .putExtra("other_user_id", otheruserId)
                    .putExtra("other_user_name", userName)
                    .putExtra("fromFollowers", true)
                    .putExtra("show_my_following", showMyFollowing)

            );
        } else if (view.getId() == R.id.ll_following_other) {
            startActivity(new Intent(this, OtherFollowersFollowingActivity.class)
                    .putExtra("other_user_id", otheruserId)
                    .putExtra("other_user_name", userName)
                    .putExtra("fromFollowers", false)
                    .putExtra("show_my_following", showMyFollowing)
            );
        } else if (view.getId() == R.id.civ_user_profile || view.getId() == R.id.img_user_profile) {
            new CommonUtils();
            // The preview reads the last profile response, so tapping before it has loaded has no
            // data to show.
            CommonUtils.openImageDialog(OtherUserProfileActivity.this, otherUserDataModelImage.getDetails().getProfilePhotoStatus(),
                    otherUserDataModelImage.getDetails().getVideo(), otherUserDataModelImage.getDetails().getImage());
        } else if (view.getId() == R.id.ll_likes_other) {
            openLikeDialog();
        }

    }

    /**
     * Confirmation before unfollowing from the header. OK sends the toggle through followUser(),
     * so the response is handled by the header branch of followInterfaceCall.
     */
    private void dailogForUnFollow() {
        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        tvMessage.setText(getString(R.string.unfollow_user));
        tvTitle.setText(getString(R.string.confirmation_text));
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followUser();
                confirmationDialog.dismiss();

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
     * Bottom options menu. Report and mute are hidden for logged-out viewers. The mute label comes
     * from the profile until the first successful toggle, and from mute_unmute after that.
     */
    private void optionsDialog() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.dialog_menu_other_user, null);
        AlertDialog dailogbox = new AlertDialog.Builder(this).create();
        dailogbox.setCancelable(true);
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dailogbox.getWindow().setGravity(Gravity.BOTTOM);
        dailogbox.setView(alertView);
        TextView report_user = alertView.findViewById(R.id.tv_report_user);
        TextView tv_mute_notifications = alertView.findViewById(R.id.tv_mute_notifications);

        if (!App.getSharedpref().isLogin(activity)) {
            report_user.setVisibility(View.GONE);
            tv_mute_notifications.setVisibility(View.GONE);
        }
        if (firstTime) {
            // A missing profile gives the mute label; a profile with mute status set gives the
            // unmute label.
            mute_unmute = getString(otherUserDataModelImage != null && otherUserDataModelImage.getDetails().getMuteStatus() ? R.string.unmute_notifications : R.string.mute_notifications);
        }
        tv_mute_notifications.setText(mute_unmute);
        report_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailogbox.dismiss();
                // Reports the user by id and display name in a bottom sheet after the menu closes.
                ReportUserBottomSheet reportUserBottomSheet = new ReportUserBottomSheet(otheruserId, userName);
                reportUserBottomSheet.show(getSupportFragmentManager(), reportUserBottomSheet.getTag());
            }
        });

        tv_mute_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                muteNotificationUser(dailogbox, tv_mute_notifications);
            }
        });

        // This entry opens the block confirmation, not a video action.
        alertView.findViewById(R.id.tv_delete_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletDialog();
                dailogbox.dismiss();

            }
        });
        alertView.findViewById(R.id.tv_cancel_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailogbox.dismiss();
            }
        });
        dailogbox.show();

    }

    /**
     * Block confirmation naming the owner from the last profile. Yes closes it and calls
     * blockUser; No only closes it.
     */
    private void deletDialog() {
        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no));
        tvTitle.setText(getString(R.string.block_user));
        tvMessage.setText(getString(R.string.are_you_sure_want_to_block) + " " + otherUserDataModelImage.getDetails().getName() + "?");
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View o) {
                confirmationDialog.dismiss();
                blockUser(otheruserId);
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
     * Sends the block request. On success the id is appended to the singleton's blocked list,
     * which is reused only when it already has entries, isBlock is set, and the screen is left. On
     * failure only the server message is shown.
     */
    private void blockUser(String otheruserId) {
        profileMvvm.blockUser(this, myId, otheruserId).observe(this, map -> {
            if (map.get("success").toString().equalsIgnoreCase("1")) {
                List<String> userList = new ArrayList<>();
                if (App.getSingleton().getBlockedUserList() != null) {
                    if (App.getSingleton().getBlockedUserList().size() > 0) {
                        userList = App.getSingleton().getBlockedUserList();
                    }
                }
                isBlock = true;
                userList.add(otheruserId);
                App.getSingleton().setBlockedUserList(userList);
                Toast.makeText(OtherUserProfileActivity.this, map.get("message").toString(), Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                Toast.makeText(OtherUserProfileActivity.this, map.get("message").toString(), Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Shows the owner's username and likesCount. It relies on a profile having loaded, since it
     * reads otherUserDataModelImage.
     */
    private void openLikeDialog() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.dialog_likes, null);
        AlertDialog dailogbox = new AlertDialog.Builder(this).create();
        dailogbox.setCancelable(true);
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.setView(alertView);
        TextView tvTotalLikes = alertView.findViewById(R.id.tv_total_likes);
        tvTotalLikes.setText(otherUserDataModelImage.getDetails().getUsername() + " received " + likesCount + "\nlikes.");
        alertView.findViewById(R.id.tv_ok_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailogbox.dismiss();
            }
        });
        dailogbox.show();

    }

    /**
     * Header follow toggle for the owner. The response reaches followInterfaceCall, which uses the
     * "other_user_profile" mark set by onClick.
     */
    private void followUser() {
        new FollowUnfollowUser(OtherUserProfileActivity.this, OtherUserProfileActivity.this).followUnfollow(otheruserId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests the owner's uploaded posts, sending the viewer's id as well. The result arrives in
     * uploadedVideosCall.
     */
    private void setRecycler(String otheruserId) {
        profileData.getUploadedVideo(otheruserId, CommonUtils.userId(this));
    }

    /**
     * Toggles notification muting for the owner. Response status "1" means muted, so the label
     * offers unmute. firstTime is cleared so the next menu uses this label, and the menu closes on
     * success.
     */
    private void muteNotificationUser(Dialog dailogbox, TextView tv_mute_notifications) {
        profileMvvm.muteNotifications(this, myId, otheruserId).observe(this, map -> {
            if (map.get("success").equals("1")) {
                firstTime = false;
                CommonUtils.toast(this, map.get("message").toString());
                Log.i("muteNotifications", map.get("message").toString());
                if (map.get("status").equals("1")) {
                    mute_unmute = getString(R.string.unmute_notifications);
                } else {
                    mute_unmute = getString(R.string.mute_notifications);
                }
                dailogbox.dismiss();
            } else {
                Log.i("muteNotifications", map.get("message").toString());
            }
        });
    }

    /**
     * Handles toggles started from the header button or a follower row; the value of
     * followUnfollowCallFrom picks the branch. Any other value leaves the response unhandled.
     */
    @Override
    public void followInterfaceCall(Map map) {
        if (followUnfollowCallFrom.equals("other_user_profile")) {
            CommonUtils.toast(OtherUserProfileActivity.this, "" + map.get("message").toString());
            if (map.get("success").equals("1")) {
                // Marks the result as OK so the caller knows the follow state may have changed.
                setResult(RESULT_OK);
                // The status is saved to shared preferences first, then mapped the same way as in
                // getData: 1 Unfollow, 2 Follow Back, 3 Friends, anything else Follow. Only
                // Friends shows the message link.
                String followingStatus = String.valueOf(map.get("following_status"));
                App.getSharedpref().saveFollowStatus("follow_status", followingStatus);
                setTextViewVisibility(tv_message_user, View.GONE);
                if (followingStatus.equalsIgnoreCase("1")) {

                    FollowStatus = "1";
                    chat_other_user.setVisibility(View.VISIBLE);
                    recycler_videos_profile.setVisibility(View.VISIBLE);
                    btn_follow_user.setText(getString(R.string.unfollow));
                } else if (followingStatus.equalsIgnoreCase("2")) {

                    FollowStatus = "2";
                    chat_other_user.setVisibility(View.VISIBLE);
                    recycler_videos_profile.setVisibility(View.VISIBLE);
                    btn_follow_user.setText(getString(R.string.follow_back));
                } else if (followingStatus.equalsIgnoreCase("3")) {

                    FollowStatus = "3";
                    chat_other_user.setVisibility(View.VISIBLE);
                    recycler_videos_profile.setVisibility(View.VISIBLE);
                    btn_follow_user.setText(getString(R.string.friends));
                    setTextViewVisibility(tv_message_user, View.VISIBLE);


                } else {

                    FollowStatus = "0";
                    chat_other_user.setVisibility(View.GONE);
                    btn_follow_user.setText(getString(R.string.follow));
                }
                // Private-account gating after the change. For example, unfollowing (status "0")
                // on a private account hides the grid and data again, while "1" or "3" shows them.
                if (private_account && !(FollowStatus.equalsIgnoreCase("1") || FollowStatus.equalsIgnoreCase("3"))) {
                    card_private_account.setVisibility(View.VISIBLE);
                    recycler_videos_profile.setVisibility(View.GONE);
                    llOtherUserData.setVisibility(View.GONE);
                } else {
                    card_private_account.setVisibility(View.GONE);
                    llOtherUserData.setVisibility(View.VISIBLE);
                }
                // The followers count is replaced with the response's "following_count" value.
                tv_followers_title.setText("" + map.get("following_count").toString());

            } else {
                Log.i("follow", map.get("message").toString());
            }
        } else if (followUnfollowCallFrom.equals("followers_tab")) {
            // Follower-row update using the position saved by followUser. The code mapping and
            // tint rules match followUserFromFollowingTab, and the row's friend status is updated
            // for the next tap.
            if (map.get("success").equals("1")) {
                // Uses the position saved by followUser. If that row is no longer laid out, a
                // detached button takes the updates and the row is rebound.
                View row = recycler_followers.getLayoutManager().findViewByPosition(followerUserPosition);
                Button btnFollow = row != null ? row.findViewById(R.id.btn_follow_user) : new Button(context);
                if (row == null) adapterFollowers.notifyItemChanged(followerUserPosition);
                btnFollow.setBackgroundTintList(context.getColorStateList(R.color.new_box_color));
                String followingStatus = String.valueOf(map.get("following_status"));

                if (followingStatus.equalsIgnoreCase("1")) {
                    followersList.get(followerUserPosition).setFriendStatus(1);
                    btnFollow.setText(getString(R.string.unfollow));
                } else if (followingStatus.equalsIgnoreCase("2")) {
                    followersList.get(followerUserPosition).setFriendStatus(2);
                    btnFollow.setText(getString(R.string.follow_back));
                } else if (followingStatus.equalsIgnoreCase("3")) {
                    followersList.get(followerUserPosition).setFriendStatus(3);
                    btnFollow.setText(getString(R.string.friends));
                } else {
                    btnFollow.setBackgroundTintList(context.getColorStateList(R.color.colorSelectedFilter));
                    followersList.get(followerUserPosition).setFriendStatus(0);
                    btnFollow.setText(getString(R.string.follow));
                }
            } else {
                CommonUtils.toast(OtherUserProfileActivity.this, "" + map.get("message").toString());
                Log.i("follow", map.get("message").toString());
            }

        }
    }
}
