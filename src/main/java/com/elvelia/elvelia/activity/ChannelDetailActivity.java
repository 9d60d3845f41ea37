/*
 * Shows one channel's detail screen: cover and profile images, an ad carousel, a follower list
 * with follow buttons, and a grid of live or archived streams. It starts from the ChannelsModel
 * passed as the "model" extra and replaces it with the server's copy each time
 * callSingleChannelApi succeeds; setUiData then rebuilds the views from that copy. Live users are
 * reloaded on every change of the Firebase "users" node and whenever an activity started through
 * activityResultLauncher returns. Tapping a live stream requests an RTM token, logs into the
 * RtmClient fetched in onResume, and only then opens AgoraPlayerActivity.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.agoraLive.activity.AgoraPlayerActivity;
import com.elvelia.elvelia.activity.agoraLive.rtc.EngineConfig;
import com.elvelia.elvelia.adapters.AdapterSubChannelList;
import com.elvelia.elvelia.adapters.ChannelLiveStreamerFollowListAdapter;
import com.elvelia.elvelia.adapters.ChannelLiveStreamsListAdapter;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.models.ChannelsModel;
import com.elvelia.elvelia.models.GetSingleChannelModel;
import com.elvelia.elvelia.models.HomeBannerSubModel;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.ModelChannelFollow;
import com.elvelia.elvelia.mvvm.ChannelMvvm;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.AppConstants;
import com.elvelia.elvelia.utils.AutoScrollViewPager;
import com.elvelia.elvelia.utils.AutoSliderViewPagerAdapter;
import com.elvelia.elvelia.utils.CommonUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so a single onClick handles the sort tabs, both images, the
 * follow button, the report icon and the sub-channel dialog's close icon.
 */
