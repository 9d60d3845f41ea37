/*
 * Shows the signed-in user's own profile: a header with name, bio, counts, level, badge and
 * avatar, and three tabs for uploaded videos, accounts followed and followers. The videos tab has
 * a posts/drafts switch, and drafts are media files read from a local folder. The header and video
 * grid are filled by two callbacks of one ProfileData object. The follow lists come from LiveData
 * observed with the view's lifecycle owner. onResume and every activity result call checkLogin to
 * reload, with isLoadingProfile preventing a second start while a load runs. The lists videoList,
 * followersList, followinglist and listPaths/list_drafts, together with the isdraftVideos flag,
 * decide what the shared empty-state text tvNoDataToShow shows; a local "upload_video_broadcast"
 * rebuilds the drafts while that switch is on.
 */
package com.elvelia.elvelia.fragments.homefrags;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.DraftsActivity;
import com.elvelia.elvelia.activity.FollowersFollowingActivity;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.activity.SelectedVideoActivity;
import com.elvelia.elvelia.activity.WalletActivity;
import com.elvelia.elvelia.activity.editProfile.EditProfileActivity;
import com.elvelia.elvelia.activity.myVideoEditor.activity.PostVideoActivity;
import com.elvelia.elvelia.activity.myVideoEditor.util.Variables;
import com.elvelia.elvelia.adapters.AdapterDrafts;
import com.elvelia.elvelia.adapters.AdapterFollowers;
import com.elvelia.elvelia.adapters.AdapterFollowing;
import com.elvelia.elvelia.adapters.AdapterVideoProfile;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.javaClasses.ProfileData;
import com.elvelia.elvelia.models.ModelDrafts;
import com.elvelia.elvelia.models.ModelFollowers;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Every clickable view registered in findIds sends its click to the single onClick below, which
 * branches on the view id.
 */
public class ProfileHomeFragment extends Fragment implements View.OnClickListener {

    private TextView tv_followings, tvcoinbalance, tv_likes, tv_followers, tv_videos_count, tv_bio_prof, tv_level_Header;
    ImageView iv_arrow_below_videos, iv_arrow_below_following, iv_arrow_below_followers;
    private RecyclerView recycler_videos_profile, recycler_followers, recycler_following, rv_drafts;
    private ShapeableImageView civ_user_profile;
    private TextView tv_name_profile, tv_videos_title, tvBioDetail, tv_following_title, tv_followers_title,tv_badge_name;
    private ProfileMvvm profileMvvm;
    private VideoMvvm videoMvvm;
    private FollowMvvm followMvvm;
    private AdapterVideoProfile adapterVideoProfile;
    private AdapterDrafts adapterDrafts;
    private AdapterFollowers adapterFollowers;
    private AdapterFollowing adapterFollowing;
    private ImageView img_profile_home;
    private View view, view1, view2, view_draft, view_post;
    private ProfileData profileData;
    private TextView tvNoDataToShow;
    private OtherUserDataModel otherUserDataModelImage;
    private ImageButton iv_expand_bio;
    /**
     * Filled from the profile response: getCoin takes the purchased coins and recievedCoin the
     * coin balance; both are passed as extras when the wallet is opened.
     */
    private String getCoin = "", recievedCoin = "";
    /**
     * Stays "0" unless a stored "other_user_model" exists when the view is created; in that case
     * it is read from CommonUtils.
     */
    private String currentSubscription = "0";
    private LinearLayout llVideoTitle, llFollowingTab, llFollowersTab, llPostDraft, llExpandBio, ll_draft_layout, ll_post_layout, layoutAnimation;
    LayoutInflater mInflater;
    DownloadRequest prDownloader;

    /**
     * True while the drafts sub-tab is shown. Video callbacks check it so that a late response
     * neither shows the grid nor rewrites the empty-state visibility over the drafts list.
     */
    private boolean isdraftVideos = false;
    /**
     * Static, so every instance of this fragment shares it. onCreateView resets it to "" and
     * setVideoPath or handleArguments set it.
     */
    public static String video_path = "";

    /**
     * Bio expand state, flipped on each tap of the arrow or its row: true shows all lines and
     * false clamps to two.
     */
    Boolean isExpanded = false;
    /**
     * Kept in step with list_drafts by index: entry i describes file i, so both are always removed
     * at the same position.
     */
    private List<ModelDrafts> listPaths = new ArrayList<>();
    /**
     * Replaced as a whole by each successful uploaded-video response. The same list object is
     * handed to the app singleton before SelectedVideoActivity is opened, and a deleted video is
     * removed from it by index.
     */
    private List<ModelMyUploadedVideos.Detail> videoList = new ArrayList<>();
    private List<ModelFollowers.Detail> followinglist = new ArrayList<>();
    private List<ModelFollowers.Detail> followersList = new ArrayList<>();
    /**
     * Read once when the instance is constructed, not when the view is created. It is the id sent
     * for the profile, followers and uploaded-video requests.
     */
    String userId = CommonUtils.userId(getActivity());
    /**
     * Likes text shown in the likes dialog; it stays "0" until the first successful profile
     * response.
     */
    private String likesCount = "0";


    /**
     * Static one-shot request: the next successful video response opens the first video and clears
     * the flag, but only if the list is non-empty and no follow tab is visible.
     */
    public static boolean showFirstVideo;
    /**
     * Static one-shot request: if a loaded video's path equals this value after both are trimmed,
     * that video opens and the value is cleared. For example " clip.mp4" matches "clip.mp4".
     */
    public static String profileVideoPath = "";


    /**
     * The three ViewModels are scoped to this fragment, so they survive while it does. findIds
     * must run before the draft check below, because setDraftsLayoutSelected uses the views it
     * looks up. No profile data is requested here; onResume starts the load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile_home, container, false);
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        // Only whether the stored model exists matters here; its contents are not read.
        OtherUserDataModel otherUserModelLike = App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class);
        if (otherUserModelLike != null)
            currentSubscription = CommonUtils.subscription(getActivity());
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);
        PRDownloader.initialize(getActivity());
        findIds();

        App.getSingleton().setIdType("my_id");
        Log.i("myId", CommonUtils.userId(getActivity()));
        // Clears any path left in the shared static by an earlier instance.
        video_path = "";

        // The key's presence alone opens the drafts sub-tab; its value is ignored.
        if (getArguments() != null) {
            if (getArguments().containsKey("open_video_draft"))
                setDraftsLayoutSelected();
        }

        return view;
    }


    /**
     * Writes the static field, so the path is visible to every instance of this fragment.
     */
    public void setVideoPath(String path) {
        video_path = path;
    }


