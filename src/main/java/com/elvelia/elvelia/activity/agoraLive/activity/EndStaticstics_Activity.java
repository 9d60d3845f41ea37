/*
 * Shows the end-of-stream totals passed in through the launching Intent and resets the stored
 * picture-in-picture and live flags. It can also show a blocking dialog giving the reason the
 * stream ended. onCreate reads the extras, binds the views, fills them and wires the OK button, in
 * that order. When the "isLogout" extra is true, it schedules a logout one second later, unless a
 * shared static flag on AgoraGoLiveActivity shows that a logout was already started. OK clears the
 * task and opens HomeActivity, and back does the same only when no logout is pending.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.model.LatLng;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.activity.SplashActivity;
import com.elvelia.elvelia.javaClasses.Logout;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelUserLiveResponse;
import com.elvelia.elvelia.mvvm.LiveMvvm;
import com.elvelia.elvelia.utils.AdjustEventLog;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Objects;
import java.util.TimeZone;

public class EndStaticstics_Activity extends AppCompatActivity implements View.OnClickListener {

    TextView tvStarReceived,tv_EndStream_Duration,tv_EndStream_Bead,tv_recived_star,tv_EndStream_Like,tv_EndStream_TotalView,tv_EndStream_OK;
    String userID,duration,beads,agoraId,stars;
    int likes,viewers;
    private LiveMvvm liveMvvm;

    /**
     * Stays empty unless the Intent carries a non-empty reason, which is the only case where the
     * end-stream dialog is shown.
     */
    String streamEndReason = "";

    boolean isLogoutAPICalled =false;
    /**
     * When true, back is ignored and the dialog's OK button sends the user to SplashActivity
     * instead of just closing.
     */
    boolean isLogout =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_staticstics);
        // Clearing the PiP flag here means the delayed check in logoutApi reads false, unless
        // something sets it again within the one-second delay.
        App.getSharedpref().savePIPMode("pip_mode",false);
        App.getSharedpref().saveIsUserLive("is_user_live",false);
        CommonUtils.setStatusBarGradiant(this);
        liveMvvm = ViewModelProviders.of(this).get(LiveMvvm.class);
        // getData must run before setUI, which parses the duration and shows the other extras it
        // reads.
        getData();
        initUI();
        setUI();
        setClick();
        // This runs after initUI has built the dialog, but the dialog's click listener reads
        // isLogout only when tapped, so it still sees this assignment.
        if (getIntent().hasExtra("isLogout") && getIntent().getBooleanExtra("isLogout",false)) {
            isLogout = true;
            logoutApi();
        }
    }

    private void getData() {
        duration = getIntent().getStringExtra("duration");
        beads = getIntent().getStringExtra("beads");
        stars = getIntent().getStringExtra("stars");
        // Missing likes or viewers extras default to 0. Missing string extras stay null.
        likes = getIntent().getIntExtra("likes",0);
        viewers = getIntent().getIntExtra("viewers",0);
        agoraId = getIntent().getStringExtra("agoraId");
        userID = getIntent().getStringExtra("userID");
    }

    private void initUI() {
        tvStarReceived = findViewById(R.id.tvStarReceived);
        tv_EndStream_Duration = findViewById(R.id.tv_EndStream_Duration);
        tv_EndStream_Bead = findViewById(R.id.tv_EndStream_Bead);
        tv_recived_star = findViewById(R.id.tv_recived_star);
        tv_EndStream_Like = findViewById(R.id.tv_EndStream_Like);
        tv_EndStream_TotalView = findViewById(R.id.tv_EndStream_TotalView);
        tv_EndStream_OK = findViewById(R.id.tv_EndStream_OK);
        try {
            if (getIntent().hasExtra("streamEndReason")) {
                String temp = getIntent().getStringExtra("streamEndReason");
                if (!temp.isEmpty()) {
                    streamEndReason = temp;
                    showEndLiveStreamDialog();
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    private void logoutApi() {
        isLogoutAPICalled =true;
        // A static flag shared with AgoraGoLiveActivity means only one logout is scheduled across
        // both screens. Nothing here resets it.
        if (!AgoraGoLiveActivity.islogoutCalledFromLive) {
            AgoraGoLiveActivity.islogoutCalledFromLive = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The PiP flag is read again when the delayed task fires, not when it is
                    // scheduled. If a PiP window is open by then, a toast is shown instead of
                    // logging out.
                    if (!App.getSharedpref().getBoolean("pip_mode"))
                        new Logout(EndStaticstics_Activity.this).logoutUser(false);
                    else
                        CommonUtils.toast(EndStaticstics_Activity.this, getString(R.string.logout_error_pip_window_open));
                }
            }, 1000);
        }
    }

    private void setUI() {
        // The duration extra must be a millisecond count in string form. If it is missing or not
        // numeric, parseLong throws.
        tv_EndStream_Duration.setText(""+getDateFromMillis(Long.parseLong(duration)));
        tv_EndStream_Bead.setText(""+beads);
        tv_recived_star.setText(stars);
        tv_EndStream_Like.setText(""+likes);
        tvStarReceived.setText(""+stars);
        tv_EndStream_TotalView.setText(""+viewers);
    }

    private void setClick() {
        tv_EndStream_OK.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_EndStream_OK:
                // finishAffinity plus CLEAR_TASK leaves HomeActivity as the only activity in a new
                // task.
                finishAffinity();
                startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
        }
    }

    private void showEndLiveStreamDialog() {
        final Dialog streamEndDialog = new Dialog(this);
        streamEndDialog.setContentView(R.layout.dialog_stream_end);
        TextView tvStreamEnded = streamEndDialog.findViewById(R.id.tvStreamEnded);
        TextView tvOkStreamEnd = streamEndDialog.findViewById(R.id.tvOkStreamEnd);
        // The dialog can't be cancelled and fills the screen over a transparent background, so
        // only its OK button closes it.
        streamEndDialog.setCancelable(false);
        Objects.requireNonNull(streamEndDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        streamEndDialog.setCanceledOnTouchOutside(false);
        streamEndDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvStreamEnded.setText(streamEndReason);
        tvOkStreamEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                streamEndDialog.dismiss();
                if(isLogout){
                    startActivity(new Intent(EndStaticstics_Activity.this, SplashActivity.class));
                    finishAffinity();
                    Toast.makeText(EndStaticstics_Activity.this,getString(R.string.logged_out),Toast.LENGTH_SHORT).show();

                }
            }
        });
        streamEndDialog.show();
    }

    private void endLiveStream(){
        // The statistics call takes whole seconds, using integer division. For example, "125900"
        // ms gives 125.
        long longDuration = Long.parseLong(duration)/1000;
        String lati = App.getSharedpref().getString("current_latitude");
        String longi = App.getSharedpref().getString("current_longitude");
        // latLng stays null when either stored coordinate is empty or can't be parsed, and is
        // passed on as null.
        LatLng latLng = null;
        if(!TextUtils.isEmpty(lati) && !TextUtils.isEmpty(longi))
            try {
                latLng = new LatLng(Double.parseDouble(lati),Double.parseDouble(longi));
            } catch (Exception e) {
                e.printStackTrace();
            }

        // This expects the login data to be stored already, since getDetails() is called on it
        // directly.
        ModelLoginRegister userdata = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class);
        String username = userdata.getDetails().getUsername();
        AdjustEventLog.onTrackStreamEnd(EndStaticstics_Activity.this, userID, username, "Android", latLng, ""+getDateFromMillis(Long.parseLong(duration)),viewers+"",likes+"",beads);
        // The bead count goes to the API parsed as an int, so beads must be a numeric string here.
        liveMvvm.getUserLiveStatistics(this, agoraId, longDuration, ""+likes, ""+viewers, userID, Integer.parseInt(beads)).observe(this, new Observer<ModelUserLiveResponse>() {
            @Override
            public void onChanged(ModelUserLiveResponse modelUserLiveResponse) {
                modelUserLiveResponse.getSuccess().toString().equals("1");
            }
        });
    }

    /**
     * Formatting elapsed milliseconds as a GMT time of day turns them into a clock-style duration.
     * For example, 3725000 gives "01:02:05". Values of a day or more wrap around: 90000000 gives
     * "01:00:00".
     */
    public static String getDateFromMillis(long d) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(d);
    }

    @Override
    public void onBackPressed() {
        // While a logout is pending, back does nothing and the user stays on this screen.
        if(!isLogout) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }
}