public class ChannelDetailActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView ivCoverPic;
    RoundedImageView ivProfilePic;
    TextView tvTitle;
    AutoScrollViewPager viewPager;
    TextView tvRecommended, tvRookie, tvPopular, tvRanking, btnFollow, tvFollowSubChannel;
    RecyclerView rv_channelStreamers,rvSubChannelList;
    RecyclerView rv_channelLiveStreamers;
    /**
     * Holds the intent extra until the first successful single-channel response, then that
     * response's data. Before that response arrives, only the extra's id and button colour fields
     * are read, by onClickRecommended and the first API call.
     */
    ChannelsModel channelModel;
   private ChannelMvvm channelMvvm;
    /**
     * Pages for the ad slider. setUiData clears and refills this list on each refresh, and each
     * refresh builds a new adapter over it.
     */
    private List<ChannelsModel.AdsModel> list;
    NestedScrollView scrollView;
    TextView tvLiveStreamingUsers;
    HomeBannerSubModel homeAdsModel;
    CardView cardButton;
    private Dialog subChannelListDialog;
    /**
     * Whether the channel itself is followed. It matters only when the channel has no
     * sub-channels, where a follow-button tap sends status "0" if it is true and "1" if it is
     * false.
     */
    private boolean isAlreadyFollow = false;
    /**
     * Set when a live stream is tapped. It stays set until the token request started by
     * generateOtherUserToken ends or cannot be sent.
     */
    private boolean isLiveClicked = false;
    /**
     * Kept so onDestroy can pass the same listener instance to removeEventListener.
     */
    private ValueEventListener usersListener;
    Context context = this;
    /**
     * Re-read from the app's chat manager in every onResume. loginRTM calls login on whatever
     * instance was fetched last.
     */
    RtmClient mRtmClient;
    ImageView ivReport, ivCloseSubChannel;
    ChannelLiveStreamsListAdapter liveStreamerAdapter;
    ChannelLiveStreamerFollowListAdapter liveStreamerFollowListAdapter;

    /**
     * Any return from a launched activity, whatever its result code, reloads the channel with sort
     * "1" and reloads the live users. This happens whichever tab is highlighted at the time.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    callSingleChannelApi("1");
                    callLiveUserApi();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail);
        list = new ArrayList<>();
        channelModel = (ChannelsModel) getIntent().getSerializableExtra("model");
        // Scopes ChannelMvvm to this activity, so every API call below goes through the same view
        // model instance.
        channelMvvm = ViewModelProviders.of(this).get(ChannelMvvm.class);
        // Must run before callSingleChannelApi and onClickRecommended, because both of them touch
        // the views it looks up.
        findView();
        callSingleChannelApi("1");
        // Highlights the Recommended tab to match sort "1". The colours come from the intent's
        // model, because no server response has arrived yet.
        onClickRecommended();
        // Every change anywhere under the "users" node reloads the live-user list. The listener is
        // removed in onDestroy.
        FirebaseDatabase.getInstance().getReference().child("users").addValueEventListener(usersListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                callLiveUserApi();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * sortBy is the tab code: "1" Recommended, "2" Rookie, "3" Popular, "4" Ranking, as mapped in
     * onClick. Each call registers a new observer on the returned LiveData, with this activity as
     * its lifecycle owner.
     */
    private void callSingleChannelApi(String sortBy) {
        channelMvvm.getSingleChannel(
                ChannelDetailActivity.this,
                CommonUtils.userId(this),
                String.valueOf(channelModel.getId()),
                sortBy).observe(this, new Observer<GetSingleChannelModel>() {
            @Override
            public void onChanged(GetSingleChannelModel model) {
                // Only a success of "1" reveals the scroll view and redraws. Any other value
                // leaves the screen as it was.
                if (model.getSuccess().equalsIgnoreCase("1")) {
                    scrollView.setVisibility(View.VISIBLE);
                    channelModel = model.getData();
                    setUiData();
                }
            }
        });

    }

    /**
     * Rebuilds the whole screen from channelModel. It is called after each successful
     * single-channel response, so it runs again on every tab change and every return from a
     * launched activity.
     */
    private void setUiData() {
        Glide.with(ChannelDetailActivity.this).load(channelModel.getChannelCoverImg()).placeholder(R.drawable.placeholder).into(ivCoverPic);
        Glide.with(ChannelDetailActivity.this).load(channelModel.getChannelProfileImg()).placeholder(R.drawable.placeholder).into(ivProfilePic);
        tvTitle.setText(channelModel.getChannelName());
        // If any sub-channel has followed "0", the channel is marked unfollowed and the loop stops
        // at that sub-channel. Nothing here sets it back to "1", so when every sub-channel is
        // followed, the server's own value for the channel stays.
        for (int i = 0; i < channelModel.getSubchanel().size(); i++) {
            if (channelModel.getSubchanel().get(i).getFollowed().equals("0")) {
                isAlreadyFollow = false;
                channelModel.setFollowed("0");
                break;
            }
        }
        // With at least one sub-channel, the button always reads "view channels" on the active
        // background and opens the sub-channel dialog. Its text colour is not set on this path.
        if (channelModel.getSubchanel().size() > 0) {
            btnFollow.getBackground().setTint(Color.parseColor(channelModel.getChannelBtnBackActive()));
            btnFollow.setText(getString(R.string.view_channels));
        } else {
            // Without sub-channels, the button mirrors the channel's followed flag and sets
            // isAlreadyFollow for the next tap. For example, followed "1" gives "unfollow" with
            // the active colours and isAlreadyFollow true.
            if (channelModel.getFollowed().equalsIgnoreCase("1")) {
                btnFollow.setTextColor(Color.parseColor(channelModel.getChannelBtnTextActive()));
                btnFollow.getBackground().setTint(Color.parseColor(channelModel.getChannelBtnBackActive()));
                btnFollow.setText(getString(R.string.unfollow));
                isAlreadyFollow = true;
            } else {
                btnFollow.setTextColor(Color.parseColor(channelModel.getChannelBtnTextInactive()));
                btnFollow.getBackground().setTint(Color.parseColor(channelModel.getChannelBtnBackInactive()));
                btnFollow.setText(getString(R.string.follow));
                isAlreadyFollow = false;
            }
        }
        list.clear();
        // When ads is null or empty, one blank AdsModel is added so the adapter still has a page,
        // and the pager is hidden. Example: ads null gives list size 1 and the pager GONE.
        if (channelModel.getAds() != null && channelModel.getAds().size() > 0) {
            list.addAll(channelModel.getAds());
            viewPager.setVisibility(View.VISIBLE);
        } else {
            list.add(new ChannelsModel.AdsModel());
            viewPager.setVisibility(View.GONE);
        }
        // Turning clipToPadding off together with the 80-pixel right padding lets the next page
        // show at the edge. The pages sit 15 pixels apart.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(0, 0, 80, 0);
        viewPager.setPageMargin(15);
        AutoSliderViewPagerAdapter adapter = new AutoSliderViewPagerAdapter(ChannelDetailActivity.this, list, new AutoSliderViewPagerAdapter.Select() {
            @Override
            public void openDetail(int pos, ChannelsModel.AdsModel model) {
                // Converts the tapped ad into a HomeBannerSubModel with an empty type. The
                // channel's active button colours are sent along as extras for
                // BannerDetailActivity.
                homeAdsModel = new HomeBannerSubModel();
                homeAdsModel.setBanner(model.getImage());
                homeAdsModel.setTitle(model.getTitle());
                homeAdsModel.setDescription(model.getDescription());
                homeAdsModel.setType("");
                homeAdsModel.setCreated(model.getCreated());
                homeAdsModel.setId(model.getId() + "");
                startActivity(new Intent(ChannelDetailActivity.this, BannerDetailActivity.class).putExtra("model", homeAdsModel).putExtra("bg_color", channelModel.getChannelBtnBackActive()).putExtra("text_color", channelModel.getChannelBtnTextActive()));
            }
        });
        viewPager.setAdapter(adapter);
        // Auto-scroll is started again on every refresh, because the adapter is replaced each
        // time.
        viewPager.startAutoScroll();
        rv_channelStreamers.setLayoutManager(new LinearLayoutManager(ChannelDetailActivity.this));
        // The follower list shows only when the list is non-empty. Otherwise it is hidden, and the
        // previous adapter is kept but not shown.
        if (channelModel.getFollowers().size() > 0) {
            rv_channelStreamers.setVisibility(View.VISIBLE);
            // isFromRanking is read here, when the response arrives. onClick sets it before firing
            // the request, so the adapter sees the tab that was tapped.
            liveStreamerFollowListAdapter = new ChannelLiveStreamerFollowListAdapter(isFromRanking, ChannelDetailActivity.this, channelModel.getFollowers(), channelModel, new ChannelLiveStreamerFollowListAdapter.Select() {
                @Override
                public void followUnfollow(int position, ChannelsModel.FollowModel followModel) {
                    // Status "1" or "3" needs confirmation first, because followUser would undo
                    // the follow. Any other status follows at once. In followUser's display, "1"
                    // shows "unfollow" and "3" shows "friends".
                    if (followModel.getFollowStatus().equalsIgnoreCase("1") || followModel.getFollowStatus().equalsIgnoreCase("3")) {
                        dailogForUnFollow(position, followModel);
                    } else {
                        followUser(followModel, position);
                    }
                }

                @Override
                public void moveToProfile(int pos, ChannelsModel.FollowModel model) {
                    Intent intent = new Intent(ChannelDetailActivity.this, OtherUserProfileActivity.class);
                    intent.putExtra("other_user_id", String.valueOf(model.getId()));
                    // Opened through the launcher so that returning from the profile reloads the
                    // channel and live users, and picks up any follow change made there.
                    activityResultLauncher.launch(intent);
                }
            });
            rv_channelStreamers.setAdapter(liveStreamerFollowListAdapter);
        } else {
            rv_channelStreamers.setVisibility(View.GONE);
        }

    }

    /**
     * Asks for confirmation before unfollowing. OK runs followUser and then dismisses the dialog.
     * Cancel only dismisses.
     */
    private void dailogForUnFollow(int position, ChannelsModel.FollowModel model) {
        Dialog deleteDialog = new Dialog(ChannelDetailActivity.this);
        deleteDialog.setContentView(R.layout.confirmation_dialog);
        Window window = deleteDialog.getWindow();
        // The transparent window background lets the layout's own shape show. The window spans the
        // full width and is centred vertically.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = deleteDialog.findViewById(R.id.tvNo);
        TextView tvYes = deleteDialog.findViewById(R.id.tvYes);
        TextView tvTitle = deleteDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = deleteDialog.findViewById(R.id.tvMessage);
        tvMessage.setText(getString(R.string.unfollow_user));
        tvTitle.setText(getResources().getString(R.string.confirmation_text));
        tvYes.setText(getResources().getString(R.string.ok));
        tvNo.setText(getResources().getString(R.string.cancel));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followUser(model, position);
                deleteDialog.dismiss();

            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * followUnfollow is sent the follower's id, and the callback reads the "success", "message"
     * and "following_status" entries of the response map. The message is toasted on both success
     * and failure.
     */
    private void followUser(ChannelsModel.FollowModel model, int position) {
        new FollowUnfollowUser(ChannelDetailActivity.this, new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map followResponse) {
                CommonUtils.toast(ChannelDetailActivity.this, followResponse.get("message").toString() + "");
                if (followResponse.get("success").equals("1")) {
                    // findViewByPosition returns null for a row scrolled off screen; then only
                    // the model's status is updated.
                    View itemView = rv_channelStreamers.getLayoutManager().findViewByPosition(position);
                    if (itemView == null) {
                        model.setFollowStatus(String.valueOf(followResponse.get("following_status")));
                        return;
                    }
                    TextView textView = itemView.findViewById(R.id.btn_follow_back);
                    String followingStatus = String.valueOf(followResponse.get("following_status"));
                    // Active colours are applied first. Only a status outside "1", "2" and "3"
                    // switches the row back to the inactive colours. Example: "0" shows "follow"
                    // in the inactive colours, and "2" shows "follow back" in the active ones.
                    textView.setTextColor(Color.parseColor(channelModel.getChannelBtnTextActive()));
                    textView.setBackgroundColor(Color.parseColor(channelModel.getChannelBtnBackActive()));
                    if (followingStatus.equalsIgnoreCase("1")) {
                        model.setFollowStatus(followingStatus);
                        textView.setText(getString(R.string.unfollow));

                    } else if (followingStatus.equalsIgnoreCase("2")) {
                        model.setFollowStatus(followingStatus);
                        textView.setText(getString(R.string.follow_back));

                    } else if (followingStatus.equalsIgnoreCase("3")) {
                        model.setFollowStatus(followingStatus);
                        textView.setText(getString(R.string.friends));
                    } else {
                        model.setFollowStatus(followingStatus);
                        textView.setText(getString(R.string.follow));
                        textView.setTextColor(Color.parseColor(channelModel.getChannelBtnTextInactive()));
                        textView.setBackgroundColor(Color.parseColor(channelModel.getChannelBtnBackInactive()));

                    }
                } else {
                    CommonUtils.toast(ChannelDetailActivity.this, followResponse.get("message").toString() + "");
                    Log.i("follow", followResponse.get("message").toString());
                }
            }
        }).followUnfollow(String.valueOf(model.getId()));
    }


    public void backPress(View view) {
        onBackPressed();
    }



    /**
     * Looks up only the screen's own views; the sub-channel list, its close icon and its follow
     * text are looked up by showSubChannelList from the dialog. It ends by attaching the click
     * listeners, so it must run before any tap is possible.
     */
    private void findView() {
        ivCoverPic = findViewById(R.id.ivChannelCoverPic);
        ivProfilePic = findViewById(R.id.iv_profile_pic);
        tvTitle = findViewById(R.id.tvTitle);
        viewPager = findViewById(R.id.viewPager);
        tvRanking = findViewById(R.id.tvRanking);
        tvPopular = findViewById(R.id.tvPopular);
        tvLiveStreamingUsers = findViewById(R.id.tvLiveStreamingUsers);
        tvRookie = findViewById(R.id.tvRookie);
        tvRecommended = findViewById(R.id.tvRecommended);
        rv_channelStreamers = findViewById(R.id.rv_channelStreamers);
        rv_channelLiveStreamers = findViewById(R.id.rv_channelLiveStreamers);
        btnFollow = findViewById(R.id.btn_follow);
        scrollView = findViewById(R.id.scroll_view);
        cardButton = findViewById(R.id.cardbutton);
        ivReport = findViewById(R.id.iv_report);
        setClickListener();

    }

    private void setClickListener() {
        tvRecommended.setOnClickListener(this);
        tvRookie.setOnClickListener(this);
        tvPopular.setOnClickListener(this);
        tvRanking.setOnClickListener(this);
        ivProfilePic.setOnClickListener(this);
        ivCoverPic.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        ivReport.setOnClickListener(this);
    }

    /**
     * True only after the Ranking tab is tapped, and false after any other tab. It is passed to
     * the follower adapter when setUiData builds it.
     */
    boolean isFromRanking = false;

    /**
     * Puts all four tabs back in the inactive colours. Each onClickX method calls this first and
     * then highlights its own tab, so exactly one tab looks active.
     */
    public void defaultColor() {
        tvRecommended.setTextColor(Color.parseColor(channelModel.getChannelBtnTextInactive()));
        tvRookie.setTextColor(Color.parseColor(channelModel.getChannelBtnTextInactive()));
        tvPopular.setTextColor(Color.parseColor(channelModel.getChannelBtnTextInactive()));
        tvRanking.setTextColor(Color.parseColor(channelModel.getChannelBtnTextInactive()));
        tvRecommended.getBackground().setColorFilter(Color.parseColor(channelModel.getChannelBtnBackInactive()), PorterDuff.Mode.SRC_OVER);
        tvRookie.getBackground().setColorFilter(Color.parseColor(channelModel.getChannelBtnBackInactive()), PorterDuff.Mode.SRC_OVER);
        tvPopular.getBackground().setColorFilter(Color.parseColor(channelModel.getChannelBtnBackInactive()), PorterDuff.Mode.SRC_OVER);
        tvRanking.getBackground().setColorFilter(Color.parseColor(channelModel.getChannelBtnBackInactive()), PorterDuff.Mode.SRC_OVER);
    }

    @Override
    public void onClick(View view) {
        // Each tab branch sets isFromRanking, highlights the tab using the current channelModel
        // colours, and then reloads with its sort code. Until the response arrives, the old list
        // stays on screen.
        if (view.getId() == R.id.tvRecommended) {
            isFromRanking = false;

            onClickRecommended();
            callSingleChannelApi("1");

        } else if (view.getId() == R.id.tvRookie) {
            isFromRanking = false;

            onClickRookie();
            callSingleChannelApi("2");
        } else if (view.getId() == R.id.tvPopular) {
            isFromRanking = false;

            onClickPopular();
            callSingleChannelApi("3");
        } else if (view.getId() == R.id.tvRanking) {
            isFromRanking = true;

            onClickRanking();
            callSingleChannelApi("4");
        } else if (view.getId() == R.id.iv_profile_pic) {
            openImageDialog(channelModel.getChannelProfileImg());
        } else if (view.getId() == R.id.ivChannelCoverPic) {
            openImageDialog(channelModel.getChannelCoverImg());
        } else if (view.getId() == R.id.btn_follow) {
            // With sub-channels, the button opens the sub-channel dialog. Without them, it toggles
            // the follow: "0" unfollows when already followed, and "1" follows otherwise.
            if (channelModel.getSubchanel().size() > 0){
                showSubChannelList();
            }else {
                if (isAlreadyFollow) {
                    callFollowApi("0",channelModel.getId());
                } else {
                    callFollowApi("1",channelModel.getId());
                }
            }
        } else if (view.getId() == R.id.iv_report) {
            startActivity(new Intent(this, ReportStreamerActivity.class).putExtra("isFrom","channel").putExtra("channelId", String.valueOf(channelModel.getId())));
        }else if (view.getId() == R.id.ivCloseSubChannel) {
            subChannelListDialog.dismiss();
        }
    }

    /**
     * Builds a new dialog on every tap. Back and outside taps are disabled, so the close icon is
     * the only way to dismiss it.
     */
    private void showSubChannelList(){
        subChannelListDialog = new Dialog(context);
        subChannelListDialog.setCancelable(false);
        subChannelListDialog.setCanceledOnTouchOutside(false);
        subChannelListDialog.setContentView(R.layout.dialog_sub_channel_list);
        subChannelListDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        subChannelListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rvSubChannelList = subChannelListDialog.findViewById(R.id.rvSubChannelList);
        rvSubChannelList.setLayoutManager(new LinearLayoutManager(context));
        ivCloseSubChannel = subChannelListDialog.findViewById(R.id.ivCloseSubChannel);
        tvFollowSubChannel = subChannelListDialog.findViewById(R.id.tvFollowSubChannel);
        ivCloseSubChannel.setOnClickListener(this);
        tvFollowSubChannel.setOnClickListener(this);

        adapterSubChannelList = new AdapterSubChannelList(context, (ArrayList<ChannelsModel.SubChannelModel>) channelModel.getSubchanel(),channelModel);
        rvSubChannelList.setAdapter(adapterSubChannelList);

        // The tapped sub-channel's new followed value is written into the model first and the rows
        // are redrawn. That same value is then sent as the status for the sub-channel's id, so the
        // list updates before the server answers.
        adapterSubChannelList.setClickOnAdapterSubChannelList(new AdapterSubChannelList.adapterSubChannelListInterface() {
            @Override
            public void followUnFollowSubChannel(int position, String followed) {
                channelModel.getSubchanel().get(position).setFollowed(followed);
                adapterSubChannelList.notifyDataSetChanged();
                callFollowApi(channelModel.getSubchanel().get(position).getFollowed(),channelModel.getSubchanel().get(position).getId());

            }
        });

        subChannelListDialog.show();
    }
    AdapterSubChannelList adapterSubChannelList;
    private void onClickRecommended() {
        defaultColor();
        tvRecommended.setTextColor(Color.parseColor(channelModel.getChannelBtnTextActive()));
        tvRecommended.getBackground().setColorFilter(Color.parseColor(channelModel.getChannelBtnBackActive()), PorterDuff.Mode.SRC_OVER);
    }

    private void onClickRookie() {
        defaultColor();
        tvRookie.setTextColor(Color.parseColor(channelModel.getChannelBtnTextActive()));
        tvRookie.getBackground().setColorFilter(Color.parseColor(channelModel.getChannelBtnBackActive()), PorterDuff.Mode.SRC_OVER);
    }

    private void onClickPopular() {
        defaultColor();
        tvPopular.setTextColor(Color.parseColor(channelModel.getChannelBtnTextActive()));
        tvPopular.getBackground().setColorFilter(Color.parseColor(channelModel.getChannelBtnBackActive()), PorterDuff.Mode.SRC_OVER);
    }

    private void onClickRanking() {
        defaultColor();
        tvRanking.setTextColor(Color.parseColor(channelModel.getChannelBtnTextActive()));
        // Unlike the other tabs, this replaces the background with a plain colour instead of
        // tinting the existing drawable. Later defaultColor calls then filter that colour
        // drawable.
        tvRanking.setBackgroundColor(Color.parseColor(channelModel.getChannelBtnBackActive()));
    }


    /**
     * status is "1" to follow and "0" to unfollow, as passed by onClick and by the sub-channel
     * callback. channelId is either the channel's id or a sub-channel's id.
     */
    private void callFollowApi(String status, String channelId) {
        channelMvvm.followChannel(
                ChannelDetailActivity.this,
                CommonUtils.userId(this),
                String.valueOf(channelId),
                status
        ).observe(this, new Observer<ModelChannelFollow>() {
            @Override
            public void onChanged(ModelChannelFollow model) {
                if (model.getSuccess().equalsIgnoreCase("1")) {
                    // -1 is Activity.RESULT_OK, so the activity that opened this screen is told
                    // that a follow changed.
                    setResult(-1);
                    // Which branch runs depends on the server's exact message text, compared
                    // ignoring case. Any other success message is treated as an unfollow. Button
                    // text and isAlreadyFollow change only when there are no sub-channels, because
                    // otherwise the button reads "view channels".
                    if (model.getMessage().equalsIgnoreCase("Channel followed successfully")) {
                        btnFollow.getBackground().setTint(Color.parseColor(channelModel.getChannelBtnBackActive()));
                        if (channelModel.getSubchanel().size() == 0){
                            btnFollow.setText(getString(R.string.unfollow));
                            isAlreadyFollow = true;
                        }
                    } else {
                        btnFollow.setBackgroundTintList(getColorStateList(R.color.colorSelectedFilter));
                        btnFollow.getBackground().setTint(Color.parseColor(channelModel.getChannelBtnBackInactive()));
                        if (channelModel.getSubchanel().size() == 0){
                            btnFollow.setText(getString(R.string.follow));
                            isAlreadyFollow = false;
                        }
                    }
                }
            }
        });

    }

    /**
     * Shows the image at the given URL in a full-screen dialog. Both the back arrow and the system
     * back key close it, since the dialog is cancelable.
     */
    private void openImageDialog(String imageUrl) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_code, null);
        Dialog codeDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        codeDialog.setCancelable(true);
        codeDialog.setContentView(view);
        ImageView imageUser;
        ImageView imageGif;
        imageUser = view.findViewById(R.id.img_user);
        imageGif = view.findViewById(R.id.img_gif_user);
        Glide.with(this).load(imageUrl).placeholder(getResources().getDrawable(R.drawable.placeholder)).into(imageUser);
        view.findViewById(R.id.img_back_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeDialog.dismiss();
            }
        });
        codeDialog.show();
    }

    /**
     * Each call registers a new observer and, on success, builds a new adapter. Both the empty
     * list and a failed response hide the heading and the grid.
     */
    private void callLiveUserApi() {
        channelMvvm.getChannelLiveUsers(
                ChannelDetailActivity.this,
                CommonUtils.userId(this),
                String.valueOf(channelModel.getId())).observe(this, new Observer<ModelAgoraLiveUsers>() {
            @Override
            public void onChanged(ModelAgoraLiveUsers modelAgoraLiveUsers) {
                if (modelAgoraLiveUsers.getSuccess().equalsIgnoreCase("1")) {
                    if (modelAgoraLiveUsers.getData() != null && modelAgoraLiveUsers.getData().size()>0){
                        LinearLayoutManager manager;
                        // More than 8 streams gives a two-row grid that scrolls sideways; 8 or
                        // fewer gives a two-column grid that scrolls down. Example: 9 streams fill
                        // 2 rows of 5 columns, while 8 fill 4 rows of 2. GridLayoutManager extends
                        // LinearLayoutManager, so either can go in manager.
                        if (modelAgoraLiveUsers.getData().size()>8){
                             manager  = new GridLayoutManager(getApplicationContext(),2,RecyclerView.HORIZONTAL,
                                     false);
                        }else {
                            manager  = new GridLayoutManager(getApplicationContext(),2,RecyclerView.VERTICAL,
                                    false);
                        }
                        rv_channelLiveStreamers.setLayoutManager(manager);
                        liveStreamerAdapter = new ChannelLiveStreamsListAdapter(CommonUtils.userId(ChannelDetailActivity.this), channelModel,ChannelDetailActivity.this,
                                modelAgoraLiveUsers.getData(), new ChannelLiveStreamsListAdapter.Select() {
                            @Override
                            public void clickLive(String channelName, String userName, String agoraToken, String agoraUserId,
                                                  String liveUserId, String profilePic,
                                                  String followerCount, String followingStatus, String totalLikesCount,
                                                  Boolean isLiked, String coinCount, String fname, String level, String starCount,
                                                  String title,String hashtag,int position) {
                                // A stream whose status matches the archived string resource,
                                // ignoring case, is played as a recorded video. Any other status
                                // goes through the live-join path.
                                if (modelAgoraLiveUsers.getData().get(position).getStatus().equalsIgnoreCase(getString(R.string.archived))) {
                                    redirectToSelectedVideoActivity(modelAgoraLiveUsers.getData(),position);
                                } else {
                                    // isLiveClicked blocks a second tap from starting another
                                    // token request while the first is pending.
                                    // generateOtherUserToken clears it when the request finishes
                                    // or cannot be sent.
                                    if (!isLiveClicked) {
                                        isLiveClicked = true;
                                        // The channel name is put in the app-wide EngineConfig and
                                        // the stream's agora token in the App singleton before the
                                        // RTM token is requested.
                                        config().setChannelName(channelName);
                                        App.getSingleton().setAgoraToken(agoraToken);
                                        generateOtherUserToken(channelName, userName,agoraUserId,
                                                profilePic,followerCount,followingStatus,totalLikesCount,
                                                isLiked,coinCount,fname,level,starCount,title,hashtag);
                                    } else {
                                        Toast.makeText(ChannelDetailActivity.this, getString(R.string.please_wait_connecting), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        });
                        rv_channelLiveStreamers.setAdapter(liveStreamerAdapter);
                        tvLiveStreamingUsers.setVisibility(View.VISIBLE);
                        rv_channelLiveStreamers.setVisibility(View.VISIBLE);
                    }else {
                        tvLiveStreamingUsers.setVisibility(View.GONE);
                        rv_channelLiveStreamers.setVisibility(View.GONE);
                    }

                } else {
                    tvLiveStreamingUsers.setVisibility(View.GONE);
                    rv_channelLiveStreamers.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Reads the EngineConfig owned by the App application object. This works because application()
     * casts getApplication() to App.
     */
    protected EngineConfig config() {
        return application().engineConfig();
    }

    protected App application() {
        return (App) getApplication();
    }

    /**
     * streamerId receives the stream's channel name. When AppConstants.loginId is set, the stored
     * liveId is sent as id and the three static fields are cleared, so that value is used only
     * once. Otherwise id is sent as "". The device's language code is sent as well.
     */
    private void generateOtherUserToken(String streamerId, String name, String userId,
                                        String imageUrl,String fanCount,String followingStatus,
                                        String likeCount,Boolean isLiked,String coinCount,
                                        String fname,String level,String starCount,String title,String hashTag) {
        String id = "";
        if (AppConstants.loginId != null) {
            id = AppConstants.liveId;
            AppConstants.rtmtoken = null;
            AppConstants.liveId = null;
            AppConstants.loginId = null;
            isFromNotification = true;
        }
        Log.i("Agora:ChannelName", streamerId);
        if (CommonUtils.isNetworkConnected(this)) {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<Map> call = apiInterface.otherRtmToken(CommonUtils.userId(this), id, Locale.getDefault().getLanguage());
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    // The flag is reset whenever a response arrives, with or without a body.
                    isLiveClicked = false;
                    if (response.body() != null) {
                        // Only success "1" goes on to the RTM login. Any other value toasts the
                        // server's message. A response with no body does nothing beyond resetting
                        // the flag.
                        if (response.body().get("success").toString().equalsIgnoreCase("1")) {
                            String rtmToken = response.body().get("token").toString();
                            Log.i("Agora:OtherToken", rtmToken);

                            loginRTM(rtmToken, streamerId,name,userId,imageUrl,fanCount,followingStatus,
                                    likeCount,isLiked,coinCount,fname,level,starCount,title,hashTag);


                        } else {
                            Toast.makeText(ChannelDetailActivity.this, response.body().get("message").toString(), Toast.LENGTH_SHORT).show();

                        }
                    }

                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    isLiveClicked = false;
                    Log.i("Agora:OtherToken", String.valueOf(t.getMessage()));
                }
            });
        } else {
            isLiveClicked = false;
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the current user into the RtmClient obtained in onResume, using the token just fetched.
     * The player opens only after this step.
     */
    private void loginRTM(String rtmToken, String streamerId, String name, String userId, String imageUrl,
                          String fanCount, String followingStatus, String likeCount, Boolean isLiked,
                          String coinCount, String fname, String level, String starCount, String title,
                          String hashTag) {

        if (CommonUtils.isNetworkConnected(this)) {
            mRtmClient.login(rtmToken, CommonUtils.userId(this), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.i("Agora:Login", "login success");
                    // The success callback posts the redirect to the UI thread through
                    // runOnUiThread before starting the activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            redirectToLiveStreamView(rtmToken, streamerId,name,userId,imageUrl, fanCount, followingStatus,
                                    likeCount,isLiked,coinCount,fname,level,starCount,title,hashTag);
                        }
                    });

                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    // Only error code 8 still opens the player, and it calls
                    // redirectToLiveStreamView directly instead of through runOnUiThread. Every
                    // failure, including code 8, is logged with its description and code.
                    if (errorInfo.getErrorCode() == 8) {
                        redirectToLiveStreamView(rtmToken, streamerId,name,userId,imageUrl, fanCount, followingStatus,
                                likeCount, isLiked, coinCount, fname, level, starCount, title, hashTag);
                    }
                    Log.i("Agora:Login:onFailure", errorInfo.getErrorDescription() + " " + errorInfo.getErrorCode());

                }
            });
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The one RTM token is sent under both "agora_RTM_token" and "agora_token", along with role 2.
     * The activity starts with startActivity, not the launcher, so returning from the player does
     * not refresh this screen.
     */
    private void redirectToLiveStreamView(String rtmToken, String streamerId, String name, String userId,
                                          String imageUrl,String fanCount,String followingStatus,
                                              String likeCount,Boolean isLiked,String coinCount,
                                              String fname,String level,String starCount,String title,
                                              String hashTag) {
        Intent intent = new Intent(ChannelDetailActivity.this, AgoraPlayerActivity.class);
        intent.putExtra("agora_channel", streamerId);
        intent.putExtra("other_user_id", userId);
        intent.putExtra("other_user_name", name);
        intent.putExtra("agora_RTM_token", rtmToken);
        intent.putExtra("agora_live_image", imageUrl);
        intent.putExtra("followers", fanCount);
        intent.putExtra("follower_status", followingStatus);
        intent.putExtra("likes", likeCount);
        intent.putExtra("like_status", isLiked);
        intent.putExtra("user_level", level);
        intent.putExtra("user_star_count", starCount);
        intent.putExtra("coin", coinCount);
        intent.putExtra("live_real_name", fname);
        intent.putExtra("title", title);
        intent.putExtra("hashtag", hashTag);
        intent.putExtra("role", 2);
        intent.putExtra("agora_token", rtmToken);
        startActivity(intent);
    }
    private boolean isFromNotification = false;
    @Override
    public void onResume() {
        // The client is read before super.onResume() on every resume, so loginRTM uses the current
        // chat manager's client.
        mRtmClient = App.getInstance().getChatManager().getRtmClient();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate. It must be the same instance, or Firebase would
        // keep calling into this destroyed activity.
        FirebaseDatabase.getInstance().getReference().child("users").removeEventListener(usersListener);
        super.onDestroy();
    }

    /**
     * Passes only archived items to the player, through the App singleton rather than the intent.
     * It then finds where the tapped item sits in that filtered list. Example: with [live,
     * archivedA, archivedB] and index 2, videoList is [A, B] and videoListIndex is 1.
     */
    private void redirectToSelectedVideoActivity(List<ModelAgoraLiveUsers.Detail> dataList, int index) {
        List<ModelAgoraLiveUsers.Detail> videoList = new ArrayList<>(); //Passing Only the Archived Videos to SelectedVideo
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getStatus().equalsIgnoreCase(getString(R.string.archived))) {
                videoList.add(dataList.get(i));
            }
        }

        int videoListIndex = 0;
        for (int j = 0; j < videoList.size(); j++) {
            // The match is by mp4 URL, ignoring case. If two archived items share a URL, the first
            // one wins. If nothing matches, the index stays 0.
            if (videoList.get(j).getStreamMp4().equalsIgnoreCase(dataList.get(index).getStreamMp4())) {
                videoListIndex = j;
                break;
            }
        }


        Intent i1 = new Intent(ChannelDetailActivity.this, SelectedVideoActivity.class);
        App.getSingleton().setAgoraLiveUserVideoList(videoList);
        i1.putExtra("position", videoListIndex);
        i1.putExtra("check_video", 0);
        i1.putExtra("single_video_type", "type_agora_live_video");
        // Launched through the launcher, so closing the player reloads the channel and the live
        // users.
        activityResultLauncher.launch(i1);
    }

    /**
     * Opens PlayPostActivity with the given URL in the "videoPath" extra.
     */
    private void redirectToVideoPlayer(String videoUrl) {
        startActivity(new Intent(ChannelDetailActivity.this, PlayPostActivity.class)
                .putExtra("videoPath", videoUrl));
    }

}
