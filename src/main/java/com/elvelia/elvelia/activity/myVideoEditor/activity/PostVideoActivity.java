/*
 * Prepares a recorded video, a gallery video or an image for posting. It shows a thumbnail and
 * collects a description, hashtags, a view-privacy choice, comment, duet and download flags and an
 * optional release date. It then either uploads the item or keeps it as a draft. Hashtag lookups
 * are debounced through a main-thread Handler and fetched through VideoMvvm, and picked tags
 * collect in listAddedHashTags, which AdapterAddedHashtags displays. Drafts live as one JSON array
 * under the shared-preference key "saved_drafts". A new draft first copies the file on a
 * background thread, and copyFile then records the entry on the UI thread, so the type field must
 * be set before each copy starts. Images go straight to a Retrofit multipart call, while videos
 * get a thumbnail in MyTask and are handed to UploadService.
 */
package com.elvelia.elvelia.activity.myVideoEditor.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.activity.myVideoEditor.util.Functions;
import com.elvelia.elvelia.activity.myVideoEditor.util.UploadService;
import com.elvelia.elvelia.activity.myVideoEditor.util.Variables;
import com.elvelia.elvelia.adapters.AdapterAddedHashtags;
import com.elvelia.elvelia.adapters.HashTagListAdapter;
import com.elvelia.elvelia.models.ModelHashTag;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every button and row on the screen and as the checked-change
 * listener for the save-to-device switch. onCreate binds the views in findIds before anything else
 * touches them.
 */
