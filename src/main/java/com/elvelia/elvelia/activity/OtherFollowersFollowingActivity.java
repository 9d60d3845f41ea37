/*
 * Shows one of two lists for another user and lets the viewer follow or unfollow the people in it.
 * showTab records the active tab, marks the tab views, shows progress and asks FollowMvvm for the
 * followers or following; each request also carries the viewer's own id. The observer turns the
 * answer into rows through rows(), which also sets the empty-state text. Row callbacks lead into
 * tapFollow, which asks for confirmation only before an unfollow, and into openProfile. After a
 * successful change, showTab runs again with followersShown.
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
import com.elvelia.elvelia.adapters.AdapterFollowing;
import com.elvelia.elvelia.adapters.AdapterOtherFollowers;
import com.elvelia.elvelia.adapters.AdapterOtherFollowing;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.models.ModelFollowersOthers;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.utils.AppConstants;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's followers and following ("other_user_id", "other_user_name"); "fromFollowers" picks the tab shown
 * first, and the following tab exists only when "show_my_following" (the user lets others see it). Each row shows
 * my follow state towards that user: follow, or unfollow after a confirmation, then the tab reloads.
 */
public class OtherFollowersFollowingActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_followers_tab, tv_following_tab, tvNoDataToShow;
    private RecyclerView rv_followers_following;
    private FollowMvvm followMvvm;
    private String otherUserId;
    /**
     * Remembers the tab last requested, so a reload after a follow change refreshes that tab and
     * not the one opened first.
     */
    private boolean followersShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_other_followers_following);
        CommonUtils.setStatusBarGradiant(this);
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);
        otherUserId = getIntent().getStringExtra("other_user_id");
        boolean showFollowing = getIntent().getBooleanExtra("show_my_following", false);
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("other_user_name"));
        tv_followers_tab = findViewById(R.id.tv_followers_tab);
        tv_following_tab = findViewById(R.id.tv_following_tab);
        tvNoDataToShow = findViewById(R.id.tvNoDataToShow);
        rv_followers_following = findViewById(R.id.rv_followers_following);
        tv_followers_tab.setOnClickListener(this);
        tv_following_tab.setOnClickListener(this);
        // Hiding the tab alone is not enough; the next line also forces the followers tab when the
        // following list is not allowed.
        tv_following_tab.setVisibility(showFollowing ? View.VISIBLE : View.GONE);
        // fromFollowers false with show_my_following true opens following. fromFollowers false
        // with show_my_following false still opens followers, so a hidden tab is never shown
        // first. fromFollowers defaults to true when absent.
        showTab(getIntent().getBooleanExtra("fromFollowers", true) || !showFollowing);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_followers_tab) {
            showTab(true);
        } else if (view.getId() == R.id.tv_following_tab) {
            showTab(false);
        }
    }

    private void showTab(boolean followers) {
        followersShown = followers;
        tv_followers_tab.setSelected(followers);
        tv_following_tab.setSelected(!followers);
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        if (followers) {
            // Followers rows take the person's id from getUserId, while following rows below use
            // getFollowingUserId; each tab must keep reading its own field.
            followMvvm.otherFollowersList(this, otherUserId, CommonUtils.userId(this)).observe(this, model -> {
                // rows() returns a new empty list when the answer fails, so the callbacks below
                // index that list rather than the previous tab's rows.
                List<ModelFollowersOthers.Detail> rows = rows(model, R.string.no_followers);
                rv_followers_following.setAdapter(new AdapterOtherFollowers(this, rows, new AdapterOtherFollowers.Select() {
                    @Override
                    public void followBack(int position) {
                        tapFollow(rows.get(position).getFriendStatus(), rows.get(position).getUserId());
                    }

                    @Override
                    public void moveToProfile(int position) {
                        openProfile(rows.get(position).getUserId());
                    }
                }));
            });
        } else {
            followMvvm.otherFollowingList(this, otherUserId, CommonUtils.userId(this)).observe(this, model -> {
                List<ModelFollowersOthers.Detail> rows = rows(model, R.string.no_following_users);
                // Unlike the followers adapter, this one takes AdapterFollowing.Select as its
                // callback type.
                rv_followers_following.setAdapter(new AdapterOtherFollowing(this, rows, new AdapterFollowing.Select() {
                    @Override
                    public void followBack(int position) {
                        tapFollow(rows.get(position).getFriendStatus(), rows.get(position).getFollowingUserId());
                    }

                    @Override
                    public void moveToProfile(int position) {
                        openProfile(rows.get(position).getFollowingUserId());
                    }
                }));
            });
        }
    }

    /** The rows of a successful answer (else none, with the server's message), and the empty text. */
    private List<ModelFollowersOthers.Detail> rows(ModelFollowersOthers model, int emptyText) {
        // Success "1" with three details hides the empty text. Success "1" with an empty list
        // shows the tab's own empty string. Any other success value, or null details, shows the
        // server's message over no rows.
        List<ModelFollowersOthers.Detail> rows = new ArrayList<>();
        if ("1".equals(model.getSuccess()) && model.getDetails() != null) {
            rows = model.getDetails();
            tvNoDataToShow.setText(getString(emptyText));
        } else {
            tvNoDataToShow.setText(model.getMessage());
        }
        tvNoDataToShow.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        return rows;
    }

    /** Status 1 or 3 (I follow that user): unfollow after a confirmation; otherwise follow. */
    private void tapFollow(int status, String userId) {
        // Status 1 or 3 asks first, and only the OK button sends the request. Status 0, 2 or any
        // other value sends it at once.
        if (status == 1 || status == 3) {
            confirm(() -> followUnfollow(userId));
        } else {
            followUnfollow(userId);
        }
    }

    private void followUnfollow(String userId) {
        // The same call serves both follow and unfollow. The answer's "message" is always toasted,
        // and "success" must equal the string "1" for the reload to run.
        new FollowUnfollowUser(this, map -> {
            CommonUtils.toast(this, String.valueOf(map.get("message")));
            if ("1".equals(map.get("success"))) {
                // Reloads the whole tab, so every row's follow state comes from the server again.
                showTab(followersShown);
            }
        }).followUnfollow(userId);
    }

    /** My own row opens my profile tab, any other the user's profile. */
    private void openProfile(String userId) {
        // Compared with the stored own id, so tapping oneself in another user's list opens the
        // home screen's profile tab instead of an other-user profile.
        if (CommonUtils.userId(this).equals(userId)) {
            startActivity(new Intent(this, HomeActivity.class).putExtra("fragment", AppConstants.MY_PROFILE));
        } else {
            startActivity(new Intent(this, OtherUserProfileActivity.class).putExtra("other_user_id", userId));
        }
        // Runs after either startActivity, so both destinations slide in the same way.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Generic confirmation dialog. onYes runs only after OK and after the dialog is dismissed;
     * Cancel just dismisses it and leaves the follow state untouched.
     */
    private void confirm(Runnable onYes) {
        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ((TextView) confirmationDialog.findViewById(R.id.tvTitle)).setText(getString(R.string.confirmation_text));
        ((TextView) confirmationDialog.findViewById(R.id.tvMessage)).setText(getString(R.string.unfollow_user));
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));
        tvYes.setOnClickListener(v -> {
            confirmationDialog.dismiss();
            onYes.run();
        });
        tvNo.setOnClickListener(v -> confirmationDialog.dismiss());
        confirmationDialog.show();
    }
}
