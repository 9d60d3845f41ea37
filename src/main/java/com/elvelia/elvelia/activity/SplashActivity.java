/*
 * Plays a splash video, builds an app folder tree under public Downloads, and then, 2.5 seconds
 * after each resume, decides where the user goes. onCreate starts the video, gets the view model
 * and creates the folders; onResume posts the delayed check. The check defaults the language and
 * sends users who are not logged in to LoginActivity. Logged-in users go through setHome, which
 * waits for one live-users query result and then picks the next screen from the launch intent's
 * notification extras. The permission methods form a request loop that, once everything is
 * granted, also ends in the delayed check.
 */
package com.elvelia.elvelia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.agoraLive.utils.services.LiveExitService;
import com.elvelia.elvelia.activity.chat.MessageActivity;
import com.elvelia.elvelia.activity.myVideoEditor.util.Variables;
import com.elvelia.elvelia.fragments.homefrags.NotificationsFragment;
import com.elvelia.elvelia.javaClasses.Logout;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.mvvm.LiveMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.AppConstants;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashActivity extends AppCompatActivity {

    TextView textView;
    /**
     * Set only by the "gift" and "video" notification branches in setHome, as is otherUserId;
     * otherwise they stay null.
     */
    String loginId;
    String otherUserId;
    private LiveMvvm liveMvvm;
    /**
     * Starts empty and is overwritten from intent extras in the "gift" branch, as is
     * receivedCoins, so either may become null if the extra is absent.
     */
    String coins = "";
    String receivedCoins = "";

    private SplashActivity activity;
    AtomicInteger counter = new AtomicInteger(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        // Stores false under "pip_mode" at every launch, before any other screen can read it.
        App.getSharedpref().savePIPMode("pip_mode", false);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        // An android.resource URI built from the package name and raw resource id lets VideoView
        // play a clip bundled in the APK without copying it to storage.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.q_stream_midnight_blue);
        videoView.setVideoURI(video);
        videoView.requestFocus();
        // Placing the video surface on top of the window keeps it visible over the rest of the
        // splash layout.
        videoView.setZOrderOnTop(true);
        videoView.start();
        Log.e("Height-Width", getResources().getDisplayMetrics().widthPixels + ",,," + getResources().getDisplayMetrics().heightPixels);
        // The view model is scoped to this activity and must exist before setHome runs; this holds
        // because setHome is only reached from the delayed callback posted in onResume, which
        // follows onCreate.
        liveMvvm = ViewModelProviders.of(this).get(LiveMvvm.class);

        AppConstants.getNotificationData(getIntent());
        dirCheck();
    }

    /**
     * Creates Downloads/<tag_Name> and its Draft, ViewVideo and saveVideo subfolders,
     * synchronously on the main thread during onCreate.
     */
    private void dirCheck() {

        // Creating the app folder in the public Downloads directory

        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), Variables.tag_Name);
        if (!dir.exists()) {

            // mkdir creates only the last path element, which is enough here because the public
            // Downloads directory is the parent; the subfolder methods use mkdirs, which would
            // also create a missing root.
            dir.mkdir();
            Log.i("rootFolder", "root Created");
        } else {
            Log.i("rootFolder", "exists");
        }
        Log.i("rootFolder", dir.toString());


        // The three subfolders are independent of each other, so their order does not matter.
        createSubdirectory();
        createViewVideoDirectory();
        createSaveVideo();

    }

    /**
     * Existing folders are left untouched; the result of mkdirs is not checked, so the "created"
     * log line appears even if creation fails.
     */
    private void createViewVideoDirectory() {

        File rawDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), Variables.tag_Name + "/ViewVideo");

        if (rawDir.exists()) {

            Log.i("viewVideo", "Subdirectory exists");
            Log.i("viewVideo", rawDir.toString());
        } else {

            rawDir.mkdirs();
            Log.i("viewVideo", "Subdirectory created");

            Log.i("viewVideo", rawDir.toString());

        }

    }


    /**
     * Logs under the same "viewVideo" tag as createViewVideoDirectory, so both folders appear
     * together in a log filter on that tag.
     */
    private void createSaveVideo() {

        File rawDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), Variables.tag_Name + "/saveVideo");

        if (rawDir.exists()) {

            Log.i("viewVideo", "Subdirectory exists");
            Log.i("viewVideo", rawDir.toString());
        } else {

            rawDir.mkdirs();
            Log.i("viewVideo", "Subdirectory created");

            Log.i("viewVideo", rawDir.toString());

        }

    }

    private void createSubdirectory() {
        File rawDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), Variables.tag_Name + "/Draft");
        if (rawDir.exists()) {
            Log.i("drafts", "Subdirectory exists");
            Log.i("drafts", rawDir.toString());
        } else {
            rawDir.mkdirs();
            Log.i("drafts", "Subdirectory created");
            Log.i("drafts", rawDir.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just the first, so returning to this screen posts another
        // delayed routing callback.
        RunnableStart();

    }

    /**
     * Logs one Base64 string per signing certificate. "SHA" selects SHA-1 in the Java security
     * providers, and flag 0 is Base64.DEFAULT, which appends a line break to the output.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), 0));
                Log.i("hashKey", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("myTag", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("myTag", "printHashKey()", e);
        }
    }

    private void RunnableStart() {
        // A no-argument Handler binds to the calling thread's looper, which is the main thread
        // here, so the callback can start activities and finish this one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // When the stored language value is empty it becomes "en", so later screens always
                // find a language code after the splash.
                if ("".equals(App.getSharedpref().getString("language"))) {
                    App.getSharedpref().saveString("language", "en");

                }

                if (App.getSharedpref().isLogin(SplashActivity.this)) {
                    setHome();
                } else {
                    // Before the login screen opens, logoutGoogleFacebook on a Logout helper is
                    // called; finish removes the splash from the back stack.
                    new Logout(SplashActivity.this).logoutGoogleFacebook();
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }, 2500);
    }


    /**
     * When all four permissions are already granted, this re-enters the delayed routing; otherwise
     * it requests them under code 1001, and the answer arrives in onRequestPermissionsResult.
     */
    private void permissions() {
        // checking storage, camera and audio permissions
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            RunnableStart();
        } else {
// requesting the missing permissions
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1001) {
            // Counts the granted entries. For example, 4 results with 3 granted give count 3,
            // which is not 4, so the rationale branch is checked. An empty result array gives 0 ==
            // 0 and calls permissions() again.
            int count = 0;
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        count++;
                    }
                }
            }
            if (count == grantResults.length) {
                // permissions() re-checks the live permission state rather than trusting
                // grantResults, and then starts the delayed routing.
                permissions();
            } else if (shouldShowRequestPermissionRationale(permissions[0]) || shouldShowRequestPermissionRationale(permissions[1]) || shouldShowRequestPermissionRationale(permissions[2]) || shouldShowRequestPermissionRationale(permissions[3])) {

                Toast.makeText(this, getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
                permissions();
            }
        }
    }

    private void setHome() {
        App.getSharedpref().getString("current_latitude");
        App.getSharedpref().getString("current_longitude");
        App.getSharedpref().getString("current_country_code");

        // Any live broadcast registered under the current user id is stopped before the query
        // runs, so every launch of a logged-in user begins without one.
        LiveExitService.stopBroadcastingUsingUserID(CommonUtils.userId(this));
        // The query runs with the arguments "0", "1", "", "". Its result is used only to detect a
        // declined account. The observer routes once, then the splash finishes.
        liveMvvm.getAgoraLiveUsers(this, CommonUtils.userId(this), "0", "1", "", "").observe(this, new Observer<ModelAgoraLiveUsers>() {
            @Override
            public void onChanged(ModelAgoraLiveUsers modelTop) {
                // Only this exact pair of values, success "0" with this exact message text, counts
                // as a declined account; any other result, including other failures, continues to
                // the normal routing.
                if (modelTop.getSuccess().equals("0") && modelTop.getMessage().equals("Your Account has been declined. Please contact support@mail.example")) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                } else {
                    Intent intent = null;
                    if (getIntent().hasExtra("type")) {
                        CommonUtils.showLog("firebaseMessagetype", getIntent().getStringExtra("type"));
                    }
                    // Notification routing needs both "loginId" and "type" extras; a launch
                    // missing either one goes straight to HomeActivity.
                    if (getIntent().hasExtra("loginId") && getIntent().hasExtra("type")) {

                        switch (getIntent().getStringExtra("type")) {
                            case "follow":
                                String userId = "";

                                // The other user is whichever id is not the current user's.
                                // Example: current user "42", loginId "42", userId "7" gives
                                // other_user_id "7"; with loginId "9", it gives "9". This
                                // comparison ignores case, while the "gift" and "video" branches
                                // use case-sensitive equals.
                                if (CommonUtils.userId(SplashActivity.this).equalsIgnoreCase(getIntent().getStringExtra("loginId"))) {
                                    userId = getIntent().getStringExtra("userId");

                                } else {
                                    userId = getIntent().getStringExtra("loginId");
                                }

                                CommonUtils.showLog("firebaseMessage", "Message");
                                intent = new Intent(SplashActivity.this, NotificationHandleActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("noti_type", "follow").putExtra("other_user_id", userId).putExtra("intentFromSplash", "yes");

                                break;

                            case "message":
                                CommonUtils.showLog("firebaseMessage", "Message");

                                intent = new Intent(SplashActivity.this, MessageActivity.class)
                                        .putExtra("other_user_id", getIntent().getStringExtra("loginId"))
                                        .putExtra("other_user_image", getIntent().getStringExtra("image"))
                                        .putExtra("other_user_name", getIntent().getStringExtra("username"))
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                break;
                            case "video_comment_like":
                                intent = new Intent(SplashActivity.this, NotificationsFragment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                break;
                            case "video_comment_reply":

                                intent = new Intent(SplashActivity.this, NotificationsFragment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                break;
                            case "gift":
                                if (CommonUtils.userId(SplashActivity.this).equals(getIntent().getStringExtra("loginId"))) {
                                    loginId = getIntent().getStringExtra("loginId");
                                    otherUserId = getIntent().getStringExtra("userId");
                                } else {
                                    otherUserId = getIntent().getStringExtra("loginId");
                                    loginId = getIntent().getStringExtra("userId");
                                }
                                // The two resolved ids are also stored on the App singleton, so
                                // screens opened later can read them without intent extras.
                                App.getSingleton().setMyId(loginId);
                                App.getSingleton().setOtherUserId(otherUserId);

                                coins = getIntent().getStringExtra("purchasedCoins");
                                receivedCoins = getIntent().getStringExtra("receivedCoin");
                                // Position 1 is passed to WalletActivity together with the
                                // purchased and received coin strings taken from the notification.
                                intent = new Intent(SplashActivity.this, WalletActivity.class).putExtra("position", 1)
                                        .putExtra("coin", coins)
                                        .putExtra("recievedCoin", receivedCoins).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                break;

                            case "video":
                                CommonUtils.showLog("CommentActivity", "Splash");
                                if (CommonUtils.userId(SplashActivity.this).equals(getIntent().getStringExtra("loginId"))) {
                                    loginId = getIntent().getStringExtra("loginId");
                                    otherUserId = getIntent().getStringExtra("userId");
                                } else {
                                    otherUserId = getIntent().getStringExtra("loginId");
                                    loginId = getIntent().getStringExtra("userId");
                                }
                                String path = getIntent().getStringExtra("video");
                                // Only lowercase extensions are recognised, so "post.png" opens
                                // NotificationHandleActivity as an image post, while "post.PNG" or
                                // "clip.mp4" goes to OtherUserProfileActivity.
                                if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
                                    // The image path is set in a static field on
                                    // NotificationHandleActivity as well as in the extras, and it
                                    // must be set before that activity starts.
                                    NotificationHandleActivity.imagePostPath = path;
                                    intent = new Intent(SplashActivity.this, NotificationHandleActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .putExtra("other_user_id", otherUserId)
                                            .putExtra("video_path", path)
                                            .putExtra("noti_type", "video");
                                } else {
                                    intent = new Intent(SplashActivity.this, OtherUserProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .putExtra("other_user_id", otherUserId)
                                            .putExtra("video_path", path)
                                            .putExtra("noti_type", "video");
                                }
                                break;

                            case "like":
                                CommonUtils.showLog("CommentActivity", "Splash");
                                // The static path comes from the "video" extra, while the intent's
                                // "video_path" extra is read from the "video_path" key; the
                                // "comment" branch uses "video" for both.
                                NotificationHandleActivity.commentVideoPath = getIntent().getStringExtra("video");

                                intent = new Intent(SplashActivity.this, NotificationHandleActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("video_path", getIntent().getStringExtra("video_path"))
                                        .putExtra("fragment", "comment");
                                break;

                            case "comment":
                                CommonUtils.showLog("CommentActivity", "Splash");
                                NotificationHandleActivity.commentVideoPath = getIntent().getStringExtra("video");

                                intent = new Intent(SplashActivity.this, NotificationHandleActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("video_path", getIntent().getStringExtra("video"))
                                        .putExtra("fragment", "comment");
                                break;

                            default:
                                intent = new Intent(SplashActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                break;
                        }

                        // Every case, including default, assigns intent, so it is non-null here.
                        // CLEAR_TOP and SINGLE_TOP are added to the NEW_TASK flag that each branch
                        // has already set.
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

                    } else {
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

                    }
                }
                // Runs after every routing choice, including the declined-account path, so the
                // splash never stays in the back stack once a query result arrives.
                finish();
            }
        });
    }
}
