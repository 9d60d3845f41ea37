/*
 * Lists the streamers the user supports monthly and lets the user change or cancel each support.
 * onResume calls getSupportedStreamers, which fetches the user's followings through FollowMvvm,
 * keeps only those with a non-empty monthly value and builds a fresh MonthlySupportAdapter over
 * that filtered list. Each row's three-dot popup either opens the purchase screen in update mode
 * or runs showAlert, whose yes button calls cancelSupport. A successful cancel reloads the list
 * through getSupportedStreamers.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.MonthlySupportAdapter;
import com.elvelia.elvelia.models.ModelFollowers;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Monthly support: the followed streamers the user supports now, and the way to support a new one
 * (SelectedStreamerActivity, which gets the "coin" and "recievedCoin" extras passed on). A supported row's three dots
 * change the amount (Purchase_SupportActivity with "isFromUpdate") or cancel the support.
 */
public class MonthlySupportActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_backArrow;
    private TextView tv_support_new_streamer;
    private RecyclerView rv_monthly_support;
    private ProgressBar progress_bar;
    private MaterialCardView card_no_supports;
    private FollowMvvm followMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_support);
        CommonUtils.setStatusBarGradiant(this);
        // ViewModelProviders scopes this FollowMvvm to the activity, so the same instance serves
        // every reload from onResume.
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);
        iv_backArrow = findViewById(R.id.iv_backArrow);
        iv_backArrow.setOnClickListener(this);
        tv_support_new_streamer = findViewById(R.id.tv_support_new_streamer);
        tv_support_new_streamer.setOnClickListener(this);
        rv_monthly_support = findViewById(R.id.rv_monthly_support);
        progress_bar = findViewById(R.id.progress_bar);
        card_no_supports = findViewById(R.id.card_no_supports);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so a streamer supported meanwhile shows up.
        getSupportedStreamers();
    }

    /**
     * The spinner stays visible until the observer fires. Each answer rebuilds the shown list from
     * scratch rather than merging it with the previous one.
     */
    private void getSupportedStreamers() {
        progress_bar.setVisibility(View.VISIBLE);
        followMvvm.getfollowing(this, CommonUtils.userId(this)).observe(this, modelFollowers -> {
            progress_bar.setVisibility(View.GONE);
            // Starts empty, so a failed answer (success not "1") shows the no-supports card over
            // an empty list instead of stale rows.
            List<ModelFollowers.Detail> supported = new ArrayList<>();
            if (modelFollowers.getSuccess().equalsIgnoreCase("1")) {
                for (ModelFollowers.Detail detail : modelFollowers.getDetails()) {
                    // A non-empty monthly value marks a streamer the user supports.
                    if (!detail.getMonthly().equals("")) {
                        supported.add(detail);
                    }
                }
            }
            card_no_supports.setVisibility(supported.isEmpty() ? View.VISIBLE : View.GONE);
            // The adapter gets the filtered list, so callback positions index supported, not the
            // server's full details list. The row-click callback is left empty; only the three
            // dots act.
            rv_monthly_support.setAdapter(new MonthlySupportAdapter(this, supported, false, new MonthlySupportAdapter.Click() {
                @Override
                public void onClick(int position, String title, String coin, String monthly, String newMonthly) {
                }

                @Override
                public void onThreeDotsClick(int position, View view) {
                    // The id is read when the dots are tapped and captured by the menu lambda, so
                    // the chosen action targets that row's streamer.
                    String followId = supported.get(position).getFollowingUserId();
                    PopupMenu popup = new PopupMenu(MonthlySupportActivity.this, view);
                    // Ids 0 and 1 are what the click listener compares; any id other than 0 is
                    // handled as cancel.
                    popup.getMenu().add(Menu.NONE, 0, 0, R.string.change_amount);
                    popup.getMenu().add(Menu.NONE, 1, 1, R.string.cancel);
                    popup.setOnMenuItemClickListener(menuItem -> {
                        if (menuItem.getItemId() == 0) {
                            // The amount is changed on the purchase screen; when the user returns,
                            // onResume reloads this list.
                            startActivity(new Intent(MonthlySupportActivity.this, Purchase_SupportActivity.class)
                                    .putExtra("FollowingUserId", followId).putExtra("isFromUpdate", true));
                        } else {
                            showAlert(getString(R.string.cancel_msg), followId);
                        }
                        return true;
                    });
                    popup.show();
                }
            }));
        });
    }

    /**
     * Builds the shared confirmation dialog with a transparent window background, full width and
     * centred. Only yes goes on to cancelSupport; no just dismisses it.
     */
    private void showAlert(String message, String followId) {
        Dialog dialog = new Dialog(this);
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
        tvTitle.setText(getString(R.string.app_name));
        tvMessage.setText(message);
        tvYes.setOnClickListener(view -> {
            dialog.dismiss();
            // The dialog closes before the request starts; the result arrives later through the
            // observer in cancelSupport.
            cancelSupport(followId);
        });
        tvNo.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void cancelSupport(String followId) {
        // Fetched on demand because only cancelling needs ProfileMvvm; it is scoped to this
        // activity like FollowMvvm.
        ProfileMvvm profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        profileMvvm.removeMonthlySupport(this, CommonUtils.userId(this), followId).observe(this, model -> {
            // The server's message is shown whatever the outcome. Only success "1" triggers the
            // reload that drops the cancelled row.
            Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
            if (model.getSuccess().equalsIgnoreCase("1")) {
                getSupportedStreamers();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_support_new_streamer) {
            // Forwards the coin values this screen was started with; if it was opened without
            // them, getStringExtra yields null and null is passed on.
            startActivity(new Intent(this, SelectedStreamerActivity.class)
                    .putExtra("coin", getIntent().getStringExtra("coin"))
                    .putExtra("recievedCoin", getIntent().getStringExtra("recievedCoin")));
        }
    }
}
