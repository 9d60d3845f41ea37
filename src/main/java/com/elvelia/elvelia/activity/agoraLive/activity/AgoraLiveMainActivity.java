/*
 * Lets a signed-in user start a live stream or go to the video editor, with a front-camera preview
 * behind the controls. On creation it loads the countries where streaming is offered. Tapping the
 * live option compares the user's stored country with that list and shows either the start button
 * or a dialog listing those countries. Starting plays a 3-2-1 countdown, during which the hashtags
 * picked through a debounced search are joined and sent with the title to request a channel and
 * tokens. A successful reply fills an intent for AgoraGoLiveActivity, logs into the messaging
 * client when the app is not yet logged in, then launches that screen and finishes; isLiveClicked,
 * isTimerShown and the shared agoraLiveIntent field carry state between these asynchronous
 * callbacks.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.agoraLive.adapters.LiveCountriesNameAdapter;
import com.elvelia.elvelia.activity.agoraLive.models.ModelGetToken;
import com.elvelia.elvelia.activity.agoraLive.rtc.EngineConfig;
import com.elvelia.elvelia.activity.agoraLive.ui.CameraPreview;
import com.elvelia.elvelia.activity.myVideoEditor.activity.MyVideoEditorActivity;
import com.elvelia.elvelia.adapters.AdapterAddedHashtags;
import com.elvelia.elvelia.adapters.HashTagListAdapter;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.ModelHashTag;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.LiveMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import de.markusfisch.android.cameraview.widget.CameraView;

import io.agora.rtc2.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the screen, the activity is the click listener for the countries dialog's OK
 * button.
 */
