/*
 * Shows the user's level screen through two chained requests to the LiveMvvm view model. onCreate
 * binds the views, then getLevelSettings observes the level settings for the user. On success it
 * fills the level number, star balance and level list, and passes the current level and experience
 * coins on to getLevels. getLevels observes the level list, finds the entry for the level after
 * the current one, and uses its experience count to show the experience still needed and the gauge
 * percentage. The back arrow closes the activity.
 */
package com.elvelia.elvelia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.LevelAdapter;
import com.elvelia.elvelia.models.LevelSettings;
import com.elvelia.elvelia.models.ModelLevelList;
import com.elvelia.elvelia.mvvm.LiveMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;

import pl.pawelkleczkowski.customgauge.CustomGauge;

public class LevelActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back_arrow;
    private LevelAdapter levelAdapter;

    private RecyclerView recyclerView;
    private TextView txt_stars_bal, txt_next_level, tv_current_level, tv_total_exp;
    private CustomGauge current_level_progress;
    private Activity activity;
    /**
     * Set in onCreate once activity has been assigned.
     */
    String userId;
    /**
     * strNextLevelXPCount holds the experience count of the next level's entry, as read in
     * getLevels; it stays empty when no entry matches.
     */
    String strCurrentLevel = "", strNextLevelXPCount = "";
    private ProgressBar progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_new);
        activity = this;
        // userId must be read before getLevelSettings, since both view model requests send it.
        userId = CommonUtils.userId(activity);
        // The views must be bound before the observers fire and write into them.
        findId();
        getLevelSettings();
        CommonUtils.setStatusBarGradiant(this);
    }

    private void findId() {
        img_back_arrow = findViewById(R.id.img_back_arrow);
        recyclerView = findViewById(R.id.rv_level);
        txt_stars_bal = findViewById(R.id.txt_stars_bal);
        txt_next_level = findViewById(R.id.txt_next_level);
        tv_current_level = findViewById(R.id.tv_current_level);
        current_level_progress = findViewById(R.id.circule_progress);

        img_back_arrow.setOnClickListener(this);
    }

    private void getLevelSettings() {

        ViewModelProviders.of(this).get(LiveMvvm.class).getLevelSettings(activity, userId).observe(this, new Observer<LevelSettings>() {
            @Override
            public void onChanged(LevelSettings levelSettings) {
                // Only a success flag of "1", in any letter case, updates the screen; any other
                // response leaves it unchanged.
                if (levelSettings.getSuccess().equalsIgnoreCase("1")) {

                    Log.i("onChanged", levelSettings.toString());

                    strCurrentLevel = levelSettings.getCurrentLevel();

                    if (TextUtils.isEmpty(strCurrentLevel)) {
                        strCurrentLevel = "0";
                    }
                    tv_current_level.setText(String.valueOf(strCurrentLevel));

                    String strStarBalance = levelSettings.getStars();
                    // A missing balance, or any text containing a minus sign, is shown as 0.
                    if (TextUtils.isEmpty(strStarBalance) || strStarBalance.contains("-")) {
                        strStarBalance = "0";
                    }
                    txt_stars_bal.setText(getString(R.string.star_balance) + " " + strStarBalance);

                    recyclerView.setVisibility(View.VISIBLE);

                    List<LevelSettings.LevelSetting> list = levelSettings.getLevelSettings();
                    levelAdapter = new LevelAdapter(activity, list);
                    recyclerView.setAdapter(levelAdapter);

                    String strCurrentExpCoins = levelSettings.getExpCoin();
                    if (TextUtils.isEmpty(strCurrentExpCoins)) {
                        strCurrentExpCoins = "0";
                    }

                    // The level list is requested only after a successful settings response,
                    // because the next-level lookup needs the current level and coins read here.
                    getLevels(strCurrentLevel, strCurrentExpCoins);

                }
            }
        });
    }


    private void getLevels(String str_current_level, String current_exp_coins) {

        ViewModelProviders.of(this).get(LiveMvvm.class).getLevelList(activity, userId).observe(this, new Observer<ModelLevelList>() {
            @Override
            public void onChanged(ModelLevelList modelLevelList) {

                // The target is the level one above the current one: a current level of "3" gives
                // 4, and "0" gives 1.
                int currentLevel = 0;
                if (!TextUtils.isEmpty(str_current_level)) {
                    currentLevel = (Integer.parseInt(str_current_level) == 0 ? 0 : Integer.parseInt(str_current_level)) + 1;
                }

                if (modelLevelList.getSuccess().equalsIgnoreCase("1")) {
                    for (int i = 0; i < modelLevelList.getDetails().size(); i++) {

                        String level = modelLevelList.getDetails().get(i).getLeval();
                        // An entry with an empty level counts as level 0. Each matching entry
                        // overwrites the value from an earlier match, so the last match wins.
                        if (currentLevel == (TextUtils.isEmpty(level) ? 0 : Integer.parseInt(level))) {

                            strNextLevelXPCount = modelLevelList.getDetails().get(i).getExpCount();
                            Log.e("strNextLevelXPCount", "" + strNextLevelXPCount);
                        }
                    }

                    int level_backlog = 0;
                    int progress = 0;

                    // No next level found: leave backlog and progress at zero
                    if (!TextUtils.isEmpty(strNextLevelXPCount)) {
                        // Example: the next level needs 1000 and the user has 250 coins, so the
                        // backlog is 750 and progress is 250*100/1000 = 25. Integer division drops
                        // any fraction, and coins above the requirement give a negative backlog
                        // and a progress value above 100.
                        level_backlog = Integer.parseInt(strNextLevelXPCount) - Integer.parseInt(current_exp_coins);
                        progress = (Integer.parseInt(current_exp_coins) * 100) / Integer.parseInt(strNextLevelXPCount);
                    }

                    txt_next_level.setText(getString(R.string.next_level) + " " + String.valueOf(level_backlog) + " " + getString(R.string.xp));

                    // The gauge receives the whole-number percentage worked out above.
                    current_level_progress.setValue(progress);
                } else {
                    // On a failed list response, the server message is shown and the next-level
                    // text and gauge keep their earlier values.
                    Toast.makeText(activity, modelLevelList.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view that findId registers with this listener.
        switch (v.getId()) {
            case R.id.img_back_arrow:
                finish();
                break;
        }
    }
}
