/*
 * Shows one of three user lists for a user and reloads it after every change. showTab marks the
 * tab, records it in position and fetches the rows: followers and following through FollowMvvm,
 * and friends straight from the API with Retrofit. Followers go to showFollowers with
 * AdapterFollowers, while following and friends go to showFollowing with AdapterFollowing, each
 * building a fresh adapter over the rows it received. Row actions run through confirm,
 * followUnfollow or deleteFollower, and a change then calls showTab(position) so the same tab is
 * fetched again.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.AdapterFollowers;
import com.elvelia.elvelia.adapters.AdapterFollowing;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.models.ModelFollowers;
import com.elvelia.elvelia.models.ModelFriendsList;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My following, followers and friends (users who follow back) in three tabs; "position" (0, 1, 2) picks the tab
 * shown first and "user_id_follow_unfollow" the user (mine when absent). Rows unfollow (after a confirmation),
 * follow back, remove a follower, or open the user's profile; each change reloads the tab.
 */
public class FollowersFollowingActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_following_tab, tv_followers_tab, tv_friends_tab, tvNoDataToShow;
    private RecyclerView rv_followers_following;
    private FollowMvvm followMvvm;
    private String userId;
    /**
     * Tab now shown (0 following, 1 followers, 2 friends). Callbacks reload this tab after a
     * change, and showFollowing uses it to pick its empty text.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_followers_following);
        CommonUtils.setStatusBarGradiant(this);
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);
        userId = getIntent().getStringExtra("user_id_follow_unfollow");
        // A missing or empty extra falls back to the logged-in user's id.
        if (userId == null || userId.isEmpty()) {
            userId = CommonUtils.userId(this);
        }
        // Defaults to the following tab. A value such as 5 also loads following, but with no tab
        // marked selected.
        position = getIntent().getIntExtra("position", 0);
        findViewById(R.id.img_back).setOnClickListener(this);
        tv_following_tab = findViewById(R.id.tv_following_tab);
        tv_followers_tab = findViewById(R.id.tv_followers_tab);
        tv_friends_tab = findViewById(R.id.tv_friends_tab);
        tvNoDataToShow = findViewById(R.id.tvNoDataToShow);
        rv_followers_following = findViewById(R.id.rv_followers_following);
        tv_following_tab.setOnClickListener(this);
        tv_followers_tab.setOnClickListener(this);
        tv_friends_tab.setOnClickListener(this);
        showTab(position);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_following_tab) {
            showTab(0);
        } else if (view.getId() == R.id.tv_followers_tab) {
            showTab(1);
        } else if (view.getId() == R.id.tv_friends_tab) {
            showTab(2);
        }
    }

    private void showTab(int tab) {
        position = tab;
        tv_following_tab.setSelected(tab == 0);
        tv_followers_tab.setSelected(tab == 1);
        tv_friends_tab.setSelected(tab == 2);
        // Progress shows for every fetch; only the friends branch closes it here, on both response
        // and failure.
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        if (tab == 1) {
            followMvvm.getFollowersList(this, userId).observe(this, model -> showFollowers(model.getSuccess(), model.getDetails()));
        } else if (tab == 2) {
            // Friends are fetched straight through Retrofit with the device language code, such as
            // en, and are shown with the following rows and adapter.
            ApiClient.getClient().create(ApiInterface.class).getFriendsList(userId, Locale.getDefault().getLanguage())
                    .enqueue(new Callback<ModelFriendsList>() {
                        @Override
                        public void onResponse(Call<ModelFriendsList> call, Response<ModelFriendsList> response) {
                            // A null body, as Retrofit gives for a non-2xx reply, is treated as
                            // success "0" with no rows.
                            ModelFriendsList body = response.body();
                            runOnUiThread(() -> {
                                CommonUtils.dismissProgress();
                                showFollowing(body == null ? "0" : body.getSuccess(), body == null ? null : body.getDetails());
                            });
                        }

                        @Override
                        public void onFailure(Call<ModelFriendsList> call, Throwable t) {
                            runOnUiThread(() -> {
                                CommonUtils.dismissProgress();
                                // A network failure shows the empty friends text instead of an
                                // error.
                                showFollowing("0", null);
                            });
                        }
                    });
        } else {
            followMvvm.getfollowing(this, userId).observe(this, model -> showFollowing(model.getSuccess(), model.getDetails()));
        }
    }

    /**
     * emptyText is a string resource id; the text is set every time but shown only when the list
     * is empty.
     */
    private void showEmpty(List<ModelFollowers.Detail> list, int emptyText) {
        tvNoDataToShow.setText(getString(emptyText));
        tvNoDataToShow.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Following and friends rows: the button unfollows after a confirmation. */
    private void showFollowing(String success, List<ModelFollowers.Detail> list) {
        // Anything but success "1" with a list becomes an empty list, so the adapter never gets
        // null. The callbacks capture rows, so a position indexes the list exactly as it was
        // bound.
        List<ModelFollowers.Detail> rows = "1".equals(success) && list != null ? list : new ArrayList<>();
        // Friends and following share this method, so position picks the text: 2 gives no_friends
        // and 0 gives no_following_users.
        showEmpty(rows, position == 2 ? R.string.no_friends : R.string.no_following_users);
        rv_followers_following.setAdapter(new AdapterFollowing(this, rows, new AdapterFollowing.Select() {
            @Override
            public void followBack(int pos) {
                // In these tabs the button always unfollows, so it always asks first, using the
                // row's getFollowingUserId.
                confirm(getString(R.string.unfollow_user), () -> followUnfollow(rows.get(pos).getFollowingUserId()));
            }

            @Override
            public void moveToProfile(int pos) {
                openProfile(rows.get(pos).getFollowingUserId());
            }
        }));
    }

    /** Follower rows: follow back at once, unfollow a friend after a confirmation, or remove the follower. */
    private void showFollowers(String success, List<ModelFollowers.Detail> list) {
        List<ModelFollowers.Detail> rows = "1".equals(success) && list != null ? list : new ArrayList<>();
        showEmpty(rows, R.string.no_followers);
        rv_followers_following.setAdapter(new AdapterFollowers(this, rows, new AdapterFollowers.Select() {
            @Override
            public void followBack(int pos) {
                // A friend row's tap would unfollow, so it is confirmed first; any other follower
                // is followed back without asking.
                if (rows.get(pos).getFriendStatus()) {
                    confirm(getString(R.string.unfollow_user), () -> followUnfollow(rows.get(pos).getUserId()));
                } else {
                    followUnfollow(rows.get(pos).getUserId());
                }
            }

            @Override
            public void moveToProfile(int pos) {
                // Follower rows use getUserId, where following rows use getFollowingUserId.
                openProfile(rows.get(pos).getUserId());
            }

            @Override
            public void removeFollower(int pos, View view) {
                confirm(getString(R.string.remove_follower_text), () -> {
                    CommonUtils.showProgress(FollowersFollowingActivity.this, getString(R.string.please_wait));
                    // Removal uses the row's own id, not a user id. The reply's message is shown
                    // and the tab reloads whatever the outcome.
                    followMvvm.deleteFollower(FollowersFollowingActivity.this, rows.get(pos).getId()).observe(FollowersFollowingActivity.this, map -> {
                        CommonUtils.toast(FollowersFollowingActivity.this, String.valueOf(map.get("message")));
                        showTab(position);
                    });
                });
            }
        }));
    }

    private void followUnfollow(String otherUserId) {
        // The message shows either way, but the tab reloads only on success "1", so a failed
        // toggle leaves the rows as they are.
        new FollowUnfollowUser(this, map -> {
            CommonUtils.toast(this, String.valueOf(map.get("message")));
            if ("1".equals(map.get("success"))) {
                showTab(position);
            }
        }).followUnfollow(otherUserId);
    }

    private void openProfile(String otherUserId) {
        startActivity(new Intent(this, OtherUserProfileActivity.class).putExtra("other_user_id", otherUserId));
        // Slide-in animation pair for the profile screen.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Shared by unfollow and remove: onYes runs only after OK, and Cancel just closes the dialog.
     */
    private void confirm(String message, Runnable onYes) {
        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ((TextView) confirmationDialog.findViewById(R.id.tvTitle)).setText(getString(R.string.confirmation_text));
        ((TextView) confirmationDialog.findViewById(R.id.tvMessage)).setText(message);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));
        tvYes.setOnClickListener(v -> {
            // The dialog is dismissed before onYes runs, since that step may show a progress
            // dialog or rebuild the list.
            confirmationDialog.dismiss();
            onYes.run();
        });
        tvNo.setOnClickListener(v -> confirmationDialog.dismiss());
        confirmationDialog.show();
    }
}
