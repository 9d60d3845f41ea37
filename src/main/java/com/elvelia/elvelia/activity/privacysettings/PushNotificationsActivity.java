/*
 * Shows and edits a user's push-notification preferences. onCreate binds the views and restores
 * the saved duration label in findIds, then getSettings loads the server's values into seven
 * string flags and matching toggle icons. Click listeners are attached only after that load
 * answers, so a toggle can't be flipped before its flag is known. Each toggle tap or duration
 * choice flips local state first and then sends every flag together through updateNotiSettings,
 * which persists the duration on success or shows the server message on failure.
 */
package com.elvelia.elvelia.activity.privacysettings;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.PushNotificationSettingsPojo;
import com.elvelia.elvelia.mvvm.NotificationsMvvm;
import com.elvelia.elvelia.mvvm.SettingsMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

public class PushNotificationsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * View models obtained in onCreate: settingsMvvm fetches and updates push settings, while
     * notificationsMvvm is obtained here but not used by any shown method.
     */
    private SettingsMvvm settingsMvvm;
    private NotificationsMvvm notificationsMvvm;
    private ImageView img_back_privacy_settings, switchLikes, switchComments,
            switchNewFollowers, switchDirectMsg, switchVideoFromOtherFollowAcnt, switchAdmin, switchLiveStreaming;
    private LinearLayout ll_notification_Duration;
    private TextView tvDaysDuration;
    /**
     * One flag per notification type: "1" pairs with the on icon and "2" with the off icon. All
     * start as "1" until getSettings overwrites them, and all seven are sent verbatim on every
     * update.
     */
    private String likeStr = "1", commentStr = "1", newFoloowerStr = "1", directMsgStr = "1", videoFromOtherFolStr = "1", liveStream = "1", adminNoti = "1";
    /**
     * Context passed to the view-model calls, CommonUtils.userId and the failure toast.
     */
    private Activity activity = this;
    /**
     * Holds either a day count parsed from the label (toggle taps) or a dialog index 0, 1 or 2
     * (radio taps), depending on which path last set it. It is restored from
     * "notification_duration" in findIds.
     */
    private int duration = 0;
    /**
     * Day count (1, 3 or 7 from the dialog) that is sent as the duration on every update and saved
     * under "selected_notification_duration".
     */
    private int selectedDays = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language change runs before setContentView so the inflated layout and getString
        // calls use the chosen locale.
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_push_notifications);
        CommonUtils.setStatusBarGradiant(this);
        settingsMvvm = ViewModelProviders.of(this).get(SettingsMvvm.class);
        notificationsMvvm = ViewModelProviders.of(this).get(NotificationsMvvm.class);
        // findIds must run before getSettings, because the observer writes to the toggle
        // ImageViews that findIds assigns.
        findIds();
        getSettings();
    }

    private void getSettings() {
        // Observes the fetch result; onChanged runs on the main thread, so it may update views
        // directly.
        settingsMvvm.getPushSettingsResults(activity, CommonUtils.userId(activity)).observe(this, new Observer<PushNotificationSettingsPojo>() {
            @Override
            public void onChanged(PushNotificationSettingsPojo pushNotificationSettingsPojo) {
                // When success is not "1", no flag is touched, so every flag keeps its default "1"
                // while the icons keep whatever the layout declared.
                if (pushNotificationSettingsPojo.getSuccess().equalsIgnoreCase("1")) {
                    // Each of the seven blocks follows the same pattern: a server value of "1"
                    // sets the flag to "1" with the on icon, and any other value stores "2" with
                    // the off icon, which normalises the value for later toggling.
                    if (pushNotificationSettingsPojo.getDetails().getLikeNotifaction().equalsIgnoreCase("1")) {
                        setImageBackGround(switchLikes, true);
                        likeStr = "1";

                    } else {
                        likeStr = "2";
                        setImageBackGround(switchLikes, false);
                    }
                    //Comment Notification
                    if (pushNotificationSettingsPojo.getDetails().getCommentNotification().equalsIgnoreCase("1")) {
                        setImageBackGround(switchComments, true);
                        commentStr = "1";
                    } else {
                        commentStr = "2";
                        setImageBackGround(switchComments, false);
                    }
                    //Followers notification
                    if (pushNotificationSettingsPojo.getDetails().getFollowersNotification().equalsIgnoreCase("1")) {
                        setImageBackGround(switchNewFollowers, true);
                        newFoloowerStr = "1";
                    } else {
                        setImageBackGround(switchNewFollowers, false);
                        newFoloowerStr = "2";
                    }
                    //MessageNotification
                    if (pushNotificationSettingsPojo.getDetails().getMessageNotification().equalsIgnoreCase("1")) {
                        setImageBackGround(switchDirectMsg, true);
                        directMsgStr = "1";
                    } else {
                        directMsgStr = "2";
                        setImageBackGround(switchDirectMsg, false);
                    }
                    //Video Notification
                    if (pushNotificationSettingsPojo.getDetails().getVideoNotification().equalsIgnoreCase("1")) {
                        setImageBackGround(switchVideoFromOtherFollowAcnt, true);
                        videoFromOtherFolStr = "1";
                    } else {
                        videoFromOtherFolStr = "2";
                        setImageBackGround(switchVideoFromOtherFollowAcnt, false);
                    }
                    //Stream notification
                    if (pushNotificationSettingsPojo.getDetails().getStreamnotification().equalsIgnoreCase("1")) {
                        setImageBackGround(switchLiveStreaming, true);
                        liveStream = "1";
                    } else {
                        liveStream = "2";
                        setImageBackGround(switchLiveStreaming, false);
                    }
                    //admin notification
                    if (pushNotificationSettingsPojo.getDetails().getAdminnotification().equalsIgnoreCase("1")) {
                        setImageBackGround(switchAdmin, true);
                        adminNoti = "1";
                    } else {
                        adminNoti = "2";
                        setImageBackGround(switchAdmin, false);
                    }
                }
                // This runs whether or not the fetch succeeded, so the toggles become clickable
                // even after a failed load.
                setCheckListener();
            }
        });

    }

    /**
     * Shared by all seven toggles despite the parameter name: true shows ic_toogle_on and false
     * shows ic_toogle_off.
     */
    private void setImageBackGround(ImageView switchVideoFromOtherFollowAcnt, boolean b) {
        if (b) {
            switchVideoFromOtherFollowAcnt.setImageDrawable(getResources().getDrawable(R.drawable.ic_toogle_on));
        } else {
            switchVideoFromOtherFollowAcnt.setImageDrawable(getResources().getDrawable(R.drawable.ic_toogle_off));
        }
    }

    private void findIds() {
        img_back_privacy_settings = findViewById(R.id.img_back_privacy_settings);
        switchLikes = findViewById(R.id.switchLikes);
        switchComments = findViewById(R.id.switchComments);
        switchNewFollowers = findViewById(R.id.switchNewFollowers);
        switchDirectMsg = findViewById(R.id.switchDirectMsg);
        switchVideoFromOtherFollowAcnt = findViewById(R.id.switchVideoFromOtherFollowAcnt);
        switchAdmin = findViewById(R.id.switchAdmin);
        switchLiveStreaming = findViewById(R.id.switchLiveStreaming);
        ll_notification_Duration = findViewById(R.id.ll_notification_Duration);
        tvDaysDuration = findViewById(R.id.tvDaysDuration);
        // Restores the last saved choice. If the saved duration is 0, the day count is forced to 1
        // whatever was stored under "selected_notification_duration".
        selectedDays = App.getSharedpref().getInt("selected_notification_duration");
        duration = App.getSharedpref().getInt("notification_duration");
        if (duration == 0) {
            selectedDays = 1;
        }
        // This label always uses the plural days string, even for 1, whereas updateNotiSettings
        // picks the singular string for 1. The toggle handlers parse this text back into a number.
        tvDaysDuration.setText(String.valueOf(selectedDays) + " " + getString(R.string.days));

    }

    /**
     * It is public and takes a View so it has a click-handler signature; onClick routes the back
     * icon here.
     */
    public void backPress(View view) {
        onBackPressed();
    }

    /**
     * All listeners share this activity, so onClick tells the sources apart by view id.
     */
    private void setCheckListener() {
        switchLikes.setOnClickListener(this);
        switchComments.setOnClickListener(this);
        switchNewFollowers.setOnClickListener(this);
        switchDirectMsg.setOnClickListener(this);
        switchVideoFromOtherFollowAcnt.setOnClickListener(this);
        ll_notification_Duration.setOnClickListener(this);
        img_back_privacy_settings.setOnClickListener(this);
        switchAdmin.setOnClickListener(this);
        switchLiveStreaming.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every toggle branch below does the same three steps: flip its flag between "1" and "2"
        // and repaint the icon, re-read the number from the duration label, then send all flags
        // with the current selectedDays.
        if (v.getId() == R.id.ll_notification_Duration) {
            selectNotificationDuration();
        } else if (v.getId() == R.id.img_back_privacy_settings) {
            backPress(v);
        } else if (v.getId() == R.id.switchVideoFromOtherFollowAcnt) {
            // Anything other than "2" counts as on here, so the first tap after loading always
            // turns the toggle off if the flag is "1".
            if (videoFromOtherFolStr.equals("2")) {
                videoFromOtherFolStr = "1";
                setImageBackGround(switchVideoFromOtherFollowAcnt, true);
            } else {
                videoFromOtherFolStr = "2";
                setImageBackGround(switchVideoFromOtherFollowAcnt, false);
            }
            // Recovers the number by removing the days or day resource text from the label and
            // trimming, e.g. "3 days" becomes "3" and then 3. The plural string is tested first.
            // If the label contains neither string, duration keeps its previous value.
            if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.days))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.days), "").trim());
            } else if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.day))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.day), "").trim());
            }

            // Only selectedDays goes to the server; duration is used solely for the preference
            // saved on success.
            updateNotiSettings(selectedDays, duration);
        } else if (v.getId() == R.id.switchLikes) {
            if (likeStr.equals("2")) {
                likeStr = "1";
                setImageBackGround(switchLikes, true);
            } else {
                likeStr = "2";
                setImageBackGround(switchLikes, false);
            }
            if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.days))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.days), "").trim());
            } else if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.day))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.day), "").trim());
            }

            updateNotiSettings(selectedDays, duration);
        } else if (v.getId() == R.id.switchDirectMsg) {
            if (directMsgStr.equals("2")) {
                directMsgStr = "1";
                setImageBackGround(switchDirectMsg, true);
            } else {
                directMsgStr = "2";
                setImageBackGround(switchDirectMsg, false);
            }
            if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.days))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.days), "").trim());
            } else if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.day))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.day), "").trim());
            }

            updateNotiSettings(selectedDays, duration);
        } else if (v.getId() == R.id.switchComments) {
            if (commentStr.equals("2")) {
                commentStr = "1";
                setImageBackGround(switchComments, true);
            } else {
                commentStr = "2";
                setImageBackGround(switchComments, false);
            }
            if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.days))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.days), "").trim());
            } else if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.day))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.day), "").trim());
            }

            updateNotiSettings(selectedDays, duration);
        } else if (v.getId() == R.id.switchNewFollowers) {
            if (newFoloowerStr.equals("2")) {
                setImageBackGround(switchNewFollowers, true);
                newFoloowerStr = "1";
            } else {
                newFoloowerStr = "2";
                setImageBackGround(switchNewFollowers, false);
            }
            if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.days))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.days), "").trim());
            } else if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.day))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.day), "").trim());
            }

            updateNotiSettings(selectedDays, duration);
        } else if (v.getId() == R.id.switchLiveStreaming) {
            if (liveStream.equals("2")) {
                liveStream = "1";
                setImageBackGround(switchLiveStreaming, true);
            } else {
                liveStream = "2";
                setImageBackGround(switchLiveStreaming, false);
            }
            if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.days))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.days), "").trim());
            } else if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.day))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.day), "").trim());
            }

            updateNotiSettings(selectedDays, duration);
        } else if (v.getId() == R.id.switchAdmin) {
            if (adminNoti.equals("2")) {
                adminNoti = "1";
                setImageBackGround(switchAdmin, true);
            } else {
                adminNoti = "2";
                setImageBackGround(switchAdmin, false);
            }
            if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.days))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.days), "").trim());
            } else if (tvDaysDuration.getText().toString().trim().contains(getString(R.string.day))) {
                duration = Integer.parseInt(tvDaysDuration.getText().toString().trim().replace(getString(R.string.day), "").trim());
            }

            updateNotiSettings(selectedDays, duration);
        }
    }


    /**
     * Only delegates to the default behaviour, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    //This dialog box is opened for selecting duration of notification

    private void selectNotificationDuration() {
        // A new Dialog is built each time the duration row is tapped. It uses a transparent window
        // background and full-width, centred layout so that dialog_duration supplies its own
        // visible frame.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_duration);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Setting width and height of dialog
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        RadioButton radio_one_day = dialog.findViewById(R.id.radio_one_day);
        RadioButton radio_three_day = dialog.findViewById(R.id.radio_three_day);
        RadioButton radio_seven_day = dialog.findViewById(R.id.radio_seven_day);
        // The radio matching the current choice is pre-checked. Any value other than 1, 3 or 7
        // leaves all three unchecked.
        int d = selectedDays;
        switch (d) {
            case 1:
                radio_one_day.setChecked(true);
                break;
            case 3:
                radio_three_day.setChecked(true);
                break;
            case 7:
                radio_seven_day.setChecked(true);
                break;

        }

        // Each radio pairs a day count with an index: 1→0, 3→1, 7→2. For example, tapping three
        // days sets selectedDays to 3 and calls updateNotiSettings(3, 1). On success this saves
        // notification_duration 1 and selected 3, and shows "3 " followed by the days string.
        // selectedDays changes before the request, so it stays changed even if the server rejects
        // it.
        radio_one_day.setOnClickListener(v -> {
            selectedDays = 1;
            updateNotiSettings(selectedDays, 0);
            dialog.dismiss();
        });
        radio_three_day.setOnClickListener(v -> {
            selectedDays = 3;
            updateNotiSettings(selectedDays, 1);
            dialog.dismiss();
        });
        radio_seven_day.setOnClickListener(v -> {
            selectedDays = 7;
            updateNotiSettings(selectedDays, 2);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the user id, the day count as a string and all seven flags in a fixed order, and
     * observes the returned result.
     */
    private void updateNotiSettings(int selcetedDays, int duration) {
        settingsMvvm.updatePushSettingsResults(activity, CommonUtils.userId(activity), String.valueOf(selcetedDays), likeStr, commentStr,
                newFoloowerStr, directMsgStr, videoFromOtherFolStr, liveStream, adminNoti).observe(this, new Observer<PushNotificationSettingsPojo>() {
            @Override
            public void onChanged(PushNotificationSettingsPojo pushNotificationSettingsPojo) {
                // On success both preferences are written so that findIds can restore the label on
                // the next launch. Nothing is rolled back on failure, so a flipped flag and icon
                // stay as the user set them.
                if (pushNotificationSettingsPojo.getSuccess().equalsIgnoreCase("1")) {
                    App.getSharedpref().saveInt("notification_duration", duration);
                    App.getSharedpref().saveInt("selected_notification_duration", selcetedDays);
                    // The singular string is used only for 1 and the plural for anything larger,
                    // e.g. 1 shows "1 " plus day and 7 shows "7 " plus days.
                    if (selcetedDays > 1) {
                        tvDaysDuration.setText(String.valueOf(selcetedDays) + " " + getString(R.string.days));
                    } else {
                        tvDaysDuration.setText(String.valueOf(selcetedDays) + " " + getString(R.string.day));
                    }
                } else {
                    // On failure, the server's message is shown as a short toast, and neither
                    // preferences nor the label are changed.
                    Toast.makeText(activity, pushNotificationSettingsPojo.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
