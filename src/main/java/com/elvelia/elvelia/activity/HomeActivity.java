/*
 * Runs the app's main screen: a fragment container switched by a bottom bar, a side drawer whose
 * header shows the signed-in user's counts and balances, and a top bar whose title and icons
 * follow the current tab. onCreate builds the views, starts a remote-config and store version
 * check, picks the starting fragment from intent extras, may show a daily-login star reward, and
 * registers two local broadcast receivers that onDestroy removes. The int field visibility records
 * which screen is showing and drives onBackPressed, because loadfrag never adds to the back stack.
 * Each onResume first asks the server whether this session was logged out elsewhere, then
 * refreshes the drawer header from the server or, when offline, from the model cached in shared
 * preferences under "other_user_model".
 */
package com.elvelia.elvelia.activity;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.agoraLive.activity.AgoraLiveMainActivity;
import com.elvelia.elvelia.activity.cashout.CashoutHistory;
import com.elvelia.elvelia.activity.chat.NotificationMessagesActivity;
import com.elvelia.elvelia.activity.editProfile.EditProfileActivity;
import com.elvelia.elvelia.activity.myVideoEditor.util.Variables;
import com.elvelia.elvelia.fragments.LivePostFragment;
import com.elvelia.elvelia.fragments.feed.FeedTabFragment;
import com.elvelia.elvelia.fragments.homefrags.HomeTabFragment;
import com.elvelia.elvelia.fragments.homefrags.NotificationsFragment;
import com.elvelia.elvelia.fragments.homefrags.ProfileHomeFragment;
import com.elvelia.elvelia.fragments.homefrags.SearchHomeFragment;
import com.elvelia.elvelia.javaClasses.Logout;
import com.elvelia.elvelia.javaClasses.ProfileData;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.LoginRegisterMvvm;
import com.elvelia.elvelia.mvvm.NotificationsMvvm;
import com.elvelia.elvelia.utils.AdjustEventLog;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.AppConstants;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is both the click listener for the drawer header views and the drawer menu
 * listener. Its fields hold views found once in initIds and balance strings copied from the latest
 * profile response, so drawer actions can pass them on as intent extras.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    //---------------------Fragments and ViewModels-------------------------------------------------
    private SearchHomeFragment searchHomeFragment;
    /**
     * Replaced on every getFollowingFragment call, so it holds the most recently created feed
     * fragment.
     */
    private FeedTabFragment followingFragment;
    private LivePostFragment livePostFragment;
    private NotificationsFragment notificationsFragment;
    private ProfileHomeFragment profileHomeFragment;
    /**
     * Static, so one list is shared by every HomeActivity instance for as long as the process
     * runs.
     */
    public static ArrayList<String> multiCurrency = new ArrayList<>();
    /**
     * Rebuilt on every getProfileData call, which onResume makes whenever the network is
     * connected.
     */
    private ProfileData profileData;
    /**
     * Both view models are obtained in onCreate before onResume can run; callingAPIforDailyStars
     * and callMultideviceLogin dereference them, so they must be set before either is called.
     */
    private LoginRegisterMvvm loginRegisterMvvm;
    private NotificationsMvvm notificationsMvvm;
    /**
     * Screen ids stored in visibility. onBackPressed treats FRAGMENT_HOME as the exit path and
     * every other id here as a cue to reload the home fragment.
     */
    public static final int FRAGMENT_HOME = 1;
    public static final int FRAGMENT_SEARCH = 2;
    public static final int FRAGMENT_EDIT = 3;
    public static final int FRAGMENT_NOTIFICATIONS = 4;
    public static final int FRAGMENT_PROFILE = 5;
    /**
     * Set by each tab handler when it loads its fragment. Fragments loaded from the "feed_screen"
     * extra or by feedTabBroadCastReceiver leave it unchanged.
     */
    private int visibility = FRAGMENT_HOME;

    /**
     * Drawer header views, looked up on the navigation header in initIds and filled from the
     * profile model.
     */
    private TextView followers, following, friends, username, name;
    /**
     * Sent as the "status" extra to the privacy settings screen; nothing in this class assigns it
     * after initialisation.
     */
    private String status = "0";

    //---------------------Views--------------------------------------------------------------------
    ImageView circleImageView;
    /**
     * Glide target for the user's picture; a click on it opens the profile tab through onClick.
     */
    private ShapeableImageView cv_imageHeader;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    /**
     * True for 2000 ms after a first back press on the home screen; a second press inside that
     * window closes the task.
     */
    boolean doubleBackToExitPressedOnce = false;
    ImageView iv_notification, iv_profile, iv_home, iv_profilet, iv_tnotification, iv_explore, iv_live;
    /**
     * The badge is hidden on every onResume and when the profile tab opens; the notification
     * receiver and an unread status in the profile response show it again.
     */
    private TextView tv_notify_bedge, tv_level_Header;
    RelativeLayout topbar;
    TextView tv_title;
    private TextView usernameid;
    private TextView tv_gems_count;
    /**
     * Purchased-coin count as a string from the profile response, shown in tv_gems_count and
     * passed as the "coin" extra to the wallet and monthly support screens. It is null until the
     * first profile load or cached model is read.
     */
    private String coin;
    /**
     * Bead count string from the profile response, forwarded as the "beads" extra to the beads
     * screen.
     */
    private String beads;
    /**
     * Set from getPurchasedCoin in the online path and from getCoin in the offline path of
     * onResume.
     */
    private String recievedCoin;
    /**
     * Both status strings are copied from every profile response that is not a "5" logout, and are
     * forwarded to the beads screen.
     */
    private String cashout_status;
    private String convert_to_gem_status;
    /**
     * Holds the most recently created reward dialog; each call to startRewardForDailyLogin
     * replaces it.
     */
    private AlertDialog dailogbox;
    public String currencyCode;

    /**
     * App versionName from the package manager; stays null if the lookup fails.
     */
    String currentVersion;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Cutoff time built in checkVersionCode before VersionChecker runs; onPostExecute compares the
     * stored check time against it.
     */
    Calendar calendar;
    /**
     * Set when the system says a rationale should be shown for any live permission; once true it
     * sends later OK taps to the app settings screen.
     */
    boolean isPemissionDenied = false;

    //---------------------Objects------------------------------------------------------------------
    private String nameBottom;
    /**
     * Static flag shared across the process; it starts true and this class never changes it.
     */
    public static boolean isCountryChanged = true;
    /**
     * Written by callAPIToCheckNewNotification from the server's "success" value.
     */
    private boolean isNewNotification = false;



    //---------------------Lifecycle Methods--------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: views must be bound before any fragment or dialog
        // code touches them, and the view models must exist before the daily stars call.
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        AdjustEventLog.onTrackScreenView(this, "Home");
        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_home);
        // Only starts the asynchronous remote-config fetch; any update screen is opened later from
        // its completion listener.
        checkVersionCode();
        // initIds has to run before bottomNav and setHomeTabSelected, which use the drawer, title
        // and tab icon fields it assigns.
        initIds();
        // Loads the home fragment only when AppConstants.loginId is set; otherwise
        // videoUploadCheck chooses the first fragment.
        bottomNav();

        // Starts the session timer whose value onDestroy reads through EndTimer_PP.
        AdjustEventLog.StartTimer_PP();


        // Both branches show the sign-up variant of the reward dialog with the "Stars" extra. A
        // missing extra gives null, which TextView.setText shows as empty text.
        if (getIntent().getExtras() != null) {
            if (getIntent().getBooleanExtra("isFromPhoneSignUp", false)) {

                String dailyStars = getIntent().getStringExtra("Stars");
                startRewardForDailyLogin(dailyStars, true);
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("NewUser"))) {
                String dailyStars = getIntent().getStringExtra("Stars");
                startRewardForDailyLogin(dailyStars, true);

            }
        }
        // Signed-out users cannot swipe the drawer open; onResume applies the same lock again.
        if (!App.getSharedpref().isLogin(HomeActivity.this))
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Loads a feed fragment built from the "feed_screen" value. A fragment loaded later by
        // videoUploadCheck replaces it, because replace transactions are applied in the order they
        // are committed.
        if (getIntent().getStringExtra("feed_screen") != null)
            loadfrag(getFollowingFragment(getIntent().getStringExtra("feed_screen")));

        loginRegisterMvvm = ViewModelProviders.of(this).get(LoginRegisterMvvm.class);
        notificationsMvvm = ViewModelProviders.of(this).get(NotificationsMvvm.class);
        // For a signed-out user the request goes out with an empty id.
        callingAPIforDailyStars();
        setHomeTabSelected();
        CommonUtils.setStatusBarGradiant(this);
        // Both receivers are registered here and unregistered in onDestroy, so adding or removing
        // one must be done in both places.
        setNotificationBroadcastReceiver();
        setFeedTabBroadCastReceiver();
        // Runs last, so the fragment it commits wins over those committed by bottomNav or the
        // "feed_screen" branch. Example: extras with no "login_type" and no "fragment" load
        // nothing here, leaving the feed fragment from the "feed_screen" extra on screen.
        videoUploadCheck();

    }

      /*-------Getting Notification Action and Activating New Notification Tile--------*/

    private void setNotificationBroadcastReceiver() {
        // Listens for "NotificationArrived" local broadcasts; broadcastReceiver shows the
        // notification badge when one arrives.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("NotificationArrived"));
    }

     /*------Registering Receiver That Switches To The Requested Feed Tab--------*/

    private void setFeedTabBroadCastReceiver() {
        // Listens for "feed_tab_option" broadcasts, whose "feed_tab_value" extra picks the feed
        // tab to load.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(feedTabBroadCastReceiver,new IntentFilter("feed_tab_option"));
    }

     /*------Calling For Daily Stars--------*/

    private void callingAPIforDailyStars() {

        // The id stays empty when no user is signed in.
        String id = "";
        boolean b = App.getSharedpref().isLogin(HomeActivity.this);
        if (b) {
            id = CommonUtils.userId(HomeActivity.this);
        }
        // The observer is bound to this activity's lifecycle, so the reward dialog is only shown
        // while the activity is started.
        loginRegisterMvvm.creditDailyLoginStars(HomeActivity.this, id).observe(this, response -> {
            // Only a "success" of "1" shows the daily (non-first-login) reward, with the "stars"
            // value from the same response.
            if (response.get("success").equals("1")) {
                String stars = response.get("stars").toString();
                startRewardForDailyLogin(stars, false);
            }
        });

    }
    /*-------Creating A Dailog For Stars--------*/

    @SuppressLint("UseCompatLoadingForDrawables")
    private void startRewardForDailyLogin(String stars, boolean isFirstLogin) {

        // Inflated with no parent, so the dialog window size set below governs the layout rather
        // than the root's own layout parameters.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_reward_star, null);
        dailogbox = new AlertDialog.Builder(this).create();
        // Back or an outside tap also closes the dialog, besides the OK and close views.
        dailogbox.setCancelable(true);
        // The window is sized to fill the screen before show, and the transparent background below
        // lets only the inflated layout's own drawing appear.
        dailogbox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.setView(dialogView);
        Shader textShader = new LinearGradient(0, 0, 60f, 20, new int[]{Color.RED, Color.BLACK}, new float[]{0, 1}, Shader.TileMode.CLAMP);


        TextView tv_daily_stars = dialogView.findViewById(R.id.tv_daily_stars);
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);
        TextView tv_you_earned = dialogView.findViewById(R.id.tv_you_earned);
        TextView start_sign_up = dialogView.findViewById(R.id.start_sign_up);

        // A first login after sign-up gets thank-you wording; a daily credit gets the "you earned"
        // wording.
        if (isFirstLogin) {
            tv_you_earned.setText(getString(R.string.thank_you_for_sign_up));
            start_sign_up.setText(getString(R.string.stars_for_first_time_login));

        } else {
            tv_you_earned.setText(getString(R.string.you_earned));
            start_sign_up.setText(getString(R.string.stars_for_your_login));
        }

        // The star count is shown exactly as received, with no number formatting.
        tv_daily_stars.setText(stars);

        tv_ok.setOnClickListener(v -> dailogbox.dismiss());
        iv_close.setOnClickListener(v -> dailogbox.dismiss());

        dailogbox.show();
    }

    /*------- Initial Home Fragment Setup --------*/


    private void bottomNav() {

        // Without a login id no fragment is loaded here.
        if (AppConstants.loginId != null) {

            nameBottom = "Home";
            AdjustEventLog.onTrackScreenView(this, nameBottom);
            // Sets FRAGMENT_SEARCH while the home fragment is shown. Unless videoUploadCheck later
            // sets FRAGMENT_HOME, the first back press reloads HomeTabFragment instead of arming
            // the double-press exit.
            visibility = FRAGMENT_SEARCH;
            loadfrag(new HomeTabFragment());
        }

    }
    /*------- Fetching User Profile Data for the Drawer Header --------*/

    private void getProfileData() {

        // Any exception thrown while building ProfileData or starting the request is swallowed by
        // the empty catch, leaving the header as it was.
        try {
            profileData = new ProfileData(HomeActivity.this, new ProfileData.followCallBack() {
                @Override
                public void followInterfaceCall(OtherUserDataModel otherUserDataModel) {
                    // A "5" response clears every stored preference and logs out without the home
                    // flag, unless the PiP window is open.
                    if (otherUserDataModel.getSuccess().equalsIgnoreCase("5")) {
                        App.getSharedpref().clearPreferences();
                        logoutApi(false);

                    } else {
                        // Copied for every response other than "5", even when "success" is not
                        // "1".
                        cashout_status = otherUserDataModel.getCashout();
                        convert_to_gem_status = otherUserDataModel.getConvert_to_gem();
                        if (otherUserDataModel.getSuccess().equalsIgnoreCase("1")) {
                            try {
                                // A read status of "1" hides the badge; any other value shows it.
                                if (otherUserDataModel.getDetails().getRead_status().equals("1")) {
                                    tv_notify_bedge.setVisibility(View.GONE);

                                } else {
                                    tv_notify_bedge.setVisibility(View.VISIBLE);

                                }

                                // An account flag of "2" opens the suspension screen with the
                                // server's message, in a new task, on top of this activity.
                                if (otherUserDataModel.getDetails().getIs_account_enable().equalsIgnoreCase("2")) {
                                    Intent intent = new Intent(HomeActivity.this, UserAccountSuspendedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .putExtra("message", otherUserDataModel.getDetails().getSuspend_message());
                                    startActivity(intent);
                                }

                            } catch (Exception e) {
                                // An exception in the badge or suspension checks is printed and
                                // the header update below still runs.
                                e.printStackTrace();
                            }

                            // Caches the whole model under "other_user_model"; the offline branch
                            // of onResume and the tab handlers read it back.
                            String skipImage = otherUserDataModel.getDetails().getSkipImage();
                            App.getSharedpref().saveString("skip_image", skipImage);
                            App.getSharedpref().saveModel("other_user_model", otherUserDataModel);

                            followers.setText(otherUserDataModel.getDetails().getFollowers());
                            following.setText(otherUserDataModel.getDetails().getFollowing());
                            friends.setText(otherUserDataModel.getDetails().getFriendCount());
                            username.setText(otherUserDataModel.getDetails().getName());
                            usernameid.setText(otherUserDataModel.getDetails().getUsername());

                            coin = otherUserDataModel.getDetails().getPurchasedCoin();
                            if (otherUserDataModel.getDetails().getName().equalsIgnoreCase("")) {
                                name.setText(otherUserDataModel.getDetails().getName());
                            } else {
                                name.setVisibility(View.GONE);
                            }

                            // A null level becomes "0"; an empty string leaves the previous header
                            // text in place.
                            String level;
                            if (otherUserDataModel.getDetails().getUserLeval() != null) {
                                level = otherUserDataModel.getDetails().getUserLeval();
                            } else {
                                level = "0";
                            }
                            if (!level.isEmpty()) {
                                tv_level_Header.setText(level);
                            }
                            // The raw count is shown first and replaced by a thousands form when
                            // it exceeds 1000. Example: "2000" gives 2.0, roundTwoDecimals keeps
                            // 2.0, shown as "2.0K"; "1000" stays "1000".
                            tv_gems_count.setText(coin);
                            try {
                                // A null or non-numeric coin string throws here, and the shared
                                // catch below then also skips the bead count update.
                                if (Double.parseDouble(coin) > 1000) {
                                    double coin_amount = Double.parseDouble(coin) / 1000;
                                    tv_gems_count.setText(roundTwoDecimals(coin_amount) + "K");
                                }
                                beads = otherUserDataModel.getDetails().getBeadsCount();
                                recievedCoin = otherUserDataModel.getDetails().getPurchasedCoin();
                                if (beads != null) {
                                    // The literal text "null" from the server is shown as "0".
                                    if (beads != null && beads.equalsIgnoreCase("null")) {

                                        TextView tv_beads_count = (TextView) findViewById(R.id.tv_beads_count);
                                        tv_beads_count.setText("0");
                                    } else {
                                        Log.d("Checking Data", "followInterfaceCall: " +beads);

                                        TextView tv_beads_count = (TextView) findViewById(R.id.tv_beads_count);
                                        tv_beads_count.setText(beads);
                                        // Example: "2500" becomes 2.5 and shows "2.5K". Text that
                                        // is not a whole number makes parseInt throw, and the
                                        // catch leaves the raw bead text already set.
                                        if (Integer.parseInt(beads) > 1000) {

                                            double beads_amount = Double.parseDouble(beads) / 1000;
                                            TextView tv_beads_count2 = (TextView) findViewById(R.id.tv_beads_count);
                                            tv_beads_count2.setText(roundTwoDecimals(beads_amount) + "K");
                                        }
                                    }
                                } else {
                                    // A null bead count is shown as "0".
                                    TextView tv_beads_count = (TextView) findViewById(R.id.tv_beads_count);
                                    tv_beads_count.setText("0");
                                }
                            } catch (Exception ep) {
                                ep.printStackTrace();
                            }
                            // Both listener callbacks return false, so Glide goes on with its
                            // default handling and sets the loaded image or the error state on the
                            // target itself.
                            RequestBuilder<Drawable> requestBuilder = Glide.with(HomeActivity.this)
                                    .load(otherUserDataModel.getDetails().getImage())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    }).placeholder(R.drawable.ic_user1);
                            requestBuilder.into(cv_imageHeader);
                        }

                    }


                }

                @Override
                public void uploadedVideosCall(ModelMyUploadedVideos modelMyUploadedVideos) {

                }
            });
            // Only starts the request; the header is filled later in followInterfaceCall.
            profileData.getProfileData(CommonUtils.userId(this));

        } catch (Exception e) {

        }
    }

    double roundTwoDecimals(double d) {
        // "#.##" keeps at most two fraction digits with DecimalFormat's default HALF_EVEN
        // rounding, and the text is parsed back into a double. Example: 1.2345 formats as "1.23"
        // and returns 1.23; 2.0 formats as "2" and returns 2.0.
        @SuppressLint("DefaultLocale") DecimalFormat twoDForm = new DecimalFormat("#.##");
        return Double.valueOf(twoDForm.format(d));
    }

    /*------Logs The User Out Unless The PiP Window Is Open --------*/

    private void logoutApi(boolean isFromHome) {
        // While the "pip_mode" preference is true the user stays signed in and only a toast is
        // shown.
        if (!App.getSharedpref().getBoolean("pip_mode")) {
            Logout logout = new Logout(HomeActivity.this);
            // isFromHome is true for the drawer logout and false for the auto-logout dialog and
            // the "5" profile response.
            logout.logoutUserFromHome(isFromHome);
        } else {
            CommonUtils.toast(context, getString(R.string.logout_error_pip_window_open));
        }

    }

    /*------Video Upload Check --------*/

    private void videoUploadCheck() {
        // The starting fragment follows "login_type" first, then "fragment"; with no extras at all
        // the home fragment is loaded.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("login_type")) {
                // Values other than 2 to 5 load nothing, leaving whatever fragment was committed
                // earlier in onCreate.
                int loginType = getIntent().getExtras().getInt("login_type");
                switch (loginType) {

                    case 2: {
                        // Type 2 opens the profile tab after the 400 ms delay in
                        // loadProfileScreenThroughIntent.
                        loadProfileScreenThroughIntent("");
                        break;
                    }

                    case 3: {
                        loadfrag(new HomeTabFragment());
                        visibility = FRAGMENT_HOME;
                        break;
                    }

                    case 4: {
                        //search
                        visibility = FRAGMENT_SEARCH;
                        loadfrag(new SearchHomeFragment());
                        break;
                    }

                    // Type 5 loads no fragment; it opens another user's profile using the id held
                    // in the App singleton.
                    case 5: {
                        //other user profile
                        startActivity(new Intent(HomeActivity.this, OtherUserProfileActivity.class).putExtra("other_user_id",
                                App.getSingleton().getOtherUserId()));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        break;

                    }

                }
            } else if (getIntent().hasExtra("fragment")) {

                // "video_post", "comment" and AppConstants.MY_PROFILE all lead to the profile tab;
                // any other value loads home.
                String fragmentNo = getIntent().getExtras().getString("fragment");

                if (fragmentNo.equalsIgnoreCase("video_post")) {
                    // Static flag read by ProfileHomeFragment; it is set before the profile
                    // fragment is created or reused.
                    ProfileHomeFragment.showFirstVideo = true;
                    loadProfileScreenThroughIntent("");

                } else if (fragmentNo.equalsIgnoreCase("comment")) {
                    // The comment case forwards the "video_path" extra as the profile path.
                    loadProfileScreenThroughIntent(getIntent().getStringExtra("video_path"));

                } else if (fragmentNo.equalsIgnoreCase(AppConstants.MY_PROFILE)) {
                    loadProfileScreenThroughIntent("");

                } else {
                    loadfrag(new HomeTabFragment());
                    visibility = FRAGMENT_HOME;
                }
            }
        } else {
            loadfrag(new HomeTabFragment());
            visibility = FRAGMENT_HOME;
        }
    }


    private void loadProfileScreenThroughIntent(String path) {
        // The progress dialog covers the 400 ms before the profile tab opens and is dismissed just
        // before openProfileFragment runs.
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        // Called from the main thread, runOnUiThread runs the lambda at once, and the Handler
        // created there posts to the main looper, so openProfileFragment runs on the main thread
        // 400 ms later.
        runOnUiThread(() -> new Handler().postDelayed(() -> {

            CommonUtils.dismissProgress();
            openProfileFragment(path);
        }, 400));
    }

    /*------Initialization all Views and on Click --------*/

    private void initIds() {
        topbar = findViewById(R.id.rl_topbar);
        tv_notify_bedge = findViewById(R.id.tv_notify_bedge);
        iv_home = findViewById(R.id.iv_home);
        iv_explore = findViewById(R.id.iv_explore);
        iv_live = findViewById(R.id.iv_liveh);
        iv_notification = findViewById(R.id.iv_notification);
        tv_title = findViewById(R.id.tv_title);
        iv_profile = findViewById(R.id.iv_profile);
        iv_profilet = findViewById(R.id.iv_profilet);
        navigationView = findViewById(R.id.nav_viewz);
        iv_tnotification = findViewById(R.id.iv_tnotification);
        drawer = findViewById(R.id.drawer_layout);
        // Drawer menu taps go to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);
        // Header views are looked up on the navigation view's first header view.
        View headerView = navigationView.getHeaderView(0);
        cv_imageHeader = (ShapeableImageView) headerView.findViewById(R.id.cv_imageHeader);
        followers = (TextView) headerView.findViewById(R.id.tv_followersHeader);
        following = (TextView) headerView.findViewById(R.id.tv_followingHeader);
        friends = (TextView) headerView.findViewById(R.id.tv_friendsHeader);
        username = (TextView) headerView.findViewById(R.id.tv_usernameHeader);
        name = (TextView) headerView.findViewById(R.id.tv_nameHeader);
        usernameid = (TextView) headerView.findViewById(R.id.tv_userId);
        tv_level_Header = headerView.findViewById(R.id.tv_level_Header);
        tv_gems_count = headerView.findViewById(R.id.tv_gems_count);
        // Opens the wallet with the coin strings from the latest profile data; both are null
        // before any profile load or cached model read.
        LinearLayout ll_wallet = headerView.findViewById(R.id.ll_wallet);
        ll_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(HomeActivity.this, WalletActivity.class).
                        putExtra("coin", coin).putExtra("recievedCoin", recievedCoin));
                drawer.closeDrawer(Gravity.LEFT);
            }
        });

        cv_imageHeader.setOnClickListener(this);

        // The friends row is hidden, though its click listener is still set.
        headerView.findViewById(R.id.ll_friends).setVisibility(View.GONE);
        headerView.findViewById(R.id.ll_friends).setOnClickListener(this);
        headerView.findViewById(R.id.ll_notification).setOnClickListener(this);
        headerView.findViewById(R.id.ll_search).setOnClickListener(this);
        headerView.findViewById(R.id.ll_followers_side).setOnClickListener(this);
        headerView.findViewById(R.id.ll_following_side).setOnClickListener(this);


        // Tints only the channel item's icon, using menuIconColor.
        menuIconColor(navigationView.getMenu().findItem(R.id.channel), getColor(R.color.channel_color));


        circleImageView = findViewById(R.id.iv_menu);

        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
                // Calling onResume directly reruns its refresh, so each tap on the menu icon
                // repeats the forced-logout check and the profile fetch.
                onResume();
            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nameBottom = "Home";
                AdjustEventLog.onTrackScreenView(HomeActivity.this, nameBottom);

                // As in bottomNav, FRAGMENT_SEARCH is stored while home is shown, so back from
                // here reloads the home fragment.
                visibility = FRAGMENT_SEARCH;
                OtherUserDataModel otherUserDataModel = App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class);
                if (otherUserDataModel != null) {
                    if (!CommonUtils.subscription(HomeActivity.this).equals("-1")) {
                        if (CommonUtils.subscription(HomeActivity.this).equals("-3")) {

                        }
                    }
                }

                // Every tap creates a fresh HomeTabFragment.
                loadfrag(new HomeTabFragment());
                tv_title.setVisibility(VISIBLE);
                tv_title.setText(getString(R.string.live_text_home_screen));
                iv_tnotification.setVisibility(VISIBLE);
                iv_profilet.setVisibility(GONE);

                setHomeTabSelected();
            }
        });
        findViewById(R.id.llProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfileFragment("");
            }
        });

        // The tab labelled "Following" loads a feed fragment with "following" and is tracked as
        // FRAGMENT_NOTIFICATIONS.
        findViewById(R.id.llNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nameBottom = "Following";
                AdjustEventLog.onTrackScreenView(HomeActivity.this, nameBottom);

                visibility = FRAGMENT_NOTIFICATIONS;
                loadfrag(getFollowingFragment("following"));
                OtherUserDataModel otherUserDataModel = App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class);
                if (otherUserDataModel != null) {
                    if (!CommonUtils.subscription(HomeActivity.this).equals("-1")) {
                        if (CommonUtils.subscription(HomeActivity.this).equals("-3")) {

                        }
                    }
                }

                tv_title.setVisibility(VISIBLE);
                tv_title.setText(getString(R.string.feed));
                iv_tnotification.setVisibility(VISIBLE);
                iv_profilet.setVisibility(GONE);
                AnimationUtils.loadAnimation(HomeActivity.this, R.anim.zoom_out);
                setFollowersTabSelected();
            }
        });

        iv_tnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(context, NotificationsFragment.class));
            }
        });
        // Nothing happens while PiP mode is on; otherwise the camera and audio permissions are
        // checked before going live.
        iv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!App.getSharedpref().getPIPMode("pip_mode")) {
                    goLivePermissions();

                }

            }
        });
        iv_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameBottom = "Search";
                AdjustEventLog.onTrackScreenView(HomeActivity.this, nameBottom);

                visibility = FRAGMENT_SEARCH;
                // This second assignment wins, so explore is tracked as FRAGMENT_NOTIFICATIONS;
                // back from either value reloads the home fragment.
                visibility = FRAGMENT_NOTIFICATIONS;

                OtherUserDataModel otherUserDataModel = App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class);
                if (otherUserDataModel != null) {
                    if (!CommonUtils.subscription(HomeActivity.this).equals("-1")) {
                        if (CommonUtils.subscription(HomeActivity.this).equals("-3")) {

                        }
                    }
                }

                // Reuses the cached SearchHomeFragment, while the drawer's search row always
                // creates a new one.
                loadfrag(getSearchHomeFragment());
                tv_title.setVisibility(VISIBLE);
                tv_title.setText(getString(R.string.explore));
                iv_tnotification.setVisibility(VISIBLE);
                iv_profilet.setVisibility(GONE);

                setExploreTabSelected();
            }
        });

        iv_profilet.setOnClickListener(view -> {
            OtherUserDataModel otherUserDataModel = App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class);
            if (otherUserDataModel != null) {
                if (!CommonUtils.subscription(HomeActivity.this).equals("-1")) {
                    if (CommonUtils.subscription(HomeActivity.this).equals("-3")) {

                    }

                }

            }

            // The top-bar profile icon, visible only on the profile tab, opens the profile editor.
            Intent intent2 = new Intent(HomeActivity.this, EditProfileActivity.class);
            startActivity(intent2);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });

    }
    /*------Profile Fragment --------*/

    private void openProfileFragment(String path) {
        // Shared by the bottom bar, the header picture and the delayed intent path; path goes to
        // ProfileHomeFragment through a static field.
        nameBottom = "Profile";
        AdjustEventLog.onTrackScreenView(HomeActivity.this, nameBottom);

        visibility = FRAGMENT_PROFILE;
        OtherUserDataModel otherUserDataModel = App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class);
        if (otherUserDataModel != null) {
            if (!CommonUtils.subscription(HomeActivity.this).equals("-1")) {
                if (CommonUtils.subscription(HomeActivity.this).equals("-3")) {

                }

            }

        }

        loadfrag(getProfileHomeFragment(path));

        tv_title.setVisibility(VISIBLE);
        tv_title.setText(getString(R.string.my_profile));
        // INVISIBLE keeps the notification icon's space in the top bar while hiding it, whereas
        // other tabs make it VISIBLE.
        iv_tnotification.setVisibility(INVISIBLE);
        tv_notify_bedge.setVisibility(View.INVISIBLE);
        // The edit-profile icon is shown only here; every other tab hides it.
        iv_profilet.setVisibility(VISIBLE);
        setProfileTabSelected();
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.setting) {
            AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.settings));

            // Each branch tests the selected menu id; an id no branch handles only closes the
            // drawer.
            Intent intentsettings = new Intent(HomeActivity.this, PrivacySettingsActivity.class)
                    .putExtra("status", status);
            startActivity(intentsettings);
        } else if (item.getItemId() == R.id.draft) {


            // Counts only .mp4 and .mov files in the draft folder; an empty or missing folder
            // shows a toast instead of the drafts screen.
            ArrayList<File> files = getListFiles(new File(Variables.draft_app_folder));

            if (files.size() != 0) {

                Intent draft = new Intent(HomeActivity.this, DraftsActivity.class);
                startActivity(draft);
            } else {
                Toast.makeText(HomeActivity.this, R.string.draftes_empty, Toast.LENGTH_SHORT).show();
            }

        } else if (item.getItemId() == R.id.logout) {
            // Logout runs only after the user confirms with Yes; No only closes the dialog.
            Dialog confermationDialog = new Dialog(this);
            confermationDialog.setContentView(R.layout.confirmation_dialog);
            confermationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confermationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            confermationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            TextView tvNo = confermationDialog.findViewById(R.id.tvNo);
            TextView tvYes = confermationDialog.findViewById(R.id.tvYes);
            TextView tvConferText = confermationDialog.findViewById(R.id.tvTitle);
            TextView tvConferMessage = confermationDialog.findViewById(R.id.tvMessage);
            tvConferMessage.setText(getString(R.string.logout_confirmation));

            tvConferText.setText(getString(R.string.logout));
            tvYes.setText(getString(R.string.yes));
            tvNo.setText(getString(R.string.no));

            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is dismissed before logoutApi, which may leave this screen.
                    confermationDialog.dismiss();
                    AdjustEventLog.onTrackScreenView(HomeActivity.this, getResources().getString(R.string.logout));
                    logoutApi(true);
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    confermationDialog.dismiss();
                }
            });

            confermationDialog.show();

        } else if (item.getItemId() == R.id.helpfeedback) {
            Intent helpfeedback = new Intent(HomeActivity.this, HelpFeedbackActivity.class);
            startActivity(helpfeedback);

        } else if (item.getItemId() == R.id.level) {
            AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.level));

            Intent level = new Intent(HomeActivity.this, LevelActivity.class);
            startActivity(level);

        } else if (item.getItemId() == R.id.mygem) {
            AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.my_gem));
            // Passes the same coin extras as the wallet row in the drawer header.
            Intent mygem = new Intent(HomeActivity.this, WalletActivity.class)
                    .putExtra("coin", coin).putExtra("recievedCoin", recievedCoin);
            startActivity(mygem);
        } else if (item.getItemId() == R.id.monthly_support) {
            AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.monthly_support));
            Intent intentSupport = new Intent(HomeActivity.this, MonthlySupportActivity.class)
                    .putExtra("coin", coin).putExtra("recievedCoin", recievedCoin);
            startActivity(intentSupport);
        } else if (item.getItemId() == R.id.message) {
            AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.message));
            Intent message = new Intent(HomeActivity.this, NotificationMessagesActivity.class);
            startActivity(message);
        } else if (item.getItemId() == R.id.channel) {
            AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.channel));
            Intent channel = new Intent(HomeActivity.this, ChannelsActivity.class);
            startActivity(channel);
        } else if (item.getItemId() == R.id.payment_Account) {
            AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.payment_account));
            startActivity(new Intent(HomeActivity.this, PaymentAccountListActivity.class).putExtra("isFromPaypalAccount", true));
        } else if (item.getItemId() == R.id.myBeads) {
            AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.my_beads));
            // Forwards the bead count and both server status flags from the last profile response.
            startActivity(new Intent(HomeActivity.this, MyBeadsActivity.class)
                    .putExtra("beads", beads).putExtra("recievedCoin", recievedCoin)
                    .putExtra("cashout_status", cashout_status)
                    .putExtra("convert_to_gem_status", convert_to_gem_status));
        } else if (item.getItemId() == R.id.cashoutHistory) {
            AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.cashout_history));
            startActivity(new Intent(HomeActivity.this, CashoutHistory.class).putExtra("gotoHome", "yes"));

        } else if (item.getItemId() == R.id.stream_schedule) {
            AdjustEventLog.onTrackScreenView(this, getResources().getString(R.string.stream_schedule));

            startActivity(new Intent(HomeActivity.this, MyStreamScheduleActivity.class));

        }
        // The drawer closes after every item, whether or not a branch matched.
        drawer.closeDrawer(GravityCompat.START);


        // Returning true has the navigation view show the tapped item as selected.
        return true;
    }

    /*-------Getting All The Draft Files In Folder--------*/

    public static ArrayList<File> getListFiles(File parentDir) {
        // listFiles returns null for a missing folder or a path that is not a folder, so the
        // result is then an empty list.
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files2 = parentDir.listFiles();
        if (files2 != null) {
            for (File file : files2) {
                // endsWith is case-sensitive, so a file named with ".MP4" is not counted.
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".mov")) {
                    if (!inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                    Log.i("draftsFile", file.toString());
                }
            }
        }
        return inFiles;
    }

    @Override
    public void onClick(View v) {
        // Header rows either switch the fragment here or start another activity.
        if (v.getId() == R.id.cv_imageHeader) {
            openProfileFragment("");
        } else if (v.getId() == R.id.ll_followers_side) {
            startActivity(new Intent(this, FollowersFollowingActivity.class)
                    .putExtra("user_id_follow_unfollow", CommonUtils.userId(this))
                    .putExtra("position", 1));
        } else if (v.getId() == R.id.ll_search) {
            // Creates a new SearchHomeFragment on each tap, separate from the cached one used by
            // the explore tab.
            visibility = FRAGMENT_SEARCH;
            loadfrag(new SearchHomeFragment());
        } else if (v.getId() == R.id.ll_notification) {
            startActivity(new Intent(context, NotificationsFragment.class));

        } else if (v.getId() == R.id.ll_friends) {
            // The friends row sends no user id extra, unlike the followers and following rows.
            startActivity(new Intent(this, FollowersFollowingActivity.class)
                    .putExtra("position", 2));
        } else if (v.getId() == R.id.ll_following_side) {
            startActivity(new Intent(this, FollowersFollowingActivity.class)
                    .putExtra("user_id_follow_unfollow", CommonUtils.userId(this))
                    .putExtra("position", 0));
        }

        // After any header click the drawer is closed if it is still open.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        }
    }


    @Override
    public void onDestroy() {
        // The session duration is reported only when a "register_login_data" model is stored;
        // EndTimer_PP pairs with StartTimer_PP in onCreate.
        if (App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class) != null) {
            AdjustEventLog.onTrackAppDuration(this, AdjustEventLog.EndTimer_PP());
        }
        // Unregisters both receivers registered in onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(feedTabBroadCastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.showLog("onresume", "Home");
        // The badge starts hidden on each resume; the profile response or a notification broadcast
        // can show it again.
        tv_notify_bedge.setVisibility(View.GONE);
        // Runs the multi-device logout check, which in turn triggers the new-notification check.
        callMultideviceLogin();
        if (!App.getSharedpref().isLogin(HomeActivity.this))
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Online, the header comes from a fresh profile request; offline, from the cached
        // "other_user_model" if one exists, otherwise it is left as it was.
        if (CommonUtils.isNetworkConnected(HomeActivity.this)) {
            getProfileData();
        } else {
            if (App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class) != null) {

                OtherUserDataModel otherUserDataModelOff = App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class);

                followers.setText(otherUserDataModelOff.getDetails().getFollowers());
                following.setText(otherUserDataModelOff.getDetails().getFollowing());
                friends.setText(otherUserDataModelOff.getDetails().getFriendCount());
                username.setText(otherUserDataModelOff.getDetails().getName());
                coin = otherUserDataModelOff.getDetails().getPurchasedCoin();
                // Offline, the received coin comes from getCoin, while the online path uses
                // getPurchasedCoin.
                recievedCoin = otherUserDataModelOff.getDetails().getCoin();
                if (otherUserDataModelOff.getDetails().getName().equalsIgnoreCase("")) {
                    name.setText(otherUserDataModelOff.getDetails().getName());

                } else {
                    name.setVisibility(View.GONE);
                }
                // Unlike the online path, the offline level is set as stored with no default.
                String leval = otherUserDataModelOff.getDetails().getUserLeval();
                tv_level_Header.setText(leval);
                tv_gems_count.setText(coin);
                try {
                    // Same thousands formatting as the online path; a parse failure leaves the raw
                    // coin text.
                    if (Double.parseDouble(coin) > 1000) {

                        double coin_amount = Double.parseDouble(coin) / 1000;
                        tv_gems_count.setText(roundTwoDecimals(coin_amount) + "K");
                    }
                } catch (Exception ep) {
                    ep.printStackTrace();
                }
                // Loads the cached picture with the same placeholder as the online path.
                RequestBuilder<Drawable> requestBuilder = Glide.with(HomeActivity.this)
                        .load(otherUserDataModelOff.getDetails().getImage())
                        .placeholder(R.drawable.ic_user1);
                requestBuilder.into(cv_imageHeader);
            }

        }
    }

    /*-------Calling For MultiDevice Login and Checking New Notification --------*/

    private void callMultideviceLogin() {
        // The user id stays empty for a signed-out user.
        String s = "";
        boolean b = App.getSharedpref().isLogin(HomeActivity.this);
        if (b) {
            s = CommonUtils.userId(HomeActivity.this);
        }
        // The device's ANDROID_ID is sent along with the user id.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        notificationsMvvm.checkNewNotification(this, s, androidId).observe(this, response -> {
            // A logout value of "false" moves on to the new-notification check; any other value
            // shows the auto-logout dialog.
            if (response.getLogout().equals("false")) {
                callAPIToCheckNewNotification();
            } else {
                dailogAutoLogOut();
            }
        });

    }
    /*------Creating A Dailog For Auto Logout--------*/

    private void dailogAutoLogOut() {
        // Uses the shared confirmation layout with only an OK button.
        Dialog confermationDialog = new Dialog(this);
        confermationDialog.setContentView(R.layout.confirmation_dialog);
        confermationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confermationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        confermationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confermationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confermationDialog.findViewById(R.id.tvYes);
        TextView tv_text_conformation = confermationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confermationDialog.findViewById(R.id.tvMessage);
        // Back and outside taps cannot close it, so the OK button is the only way out.
        confermationDialog.setCancelable(false);
        confermationDialog.setCanceledOnTouchOutside(false);
        // The No button is hidden, so only the OK path is reachable.
        tvNo.setVisibility(View.GONE);
        tvYes.setText(getString(R.string.ok));
        tv_text_conformation.setText(getString(R.string.app_name));
        tvMessage.setText(getString(R.string.auto_logout_msg));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustEventLog.onTrackScreenView(HomeActivity.this, getResources().getString(R.string.logout));
                // Logs out without the home flag; if PiP is open only the toast shows, and the
                // dialog still closes.
                logoutApi(false);
                confermationDialog.dismiss();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confermationDialog.dismiss();
            }
        });
        confermationDialog.show();
    }

    /*-------Calling For API to check New Notification --------*/

    private void callAPIToCheckNewNotification() {
        String user_id = "";
        boolean b = App.getSharedpref().isLogin(HomeActivity.this);
        if (b) {
            user_id = CommonUtils.userId(HomeActivity.this);
        }
        // Uses the two-argument overload, without the device id.
        notificationsMvvm.checkNewNotification(this, user_id).observe(this, response -> {
            // A "success" of "1" marks a new notification; anything else clears the flag.
            if (response.get("success").equals("1")) {
                isNewNotification = true;
            } else {
                isNewNotification = false;
            }
        });
    }
    /*-------Fragment Instances --------*/

    private SearchHomeFragment getSearchHomeFragment() {
        // Created once and reused for the life of the activity.
        if (searchHomeFragment == null) {
            searchHomeFragment = new SearchHomeFragment();
        }
        return searchHomeFragment;
    }

    private ProfileHomeFragment getProfileHomeFragment(String path) {
        // The profile fragment is created once and reused; each call only refreshes its inputs.
        if (profileHomeFragment == null) {
            profileHomeFragment = new ProfileHomeFragment();
        }
        // The path goes through a static field, so it applies to whichever ProfileHomeFragment
        // reads it next.
        ProfileHomeFragment.profileVideoPath = path;
        Bundle bundle = new Bundle();
        // Arguments are set only when the intent's "open_video_draft" extra equals "yes", ignoring
        // case; otherwise earlier arguments are kept.
        if (getIntent().hasExtra("open_video_draft")) {
            if (getIntent().getStringExtra("open_video_draft").equalsIgnoreCase("yes")) {
                bundle.putString("open_video_draft", "yes");
                profileHomeFragment.setArguments(bundle);
            }
        }
        return profileHomeFragment;
    }
