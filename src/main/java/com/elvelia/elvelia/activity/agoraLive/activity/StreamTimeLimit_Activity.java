/*
 * Reads the stream details passed in the launch extras and immediately shows a non-cancelable
 * dialog with hour and minute pickers. It also stores the live id in shared preferences. The Set
 * button and the Skip button both start AgoraGoLiveActivity with the forwarded extras, role 1 and
 * the chosen "hour" and "min" values (0 and 0 on Skip), then finish this activity.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.App;

public class StreamTimeLimit_Activity extends AppCompatActivity {
    private String channelName;
    private String token;

    private String title;
    private String hashtag;
    private String rtmoken;
    private String level;
    private String starCount;
    private String coutryCode = "";

    /**
     * Labels for the hour picker; its three entries must match the picker's 0..2 range set in
     * ShowTimer.
     */
    String[] hr = new String[]{"0","1","2"};
    /**
     * Filled with "0".."59" by addMinute, which must run before the array is handed to the minute
     * picker.
     */
    String[] min = new String[60];
    /**
     * Updated only by the picker change listeners, so a picker the user never moves is sent as 0,
     * matching the picker's starting value.
     */
    int selectedHr=0;
    int selectedMin=0;
    AlertDialog.Builder builder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_time_limit);
        getIntentData();
    }

    private void getIntentData() {

        channelName = getIntent().getExtras().getString("agora_channel");
        token = getIntent().getExtras().getString("agora_token");

        title = getIntent().getExtras().getString("title");
        hashtag = getIntent().getExtras().getString("hashtag");

        rtmoken = getIntent().getExtras().getString("agora_RTM_token");

        level = getIntent().getExtras().getString("user_level", "0");
        starCount = getIntent().getExtras().getString("user_star_count", "0");
        coutryCode = getIntent().getExtras().getString("CountryCode","");

        // The dialog is built only while no builder exists, so a second call on the same instance
        // does not show another dialog.
        if(builder==null)
            ShowTimer();

    }

    private void ShowTimer() {
      // Built once and captured by both button listeners; followers, coin, title, hashtag and
      // agora_live_id are copied straight from the launching intent.
      Intent intent=  new Intent(StreamTimeLimit_Activity.this, AgoraGoLiveActivity.class)
                .putExtra("user_level", level)
                .putExtra("user_star_count", starCount)
                .putExtra("agora_token", token)
                .putExtra("agora_RTM_token", rtmoken)
                .putExtra("followers", getIntent().getExtras().getString("followers"))
                .putExtra("coin", getIntent().getExtras().getString("coin"))
                .putExtra("title", getIntent().getExtras().getString("title"))
                .putExtra("hashtag", getIntent().getExtras().getString("hashtag"))
                .putExtra("role", 1)
                .putExtra("agora_live_id", getIntent().getExtras().getString("agora_live_id"))
                .putExtra("agora_channel", channelName)
                .putExtra("CountryCode", coutryCode);
        App.getSharedpref().saveAgoraLiveId("agora_report_live_id",getIntent().getExtras().getString("agora_live_id"));
        // Must run before setDisplayedValues on the minute picker, or its labels would still be
        // null.
        addMinute();
       builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.set_time_limit);

        View view = getLayoutInflater().inflate(R.layout.count_down_timer, null);
        NumberPicker hrPik = (NumberPicker) view.findViewById(R.id.numberPickerHR);
        NumberPicker minPik = (NumberPicker) view.findViewById(R.id.numberPickerMIN);
        hrPik.setMaxValue(2);
        hrPik.setDisplayedValues(hr);
        minPik. setMaxValue(59);
        minPik.setDisplayedValues(min);
        // The picker value is an index into hr, which equals the shown number; for example,
        // picking "2" sets selectedHr to 2.
        hrPik.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedHr = newVal;
            }
        });
        minPik.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMin = newVal;
            }
        });
        builder.setView(view);

        builder.setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Choosing 1 hour and 30 minutes sends hour=1 and min=30.
                intent.putExtra("hour",selectedHr);
                intent.putExtra("min",selectedMin);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skip ignores the pickers and always sends zero for both fields.
                intent.putExtra("hour",0);
                intent.putExtra("min",0);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        // With cancel disabled, back presses and outside taps leave the dialog open, so only Set
        // or Skip can close it.
        builder.setCancelable(false);
        builder.show();

    }
    private void addMinute() {
        for(int i=0;i<60;i++)
        {
            min[i] = ""+i;
        }
    }
}