    /**
     * Bundle.getString returns null when "video_path" is absent, so video_path can become null
     * here. Any exception is printed and not rethrown.
     */
    private void handleArguments() {

        if (getArguments() != null) {
            try {
                Bundle bundle = this.requireArguments();
                video_path = bundle.getString("video_path");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the accounts this user follows. The observer is tied to the fragment view, so an answer
     * that comes after the view is gone is dropped.
     */
    private void setFollowingRecycler() {
        // The dialog shown here is closed as the first step of the observer, on either result.
        CommonUtils.showProgress(requireActivity(), requireActivity().getString(R.string.please_wait));
        tvNoDataToShow.setVisibility(View.GONE);
        followMvvm.getfollowing(getActivity(), CommonUtils.userId(getActivity()))
                .observe(getViewLifecycleOwner(), new Observer<ModelFollowers>() {
                    @Override
                    public void onChanged(ModelFollowers model) {
                        CommonUtils.dismissProgress();
                        // Only a success value of "1", compared case-insensitively, counts as
                        // success; anything else takes the else branch.
                        if (model.getSuccess().equalsIgnoreCase("1")) {
                            Log.i("followers", model.getMessage());
                            // The response list is used as is. Later unfollows remove rows from
                            // this same list, and the adapter is built on it.
                            followinglist = model.getDetails();
                            if (followinglist.size() == 0)
                                tvNoDataToShow.setVisibility(View.VISIBLE);
                            else
                                tvNoDataToShow.setVisibility(View.GONE);
                            tvNoDataToShow.setText(getString(R.string.no_following_users));
                            tv_following_title.setText(followinglist.size() + "");
                            // A new adapter is built on each response, so the rows always reflect
                            // the latest list.
                            adapterFollowing = new AdapterFollowing(getActivity(), followinglist, new AdapterFollowing.Select() {
                                @Override
                                public void followBack(int position) {
                                    // On this tab the row button always means unfollow, so it
                                    // first asks the user to confirm.
                                    dailogForUnFollowCallFromFollowingTab(position);
                                }

                                @Override
                                public void moveToProfile(int position) {
                                    startActivity(new Intent(getActivity(), OtherUserProfileActivity.class)
                                            .putExtra("other_user_id", followinglist.get(position).getFollowingUserId()));
                                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                }
                            });
                            recycler_following.setAdapter(adapterFollowing);
                        } else {
                            // Clearing the list makes the count below read "0" and shows the empty
                            // text.
                            followinglist.clear();
                            if (followinglist.size() == 0)
                                tvNoDataToShow.setVisibility(View.VISIBLE);
                            else
                                tvNoDataToShow.setVisibility(View.GONE);
                            // Text and list visibility change only while the fragment is visible;
                            // the log line below always runs.
                            if (isVisible()) {
                                tvNoDataToShow.setText(getString(R.string.no_following_users));
                                tv_following_title.setText(followinglist.size() + "");
                                recycler_following.setVisibility(View.GONE);
                            }
                            Log.i("followers", model.getMessage());

                        }
                    }
                });
    }

    /**
     * Loads this user's followers with the same view-scoped observer as the following
     * tab. The progress dialog is dismissed before the success check, so it closes on both
     * results.
     */
    private void setFollowersRecycler() {
        CommonUtils.showProgress(requireActivity(), requireActivity().getString(R.string.please_wait));
        tvNoDataToShow.setVisibility(View.GONE);
        // Unlike the following request, this one sends the userId field rather than reading
        // CommonUtils.userId again.
        followMvvm.getFollowersList(getActivity(), userId)
                .observe(getViewLifecycleOwner(), new Observer<ModelFollowers>() {
                    @Override
                    public void onChanged(ModelFollowers model) {
                        CommonUtils.dismissProgress();
                        if (model.getSuccess().equalsIgnoreCase("1")) {
                            Log.i("followers", model.getMessage());
                            followersList = model.getDetails();
                            // The empty text is set in both branches so that it is ready whenever
                            // it is later made visible; only its visibility depends on the count.
                            if (followersList.size() == 0) {
                                tvNoDataToShow.setVisibility(View.VISIBLE);
                                tvNoDataToShow.setText(getString(R.string.no_followers));
                            } else {
                                tvNoDataToShow.setVisibility(View.GONE);
                                tvNoDataToShow.setText(getString(R.string.no_followers));
                            }
                            tv_followers_title.setText(followersList.size() + "");
                            adapterFollowers = new AdapterFollowers(getActivity(), followersList, new AdapterFollowers.Select() {

                                @Override
                                public void removeFollower(int position, View view) {

                                    initiatePopupWindow(position, view);
                                }

                                @Override
                                public void followBack(int position) {
                                    // A friend row first asks for confirmation and then sends the
                                    // follow toggle; a non-friend row sends it at once. Both paths
                                    // use the same request.
                                    if (followersList.get(position).getFriendStatus())
                                        dailogForUnFollowCallFromFollersTab(position);
                                    else
                                        followUserCallFromFollwersTab(followersList.get(position).getUserId(), position);

                                }

                                @Override
                                public void moveToProfile(int position) {
                                    Intent user = new Intent(getActivity(), OtherUserProfileActivity.class);
                                    user.putExtra("other_user_id", followersList.get(position).getUserId());
                                    startActivity(user);
                                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                }
                            });
                            recycler_followers.setAdapter(adapterFollowers);
                        } else {
                            // On failure the list from the previous success is kept, so the empty
                            // text shows only if that list was already empty.
                            if (followersList.size() == 0) {
                                tvNoDataToShow.setVisibility(View.VISIBLE);
                                tvNoDataToShow.setText(getString(R.string.no_followers));
                            } else {
                                tvNoDataToShow.setVisibility(View.GONE);
                                tvNoDataToShow.setText(getString(R.string.no_followers));
                            }
                            recycler_followers.setVisibility(View.GONE);
                            Log.i("followers", model.getMessage());

                        }
                    }
                });
    }

    /**
     * Sends the follow toggle for one follower and applies the returned following_status to that
     * row. "2" marks the row as not a friend and labels it follow back. "3" marks it as a friend,
     * labels it friends and tints it purple. Any other status changes only the tint.
     */
    private void followUserCallFromFollwersTab(String following_user_id, int position) {
        new FollowUnfollowUser(getActivity(), new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map model) {

                if (model.get("success").equals("1")) {
                    Button button = null;
                    // The row is looked up by adapter position; a row that is not laid out is
                    // bound anew from the list.
                    View row = recycler_followers.getLayoutManager().findViewByPosition(position);
                    // A detached Button takes the updates when the row is not on screen, so the
                    // code below needs no null checks; the real row is rebound from followersList,
                    // whose friend status is set below.
                    button = row != null ? (Button) row.findViewById(R.id.btn_follow_back) : new Button(getActivity());
                    if (row == null) adapterFollowers.notifyItemChanged(position);
                    // String.valueOf accepts a non-string value, so an Integer 3 becomes "3"; a
                    // missing key becomes "null" and matches neither branch.
                    String followStatus = String.valueOf(model.get("following_status"));
                    // The default box tint is applied first, and only the "3" branch replaces it
                    // with the selected purple.
                    button.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.new_box_color));
                    if (followStatus.equalsIgnoreCase("2")) {
                        followersList.get(position).setFriendStatus(false);
                        button.setText(getString(R.string.follow_back));
                    } else if (followStatus.equalsIgnoreCase("3")) {
                        followersList.get(position).setFriendStatus(true);
                        button.setText(getString(R.string.friends));
                        button.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.colorSelectedPurple));
                    }

                } else
                    Log.i("follow", model.get("message").toString());
            }
        }).followUnfollow(following_user_id);

    }

    /**
     * Asks before unfollowing a follower who is also a friend. OK closes the dialog and sends the
     * same toggle that followBack uses; the response status then relabels the row.
     */
    private void dailogForUnFollowCallFromFollersTab(int position) {
        Dialog confirmationDialog = new Dialog(requireActivity());
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        // The transparent window background lets the layout's own shape show. The dialog spans the
        // screen width, wraps its content height and is centred.
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView message = confirmationDialog.findViewById(R.id.tvMessage);
        tvTitle.setText(requireActivity().getString(R.string.confirmation_text));
        tvYes.setText(requireActivity().getString(R.string.ok));
        tvNo.setText(requireActivity().getString(R.string.cancel));
        message.setText(requireActivity().getString(R.string.unfollow_user));
        tvYes.setOnClickListener(v -> {
            confirmationDialog.dismiss();
            followUserCallFromFollwersTab(followersList.get(position).getUserId(), position);
        });
        tvNo.setOnClickListener(v -> {
            confirmationDialog.dismiss();
        });
        confirmationDialog.show();
    }

    /**
     * Sends the follow toggle for an account on the following tab. A status of "2" or "0" means
     * the account is no longer followed, so its row is removed and the count is rewritten. Any
     * other status leaves the list untouched.
     */
    private void followUserCallFromFollowingTab(String following_user_id, int position) {
        new FollowUnfollowUser(getActivity(), new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map model) {

                if (model.get("success").equals("1")) {
                    Button button = null;
                    View row = recycler_following.getLayoutManager().findViewByPosition(position);
                    button = row != null ? (Button) row.findViewById(R.id.btn_follow_user) : null;
                    String followStatus = String.valueOf(model.get("following_status"));

                    if (followStatus.equalsIgnoreCase("2") || followStatus.equalsIgnoreCase("0")) {
                        // The row is removed by index, and the count is then taken from the list
                        // size. For example, three rows with index 1 removed leave the title
                        // reading "2".
                        followinglist.remove(position);
                        adapterFollowing.notifyDataSetChanged();
                        tv_following_title.setText(followinglist.size() + "");
                        if (followinglist.isEmpty()) {
                            tvNoDataToShow.setVisibility(View.VISIBLE);
                            tvNoDataToShow.setText(getString(R.string.no_following_users));
                        }
                    }

                } else
                    Log.i("follow", model.get("message").toString());
            }
        }).followUnfollow(following_user_id);

    }

    /**
     * Same confirmation layout as the followers tab. OK passes the followed account's id together
     * with the row index to the unfollow request.
     */
    private void dailogForUnFollowCallFromFollowingTab(int position) {
        Dialog confirmationDialog = new Dialog(requireActivity());
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView message = confirmationDialog.findViewById(R.id.tvMessage);
        tvYes.setText(requireActivity().getString(R.string.ok));
        tvNo.setText(requireActivity().getString(R.string.cancel));
        tvTitle.setText(requireActivity().getString(R.string.confirmation_text));
        message.setText(requireActivity().getString(R.string.unfollow_user));
        tvYes.setOnClickListener(v -> {
            confirmationDialog.dismiss();
            followUserCallFromFollowingTab(followinglist.get(position).getFollowingUserId(), position);
        });
        tvNo.setOnClickListener(v -> {
            confirmationDialog.dismiss();
        });
        confirmationDialog.show();
    }

    /**
     * Holds the most recent remove-follower popup. The popup's own buttons dismiss it through this
     * field.
     */
    private PopupWindow mDropdown = null;

    /**
     * Inflates a two-choice popup and anchors it below the tapped row view, offset 5 px right and
     * down. It returns mDropdown, which still holds the previous popup, or null, if inflation
     * throws before a new one is built.
     */
    private PopupWindow initiatePopupWindow(int position, View view) {
        try {
            mInflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.custom_layout_remove_followers_popup, null);
            TextView tvRemoveFollowers = layout.findViewById(R.id.tvRemoveFollower);
            TextView tvCancel = layout.findViewById(R.id.tvCancel);
            tvRemoveFollowers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDropdown.dismiss();
                    removeFollower(position);

                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDropdown.dismiss();
                }
            });
            // Measures the content without size limits before the window is built with
            // wrap-content width and height.
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mDropdown = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mDropdown.showAsDropDown(view, 5, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDropdown;
    }


    /**
     * Deletes the follower by the row's record id (getId), not by user id. On success the row is
     * removed at the same index and the count is rewritten from the list size; the empty text
     * appears when none remain.
     */
    private void removeFollower(int position) {
        followMvvm.deleteFollower(getActivity(), followersList.get(position).getId())
                .observe(getViewLifecycleOwner(), new Observer<Map>() {
                    @Override
                    public void onChanged(Map model) {
                        if (model.get("success").equals("1")) {
                            followersList.remove(position);
                            adapterFollowers.notifyDataSetChanged();
                            tv_followers_title.setText(followersList.size() + "");
                            if (followersList.isEmpty()) {
                                tvNoDataToShow.setVisibility(View.VISIBLE);
                                tvNoDataToShow.setText(getString(R.string.no_followers));
                            }
                        } else {
                            tv_followers_title.setText("0");
                            Log.i("deleteFollower", model.get("message").toString());
                        }
                    }
                });
    }

    /**
     * Shows the progress dialog, then only for a logged-in user builds a ProfileData whose two
     * callbacks fill the header and the video grid, and starts both requests. For a logged-out
     * user the progress dialog is closed again at once.
     */
    private void checkLogin() {
        // Set before any request so that an onResume during the load does not call checkLogin
        // again.
        isLoadingProfile = true;
        CommonUtils.showProgress(requireActivity(), requireActivity().getString(R.string.please_wait));
        if (App.getSharedpref().isLogin(getActivity())) {
            profileData = new ProfileData(getActivity(), new ProfileData.followCallBack() {
                @Override
                public void followInterfaceCall(OtherUserDataModel model) {
                    // Whichever callback arrives first clears the flag and closes the progress
                    // dialog; the second repeats both steps.
                    isLoadingProfile = false;
                    CommonUtils.dismissProgress();
                    // When the fragment is hidden or detached, the response is dropped and no view
                    // is touched.
                    if (!isVisible())
                        return;
                    // A missing field throws inside this block and stops the header update at that
                    // point; fields set before it keep their new values.
                    try {
                        if (model.getSuccess().equalsIgnoreCase("1")) {
                            // Each statement fetches the stored login model again and sets one
                            // field on the instance it returns.
                            App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().setName(model.getDetails().getName());
                            App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().setBio(model.getDetails().getBio());
                            App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().setEmail(model.getDetails().getName());
                            App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().setEmail(model.getDetails().getPhone());
                            App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().setImage(model.getDetails().getImage());
                            App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().setDob(model.getDetails().getDob());
                            App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().setGender(model.getDetails().getGender());
                            App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().setCountry(model.getDetails().getCountry());
                            // Both coin values are kept only so they can be passed to the wallet
                            // screen.
                            getCoin = model.getDetails().getPurchasedCoin();
                            recievedCoin = model.getDetails().getCoin();
                            // Kept for the avatar tap, which needs the photo status, the video URL
                            // and the image URL.
                            otherUserDataModelImage = model;
                            likesCount = model.getDetails().getLikes();
                            tv_followings.setText(model.getDetails().getFollowing());
                            tv_following_title.setText(model.getDetails().getFollowing());
                            tv_followers_title.setText(model.getDetails().getFollowers());

                            // A level that is empty or "0" hides the label. Any other value, such
                            // as "3", shows the level string followed by " 3".
                            if (model.getDetails().getUserLeval().isEmpty() || model.getDetails().getUserLeval().equals("0")) {
                                tv_level_Header.setText(getString(R.string.level) + " " + "0");
                                tv_level_Header.setVisibility(View.GONE);
                            } else {
                                tv_level_Header.setText(getString(R.string.level) + " " + model.getDetails().getUserLeval());
                                tv_level_Header.setVisibility(View.VISIBLE);
                            }
                            // The badge title is written only when the badge status is true;
                            // otherwise the previous text stays.
                            if (model.getDetails().getBadgeStatus()) {
                                tv_badge_name.setText(model.getDetails().getBadgeTitle());
                                Log.i("My Image Badge : ", model.getDetails().getBadgeImage());
                                Log.i("My Image Badge : ", String.valueOf(model.getDetails().getBadgeStatus()));
                            }
                            // With the photo status set and a non-empty video URL, getVideo()
                            // loads into the square image with the memory cache skipped and only
                            // the decoded resource kept on disk. In every other case the round
                            // image shows getImage().
                            if (model.getDetails().getProfilePhotoStatus())
                                if (!model.getDetails().getVideo().equalsIgnoreCase("")) {
                                    img_profile_home.setVisibility(View.VISIBLE);
                                    civ_user_profile.setVisibility(View.GONE);
                                    // Glide.with needs an attached activity, so the load is
                                    // skipped once the fragment has lost it.
                                    if(getActivity() != null)
                                    Glide.with(getActivity()).load(model.getDetails().getVideo()).skipMemoryCache(true).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                                            placeholder(getResources().getDrawable(R.drawable.ic_user1))).into(img_profile_home);

                                } else {
                                    img_profile_home.setVisibility(View.GONE);
                                    civ_user_profile.setVisibility(View.VISIBLE);

                                    if(getActivity() != null)
                                    Glide.with(getActivity()).load(model.getDetails().getImage()).placeholder(getResources().getDrawable(R.drawable.ic_user1)).into(civ_user_profile);
                                }
                            else {
                                img_profile_home.setVisibility(View.GONE);
                                civ_user_profile.setVisibility(View.VISIBLE);


                                if(getActivity() != null)
                                Glide.with(getActivity()).load(model.getDetails().getImage()).placeholder(getResources().getDrawable(R.drawable.ic_user1)).into(civ_user_profile);

                            }

                            // An empty display name falls back to the username.
                            if (model.getDetails().getName().equalsIgnoreCase(""))
                                tv_name_profile.setText(model.getDetails().getUsername());
                            else
                                tv_name_profile.setText(model.getDetails().getName());
                            if (model.getDetails().getBio().equalsIgnoreCase("")) {
                                tvBioDetail.setVisibility(View.GONE);
                                llExpandBio.setVisibility(View.GONE);
                            } else {
                                tvBioDetail.setVisibility(View.VISIBLE);
                                tvBioDetail.setText(model.getDetails().getBio());

                                // A bio longer than 200 characters is clamped to two lines and
                                // gets the expand control. A shorter bio is not clamped; the
                                // control appears only if the text view reports four or more
                                // lines.
                                if (model.getDetails().getBio().length() > 200) {
                                    tvBioDetail.setMaxLines(2);
                                    iv_expand_bio.setImageResource(R.drawable.drop_down);
                                    llExpandBio.setVisibility(View.VISIBLE);
                                } else {
                                    if (tvBioDetail.getLineCount() < 4)
                                        llExpandBio.setVisibility(View.GONE);
                                    else
                                        llExpandBio.setVisibility(View.VISIBLE);
                                }
                            }
                            tvcoinbalance.setText(model.getDetails().getCoin());
                            tv_likes.setText(model.getDetails().getLikes());
                            String followersCount1 = model.getDetails().getFollowers();
                            // followers count
                            tv_followers.setText("0");
                            // Null, empty, zero, negative and non-numeric counts all display "0".
                            // For example "12" shows "12", "-1" shows "0" and "abc" shows "0".
                            if (followersCount1 != null && !followersCount1.isEmpty()) {
                                try {
                                    int int_followersCount = Integer.parseInt(followersCount1);
                                    if (int_followersCount > 0) {
                                        tv_followers.setText(followersCount1);
                                    }
                                } catch (NumberFormatException e) {
                                    // not a number, show zero
                                    tv_followers.setText("0");
                                }
                            }
                            tv_videos_count.setText(model.getDetails().getVideoCount());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void uploadedVideosCall(ModelMyUploadedVideos model) {
                    isLoadingProfile = false;
                    CommonUtils.dismissProgress();
                    if (!isVisible())
                        return;
                    if (model.getSuccess().equalsIgnoreCase("1")) {
                        videoList = model.getDetails();
                        // While drafts are shown, the empty-text visibility is left to the drafts
                        // list; only its text is updated.
                        if (!isdraftVideos) {
                            if (videoList.size() == 0)
                                tvNoDataToShow.setVisibility(View.VISIBLE);
                            else
                                tvNoDataToShow.setVisibility(View.GONE);
                        }
                        tvNoDataToShow.setText(getString(R.string.no_posts));
                        tv_videos_title.setText(videoList.size() + "");

                        // Scans for the first video whose trimmed path equals the requested one,
                        // opens it and clears the request, so a later reload does not open it
                        // again.
                        if (profileVideoPath != null && !profileVideoPath.isEmpty())
                            for (int i = 0; i < videoList.size(); i++) {
                                if (profileVideoPath.trim().equals(videoList.get(i).getVideoPath().trim())) {
                                    Intent intent = new Intent(getActivity(), SelectedVideoActivity.class);
                                    // The whole list goes through the app singleton and the intent
                                    // carries only the index. Request code 1 returns to
                                    // onActivityResult, which reloads the profile.
                                    App.getSingleton().setListMyUploaded(videoList);
                                    intent.putExtra("position", i);
                                    intent.putExtra("check_video", 0);
                                    intent.putExtra("single_video_type", "type_uploaded");
                                    startActivityForResult(intent, 1);
                                    profileVideoPath = "";
                                    break;
                                }
                            }


                        // A new adapter is built on each response over the current videoList, so
                        // later index-based deletes act on the same list.
                        adapterVideoProfile = new AdapterVideoProfile(getActivity(), videoList,
                                new AdapterVideoProfile.Select() {
                                    @Override
                                    public void videoPlayList(int position) {

                                        try {
                                            Intent intent = new Intent(getActivity(), SelectedVideoActivity.class);
                                            App.getSingleton().setListMyUploaded(videoList);
                                            intent.putExtra("position", position);
                                            intent.putExtra("check_video", 0);
                                            intent.putExtra("single_video_type", "type_uploaded");
                                            startActivityForResult(intent, 1);
                                        } catch (Exception e) {
                                            CommonUtils.showLog("exeception", e.getLocalizedMessage());
                                        }

                                    }

                                    @Override
                                    public void longPressDelete(int position) {
                                        // A long press passes the video id, content type, index
                                        // and path to the delete confirmation.
                                        showDeleteConfirmationDialog(videoList.get(position).getId(),
                                                videoList.get(position).getContent_type(), position, videoList.get(position).getVideoPath());
                                    }

                                    @Override
                                    public void drafts(int position) {

                                    }
                                }, userId);
                        recycler_videos_profile.setAdapter(adapterVideoProfile);

                        // If a follow tab is visible, the method returns before touching grid
                        // visibility or the first-video request, so showFirstVideo stays set for a
                        // later response.
                        if (recycler_following.getVisibility() == View.VISIBLE || recycler_followers.getVisibility() == View.VISIBLE)
                            return;
                        if (!isdraftVideos)
                            recycler_videos_profile.setVisibility(View.VISIBLE);
                        else
                            recycler_videos_profile.setVisibility(View.GONE);
                        // The flag is cleared before the activity starts, so the reload triggered
                        // on return does not open the video again.
                        if (showFirstVideo && videoList.size() > 0) {
                            showFirstVideo = false;
                            Intent intent = new Intent(getActivity(), SelectedVideoActivity.class);
                            App.getSingleton().setListMyUploaded(videoList);
                            intent.putExtra("position", 0);
                            intent.putExtra("check_video", 0);
                            intent.putExtra("single_video_type", "type_uploaded");
                            startActivityForResult(intent, 1);
                        }

                    } else {

                        // On failure the grid is hidden. The empty text is forced off while a
                        // follow tab is visible. Otherwise, outside drafts, it depends on whatever
                        // videoList held from an earlier success.
                        recycler_videos_profile.setVisibility(View.GONE);
                        if (recycler_followers.getVisibility() == View.VISIBLE || recycler_following.getVisibility() == View.VISIBLE)
                            tvNoDataToShow.setVisibility(View.GONE);
                        else if (!isdraftVideos) {
                            if (videoList.size() == 0)
                                tvNoDataToShow.setVisibility(View.VISIBLE);
                            else
                                tvNoDataToShow.setVisibility(View.GONE);

                        }
                        tvNoDataToShow.setText(getString(R.string.no_posts));
                    }
                }
            });

            getProfileData();

            setRecycler();
        } else {
            isLoadingProfile = false;
            CommonUtils.dismissProgress();
        }
    }

    /**
     * True from the start of checkLogin until the first profile or video callback, or until the
     * logged-out branch ends; onResume skips reloading while it is set.
     */
    boolean isLoadingProfile = false;

    /**
     * Any result, whatever its request or result code, triggers a full profile and video reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkLogin();
    }

    /**
     * Must run after the layout is inflated into view; it also registers this fragment as the
     * click listener for every tab, count and control.
     */
    private void findIds() {
        llVideoTitle = view.findViewById(R.id.llVideoTitle);
        llVideoTitle.setOnClickListener(this);
        llFollowingTab = view.findViewById(R.id.llFollowingTab);
        llFollowingTab.setOnClickListener(this);
        llFollowersTab = view.findViewById(R.id.llFollowersTab);
        llFollowersTab.setOnClickListener(this);
        tv_level_Header = view.findViewById(R.id.tv_level_Header);
        tv_badge_name = view.findViewById(R.id.tv_badge_name);
        tv_followings = view.findViewById(R.id.tv_followings);
        tvcoinbalance = view.findViewById(R.id.tv_coinBalanceProfile);
        civ_user_profile = view.findViewById(R.id.civ_user_profile);
        tv_likes = view.findViewById(R.id.tv_likes);
        tv_followers = view.findViewById(R.id.tv_followers);
        tv_videos_count = view.findViewById(R.id.tv_videos_count);
        img_profile_home = view.findViewById(R.id.img_profile_home);
        tv_bio_prof = view.findViewById(R.id.tv_bio_prof);
        tv_name_profile = view.findViewById(R.id.tv_name_profile);
        tv_videos_title = view.findViewById(R.id.tv_videos_title);
        tv_following_title = view.findViewById(R.id.tv_following_title);
        tv_followers_title = view.findViewById(R.id.tv_followers_title);
        tvBioDetail = view.findViewById(R.id.tvBioDetail);
        iv_expand_bio = view.findViewById(R.id.iv_expand_bio);
        ll_draft_layout = view.findViewById(R.id.ll_draft_layout);
        ll_post_layout = view.findViewById(R.id.ll_post_layout);
        view_draft = view.findViewById(R.id.view_draft);
        view_post = view.findViewById(R.id.view_post);
        // The posts sub-tab is the default, so the drafts underline starts hidden.
        view_draft.setVisibility(View.GONE);
        iv_arrow_below_videos = view.findViewById(R.id.iv_arrow_below_videos);
        iv_arrow_below_following = view.findViewById(R.id.iv_arrow_below_following);
        iv_arrow_below_followers = view.findViewById(R.id.iv_arrow_below_followers);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        llPostDraft = view.findViewById(R.id.llPostDraft);
        layoutAnimation = view.findViewById(R.id.layout_animation);


        view.findViewById(R.id.ll_followers).setOnClickListener(this);
        view.findViewById(R.id.ll_likes).setOnClickListener(this);
        view.findViewById(R.id.btn_edit_profile).setOnClickListener(this);
        view.findViewById(R.id.card_drafts).setOnClickListener(this);
        view.findViewById(R.id.ll_followings).setOnClickListener(this);
        civ_user_profile.setOnClickListener(this);

        img_profile_home.setOnClickListener(this);
        llExpandBio = view.findViewById(R.id.llExpandBio);
        llExpandBio.setOnClickListener(this);
        iv_expand_bio.setOnClickListener(this);
        tvNoDataToShow = view.findViewById(R.id.tvNoVideosToShow);
        recycler_videos_profile = view.findViewById(R.id.recycler_videos_profile);
        recycler_followers = view.findViewById(R.id.recycler_followers);
        recycler_following = view.findViewById(R.id.recycler_following);
        rv_drafts = view.findViewById(R.id.rv_drafts);
        ll_post_layout.setOnClickListener(this);
        ll_draft_layout.setOnClickListener(this);
        tv_videos_title.setOnClickListener(this);
        tv_following_title.setOnClickListener(this);
        tv_followers_title.setOnClickListener(this);

    }

    /**
     * Switches to the videos tab, resets it to posts and fetches the uploaded videos again with a
     * progress dialog. It uses profileData, which checkLogin creates only for a logged-in user, so
     * it relies on an earlier load.
     */
    private void setVideoTitleSelected() {
        iv_arrow_below_videos.setVisibility(View.VISIBLE);
        iv_arrow_below_following.setVisibility(View.GONE);
        iv_arrow_below_followers.setVisibility(View.GONE);
        llVideoTitle.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.colorSelectedPurple));
        llFollowingTab.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.colorUnSelectedPurple));
        llFollowersTab.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.colorUnSelectedPurple));
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.VISIBLE);
        llPostDraft.setVisibility(View.VISIBLE);
        recycler_videos_profile.setVisibility(View.VISIBLE);
        recycler_followers.setVisibility(View.GONE);
        recycler_following.setVisibility(View.GONE);
        // The empty text reflects the list from the previous load until the new response arrives.
        if (videoList.size() == 0)
            tvNoDataToShow.setVisibility(View.VISIBLE);
        else
            tvNoDataToShow.setVisibility(View.GONE);
        tvNoDataToShow.setText(getString(R.string.no_posts));
        setPostLayoutSelected();
        CommonUtils.showProgress(requireActivity(), requireActivity().getString(R.string.please_wait));
        profileData.getUploadedVideo(userId, CommonUtils.userId(getActivity()));
    }

    /**
     * Shows only the following list and hides the grid, drafts and posts/drafts switch; the list's
     * progress dialog and request start in setFollowingRecycler.
     */
    private void setFollowingTitleSelected() {
        iv_arrow_below_videos.setVisibility(View.GONE);
        iv_arrow_below_following.setVisibility(View.VISIBLE);
        iv_arrow_below_followers.setVisibility(View.GONE);
        llVideoTitle.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.colorUnSelectedPurple));
        llFollowingTab.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.colorSelectedPurple));
        llFollowersTab.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.colorUnSelectedPurple));
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        rv_drafts.setVisibility(View.GONE);
        recycler_followers.setVisibility(View.GONE);
        recycler_videos_profile.setVisibility(View.GONE);
        llPostDraft.setVisibility(View.GONE);
        tvNoDataToShow.setText(getString(R.string.no_following_users));
        recycler_following.setVisibility(View.VISIBLE);
        setFollowingRecycler();
    }

    /**
     * Mirror of the following tab: view1 is shown instead of view2, and only the followers list
     * stays visible before its request starts.
     */
    private void setFollowersTitleSelected() {
        iv_arrow_below_videos.setVisibility(View.GONE);
        iv_arrow_below_following.setVisibility(View.GONE);
        iv_arrow_below_followers.setVisibility(View.VISIBLE);
        llVideoTitle.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.colorUnSelectedPurple));
        llFollowingTab.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.colorUnSelectedPurple));
        llFollowersTab.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.colorSelectedPurple));
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        tvNoDataToShow.setText(getString(R.string.no_followers));
        recycler_followers.setVisibility(View.VISIBLE);
        recycler_videos_profile.setVisibility(View.GONE);
        rv_drafts.setVisibility(View.GONE);
        recycler_following.setVisibility(View.GONE);
        llPostDraft.setVisibility(View.GONE);
        setFollowersRecycler();
    }

    /**
     * Files found in the drafts folder, in the same order as listPaths.
     */
    List<File> list_drafts = new ArrayList<>();

    /**
     * Rebuilds the drafts list from the folder: each file becomes a model holding its path and
     * last-modified time. In the pattern, '' prints a literal apostrophe before the two-digit
     * year, and hh:mm a gives 12-hour time with an AM/PM marker in the default locale.
     */
    private void setDraftRecyler() {
        list_drafts = getListFiles(new File(Variables.draft_app_folder));
        listPaths.clear();
        for (int i = 0; i < list_drafts.size(); i++) {
            ModelDrafts modelDrafts = new ModelDrafts();

            SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM d, ''yy hh:mm a");
            Date date = new Date(list_drafts.get(i).lastModified());
            modelDrafts.setFilePath(list_drafts.get(i).getPath());
            modelDrafts.setFileDate(formatter.format(date));
            listPaths.add(modelDrafts);
        }
        // An empty folder shows the no-data text; the drafts list's visibility is changed only
        // when files exist.
        if (listPaths.size() <= 0) {
            tvNoDataToShow.setVisibility(View.VISIBLE);
            tvNoDataToShow.setText(getString(R.string.no_data_found));
        } else {
            rv_drafts.setVisibility(View.VISIBLE);
            tvNoDataToShow.setVisibility(View.GONE);
        }
        adapterDrafts = new AdapterDrafts(getActivity(), listPaths, new AdapterDrafts.Select() {
            @Override
            public void post(int position, String desc) {

                // Posting a draft is refused while another upload is in progress.
                if (App.getSingleton().isFileUploading()) {
                    CommonUtils.toast(requireActivity(), getString(R.string.please_wait_until_video_is_uploaded));
                    return;
                }


                App.getSingleton().setGalleryVideo(false);
                // The extension picks the extra: .jpg, .png and .jpeg go as "image" and anything
                // else as "video_path". Both this check and getListFiles are case-sensitive, so a
                // file named x.JPG is never listed.
                if (list_drafts.get(position).getPath().endsWith(".jpg") ||
                        list_drafts.get(position).getPath().endsWith(".png") ||
                        list_drafts.get(position).getPath().endsWith(".jpeg"))
                    startActivity(new Intent(getActivity(), PostVideoActivity.class)
                            .putExtra("image", list_drafts.get(position).getPath())
                            .putExtra("isFromDraft", true)
                            .putExtra("video_description", desc));
                else
                    startActivity(new Intent(getActivity(), PostVideoActivity.class)
                            .putExtra("video_path", list_drafts.get(position).getPath())
                            .putExtra("isFromDraft", true)
                            .putExtra("video_description", desc));
            }

            @Override
            public void deletDrafts(int position) {
                deletDialog(position);
            }
        });
        rv_drafts.setAdapter(adapterDrafts);
    }

    /**
     * Asks before deleting a draft; Yes closes the dialog and then deletes the file at that index.
     */
    private void deletDialog(int position) {
        Dialog confirmationDialog = new Dialog(requireActivity());
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView message = confirmationDialog.findViewById(R.id.tvMessage);
        tvYes.setText(requireActivity().getString(R.string.yes));
        message.setText(requireActivity().getString(R.string.do_you_want_delete_draft));
        tvNo.setText(requireActivity().getString(R.string.no));
        tvTitle.setText(requireActivity().getString(R.string.delete_draft));
        tvYes.setOnClickListener(v -> {

            confirmationDialog.dismiss();
            deleteDraft(position);


        });
        tvNo.setOnClickListener(v -> {
            confirmationDialog.dismiss();
        });
        confirmationDialog.show();
    }

    /**
     * The lists change only if the file was actually deleted; when delete returns false nothing
     * changes and no message is shown.
     */
    private void deleteDraft(int position) {
        File file = new File(list_drafts.get(position).getPath());
        if (file.delete()) {
            // Both lists lose the same index so that they stay aligned.
            listPaths.remove(position);
            list_drafts.remove(position);
            adapterDrafts.notifyDataSetChanged();
            if (listPaths.size() <= 0) {
                rv_drafts.setVisibility(View.GONE);
                tvNoDataToShow.setVisibility(View.VISIBLE);
                tvNoDataToShow.setText(getString(R.string.no_data_found));
            } else
                tvNoDataToShow.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.draft_deleted), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

        // The branches below compare the clicked view's id; an id not listed does nothing.
        int id = v.getId();
        if (id == R.id.llVideoTitle) {
            setVideoTitleSelected();
        } else if (id == R.id.iv_expand_bio || id == R.id.llExpandBio) {
            // The first tap expands the bio to unlimited lines with the up arrow, and the next
            // collapses it to two lines.
            isExpanded = !isExpanded;
            if (isExpanded) {
                iv_expand_bio.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.up_arrow));
                tvBioDetail.setMaxLines(Integer.MAX_VALUE);
            } else {
                iv_expand_bio.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.drop_down));
                tvBioDetail.setMaxLines(2);
            }
        } else if (id == R.id.llFollowersTab) {
            setFollowersTitleSelected();
        } else if (id == R.id.llFollowingTab) {
            setFollowingTitleSelected();
        } else if (id == R.id.ll_followings) {
            // Opens the follow lists screen with position 0; the followers counter below opens it
            // with position 1.
            startActivity(new Intent(getActivity(), FollowersFollowingActivity.class)
                    .putExtra("user_id_follow_unfollow", CommonUtils.userId(getActivity()))
                    .putExtra("position", 0));
        } else if (id == R.id.card_drafts) {
            // The folder is scanned on every tap; with no matching files only a toast is shown.
            if (getListFiles(new File(Variables.draft_app_folder)).size() != 0)
                startActivity(new Intent(getActivity(), DraftsActivity.class));
            else
                Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.btn_edit_profile) {
            // Started through the activity with request code 2000, so the result goes to the
            // activity's onActivityResult rather than this fragment's.
            getActivity().startActivityForResult(new Intent(getActivity(), EditProfileActivity.class), 2000);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (id == R.id.civ_user_profile || id == R.id.img_profile_home) {
            // profile data may not be loaded yet
            if (otherUserDataModelImage != null && otherUserDataModelImage.getDetails() != null)
                try {
                    // Any exception from the image dialog is swallowed, so the tap simply does
                    // nothing.
                    CommonUtils.openImageDialog(getActivity(), otherUserDataModelImage.getDetails().getProfilePhotoStatus(),
                            otherUserDataModelImage.getDetails().getVideo(), otherUserDataModelImage.getDetails().getImage());
                } catch (Exception e) {
                }
        } else if (id == R.id.ll_likes) {
            openLikeDialog();
        } else if (id == R.id.ll_followers) {
            startActivity(new Intent(getActivity(), FollowersFollowingActivity.class)
                    .putExtra("user_id_follow_unfollow", CommonUtils.userId(getActivity()))
                    .putExtra("position", 1));
        } else if (id == R.id.ll_gift) {
            // Passes the coin values from the last profile load, or "" if none has finished.
            startActivity(new Intent(getActivity(), WalletActivity.class).putExtra("coin", getCoin).putExtra("recievedCoin", recievedCoin));
        } else if(id == R.id.ll_post_layout){
            setPostLayoutSelected();
        }
        else if(id == R.id.ll_draft_layout) {
            setDraftsLayoutSelected();
        }
    }

    /**
     * The flag is set first so that a video response arriving during the switch leaves the drafts
     * view alone. A fresh list replaces listPaths before the folder is read again.
     */
    private void setDraftsLayoutSelected() {
        isdraftVideos = true;
        listPaths = new ArrayList<>();
        setDraftRecyler();
        view_draft.setVisibility(View.VISIBLE);
        view_post.setVisibility(View.GONE);
        recycler_videos_profile.setVisibility(View.GONE);
    }

    /**
     * Shows posts without a new request, using whatever videoList currently holds.
     */
    private void setPostLayoutSelected() {
        isdraftVideos = false;
        view_draft.setVisibility(View.GONE);
        view_post.setVisibility(View.VISIBLE);
        recycler_videos_profile.setVisibility(View.VISIBLE);
        rv_drafts.setVisibility(View.GONE);
        if (videoList.size() <= 0) {
            tvNoDataToShow.setVisibility(View.VISIBLE);
            tvNoDataToShow.setText(getString(R.string.no_posts));
        } else
            tvNoDataToShow.setVisibility(View.GONE);
    }

    /**
     * Builds the likes dialog from the stored username and the likes count of the last profile
     * load. For example, a count of "5" reads as the username, " received 5", then "likes." on a
     * second line.
     */
    private void openLikeDialog() {
        View promptView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_likes, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        AlertDialog dailogbox = alertDialog.create();
        dailogbox.setCancelable(true);
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The custom view is set after create but before show, which AlertDialog allows.
        dailogbox.setView(promptView);
        TextView tv_total_likes = promptView.findViewById(R.id.tv_total_likes);
        ModelLoginRegister user_info =
                App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class);
        String name = user_info.getDetails().getUsername();
        tv_total_likes.setText(name + " received " + likesCount + "\nlikes.");
        promptView.findViewById(R.id.tv_ok_dialog).setOnClickListener(v -> {
            dailogbox.dismiss();
        });
        dailogbox.show();
    }


    /**
     * Each return to this fragment reloads the profile unless a load is still running. While a
     * follow tab is shown, the grid is hidden first so it does not reappear under that tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.showLog("Profile", "onresumeCalled");
        if (recycler_followers.getVisibility() == View.VISIBLE || recycler_following.getVisibility() == View.VISIBLE)
            recycler_videos_profile.setVisibility(View.GONE);
        if (!isLoadingProfile)
            checkLogin();
    }


    /**
     * Only starts the request; the result arrives in the followInterfaceCall callback built in
     * checkLogin.
     */
    private void getProfileData() {
        profileData.getProfileData(userId);
    }

    /**
     * Only starts the request; the result arrives in the uploadedVideosCall callback built in
     * checkLogin.
     */
    private void setRecycler() {
        profileData.getUploadedVideo(userId, CommonUtils.userId(getActivity()));
    }

    /**
     * Confirms a video delete. Only the title and message are set here; the button labels come
     * from the layout. Yes starts the delete and then closes the dialog.
     */
    private void showDeleteConfirmationDialog(String videoId, String content_type, int position, String path) {
        Dialog confirmationDialog = new Dialog(requireActivity());
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView message = confirmationDialog.findViewById(R.id.tvMessage);
        message.setText(requireActivity().getString(R.string.are_you_sure_want_to_delete_this_video));
        tvTitle.setText(requireActivity().getString(R.string.delete));
        tvYes.setOnClickListener(v -> {
            deleteVideo(videoId, content_type, position);
            confirmationDialog.dismiss();
        });
        tvNo.setOnClickListener(v -> {
            confirmationDialog.dismiss();
        });
        confirmationDialog.show();

    }

    /**
     * Deletes on the server. On success the video is removed by index, the count is taken from the
     * list size and the grid is refreshed. On failure the server's message is shown as a toast.
     */
    private void deleteVideo(String videoId, String content_type, int position) {
        videoMvvm.videoDelete(getActivity(), videoId, content_type)
                .observe(getViewLifecycleOwner(), new Observer<Map>() {
                    @Override
                    public void onChanged(Map stringObjectMap) {
                        if (stringObjectMap.get("success").equals("1")) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.video_deleted), Toast.LENGTH_SHORT).show();
                            videoList.remove(position);
                            tv_videos_title.setText(videoList.size() + "");
                            adapterVideoProfile.notifyDataSetChanged();
                        } else Toast.makeText(getActivity(), stringObjectMap.get("message").toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Lists only the folder's direct files with an .mp4, .jpeg, .jpg or .png name, in the order
     * listFiles returns them. listFiles gives null for a missing or unreadable folder, and that
     * case yields an empty list.
     */
    private ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = null;
        inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files != null)
            for (File file : files) {
                if (file.getName().endsWith(".mp4") ||
                        file.getName().endsWith(".jpeg") ||
                        file.getName().endsWith(".jpg") ||
                        file.getName().endsWith(".png")) {
                    if (!inFiles.contains(file))
                        inFiles.add(file);

                    Log.i("draftsFile", file.toString());


                }
            }
        return inFiles;
    }

    /**
     * Rebuilds the drafts on the UI thread when an upload broadcast arrives, but only while the
     * drafts sub-tab is shown. requireActivity throws once the fragment is detached, and the catch
     * drops that case.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isdraftVideos)
                            setDraftsLayoutSelected();
                    }
                });
            } catch (Exception e) {
            }
        }
    };

    /**
     * Registration is tied to the view: it is paired with the unregister in onDestroyView, so each
     * view instance registers the receiver once.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver,
                new IntentFilter("upload_video_broadcast"));

    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no broadcast reaches the drafts code
        // without a view.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

}