/**
 *-------Created A Instance of Following Fragment --------
 */


    private FeedTabFragment getFollowingFragment(String string) {
        // Always a new instance built from the given feed value, unlike the cached search and
        // profile fragments.
        followingFragment = new FeedTabFragment(string);
        return followingFragment;
    }
/**
 * Method For Sending the Home Tab Following Click Broadcast
 */

    private void sendFollowingAutoScrollBroadcast() {
        // Sends the "home_tab_following_click_action" local broadcast with no extras.
        Intent intent = new Intent("home_tab_following_click_action");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }



    /*------Tab Selection Icons--------*/

    private void setHomeTabSelected() {
        // Each of these four helpers marks exactly one bottom-bar icon as selected and the other
        // three as unselected; the live icon is never changed.
        iv_home.setImageResource(R.drawable.home_selected);
        iv_explore.setImageResource(R.drawable.search_unselected);
        iv_notification.setImageResource(R.drawable.followers_unselected);
        iv_profile.setImageResource(R.drawable.profile_unselected);
    }

    private void setExploreTabSelected() {
        iv_home.setImageResource(R.drawable.home_unselected);
        iv_explore.setImageResource(R.drawable.search_selected);
        iv_notification.setImageResource(R.drawable.followers_unselected);
        iv_profile.setImageResource(R.drawable.profile_unselected);
    }

    private void setFollowersTabSelected() {
        iv_home.setImageResource(R.drawable.home_unselected);
        iv_explore.setImageResource(R.drawable.search_unselected);
        iv_notification.setImageResource(R.drawable.followers_selected);
        iv_profile.setImageResource(R.drawable.profile_unselected);
    }

    private void setProfileTabSelected() {
        iv_home.setImageResource(R.drawable.home_unselected);
        iv_explore.setImageResource(R.drawable.search_unselected);
        iv_notification.setImageResource(R.drawable.followers_unselected);
        iv_profile.setImageResource(R.drawable.profile_selected);
    }

    private void loadfrag(Fragment fragment) {
        // replace with no addToBackStack, so the system back stack never holds these fragments and
        // onBackPressed navigates through visibility instead. The commit is asynchronous and, like
        // any commit, must happen before the activity saves its state, or commit throws
        // IllegalStateException.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frag_cont_home, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }
    /*------Back Press Setup--------*/

    @Override
    public void onBackPressed() {

        // Only the five screen constants reach the named cases; each of them returns before
        // super.onBackPressed.
        switch (visibility) {
            case FRAGMENT_HOME:
                // Example: a press at 0 s shows the toast, a press at 1.5 s closes the task; a
                // press at 2.5 s would show the toast again.
                if (doubleBackToExitPressedOnce) {
                    finishAffinity();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getString(R.string.please_click_back_again_to_exit), Toast.LENGTH_SHORT).show();

                // Posted to the main looper so the flag resets 2000 ms after the first press.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
                return;


            case FRAGMENT_EDIT:
            case FRAGMENT_PROFILE:
            case FRAGMENT_SEARCH:
            case FRAGMENT_NOTIFICATIONS:
                // Every non-home screen returns to the home fragment, resets the top bar and marks
                // home selected, so a second back press arms the exit.
                iv_tnotification.setVisibility(VISIBLE);
                iv_profilet.setVisibility(GONE);
                visibility = FRAGMENT_HOME;
                tv_title.setText(getString(R.string.live_text_home_screen));
                loadfrag(new HomeTabFragment());
                setHomeTabSelected();

                return;

            // Reached only for a value outside the five constants; finishAffinity runs and then
            // falls through to super.onBackPressed.
            default:
                finishAffinity();
        }

        super.onBackPressed();
    }
    /*------Version Control--------*/

    private void checkVersionCode() {


        try {
            // versionName is later compared as a string with the remote and store versions.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            // Both outcomes carry on below, reading whatever values are currently
                            // active.
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                Log.e("Fetch Remote", "=" + "Fetch and activate succeeded");
                            } else {
                                Log.e("Exception Remote", "=" + "Fail");

                            }

                            AppConstants.android_force_update_version = currentVersion;

                            AppConstants.android_force_update_version = mFirebaseRemoteConfig.getString("android_force_update_version");
                            AppConstants.Firebase_force_update = mFirebaseRemoteConfig.getString("android_force_update");
                            Log.e("Main Firebase_force_update", "=" + AppConstants.Firebase_force_update);
                            // Forced update applies only when "android_force_update" equals
                            // "True", ignoring case; any other value goes to the store check.
                            if (AppConstants.Firebase_force_update.equalsIgnoreCase("True")) {
                                Log.e("checkVersionCode===", "called");
                                Intent intent;
                                // A remote version of "0.0" turns the forced update off; otherwise
                                // any difference from currentVersion opens the update screen.
                                if (!AppConstants.android_force_update_version.equals("0.0")) {
                                    if (!currentVersion.equals(AppConstants.android_force_update_version)) {
                                        intent = new Intent(HomeActivity.this, UpdateAppActivity.class);
                                        intent.putExtra("isFromUpdte", true);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // Zeroes Calendar.HOUR, MINUTE, SECOND and MILLISECOND on the
                                // current time to form the cutoff that onPostExecute compares
                                // against.
                                calendar = Calendar.getInstance();
                                calendar.set(Calendar.HOUR, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);

                                // The store check runs only when no forced update applies.
                                new VersionChecker().execute();
                            }
                        }
                    });

        } catch (Exception e) {
            Log.e("Exception Remote", "" + e.toString());
        }


    }

    public static void menuIconColor(MenuItem menuItem, int color) {
        // Items with no icon are left untouched.
        Drawable drawable = menuItem.getIcon();
        if (drawable != null) {
            // Mutating the drawable is needed in order to show the tint relative to this item only
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }


    /**
     * AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread, where
     * starting an activity is allowed.
     */
    public class VersionChecker extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // Fetches the app's store details page, built from the package name, with a
                // 30-second timeout.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // The loops keep overwriting newVersion, so the result is the text of the last
                    // sibling of the last element whose own text contains "Current Version"; no
                    // match leaves it null.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // A network failure or timeout returns null, which onPostExecute ignores apart
                // from the log line.
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Null or empty results skip the check and only the log line runs.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                long saveTime;

                // A matching version does nothing further.
                if (onlineVersion.equals(currentVersion)) {
                    Log.e("VersionChecker===", "called");


                } else {
                    // Reads the stored time under "KEY_VERSION_CHECK_DATE"; the value saved below
                    // goes under "app_open_in_once_a_day".
                    saveTime = App.getSharedpref().getLong("KEY_VERSION_CHECK_DATE");

                    // Example: a stored 0, or a stored time earlier than the cutoff, opens the
                    // update screen; a stored time at or after the cutoff does not.
                    if (saveTime == 0 || saveTime < calendar.getTimeInMillis()) {
                        App.getSharedpref().saveLong("app_open_in_once_a_day", calendar.getTimeInMillis());
                        Intent intent = new Intent(HomeActivity.this, UpdateAppActivity.class);
                        intent.putExtra("isFromUpdte", false);
                        // Opened as a non-forced update with request code 444.
                        startActivityForResult(intent, 444);
                    }


                }
            }
            Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1002 matches the request made in showPermissionDialog.
        if (requestCode == 1002) {
            // The first result must be granted, then every result is checked; one denial shows a
            // toast and the live screen is not opened. An empty result array does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (int g : grantResults) {
                    if (g != PackageManager.PERMISSION_GRANTED) {
                        CommonUtils.toast(this, getString(R.string.permission_not_granted));
                        return;
                    }
                }
                gotoAgoraLiveScreen();
            }
        }
    }

    private void goLivePermissions() {
        String READ_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
        String WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String CAMERA_PERMISSION = Manifest.permission.CAMERA;
        String RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;

        // Below S_V2 storage, camera and audio permissions are all required; above it only camera
        // and audio; on S_V2 itself no check is made.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {

            if ((ActivityCompat.checkSelfPermission(HomeActivity.this, READ_PERMISSION) != PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(HomeActivity.this, WRITE_PERMISSION) != PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(HomeActivity.this, CAMERA_PERMISSION) != PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(HomeActivity.this, RECORD_AUDIO_PERMISSION) != PackageManager.PERMISSION_GRANTED)) {
                showPermissionDialog();
            } else gotoAgoraLiveScreen();
        } else if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

            if ((ActivityCompat.checkSelfPermission(HomeActivity.this, CAMERA_PERMISSION) != PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(HomeActivity.this, RECORD_AUDIO_PERMISSION) != PackageManager.PERMISSION_GRANTED)) {
                showPermissionDialog();
            } else gotoAgoraLiveScreen();

        }else {
            gotoAgoraLiveScreen();
        }
    }

    private void gotoAgoraLiveScreen() {
        nameBottom = "Create Video";
        // Stored as FRAGMENT_EDIT, so back after returning from the live screen reloads the home
        // fragment.
        visibility = FRAGMENT_EDIT;

        AdjustEventLog.onTrackScreenView(HomeActivity.this, nameBottom);

        OtherUserDataModel otherUserDataModel = App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class);
        if (otherUserDataModel != null) {
            if (!CommonUtils.subscription(HomeActivity.this).equals("-1")) {
                if (CommonUtils.subscription(HomeActivity.this).equals("-3")) {

                }

            }

        }

        // The live screen is a separate activity; no fragment changes here, only the top bar is
        // reset.
        startActivity(new Intent(this, AgoraLiveMainActivity.class));

        tv_title.setVisibility(VISIBLE);
        tv_title.setText(getString(R.string.live_text_home_screen));
        iv_tnotification.setVisibility(VISIBLE);
        iv_profilet.setVisibility(GONE);
    }

    private void showPermissionDialog() {
        Dialog confermationDialog = new Dialog(this);
        confermationDialog.setContentView(R.layout.permission_info_dialog);
        confermationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confermationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        confermationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvOk = confermationDialog.findViewById(R.id.tvOk);
        TextView tvCameraPermissionTitle = confermationDialog.findViewById(R.id.tvCameraPermissionTitle);
        TextView tvMediaPermissionTitle = confermationDialog.findViewById(R.id.tvMediaPermissionTitle);
        TextView tvRecordAudio = confermationDialog.findViewById(R.id.tvRecordAudio);
        String languageCode = Locale.getDefault().getLanguage();
        // For Japanese and Korean locales the three permission titles are hidden.
        if (languageCode.equals("ja") || languageCode.equals("ko")) {
            tvCameraPermissionTitle.setVisibility(GONE);
            tvMediaPermissionTitle.setVisibility(GONE);
            tvRecordAudio.setVisibility(GONE);
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confermationDialog.dismiss();

                // A rationale for any of the four permissions counts as an earlier denial and
                // sends the user to the app's system settings instead of asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.CAMERA) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    isPemissionDenied = true;

                }

                if (isPemissionDenied) {
                    Intent intent = new Intent();
                    // Opens this app's details page in system settings, identified by a "package"
                    // URI.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {

                    // Asks for the same permission set that goLivePermissions checks for this SDK
                    // level, with request code 1002.
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2
                                    ? new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO}
                                    : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO}, 1002);
                }
            }
        });
        confermationDialog.show();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Focus is read before dispatch, and only when an EditText was focused is the keyboard
        // check done.
        View v = getCurrentFocus();
        // The touch is dispatched first so views handle it normally; the keyboard check runs
        // afterwards.
        boolean result = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            // Focus is read again after dispatch because the touch may have moved it.
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the focused view's parent coordinates so it can
            // be compared with getLeft and getRight. Example: a field at screen x 100 with left 20
            // and a touch at raw x 150 gives x = 70, inside the field.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Hide the keyboard when the touch ends outside the focused field
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()))
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        }

        return result;
    }

    /*-------Broadcast Receiver code for New Notification Arrived--------*/

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // LocalBroadcastManager delivers on the main thread, so runOnUiThread runs the body at
        // once. Any exception while showing the badge is printed rather than thrown.
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonUtils.showLog("Notification","Arrived");
                        tv_notify_bedge.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /*-------Broadcast Receiver code for Following tab Selected from home--------*/
    BroadcastReceiver feedTabBroadCastReceiver = new BroadcastReceiver() {
        // Loads a new feed fragment for the "feed_tab_value" extra; visibility and the tab icons
        // are left unchanged.
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadfrag(getFollowingFragment(intent.getStringExtra("feed_tab_value")));
                        CommonUtils.showLog("feedTabBroadCastReceiver","Arrived");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Set to this activity when the instance is constructed; the PiP logout toast and the
     * notification intents use it.
     */
    Context context = this;

}