public class PostVideoActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Holds the "video_path" extra, or the "image" extra when no video path was passed. Several
     * branches test isEmpty here and then fall back to reading the image extra again.
     */
    private String videoPath = "";
    private EditText et_video_description;
    /**
     * The three allow flags travel as the strings "1" or "0". They start at "1" and are
     * overwritten by the privacy screen's result or by a restored draft.
     */
    private String allowComments = "1";
    private String allowDuet = "1";
    private String allowDownload = "1";
    private String description = "";
    /**
     * Filled by uploadVideo with the added tags joined by commas, and sent both to the image API
     * and to UploadService.
     */
    String hashtag = "";
    private AutoCompleteTextView et_hashtag_video;
    private RecyclerView recycler_hashtags;
    private AdapterAddedHashtags adapterAddedHashtags;
    private TextView tv_view_video;
    private ShapeableImageView img_video_thumb;
    /**
     * "1" corresponds to the first entry of R.array.video_privacy and "0" to the second, both when
     * a draft is restored and when the privacy dialog is confirmed.
     */
    String viewVideo = "0";
    /**
     * The most recent search results. The dropdown click handler indexes into this list by
     * position, so it must be the same list the current adapter shows.
     */
    private List<ModelHashTag.Detail> listHashTags = new ArrayList<>();
    /**
     * Shared by reference with AdapterAddedHashtags, so every add or remove here is followed by
     * notifyDataSetChanged to keep the chips in sync.
     */
    List<String> listAddedHashTags = new ArrayList<>();
    private boolean hashTagFocues = false;
    ProgressDialog progressDialog;
    private Switch switch_save_video;
    ImageView ivThumb;
    LinearLayout llPostVideoType, llSaveToDevice, llVideoPrivacySetting;
    long time;
    String ts = String.valueOf(time = System.currentTimeMillis());
    /**
     * dailogbox is the post-type/privacy dialog and dialogDate is the release-date dialog opened
     * from it.
     */
    AlertDialog dailogbox, dialogDate;
    /**
     * Holds the label text chosen from R.array.video_privacy. The OK handler compares it against
     * that array to derive viewVideo.
     */
    String privacy = "";
    /**
     * copyFile reads type after a copy finishes: Drafts (0) records a new draft, and SaveVideo (1)
     * renames the saved output. Callers set it just before copyFileOrDirectory.
     */
    private int type = 0;
    private int Drafts = 0;
    private int SaveVideo = 1;
    /**
     * Set by copyFile after the rename when the video is not from the gallery. Turning the save
     * switch off deletes this path.
     */
    private String savedVideoPath = "";
    /**
     * Stays empty until a day is picked. It is sent to UploadService as "release_date", and
     * openDateDialog uses a non-empty value to skip rebuilding its dialog.
     */
    private String selectedDate = "";
    /**
     * True when the screen was opened to edit an existing draft. It switches the save button to
     * in-place update and makes back navigation plain.
     */
    private boolean isFromDraft = false;
    /**
     * These keys are used both to send the current flags to PostPrivacySettingsActivity and to
     * read them back from its result.
     */
    public static final String DUETS = "duets";
    public static final String COMMENTS = "comments";
    public static final String DOWNLOADS = "downloads";
    public static final int PRIVACY_RC = 10;
    Bitmap bmThumbnail;
    private VideoMvvm videoMvvm;

    /*search hashtags*/
    String searchHashtag = "";
    /**
     * The filter drops an insertion only when the whole inserted text occurs inside this string. A
     * single typed "#" or space is dropped, but a pasted "ab#" passes because it is not a
     * substring.
     */
    private String blockCharacters = "(~*#^|$%&!, ";

    /*autocomplete delay*/
    Long delay = 1000L;
    Long last_text_edit = 0L;
    Handler hashTagHandler = new Handler();
    /**
     * Posted by the TextWatcher after the pause. While last_text_edit stays 0, the check compares
     * the current time to 0 + 1000 - 500 ms, so it passes and the current field text is searched.
     */
    private Runnable input_finish_checker = new Runnable() {

        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                searchHashtag = et_hashtag_video.getText().toString();
                seacrhHastags(searchHashtag);

            }
        }
    };
    /**
     * Returning "" replaces the insertion with nothing, and returning null keeps it. A deletion
     * arrives as an empty source, which contains("") matches, but the empty replacement still
     * leaves the deletion intact.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacters.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Language is applied before setContentView so the inflated layout uses it. Any exception
     * while reading the extras shows a toast and leaves through onBackPressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_post_video);
        CommonUtils.setStatusBarGradiant(this);
        // Defaults to "[]" so the draft lookup below parses an empty array and finds no match when
        // nothing has been stored.
        String draftsJson = "[]";
        if (App.getSharedpref().getString("saved_drafts") != null && !App.getSharedpref().getString("saved_drafts").isEmpty()) {
            draftsJson = App.getSharedpref().getString("saved_drafts");
        }
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        findIds();
        setClickListeners();
        autoCompleteHashTags();
        setAddedRecyclerHashTag();
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("video_path")) {
                    videoPath = getIntent().getExtras().getString("video_path");
                    // MediaPlayer.create returns null when the file cannot be opened. The
                    // getDuration call then throws into the outer catch, so an unreadable video
                    // closes the screen with a toast.
                    MediaPlayer mp = MediaPlayer.create(this, Uri.parse(videoPath));
                    CommonUtils.showLog("Duration", mp.getDuration() + "");
                    /*Hide Save video Switch*/
                    if (App.getSingleton().isGalleryVideo()) {
                        llSaveToDevice.setVisibility(View.GONE);
                        switch_save_video.setEnabled(false);
                    }
                    // createVideoThumbnail can return null for unreadable files. In that case
                    // nothing is loaded and the image view keeps its layout default.
                    if ((bmThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)) != null) {
                        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(bmThumbnail);
                        requestBuilder.placeholder(R.drawable.placeholder).error(R.drawable.placeholder).centerCrop().into(img_video_thumb);
                    }
                } else {
                    // Image branch: videoPath takes the image path, so the later size checks and
                    // deletes act on the image file, and the play overlay is hidden.
                    videoPath = getIntent().getExtras().getString("image");
                    ivThumb.setVisibility(View.GONE);
                    Glide.with(this).load(getIntent().getStringExtra("image")).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).centerCrop().into(img_video_thumb);
                }
                if (getIntent().hasExtra("video_description")) {
                    description = getIntent().getExtras().getString("video_description");
                    et_video_description.setText(description);
                }
                isFromDraft = getIntent().getBooleanExtra("isFromDraft", false);
                // A draft is matched by exact video_path string equality. Only the first matching
                // entry is applied because the loop breaks after it.
                if (isFromDraft) {
                    /*set data from drafts*/
                    try {
                        JSONArray draftsArray = new JSONArray(draftsJson);
                        for (int i = 0; i < draftsArray.length(); i++) {
                            if (videoPath.equals(draftsArray.getJSONObject(i).getString("video_path"))) {
                                CommonUtils.showLog("VideoInfo", draftsArray.getJSONObject(i).toString());

                                et_video_description.setText(draftsArray.getJSONObject(i).getString("video_desc"));
                                allowComments = draftsArray.getJSONObject(i).getString("allowComments");
                                allowDownload = draftsArray.getJSONObject(i).getString("allowDownload");
                                viewVideo = draftsArray.getJSONObject(i).getString("viewVideo");
                                String[] viewPrivacyArray = getResources().getStringArray(R.array.video_privacy);

                                JSONArray hashTagsArray = draftsArray.getJSONObject(i).getJSONArray("video_hashtags");
                                for (int j = 0; j < hashTagsArray.length(); j++) {
                                    listAddedHashTags.add(hashTagsArray.getJSONObject(j).getString("hashtag"));
                                }
                                // Rebuilds the chip adapter over the same list so the restored
                                // tags appear.
                                setAddedRecyclerHashTag();
                                // Maps the stored flag back to a label, for example "0" shows the
                                // second privacy entry. Any other value leaves privacy at its
                                // previous text.
                                if (viewVideo.equals("0")) {
                                    privacy = viewPrivacyArray[1];
                                } else if (viewVideo.equals("1")) {
                                    privacy = viewPrivacyArray[0];
                                }
                                tv_view_video.setText(privacy);
                                break;

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.toast(this, getString(R.string.file_loading_failed));
            onBackPressed();
        }
    }

    private void setClickListeners() {
        img_video_thumb.setOnClickListener(this);
    }


    /**
     * Creates a fresh adapter over listAddedHashTags on each call. The delete callback removes by
     * the adapter position, so that position must still index the same list.
     */
    private void setAddedRecyclerHashTag() {
        adapterAddedHashtags = new AdapterAddedHashtags(
                PostVideoActivity.this, listAddedHashTags, new AdapterAddedHashtags.Select() {
            @Override
            public void deleteHashtag(int position) {
                listAddedHashTags.remove(position);
                adapterAddedHashtags.notifyDataSetChanged();
            }
        }, true);
        recycler_hashtags.setAdapter(adapterAddedHashtags);
    }

    /**
     * onTextChanged cancels any pending search and afterTextChanged reschedules one when the field
     * holds at least two characters. Typing "a" then "b" quickly cancels twice and schedules a
     * single search 1000 ms after the "b".
     */
    private void autoCompleteHashTags() {
        et_hashtag_video.setHint("#" + getText(R.string.search));
        et_hashtag_video.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence arg0, int arg1, int arg2, int arg3) {
                hashTagHandler.removeCallbacks(input_finish_checker);

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (et_hashtag_video.getText().length() > 1) {
                    hashTagHandler.postDelayed(input_finish_checker, delay);
                }
            }
        });

    }

    /**
     * Each call shows a progress dialog and observes a new LiveData from VideoMvvm. A reply with
     * success "1" lists the server's tags; any other reply offers the typed text itself as the
     * only suggestion.
     */
    private void seacrhHastags(String keyword) {
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        videoMvvm.searchHashtagsVideo(PostVideoActivity.this, keyword).observe(PostVideoActivity.this, new Observer<ModelHashTag>() {
            @Override
            public void onChanged(ModelHashTag modelHashTag) {
                PostVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.dismissProgress();
                        // The dialog is dismissed before the success check, so it closes on both
                        // outcomes.
                        if (modelHashTag.getSuccess().equalsIgnoreCase("1")) {
                            listHashTags = modelHashTag.getDetails();

                            HashTagListAdapter hashTagAdapter = new HashTagListAdapter(PostVideoActivity.this,
                                    R.layout.autocomplete_custom_layout, listHashTags);
                            et_hashtag_video.setAdapter(hashTagAdapter);
                            et_hashtag_video.showDropDown();

                            // Selecting a tag already in listAddedHashTags only clears the field
                            // and shows a toast, so the added list holds no duplicates from this
                            // path.
                            et_hashtag_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                    Log.i("hashTagSelect", listHashTags.get(arg2).getHashtag());
                                    CommonUtils.hideKeyboard(PostVideoActivity.this);
                                    String hashTag = listHashTags.get(arg2).getHashtag();
                                    if (listAddedHashTags.contains(hashTag)) {
                                        et_hashtag_video.setText("");
                                        Toast.makeText(PostVideoActivity.this, getString(R.string.hastag_already_added), Toast.LENGTH_SHORT).show();
                                    } else {
                                        listAddedHashTags.add(hashTag);
                                        adapterAddedHashtags.notifyDataSetChanged();
                                        et_hashtag_video.setText("");
                                    }
                                }
                            });
                        } else {
                            /* add the option to add your result if not present*/
                            ModelHashTag.Detail detail = new ModelHashTag.Detail();
                            detail.setHashtag(searchHashtag);
                            detail.setVideoCount("0");
                            detail.setId("");
                            detail.setCreated("");
                            List<ModelHashTag.Detail> listNew = new ArrayList<>();
                            listNew.add(detail);
                            /*Add the adapter to autocomplete*/
                            HashTagListAdapter hashTagAdapter = new HashTagListAdapter(PostVideoActivity.this,
                                    R.layout.autocomplete_custom_layout, listNew);
                            et_hashtag_video.setAdapter(hashTagAdapter);
                            et_hashtag_video.showDropDown();
                            et_hashtag_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                    String hashTag = listNew.get(arg2).getHashtag();
                                    CommonUtils.hideKeyboard(PostVideoActivity.this);
                                    if (listAddedHashTags.contains(hashTag)) {
                                        et_hashtag_video.setText("");
                                        Toast.makeText(PostVideoActivity.this, getString(R.string.hastag_already_added), Toast.LENGTH_SHORT).show();
                                    } else {
                                        /*Add the hastag by model if user types the wrong hashtag*/
                                        if (!String.valueOf(hashTag.toCharArray()[0]).equalsIgnoreCase("#")) {
                                            hashTag = "#" + hashTag;
                                            if (hashTag.contains(" "))
                                                hashTag = hashTag.replace(" ", "%20");
                                            hashTag = hashTag.trim();
                                        }
                                        listAddedHashTags.add(hashTag);
                                        adapterAddedHashtags.notifyDataSetChanged();
                                        et_hashtag_video.setText("");
                                    }
                                }
                            });
                            hashTagAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    /**
     * Also registers this activity on the save, post and cancel buttons, both setting rows and the
     * switch, and installs the character filter on the hashtag field.
     */
    private void findIds() {
        llPostVideoType = findViewById(R.id.llPostVideoType);
        llVideoPrivacySetting = findViewById(R.id.llVideoPrivacySetting);
        llSaveToDevice = findViewById(R.id.llSaveToDevice);
        switch_save_video = findViewById(R.id.switch_save_video);
        et_video_description = findViewById(R.id.et_video_description);
        img_video_thumb = findViewById(R.id.img_video_thumb);
        et_hashtag_video = findViewById(R.id.et_hashtag_video);
        recycler_hashtags = findViewById(R.id.recycler_hashtags);
        tv_view_video = findViewById(R.id.tv_view_video);
        ivThumb = findViewById(R.id.ivThumb);
        findViewById(R.id.btn_save_drafts).setOnClickListener(this);
        findViewById(R.id.btn_video_post).setOnClickListener(this);
        findViewById(R.id.img_cancel_post).setOnClickListener(this);
        llPostVideoType.setOnClickListener(this);
        llVideoPrivacySetting.setOnClickListener(this);
        switch_save_video.setOnCheckedChangeListener(this);
        et_hashtag_video.setFilters(new InputFilter[]{filter});
    }

    /**
     * Dispatches on the clicked view id. Save-drafts either copies a new file into the draft
     * folder or updates the matching stored entry.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save_drafts) {
            if (!isFromDraft) {
                type = Drafts;
                File selectedVideoFile;
                // With no video path, the image extra is used, so images follow the same draft
                // flow.
                if (!videoPath.isEmpty()) {
                    selectedVideoFile = new File(videoPath);
                } else {
                    selectedVideoFile = new File(getIntent().getStringExtra("image"));
                }
                // Size is measured in whole MiB by integer division. A file of 1,100,000,000 bytes
                // gives 1049 and is rejected, while 1,073,741,824 bytes gives exactly 1024 and
                // passes. A missing file reports length 0 and exists false, so it passes.
                long length = selectedVideoFile.length();
                length = length / 1048576;
                if (selectedVideoFile.exists() && (double) length > 1024) {
                    CommonUtils.toast(this, getString(R.string.video_upload_limit_error));
                    return;
                }

                Log.e("selectedVideoPathselectedVideoPath", "onClick: " + selectedVideoFile.isFile());
                File sourceLocation = selectedVideoFile;
                // The copy keeps the source file name inside the draft folder. copyFile later
                // records the copied path, not the original, in the drafts array.
                File targetLocation = new File(Variables.draft_app_folder);
                copyFileOrDirectory(sourceLocation.toString(), targetLocation.toString());
            } else {
                File selectedVideoFile;
                if (!videoPath.isEmpty()) {
                    selectedVideoFile = new File(videoPath);
                } else {
                    selectedVideoFile = new File(getIntent().getStringExtra("image"));
                }
                long length = selectedVideoFile.length();
                length = length / 1048576;
                if (selectedVideoFile.exists() && (double) length > 1024) {
                    CommonUtils.toast(this, getString(R.string.video_upload_limit_error));
                    return;
                }
                if (videoPath.isEmpty()) {
                    updateDrafts(getIntent().getStringExtra("image"));
                } else {
                    updateDrafts(videoPath);
                }
                Toast.makeText(this, getString(R.string.saved_to_draft), Toast.LENGTH_SHORT).show();

            }
        } else if (v.getId() == R.id.llVideoPrivacySetting) {
            // Sends the current flags so the privacy screen starts from them. The edited values
            // come back through activityResultLauncher.
            Intent videoPrivacyIntent = new Intent(PostVideoActivity.this, PostPrivacySettingsActivity.class);
            videoPrivacyIntent.putExtra(COMMENTS, allowComments);
            videoPrivacyIntent.putExtra(DUETS, allowDuet);
            videoPrivacyIntent.putExtra(DOWNLOADS, allowDownload);
            activityResultLauncher.launch(videoPrivacyIntent);
        } else if (v.getId() == R.id.img_cancel_post) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_video_post) {
            // The singleton's uploading flag blocks a second post while UploadService is still
            // sending one.
            if (App.getSingleton().isFileUploading()) {
                CommonUtils.toast(PostVideoActivity.this, getString(R.string.please_wait_until_video_is_uploaded));
            } else
                uploadVideo();
        } else if (v.getId() == R.id.llPostVideoType) {
            openDialog();
        } else if (v.getId() == R.id.img_video_thumb) {
            // The presence of the "video_path" extra decides whether a tap opens the player or an
            // image viewer on the image extra.
            if (getIntent().hasExtra("video_path")) {
                Intent intent = new Intent(PostVideoActivity.this, PlayerActivity.class);
                intent.putExtra(PlayerActivity.INTENT_URI, videoPath);
                intent.putExtra("hideNext", "yes");
                PostVideoActivity.this.startActivity(intent);
            } else {
                new CommonUtils().openImageDialog(PostVideoActivity.this, true, "", getIntent().getStringExtra("image"));
            }
        }
    }

    /**
     * Rebuilds the hashtag objects from the current list and overwrites the first stored entry
     * whose path equals the trimmed argument. If none matches, the array is saved back unchanged,
     * and it always ends by restarting HomeActivity on the draft list.
     */
    private void updateDrafts(String videoPath) {
        String draftsJson = "[]";
        if (App.getSharedpref().getString("saved_drafts") != null && !App.getSharedpref().getString("saved_drafts").isEmpty()) {
            draftsJson = App.getSharedpref().getString("saved_drafts");
        }
        CommonUtils.showLog("DraftsArray", draftsJson);
        try {
            JSONArray draftsArray = new JSONArray(draftsJson);
            JSONArray hashtagsArray = new JSONArray();
            for (int i = 0; i < listAddedHashTags.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("hashtag", listAddedHashTags.get(i));
                hashtagsArray.put(item);
            }
            for (int i = 0; i < draftsArray.length(); i++) {
                if (videoPath.trim().equals(draftsArray.getJSONObject(i).getString("video_path"))) {
                    // the draft entry is updated in place
                    JSONObject jsonObject = draftsArray.getJSONObject(i);
                    jsonObject.put("video_path", videoPath);
                    jsonObject.put("video_desc", et_video_description.getText().toString());
                    jsonObject.put("video_hashtags", hashtagsArray);
                    jsonObject.put("viewVideo", viewVideo);
                    jsonObject.put("allowComments", allowComments);
                    jsonObject.put("allowDownload", allowDownload);
                    break;
                }
            }
            App.getSharedpref().saveString("saved_drafts", draftsArray.toString());
            // The clear-task and new-task flags drop this screen and everything under it, and the
            // extras ask HomeActivity to open the video drafts view.
            Intent i = new Intent(this, HomeActivity.class).putExtra("login_type", 2).putExtra("open_video_draft", "yes").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call appends a new object without looking for an entry with the same path. The lookup
     * in onCreate stops at the first entry whose path matches.
     */
    private void saveToDrafts(String videoPath) {
        String draftsJson = "[]";
        if (App.getSharedpref().getString("saved_drafts") != null && !App.getSharedpref().getString("saved_drafts").isEmpty()) {
            draftsJson = App.getSharedpref().getString("saved_drafts");
        }
        CommonUtils.showLog("DraftsArray", draftsJson);
        try {
            JSONArray draftsArray = new JSONArray(draftsJson);
            JSONArray hashtagsArray = new JSONArray();
            for (int i = 0; i < listAddedHashTags.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("hashtag", listAddedHashTags.get(i));
                hashtagsArray.put(item);
            }
            JSONObject item1 = new JSONObject();
            item1.put("video_path", videoPath);
            item1.put("video_desc", et_video_description.getText().toString());
            item1.put("video_hashtags", hashtagsArray);
            item1.put("viewVideo", viewVideo);
            item1.put("allowComments", allowComments);
            item1.put("allowDownload", allowDownload);
            draftsArray.put(item1);
            App.getSharedpref().saveString("saved_drafts", draftsArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Drafts and screens opened from the player simply go back. Otherwise the temporary outputs
     * are deleted, the sound and gallery state in the singleton is reset, and a fresh HomeActivity
     * task starts.
     */
    @Override
    public void onBackPressed() {
        if(isFromDraft){
            super.onBackPressed();}
        else if(getIntent().hasExtra("intentFromPlayer"))
            super.onBackPressed();
        else {

            // fileVideo and songFile point at the same path. After the first is deleted, exists()
            // is false for the second, so it is skipped.
            File ffmpegTrimAudio = new File(Variables.trimmp3File);
            File fileVideo = new File(videoPath);
            File songFile = new File(videoPath);
            File captionTxtfile = new File(Variables.txtFile);
            File[] files = {ffmpegTrimAudio, fileVideo, songFile, captionTxtfile};
            for (int i = 0; i < files.length; i++) {
                // == compares references, which matches here because the array holds these exact
                // File objects. A gallery video therefore keeps its source file while the
                // temporary outputs are removed.
                if (files[i].exists() && !(App.getSingleton().isGalleryVideo() && (files[i] == fileVideo || files[i] == songFile))) {
                        files[i].delete();

                }
            }
             App.getSingleton().setGalleryVideo(false);
             App.getSingleton().setSoundName(null);
             App.getSingleton().setSoundId(null);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Grabs the frame at 1000 microseconds, which is getFrameAtTime's unit, from the file in the
     * videoPath field. It writes the frame as a JPEG at quality 0, the smallest setting, to
     * Variables.videoThumb.
     */
    private void getImageThumb(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        Bitmap bitmap = retriever.getFrameAtTime(1000);
        File file = new File(Variables.videoThumb);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, bitmapStream);
        byte[] bitmapdata = bitmapStream.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The destination is dstDir plus the source's name. Directories recurse entry by entry, while
     * a single file is copied on a new thread. The loader shown here is cancelled at the end of
     * copyFile or after each directory entry.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {
        Functions.Show_loader(this, false, false);
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {
                String[] files = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    copyFileOrDirectory(src1, dst.getPath());
                    Functions.cancel_loader();
                    Toast.makeText(PostVideoActivity.this, getString(R.string.saved_to_draft), Toast.LENGTH_SHORT).show();

                }
            } else {
                // Keeps the byte copy off the UI thread. copyFile posts its follow-up work back
                // with runOnUiThread.
                new Thread(() -> {
                    try {
                        copyFile(src, dst);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("draftsSave", e.getMessage());
        }

    }

    /**
     * A non-cancellable dialog used only by the image upload. Both Retrofit callbacks dismiss it.
     */
    void showProgress() {
        progressDialog = new ProgressDialog(this, R.style.DialogStyle);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        progressDialog.show();
    }

    /**
     * Creates missing parent folders and the target file, then copies in 1 KB chunks until read
     * returns no more bytes. What follows depends on the type field read on the UI thread.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        try {
            InputStream in = new FileInputStream(sourceFile);
            OutputStream out = new FileOutputStream(destFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            runOnUiThread(() -> {
            // The current time in whole seconds. A value T names the renamed file T +
            // "savedVideo.mp4" in the save folder.
            String tsLong = Long.valueOf(System.currentTimeMillis() / 1000).toString();

            // Draft copies record destFile, the path inside the draft folder, and then jump to the
            // draft list.
            if (type == Drafts) {
                saveToDrafts(destFile.getPath());
                Toast.makeText(PostVideoActivity.this, getString(R.string.saved_to_draft), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("login_type", 2).putExtra("open_video_draft", "yes"));
            } else {
                // For non-gallery videos, output2.mp4 in the save folder is renamed to the
                // timestamped name, and that name becomes savedVideoPath for a later switch-off
                // delete.
                if (!App.getSingleton().isGalleryVideo()) {
                    /*Checking if video is not from Gallery*/
                    final File from = new File(Variables.saveVideos + "/output2.mp4");
                    final File to = new File(Variables.saveVideos + "/" + tsLong + "savedVideo" + ".mp4");
                    from.renameTo(to);
                    savedVideoPath = to.toString();
                }
                Log.i("filerenamed", "saved");
                Log.i("filerenamed", "" + savedVideoPath);

            }
            Log.i("draftsSave", "draftssavedCopyFile");
            });

        } catch (Exception e) {
            Log.i("draftsSave", e.getMessage());
        }
        // Runs after the try and catch, so the loader closes whether the copy succeeded or failed.
        runOnUiThread(() -> Functions.cancel_loader());
    }

    /**
     * Requires a login. Added tags are joined by commas without a trailing one, so ["#a","#b"]
     * gives "#a,#b" and an empty list gives "".
     */
    private void uploadVideo() {
        if (!App.getSharedpref().isLogin(this)) {
            Toast.makeText(PostVideoActivity.this, getString(R.string.you_are_not_logged_in), Toast.LENGTH_SHORT).show();
        } else {
            if (listAddedHashTags.size() != 0) {
                StringBuilder strHashTags = new StringBuilder();
                for (int i = 0; i < listAddedHashTags.size(); i++) {
                    if (i == listAddedHashTags.size() - 1) {
                        strHashTags.append(listAddedHashTags.get(i));
                    } else {
                        strHashTags.append(listAddedHashTags.get(i)).append(",");
                    }
                }
                hashtag = strHashTags.toString();
            } else {
                hashtag = "";
            }
            description = et_video_description.getText().toString();
            // The "image" extra chooses the direct multipart upload. Otherwise the video path is
            // size-checked with the same whole-MiB rule and handed to MyTask.
            if (getIntent().hasExtra("image")) {
                showProgress();
                callPostImageApi(CommonUtils.userId(this), hashtag, description, allowComments);
            } else {
                /*Size limit of 1024MB*/
                long length = new File(videoPath).length();
                length = length / 1048576;
                if (new File(videoPath).exists() && (double) length > 1024) {
                    CommonUtils.toast(this, getString(R.string.video_upload_limit_error));
                    return;
                }


                new MyTask().execute();

            }

        }

    }

    /**
     * Sends the image file as the "videoPath" part next to plain-text parts for the user, tags,
     * description, flags and language. The thumbnail and release date go out as empty strings, and
     * the device locale's language code is used.
     */
    private void callPostImageApi(String userId, String hashtag, String desc, String comments) {
        File file = new File(getIntent().getStringExtra("image"));
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("videoPath", file.getName(), requestFile);
        RequestBody userId1 = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody description1 = RequestBody.create(MediaType.parse("text/plain"), desc);
        RequestBody viewVideo1 = RequestBody.create(MediaType.parse("text/plain"), viewVideo);
        RequestBody thumbnail1 = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody allowComments = RequestBody.create(MediaType.parse("text/plain"), comments);
        RequestBody allowDownload = RequestBody.create(MediaType.parse("text/plain"), this.allowDownload);
        RequestBody allowDuet = RequestBody.create(MediaType.parse("text/plain"), this.allowDuet);
        RequestBody hastag = RequestBody.create(MediaType.parse("text/plain"), hashtag);
        RequestBody url = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody mention = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody lang = RequestBody.create(MediaType.parse("text/plain"), Locale.getDefault().getLanguage()); //en
        RequestBody release_date = RequestBody.create(MediaType.parse("text/plain"), "");

        Call<Map> mapCall = ApiClient.getClient().create(ApiInterface.class).uploadImagePost(userId1, hastag, description1, allowComments, allowDuet, allowDownload, body, viewVideo1, thumbnail1, release_date, lang);
        // Retrofit delivers these callbacks on the main thread, so the dialog and toasts can be
        // touched directly.
        mapCall.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                progressDialog.dismiss();
                // A null body means the server did not return a parsed success body, and only an
                // error toast is shown.
                if (response.body() != null) {
                    Log.i("fileUpload", "success");
                    Log.i("Gallery Video On Response", String.valueOf(App.getSingleton().isGalleryVideo()));
                    if (!App.getSingleton().isGalleryVideo()) {
                        // Unless the item came from the gallery, the file at videoPath is removed
                        // once the server has accepted it.
                        boolean file = new File(videoPath).delete();
                        Log.i("Gallery Video", String.valueOf(App.getSingleton().isGalleryVideo()) + " Video Deleted ");
                    }
                    /*Delete caption text file and trimmed audio file */
                    File ffmpegOut = new File(Variables.txtFile);
                    if (ffmpegOut.exists()) {
                        ffmpegOut.delete();
                    }
                    File ffmpegTrimAudio = new File(Variables.trimmp3File);
                    if (ffmpegTrimAudio.exists()) {
                        ffmpegTrimAudio.delete();
                    }
                    App.getSingleton().setGalleryVideo(false);
                    App.getSingleton().setSoundId(null);
                    App.getSingleton().setSoundName(null);
                    // Shows the "message" value from the response map. finishAffinity then clears
                    // this task after HomeActivity starts.
                    Toast.makeText(PostVideoActivity.this, response.body().get("message").toString(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(PostVideoActivity.this, HomeActivity.class).putExtra("fragment", ""));
                    finishAffinity();
                } else {
                    Toast.makeText(PostVideoActivity.this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                // The throwable's message is shown as is.
                progressDialog.dismiss();
                Toast.makeText(PostVideoActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. Results with extras overwrite all three flags; a key missing
     * from the result yields null.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getData() != null) {
                        if (result.getData().getExtras() != null) {
                            allowComments = result.getData().getStringExtra(COMMENTS);
                            allowDownload = result.getData().getStringExtra(DOWNLOADS);
                            allowDuet = result.getData().getStringExtra(DUETS);
                        }
                    }
                }
            });

    /**
     * Builds a new dialog on each open. Picking from the dropdown sets privacy, and OK turns it
     * into viewVideo. A privacy text matching neither entry, such as the initial "", leaves
     * viewVideo as it was but still sets the label.
     */
    private void openDialog() {
        String[] viewPrivacyArray = getResources().getStringArray(R.array.video_privacy);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_video_privacy, null);
        dailogbox = new AlertDialog.Builder(this).create();
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.setCancelable(true);
        dailogbox.setView(dialogView);
        AutoCompleteTextView actViewVideoPrivacy = dialogView.findViewById(R.id.actViewVideoPrivacy);
        TextView selectedDateText = dialogView.findViewById(R.id.selectedDate);
        // Tapping the date text opens the release-date dialog on top of this one.
        selectedDateText.setOnClickListener(view -> openDateDialog());
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailogbox.dismiss();
            }
        });
        ArrayAdapter privacyAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete_textview, R.id.autoCompleteItem, viewPrivacyArray);
        actViewVideoPrivacy.setAdapter(privacyAdapter);
        actViewVideoPrivacy.setOnItemClickListener((parent, view, position, id) -> privacy = viewPrivacyArray[position]);
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (privacy.equalsIgnoreCase(viewPrivacyArray[0])) {
                    viewVideo = "1";
                }
                if (privacy.equalsIgnoreCase(viewPrivacyArray[1])) {
                    viewVideo = "0";
                }
                tv_view_video.setText(privacy);
                dailogbox.dismiss();
            }
        });
        actViewVideoPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actViewVideoPrivacy.showDropDown();
            }
        });
        dailogbox.show();
    }

    /**
     * Once a date has been picked, tapping the date text closes the privacy dialog instead of
     * reopening the picker. Cancel in the date dialog clears the date, and OK keeps it.
     */
    private void openDateDialog() {
        if (!selectedDate.equals("")) {
            dailogbox.dismiss();
        } else {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_date, null);
            dialogDate = new AlertDialog.Builder(this).create();
            dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogDate.setCancelable(true);
            dialogDate.setView(dialogView);

            dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogDate.dismiss();
                    selectedDate = "";
                }
            });
            dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogDate.dismiss();
                }
            });
            Button dateBtn = dialogView.findViewById(R.id.set_date);
            dateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens on today's date.
                    final Calendar cldr = Calendar.getInstance();
                    int day = cldr.get(Calendar.DAY_OF_MONTH);
                    int month = cldr.get(Calendar.MONTH);
                    int year = cldr.get(Calendar.YEAR);
                    // date picker dialog
                    DatePickerDialog picker = new DatePickerDialog(PostVideoActivity.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // A non-empty selectedDate marks that a date was chosen. It
                                    // holds the picked day, as the button shows it.
                                    selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    dateBtn.setText(selectedDate);
                                }
                            }, year, month, day);
                    // Setting the minimum to one second before now keeps today selectable and
                    // blocks every earlier day.
                    picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    picker.show();
                }
            });
            dialogDate.show();
        }
    }

    /**
     * Checking the switch copies the video into the save folder, and unchecking deletes
     * savedVideoPath. If unchecked before copyFile has set that path, the delete targets whatever
     * path it held.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_save_video) {
            if (isChecked) {
                saveVideo();
            } else {
                /*Delete Video*/
                deleteSavedFile(savedVideoPath);
            }
        }
    }

    private void deleteSavedFile(String path) {
        File file = new File(path);
        // The delete result is not used, so a missing file is silently ignored.
        boolean deleted = file.delete();
    }

    /**
     * mkdir creates only the last folder level. copyFile then performs the SaveVideo rename once
     * the copy has finished.
     */
    private void saveVideo() {
        type = SaveVideo;
        File sourceLocation = new File(Variables.saveVideos);
        if (!sourceLocation.exists()) {
            sourceLocation.mkdir();
        }
        File selectedVideoFile = new File(videoPath);
        copyFileOrDirectory(selectedVideoFile.getAbsolutePath(), sourceLocation.getAbsolutePath());
    }

    /**
     * onPreExecute shows progress and doInBackground renders a thumbnail file off the main thread.
     * onPostExecute waits 1000 ms, then starts UploadService with every post field and restarts on
     * HomeActivity.
     */
    class MyTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            CommonUtils.showProgress(PostVideoActivity.this, getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String result) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    CommonUtils.dismissProgress();
                    Intent intent = new Intent(PostVideoActivity.this, UploadService.class);
                    intent.putExtra("userId", CommonUtils.userId(PostVideoActivity.this));
                    intent.putExtra("hastag", hashtag);
                    intent.putExtra("description", description);
                    intent.putExtra("comments", allowComments);
                    intent.putExtra("duets", allowDuet);
                    intent.putExtra("downloads", allowDownload);
                    // "video" and "videoPath" carry the same path string.
                    intent.putExtra("video", new File(videoPath).getPath());
                    intent.putExtra("videoPath", videoPath);
                    intent.putExtra("viewVideo", viewVideo);
                    // An empty release date means no scheduled date was picked.
                    intent.putExtra("release_date", selectedDate);
                    intent.putExtra("soundId", "");
                    // The thumbnail file path produced by doInBackground.
                    intent.putExtra("thumbnail", result);
                    intent.putExtra("soundtitle", "");
                    PostVideoActivity.this.startService(intent);
                    startActivity(new Intent(PostVideoActivity.this, HomeActivity.class).putExtra("fragment", ""));
                    finishAffinity();
                }
            }, 1000);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Thumbnail loading
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            // The MINI_KIND bitmap is written through CommonUtils.bitmapToFile, and that result's
            // string form is returned as the path.
            String path = String.valueOf(CommonUtils.bitmapToFile(PostVideoActivity.this, bitmap));
            return new File(path).getPath();
        }
    }
}