public class AgoraLiveMainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * onRequestPermissionsResult returns at once for any request code other than this one.
     */
    private static final int PERMISSION_ID = 2000;
    private TextView txtLiveTitle;
    AutoCompleteTextView txtSelectTag;
    EditText etHashtag;
    LinearLayout ll_live, ll_post;
    RelativeLayout rlFrameCountDown;
    TextView tvLiveCountriesOkButton;
    private LinearLayout lnrButtons;
    private Activity activity;
    /**
     * Read from the stored login model when the instance is constructed, so a login model must
     * already be saved; it is the channel name requested in setChannelNameGetToken.
     */
    String userName = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getUsername();
    private List<ModelAgoraLiveUsers.Detail> list = new ArrayList<>();
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
    private AdapterAddedHashtags adapterAddedHashtags;
    RecyclerView recycler_hashtags;
    List<String> listAddedHashTags = new ArrayList<>();
    /**
     * Loaded in onCreate from shared preferences, sent with the channel request and passed on as
     * the "CountryCode" extra.
     */
    private String countryCode = "";
    /**
     * This field and the next come from the countries reply's "message" and "another_message" and
     * become the dialog's heading and subtitle; both stay empty if that call fails or reports an
     * error.
     */
    private String countryLiveAvailTopDesc = "";
    private String countryLiveAvailBottomDesc = "";
    TextView tvDialogTopHeading, tvSubTitle;
    RecyclerView rvLiveCountryList;
    /**
     * Once set to true, nothing here sets it back, so later taps on the live option skip the
     * country loop.
     */
    boolean isAvailGoLive = false;
    /**
     * Set in ShowTimer so that only one reply can build and launch the live intent.
     */
    Boolean isTimerShown = false;
    Long delay = 1000L; // 1seconds after user stops typing
    Long last_text_edit = 0L;
    /**
     * Created while the activity is constructed on the main thread, so the posted search runnable
     * also runs there and may touch views.
     */
    Handler hashTagHandler = new Handler();
    String searchHashtag = "";
    RtmClient mRtmClient;
    private LiveMvvm liveMvvm;
    private VideoMvvm videoMvvm;
    /**
     * Filled by the countries call. The same list instance is checked for availability and shown
     * by the dialog adapter.
     */
    ArrayList<String> liveStreamCountriesStringList = new ArrayList<>();
    /**
     * Kept as a field so that onClick can dismiss the dialog that was shown most recently.
     */
    Dialog liveCountriesDialog;


    //handler to Hashtag search functionality
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // With last_text_edit at 0 and delay at 1000, the test reads now > 500, which holds
            // for any real clock time, so the search runs each time the runnable fires.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                // Reads the field's text when the runnable fires rather than when it was posted,
                // so the query is the latest input.
                searchHashtag = etHashtag.getText().toString();
                searchHastags(searchHashtag);
            }
        }
    };
    /**
     * Replaced by each successful search; the item click listener indexes into it by position.
     */
    private List<ModelHashTag.Detail> listHashTags = new ArrayList<>();
    /**
     * Comma-joined tags built in setChannelNameGetToken and sent with the channel request.
     */
    String hashtag = "";

    /**
     * Keys for intent extras; ShowTimer uses several of them to fill the intent that starts
     * AgoraGoLiveActivity.
     */
    public static final String AGORA_LIVE_IMAGE = "agora_live_image";
    public static final String LIVE_REAL_NAME = "live_real_name";
    public static final String USER_LEVEL = "user_level";
    public static final String USER_STAR_COUNT = "user_star_count";
    public static final String FOLLOWERS = "followers";
    public static final String LIKES = "likes";
    public static final String COIN = "coin";
    public static final String TITLE = "title";
    public static final String HASHTAG = "hashtag";
    public static final String LIKE_STATUS = "like_status";
    public static final String FOLLOWER_STATUS = "follower_status";
    public static final String AGORA_TOKEN = "agora_token";
    public static final String AGORA_RTM_TOKEN = "agora_RTM_token";
    public static final String AGORA_CHANNEL_NAME = "agora_channel";


    @Override
    protected void onCreate(Bundle intent) {
        super.onCreate(intent);
        setContentView(R.layout.activity_agora_live_main);
        CommonUtils.setStatusBarGradiant(this);
        // Keeps the screen awake while the camera preview is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.d("CHECKING ACTIVITIES", "onCreate: [activity 2]");

        liveMvvm = ViewModelProviders.of(this).get(LiveMvvm.class);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        activity = this;
        findIds();
        countryCode = App.getSharedpref().getString("current_country_code");
        setAutoCompleteHashTags();
        setAddedRecyclerHashTag();
        // The list arrives asynchronously. If the user taps the live option first, the list is
        // still empty, the country loop never runs, and the dialog opens with no countries.
        callGetStreamAvilableCountriesApi();
    }

    private void callGetStreamAvilableCountriesApi() {
        CommonUtils.showProgress(AgoraLiveMainActivity.this, getString(R.string.please_wait));
        // Built with a different client than the apiInterface field, which is used for the channel
        // request.
        ApiInterface apiService =
                ApiClient.getClientNewApis("").create(ApiInterface.class);

        // Sends the device language code, such as "en".
        Call<ResponseBody> call = apiService.liveStreamCountries(Locale.getDefault().getLanguage());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                try {

                    // Dismissed before parsing so the progress view closes even when parsing
                    // throws.
                    CommonUtils.dismissProgress();

                    // Expects a boolean "error", a "data" array of objects with "name", and the
                    // two message strings. Any exception, such as a null body or a missing key, is
                    // swallowed, leaving whatever names were added before it.
                    JSONObject baseJsonObject = new JSONObject(response.body().string());
                    boolean isError = baseJsonObject.getBoolean("error");
                    if (!isError) {
                        JSONArray jsonArrayData = baseJsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            liveStreamCountriesStringList.add(jsonArrayData.getJSONObject(i).getString("name"));
                        }
                        countryLiveAvailTopDesc = baseJsonObject.getString("message");
                        countryLiveAvailBottomDesc = baseJsonObject.getString("another_message");
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure only the progress view closes; the country list stays empty.
                CommonUtils.dismissProgress();
            }
        });
    }

    //search hastags video
    private void searchHastags(String searchHashtag) {
        // Shown on every search and closed inside the observer once results arrive.
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        videoMvvm.searchHashtagsVideo(this, searchHashtag).observe(this, new Observer<ModelHashTag>() {
            @Override
            public void onChanged(ModelHashTag modelHashTag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.dismissProgress();
                        // A success of "1" shows the server's tags; any other value offers the
                        // typed text as a single new tag.
                        if (modelHashTag.getSuccess().equalsIgnoreCase("1")) {
                            listHashTags = modelHashTag.getDetails();
                            HashTagListAdapter adapterHashTagList = new HashTagListAdapter(AgoraLiveMainActivity.this, R.layout.autocomplete_custom_layout, listHashTags);
                            txtSelectTag.setAdapter(adapterHashTagList);
                            txtSelectTag.showDropDown();
                            // The listener is replaced on each search. It reads listHashTags at
                            // click time, which holds the latest successful results.
                            txtSelectTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Log.i("hashTagSelect", listHashTags.get(position).getHashtag());
                                    CommonUtils.hideKeyboard(AgoraLiveMainActivity.this);
                                    String selectedHashTag = listHashTags.get(position).getHashtag();
                                    // Server tags are compared and stored exactly as returned, so
                                    // only an identical string counts as a duplicate.
                                    if (listAddedHashTags.contains(selectedHashTag)) {
                                        etHashtag.setText("");
                                        Toast.makeText(AgoraLiveMainActivity.this, getString(R.string.hastag_already_added), Toast.LENGTH_SHORT).show();
                                    } else {
                                        listAddedHashTags.add(selectedHashTag);
                                        adapterAddedHashtags.notifyDataSetChanged();
                                        etHashtag.setText("");
                                    }
                                }
                            });

                        } else { //when hastag not found on server then it goes here
                            // A placeholder entry with a video count of "0", built from the query
                            // stored in the searchHashtag field.
                            ModelHashTag.Detail singleHashTag = new ModelHashTag.Detail();
                            singleHashTag.setHashtag(AgoraLiveMainActivity.this.searchHashtag);
                            singleHashTag.setVideoCount("0");
                            singleHashTag.setId("");
                            singleHashTag.setCreated("");
                            List<ModelHashTag.Detail> listNew = new ArrayList<>();
                            listNew.add(singleHashTag);
                            HashTagListAdapter adapterHashTagList = new HashTagListAdapter(AgoraLiveMainActivity.this, R.layout.autocomplete_custom_layout, listNew);
                            txtSelectTag.setAdapter(adapterHashTagList);
                            txtSelectTag.showDropDown();
                            txtSelectTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedHashTag = listNew.get(position).getHashtag();
                                    CommonUtils.hideKeyboard(AgoraLiveMainActivity.this);
                                    // Both forms are checked because this branch adds a "#" when
                                    // it is missing. For example, "travel" is stored as "#travel",
                                    // so typing "travel" again matches.
                                    if (listAddedHashTags.contains(selectedHashTag) || listAddedHashTags.contains("#" + selectedHashTag)) {
                                        etHashtag.setText("");
                                        Toast.makeText(AgoraLiveMainActivity.this, getString(R.string.hastag_already_added), Toast.LENGTH_SHORT).show();
                                    } else {

                                // The query is never empty here: the watcher posts only when the
                                // text is longer than one character and cancels on every change. A
                                // typed "#fun" is stored as is, while "fun" becomes "#fun".
                                if (!String.valueOf(selectedHashTag.toCharArray()[0]).equalsIgnoreCase("#")) {
                                    String hashTag="#" + selectedHashTag;
                                    if(hashTag.contains(" "))
                                        hashTag.replace(" ","%20").trim();
                                    listAddedHashTags.add(hashTag);

                                } else {
                                    listAddedHashTags.add(selectedHashTag);
                                }
                                        adapterAddedHashtags.notifyDataSetChanged();
                                        etHashtag.setText("");
                                    }
                                }
                            });
                            adapterHashTagList.notifyDataSetChanged();
                        }

                    }
                });
            }
        });
    }

    //search hastags here
    private void setAutoCompleteHashTags() {
        etHashtag.setHint("#" + getText(R.string.search));
        etHashtag.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels any pending search on every change, which keeps only the last post
                // alive.
                hashTagHandler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {

                // "a" schedules nothing; "ab" schedules one search for 1000 ms later.
                if (etHashtag.getText().length() > 1) {
                    hashTagHandler.postDelayed(input_finish_checker, delay);
                }

            }
        });
    }

    private void setAddedRecyclerHashTag() {

        // Deletion removes the entry from the same list the adapter shows, then refreshes it, so
        // the list passed to the channel request matches the screen.
        adapterAddedHashtags = new AdapterAddedHashtags(this, listAddedHashTags, new AdapterAddedHashtags.Select() {
            @Override
            public void deleteHashtag(int position) {
                listAddedHashTags.remove(position);
                adapterAddedHashtags.notifyDataSetChanged();
            }
        }, false);
        recycler_hashtags.setAdapter(adapterAddedHashtags);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetched again on each resume from the application's chat manager; loginRTM and
        // logoutAgoraRTM rely on it being set.
        mRtmClient = App.getInstance().getChatManager().getRtmClient();
        // The preview is opened on resume and closed on pause, so the camera is released while the
        // screen is hidden.
        openCameraView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCameraView();
    }

    protected RtcEngine rtcEngine() {
        return application().rtcEngine();
    }

    /**
     * Requires mRtmClient to be set by onResume. On success it marks the app as logged in, hides
     * the controls, stores channelName in the engine config, starts the given intent and finishes.
     * On failure or with no network, it shows the mask and option row again and hides the start
     * button.
     */
    private void loginRTM(final String RTM_TOKEN, Intent intent) {
        if (CommonUtils.isNetworkConnected(activity)) {
            // The proxy parameter is set before logging in so that the login uses it.
            mRtmClient.setParameters("{\"rtc.enable_proxy\":true}");
            // Logs in with the RTM token from the channel reply and the current user id.
            mRtmClient.login(RTM_TOKEN, CommonUtils.userId(activity), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.i("Agora:Login", "login success");
                    ((App) getApplication()).setRTMLoggedIn(true);
                    // The SDK callback may arrive off the main thread, so the view changes and the
                    // activity launch are posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                findViewById(R.id.lnrStartLive).setVisibility(View.GONE);
                                findViewById(R.id.lnrButtons).setVisibility(View.GONE);
                                findViewById(R.id.viewMask).setVisibility(View.GONE);
                                // channelName holds the name returned by the server, set in
                                // setChannelNameGetToken's reply before ShowTimer runs.
                                config().setChannelName(channelName);

                                startActivity(intent);
                                finish();

                            } catch (Exception ex) {
                            }
                        }
                    });

                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    errorInfo.getErrorCode();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the progress view shown by the timer dialog path and brings
                            // back the option row so the user can try again.
                            CommonUtils.dismissProgress();
                            findViewById(R.id.viewMask).setVisibility(View.VISIBLE);
                            findViewById(R.id.lnrStartLive).setVisibility(View.GONE);
                            findViewById(R.id.lnrButtons).setVisibility(View.VISIBLE);
                        }
                    });
                    Log.i("Agora:Login:onFailure", errorInfo.getErrorDescription() + " " + errorInfo.getErrorCode());

                }
            });
        } else {
            // With no network the login is not attempted, and the screen returns to the option
            // row.
            findViewById(R.id.lnrStartLive).setVisibility(View.GONE);
            findViewById(R.id.lnrButtons).setVisibility(View.VISIBLE);
            findViewById(R.id.viewMask).setVisibility(View.VISIBLE);
            Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        }
    }


    private CameraPreview mPreview;
    private static final int REQUEST_CAMERA = 1;
    CameraView cameraView;

    /**
     * Besides binding views, this wires every click handler and opens the front camera once during
     * onCreate.
     */
    private void findIds() {
        ll_live = findViewById(R.id.ll_live);
        ll_post = findViewById(R.id.ll_post);
        etHashtag = findViewById(R.id.etHashtag);
        txtLiveTitle = findViewById(R.id.txtLiveTitle);
        txtSelectTag = findViewById(R.id.txtSelectTag);
        lnrButtons = findViewById(R.id.lnrButtons);
        rlFrameCountDown = findViewById(R.id.rlFrameCountDown);
        recycler_hashtags = findViewById(R.id.recycler_hashtags);
        // Avatar and display name come from the stored login model. An empty name falls back to
        // the channel name held in the engine config.
        String mainImageUrl = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getImage();
        String name = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName();
        ShapeableImageView liveNameBoardImage = (ShapeableImageView) findViewById(R.id.live_name_board_icon);
        Glide.with(activity).load(mainImageUrl).placeholder(R.drawable.ic_user1).into(liveNameBoardImage);
        TextView liveNameBoardName = (TextView) findViewById(R.id.live_room_name);
        if (!name.isEmpty()) {
            liveNameBoardName.setText(name);
        } else {
            liveNameBoardName.setText(config().getChannelName());
        }


        findViewById(R.id.lnrStartLive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap hides the button and starts the countdown. A tap while
                // isLiveClicked is true only shows a "connecting" toast and flips the flag back to
                // false, so the next tap starts the countdown again.
                if (!isLiveClicked) {
                    findViewById(R.id.lnrStartLive).setVisibility(View.GONE);
                    rlFrameCountDown.setVisibility(View.VISIBLE);
                    try {
                        showAnimationBeforeStartGoLive();
                    } catch (Exception ex) {
                        System.out.println("Exception while clicking on Go Live:::::" + ex.getMessage());

                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.connecting), Toast.LENGTH_SHORT).show();
                    isLiveClicked = !isLiveClicked;
                }


            }
        });

        ll_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyBoard(AgoraLiveMainActivity.this, v);
                // Matches the stored country against each listed name. The fixed country name also
                // counts, but only inside the loop, so it still needs a non-empty list.
                for(int i=0;i<liveStreamCountriesStringList.size();i++){
                    if(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getCountry().equals(liveStreamCountriesStringList.get(i))||App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getCountry().equals("South Korea")){
                        isAvailGoLive = true;
                        break;
                    }
                }

                // When allowed, the start button replaces the option row and the mask is removed.
                if (isAvailGoLive) {
                    findViewById(R.id.lnrStartLive).setVisibility(View.VISIBLE);
                    findViewById(R.id.lnrButtons).setVisibility(View.GONE);
                    findViewById(R.id.viewMask).setVisibility(View.GONE);
                    lnrButtons.setVisibility(View.GONE);
                }
                //if country didn't found then it goes here
                else {
                    showLiveStreamAvailCountriesName();
                }


            }
        });

        // Posting opens the editor and finishes this screen, so back does not return here.
        ll_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtils.hideKeyBoard(AgoraLiveMainActivity.this, v);
                startActivity(new Intent(AgoraLiveMainActivity.this, MyVideoEditorActivity.class));
                lnrButtons.setVisibility(View.GONE);
                finish();


            }
        });
        cameraView = findViewById(R.id.camera_view);
        // Lets the preview follow device rotation.
        cameraView.setUseOrientationListener(true);

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Looks up the front camera's id and opens it without blocking the main thread.
        int cameraId = CameraView.findCameraId(CameraInfo.CAMERA_FACING_FRONT);
        cameraView.openAsync(cameraId);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so that the RTM logout also runs.
                onBackPressed();
            }
        });
    }


    //show countries where live stream is available
    private void showLiveStreamAvailCountriesName() {
        // A new dialog is built on every call; the field is replaced, so OK dismisses the latest
        // one.
        liveCountriesDialog = new Dialog(this);
        //set content xml file
        liveCountriesDialog.setContentView(R.layout.custom_dialog_live_stream_avail_countries);
        //ini views
        tvLiveCountriesOkButton = liveCountriesDialog.findViewById(R.id.tvLiveCountriesOkButton);
        tvSubTitle = liveCountriesDialog.findViewById(R.id.tvSubTitle);
        tvDialogTopHeading = liveCountriesDialog.findViewById(R.id.tvDialogTopHeading);
        rvLiveCountryList = liveCountriesDialog.findViewById(R.id.rvLiveCountryList);
        LinearLayoutManager countryListManager = new LinearLayoutManager(this);
        rvLiveCountryList.setLayoutManager(countryListManager);
        //set background transparent
        liveCountriesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        //set width and height
        liveCountriesDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //cant return wihout clicking ok
        liveCountriesDialog.setCancelable(false);
        liveCountriesDialog.setCanceledOnTouchOutside(false);

        // Texts come from the countries reply and are empty if that call has not succeeded.
        tvDialogTopHeading.setText(countryLiveAvailTopDesc);
        tvSubTitle.setText(countryLiveAvailBottomDesc);
        setCountriesAdapter();

        // onClick matches this exact view to close the dialog.
        tvLiveCountriesOkButton.setOnClickListener(this);

        liveCountriesDialog.show();
    }

    private void setCountriesAdapter() {
        // The adapter shares the activity's list instance rather than a copy.
        LiveCountriesNameAdapter mAdapter = new LiveCountriesNameAdapter(this, liveStreamCountriesStringList);
        rvLiveCountryList.setAdapter(mAdapter);
    }

    /**
     * Toggles the facing flag and reopens the camera
     */
    private void invertCamera() {
        frontFacing = !frontFacing;
        closeCameraView();
        openCameraView();
    }

    /**
     * Camera facing id matching the frontFacing flag
     */
    private int getFacing() {
        return frontFacing
                ? CameraInfo.CAMERA_FACING_FRONT
                : CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Static, so all instances of this activity share its value, which starts as false.
     */
    private static boolean frontFacing = false;

    /**
     * Always looks up the front camera id and opens it asynchronously; onResume calls this.
     */
    private void openCameraView() {
        int cameraId = CameraView.findCameraId(CameraInfo.CAMERA_FACING_FRONT);
        cameraView.openAsync(cameraId);
    }

    private void closeCameraView() {
        // Releases the camera; onPause calls this.
        cameraView.close();
    }




    /**
     * Casts the application object to App, giving access to the shared engine and config.
     */
    protected App application() {
        return (App) getApplication();
    }

    protected EngineConfig config() {
        return application().engineConfig();
    }

    //get token

    boolean isLiveClicked = false;
    /**
     * Replaced by the name in the server's reply; ShowTimer and loginRTM pass it on to the live
     * screen and the engine config.
     */
    String channelName = "";

    /**
     * The parameter shadows the channelName field; callers pass userName as the requested name.
     * Tags ["#a","#b","#c"] are joined into "#a,#b,#c", an empty list gives "". The request then
     * sends the name, user id, two empty strings, the trimmed title, the tags, the country code
     * and the language.
     */
    private void setChannelNameGetToken(String channelName) {
        if (listAddedHashTags.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < listAddedHashTags.size(); i++) {
                // The last tag is appended without a trailing comma.
                if (i == listAddedHashTags.size() - 1) {
                    builder.append(listAddedHashTags.get(i));
                } else {
                    builder.append(listAddedHashTags.get(i) + ",");
                }

            }
            hashtag = builder.toString();
        } else {
            hashtag = "";
        }
        if (CommonUtils.isNetworkConnected(activity)) {
            // Hides the start button while the request is in flight.
            findViewById(R.id.lnrStartLive).setVisibility(View.GONE);
            apiInterface.setAgoraChannel(
                    channelName,
                    CommonUtils.userId(activity),
                    "",
                    "",
                    txtLiveTitle.getText().toString().trim(),
                    hashtag,countryCode,Locale.getDefault().getLanguage()).enqueue(new Callback<ModelGetToken>() {
                @Override
                public void onResponse(Call<ModelGetToken> call, Response<ModelGetToken> response) {
                    try {
                        // The flag lets only the first non-null response through, and it is set
                        // before the success check. An unsuccessful response clears the flag and
                        // shows the start button again. After a successful one, later responses
                        // are ignored until the flag is flipped back.
                        if (response.body() != null && !isLiveClicked) {
                            isLiveClicked=true;
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                // Stores the RTC token on the app singleton, takes the server's
                                // channel name and clears the gift list before the live screen
                                // opens.
                                App.getSingleton().setAgoraToken(response.body().getDetails().getToke());
                                AgoraLiveMainActivity.this.channelName = response.body().getDetails().getChannelName();
                                App.getSingleton().getGiftsToShow().clear();

                                // Only the first successful reply builds and launches the live
                                // intent.
                                if (!isTimerShown) {
                                    ShowTimer(response);
                                }

                            } else {
                                isLiveClicked = false;
                                findViewById(R.id.lnrStartLive).setVisibility(View.VISIBLE);
                                // The toast shows the raw success value from the reply.
                                Toast.makeText(AgoraLiveMainActivity.this.activity, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                            }

                        }


                    } catch (Exception ex) {
                        // A thrown exception, such as one from null details, shows the start
                        // button again so the user can retry.
                        findViewById(R.id.lnrStartLive).setVisibility(View.VISIBLE);
                        Log.d("Error 1::::", "onResponse: " + ex);
                        Toast.makeText(activity, "Error 1:::::::::::::::::::::::::" + ex.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<ModelGetToken> call, Throwable t) {
                    // A network failure likewise shows the start button again.
                    findViewById(R.id.lnrStartLive).setVisibility(View.VISIBLE);
                    Toast.makeText(activity, "Error 2:::::::::::::::::::::::::" + t.getMessage(), Toast.LENGTH_SHORT).show();

                }


            });

        } else {
            Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public void onClick(View view) {
        // the countries dialog cannot be cancelled, so its OK button closes it
        if (view == tvLiveCountriesOkButton && liveCountriesDialog != null) {
            liveCountriesDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen first; the RTM logout then runs asynchronously.
        super.onBackPressed();
        logoutAgoraRTM();
    }

    TextView tvCountDownAnimation;

    /**
     * Each digit scales from 1 to 1.5 over 700 ms and back, about 1400 ms in all. At each end, "3"
     * becomes "2" and the animation restarts. "2" becomes "1", restarts and sends the channel
     * request, so the request overlaps the last digit. After "1" the overlay is hidden and a fresh
     * intent with hour and min of 0 is created.
     */
    private void showAnimationBeforeStartGoLive() {
        tvCountDownAnimation = findViewById(R.id.tvCountDownAnimation);
        tvCountDownAnimation.setText("3");
        final ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.5f);
        anim.setDuration(700);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tvCountDownAnimation.setScaleX((Float) animation.getAnimatedValue());
                tvCountDownAnimation.setScaleY((Float) animation.getAnimatedValue());
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //ini the time to 3 as text

                if (tvCountDownAnimation.getText().toString().equals("3")) {
                    // Changing the text before restarting is what moves the next end callback on
                    // to the following branch.
                    tvCountDownAnimation.setText("2");
                    anim.start();


                } else if (tvCountDownAnimation.getText().toString().equals("2")) {
                    tvCountDownAnimation.setText("1");
                    anim.start();
                    // Sending the request here lets the network call overlap the final digit.
                    setChannelNameGetToken(userName);

                } else {
                    anim.cancel();
                    rlFrameCountDown.setVisibility(View.GONE);

                    try {

                        // Replaces any intent built before, including one ShowTimer may already
                        // have filled.
                        agoraLiveIntent = new Intent(AgoraLiveMainActivity.this, AgoraGoLiveActivity.class);

                    } catch (Exception ex) {
                        Log.d("[Exception after animation]", "onAnimationEnd: " + ex.getMessage());
                    }

                    agoraLiveIntent.putExtra("hour", 0);
                    agoraLiveIntent.putExtra("min", 0);
                }
            }
        });

        // With a repeat count of 1 and REVERSE mode, each run plays forward then back, and the end
        // callback fires once after both passes.
        anim.setRepeatCount(1);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.start();

    }

    /**
     * Does nothing when no client has been fetched. A successful logout clears the application's
     * logged-in flag.
     */
    private void logoutAgoraRTM() {
        if (mRtmClient != null) {
            mRtmClient.logout(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    ((App) getApplication()).setRTMLoggedIn(false);
                    Log.i("Agora:Logout:", "success");
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    Log.i("Agora:Logout:", errorInfo.getErrorDescription());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode != PERMISSION_ID) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:

                // A grant needs no action; a denial shows a toast asking for the permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {
                    Toast.makeText(this, getString(R.string.please_give_permission), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Marks the timer as shown and saves the live id in preferences. If no intent exists yet, it
     * creates one with hour and min of 0, then adds the reply's details as extras. Finally it logs
     * into RTM or, when already logged in, launches directly.
     */
    private void ShowTimer(Response<ModelGetToken> response) {
        isTimerShown = true;
        App.getSharedpref().saveAgoraLiveId("agora_report_live_id", response.body().getDetails().getMainId());
        if (agoraLiveIntent == null) {

            try {
                agoraLiveIntent = new Intent(AgoraLiveMainActivity.this, AgoraGoLiveActivity.class);

            } catch (Exception ex) {
                Log.d("[Exception after animation]", "onAnimationEnd: " + ex.getMessage());
            }


            agoraLiveIntent.putExtra("hour", 0);
            agoraLiveIntent.putExtra("min", 0);
        }

        // Extras come from the reply's details, plus role 1 and the server-assigned channel name.
        agoraLiveIntent.putExtra(USER_LEVEL, response.body().getDetails().getUserLeval())
                .putExtra(USER_STAR_COUNT, response.body().getDetails().getStarCount())
                .putExtra(AGORA_TOKEN, response.body().getDetails().getToke())
                .putExtra(AGORA_RTM_TOKEN, response.body().getDetails().getRtmToken())
                .putExtra(FOLLOWERS, response.body().getDetails().getFollowerCount())
                .putExtra(COIN, response.body().getDetails().getCoin())
                .putExtra(TITLE, response.body().getDetails().getTitle())
                .putExtra(HASHTAG, response.body().getDetails().getHashtag())
                .putExtra("role", 1)
                .putExtra("agora_live_id", response.body().getDetails().getMainId())
                .putExtra(AGORA_CHANNEL_NAME, channelName)
                .putExtra("word_ai", response.body().getWordAI())
                .putExtra("CountryCode", countryCode);

        // Both paths store the channel name in the engine config, start the live screen and
        // finish; only login is skipped when it has already happened.
        if (!((App) getApplication()).isRTMLoggedIn()) {
            loginRTM(response.body().getDetails().getRtmToken(), agoraLiveIntent);
        } else {

            CommonUtils.dismissProgress();
            findViewById(R.id.lnrStartLive).setVisibility(View.GONE);
            findViewById(R.id.lnrButtons).setVisibility(View.GONE);
            findViewById(R.id.viewMask).setVisibility(View.GONE);
            config().setChannelName(channelName);
            startActivity(agoraLiveIntent);
            finish();


        }
    }


    /**
     * Picker values are indices. Because the displayed strings equal their indices, index 2 means
     * 2 hours and index 45 means 45 minutes.
     */
    int selectedHr = 0, selectedMin = 0;
    /**
     * Hours offered: 0 to 2.
     */
    String[] hr = {"0", "1", "2"};
    String[] min = new String[60];

    /**
     * Fills min with "0" through "59".
     */
    private void addMinute() {
        for (int j = 0; j < 60; j++) {
            min[j] = j + "";
        }
    }

    /**
     * Shared by the countdown, the timer dialog and ShowTimer; whichever set it last supplies the
     * hour and min extras.
     */
    Intent agoraLiveIntent;

    /**
     * Asks for a stream time limit before requesting the channel. Set requires a non-zero time;
     * Skip uses 0 hours and 0 minutes. Each choice builds a new intent and calls
     * setChannelNameGetToken with userName.
     */
    private void showSetTimer() {
        addMinute();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.set_time_limit);
        View view = getLayoutInflater().inflate(R.layout.count_down_timer, null);
        NumberPicker numberPickerHr = (NumberPicker) view.findViewById(R.id.numberPickerHR);
        NumberPicker numberPickerMin = (NumberPicker) view.findViewById(R.id.numberPickerMIN);
        // Maximum indices are the array lengths minus one: 2 for hours and 59 for minutes.
        numberPickerHr.setMaxValue(hr.length - 1);
        numberPickerHr.setDisplayedValues(hr);
        numberPickerMin.setMaxValue(min.length - 1);
        numberPickerMin.setDisplayedValues(min);

        numberPickerHr.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedHr = newVal;
            }
        });
        numberPickerMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMin = newVal;
            }
        });
        builder.setView(view);
        builder.setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A choice of 0 hours and 0 minutes is refused with a toast and no request is
                // sent.
                if (selectedHr > 0 || selectedMin > 0) {
                    agoraLiveIntent = new Intent(AgoraLiveMainActivity.this, AgoraGoLiveActivity.class);

                    agoraLiveIntent.putExtra("hour", selectedHr);
                    agoraLiveIntent.putExtra("min", selectedMin);

                    // Starts the request, closes the dialog and shows progress, which the reply
                    // path dismisses.
                    setChannelNameGetToken(userName);
                    dialog.dismiss();
                    CommonUtils.showProgress(AgoraLiveMainActivity.this, getString(R.string.please_wait));
                } else {
                    CommonUtils.toast(AgoraLiveMainActivity.this, getString(R.string.minumum_time_limit_streaming_duration));
                }

            }
        });
        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                agoraLiveIntent = new Intent(AgoraLiveMainActivity.this, AgoraGoLiveActivity.class);

                agoraLiveIntent.putExtra("hour", 0);
                agoraLiveIntent.putExtra("min", 0);
                CommonUtils.showProgress(AgoraLiveMainActivity.this, getString(R.string.please_wait));
                setChannelNameGetToken(userName);
                dialog.dismiss();
            }
        });
        // The user must pick Set or Skip to close the dialog.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Finishes the activity 5000 ms later through a handler on the calling thread's looper.
     */
    public void finishActivity() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000);
    }
}
