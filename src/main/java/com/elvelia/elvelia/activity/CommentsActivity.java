/*
 * Shows the comment thread for one post and lets the signed-in user add comments, replies and gift
 * comments, while telling the opening screen about count and like changes. onCreate reads the
 * intent extras, binds views, creates two view models and loads the thread through getComments,
 * which rebuilds the adapter each time. The adapter's callbacks lead into liking, replying,
 * reporting, deleting, translating and opening profiles. Gifts go through openGiftsDialog, which
 * loads balances and the gift catalogue, then setlist, which checks the balance and fills the
 * commentGift fields that addComment posts. Count and like changes leave as local broadcasts, and
 * both a new comment and a returning report reload the whole thread.
 */
package com.elvelia.elvelia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.AdapterComments;
import com.elvelia.elvelia.adapters.AdapterLanguages;
import com.elvelia.elvelia.adapters.GiftAdapter;
import com.elvelia.elvelia.models.GiftModel;
import com.elvelia.elvelia.models.LanguageModel;
import com.elvelia.elvelia.models.ModelComments;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;

/**
 * Its three clickable icons go through onClick; every other interaction arrives through anonymous
 * callbacks built in getComments, openTranslateDialog, deletePopMenu and openGiftsDialog.
 */
public class CommentsActivity extends AppCompatActivity implements View.OnClickListener {
    private AdapterComments adapterComments;
    private ProfileMvvm profileMvvm;
    private VideoMvvm videoMvvm;
    private EditText et_add_comment;
    private ImageView img_send_comment;
    private ImageView iv_backArrow;
    RelativeLayout rl_comments;
    private ProgressBar progress_bar;
    private MaterialCardView card_no_comments;
    private RecyclerView rv_commentList;
    /**
     * videoId is the post_id extra and is sent with every load and new comment; ownerId starts
     * empty and is then replaced by the other_user_id extra, which is null when that extra is
     * absent.
     */
    String videoId, ownerId = "";
    /**
     * Set from the tapped comment just before subComment runs, so they name the latest reply
     * target rather than the post being shown.
     */
    private String videoID, commentId;
    /**
     * Backing list shared with AdapterComments; getComments swaps this reference for the server's
     * list, and the adapter callbacks read the field when they run, so their positions index the
     * most recently loaded thread.
     */
    private List<ModelComments.Detail> list = new ArrayList<>();
    String messageTranslateValue = "", messageTranslate;
    int count = 0;
    /**
     * commentPosition and detailCommentModel remember the comment chosen for translation, because
     * callTranslateCommentApi's response arrives later and must know which row to rewrite.
     */
    int commentPosition;
    ModelComments.Detail detailCommentModel;
    OkHttpClient client;
    HttpUrl url;
    /**
     * toLng is the last language picked in the translate dialog; openTranslateDialog copies it
     * into fromLng, or uses "en" before any pick.
     */
    String fromLng, toLng;
    AdapterLanguages adapterLanguages;
    ImageView img_gifts;
    private Dialog dialogGift;
    /**
     * The four gift fields are filled by setlist before addComment sends a gift, and reset to
     * empty strings by clearGiftValues before a text comment; addComment calls isEmpty on
     * commentGiftType, so it must be set first.
     */
    String commentGiftPrice;
    String commentGiftId;
    String commentGiftType;
    String comment_type;
    /**
     * Set to true each time the gift flow sends the user to WalletActivity.
     */
    boolean isGemsPurchasedIntent;
    RelativeLayout lLmain;
    /**
     * Index of the post in the calling screen, taken from the position extra and echoed in the
     * comment-count broadcast so the caller can update that row.
     */
    int position;
    /**
     * gemBalance and starBalance are strings as the profile call returns them; openGiftsDialog
     * resets both to "0" until the profile arrives.
     */
    String gemBalance;
    String starBalance;
    String[] arr;
    /**
     * Word filter text returned with each comment load; addComment and subComment test new text
     * against it through CommonUtils.containsWord, and before the first load it is empty.
     */
    String wordsAIValue = "";
    String content_type = "";
    String categoryName = "";
    /**
     * listgift caches the whole gift catalogue after its first fetch, and the three lists below
     * hold it split by category name; a non-empty listgift lets openGiftsDialog skip the network
     * call.
     */
    private List<GiftModel.Detail> listgift = new ArrayList<>();
    private List<GiftModel.Detail> listgiftGlobal = new ArrayList<>();
    private List<GiftModel.Detail> listgiftJapan = new ArrayList<>();
    private List<GiftModel.Detail> listgiftKorea = new ArrayList<>();
    NestedScrollView nestedScrollComments;

    /**
     * Copied from the is_video extra and handed back unchanged in onBackPressed's result.
     */
    boolean isPushFromVideo = false;
    /**
     * Cleared when the allow_comment extra is false or missing; onClick then refuses to send and
     * shows a toast instead.
     */
    boolean isAllowComment = true;


    /**
     * Opens the report screen; whatever result comes back, the thread is cleared and fetched again
     * so the reported item's new state shows.
     */
    ActivityResultLauncher<Intent> resultlauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            list.clear();
            getComments();
        }
    });

    /**
     * Order matters: findId must bind the views before listComment and setKeyboardHeightListener
     * touch them, and the gift dialog that initViews may schedule runs only after onCreate has
     * finished, when both view models exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        initViews();
        CommonUtils.setStatusBarGradiant(CommentsActivity.this);

        // ViewModelProviders.of(this) scopes both view models to this activity, so they survive
        // configuration changes with it.
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);

        findId();
        listComment();
        setKeyboardHeightListener();
    }

    /**
     * Reads optional extras; content_type keeps its empty default when absent and is then sent as
     * an empty string with every request.
     */
    private void initViews() {
        if (getIntent().hasExtra("content_type")) {
            content_type = getIntent().getStringExtra("content_type");
        }
        if (getIntent().hasExtra("is_video")) {
            isPushFromVideo = getIntent().getBooleanExtra("is_video", false);
        }
        // A gift intent opens the gift sheet 400 ms later on the main thread, after the layout and
        // view models are ready; any other intent_type value is ignored.
        if (getIntent().hasExtra("intent_type") && getIntent().getStringExtra("intent_type").equalsIgnoreCase("gift")) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openGiftsDialog();
                }
            },400);
        }
    }

    /**
     * Binds the views used later and routes the back, send and gift icons to this activity's
     * onClick.
     */
    private void findId() {
        lLmain = findViewById(R.id.lLmain);
        img_gifts = findViewById(R.id.img_gifts);
        rl_comments = findViewById(R.id.rl_comments);
        progress_bar = findViewById(R.id.progress_bar);
        card_no_comments = findViewById(R.id.card_no_comments);
        img_send_comment = findViewById(R.id.img_send_comment);
        rv_commentList = findViewById(R.id.rv_commentList);
        et_add_comment = findViewById(R.id.et_add_comment);
        iv_backArrow = findViewById(R.id.iv_backArrow);
        nestedScrollComments = findViewById(R.id.nestedScrollComments);

        iv_backArrow.setOnClickListener(this);
        img_send_comment.setOnClickListener(this);
        img_gifts.setOnClickListener(this);
    }

    /**
     * Reads the post's extras, applies the comment and login restrictions to the list, then starts
     * the first load.
     */
    private void listComment() {

        // getExtras() must be non-null here; a missing position key yields 0, which then goes into
        // the count broadcast.
        position = getIntent().getExtras().getInt("position");
        videoId = getIntent().getStringExtra("post_id");
        ownerId = getIntent().getStringExtra("other_user_id");
        // Defaulting to false means an intent without allow_comment disables commenting for this
        // screen.
        boolean isAllowedToComment = getIntent().getBooleanExtra("allow_comment",false);
        if (!isAllowedToComment){
            isAllowComment = false;
            rv_commentList.setVisibility(View.GONE);
        }
        // A logged-out user gets the list hidden, but the thread is still requested below.
        if (!App.getSharedpref().isLogin(CommentsActivity.this)) {
            rv_commentList.setVisibility(View.GONE);
        }
        getComments();
    }

    /**
     * Hides the bottom comment bar whenever the soft keyboard is raised for any field other than
     * the main comment input.
     */
    private void setKeyboardHeightListener() {

        lLmain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                lLmain.getWindowVisibleDisplayFrame(r);
                int screenHeight = lLmain.getRootView().getHeight();
                // The visible frame shrinks while the keyboard is up, so root height minus visible
                // bottom approximates the keyboard's height; for a 2000 px root and a visible
                // bottom at 1200 px this gives 800 px.
                int keypadHeight = screenHeight - r.bottom;

                // Anything above 15 percent of the root height, 300 px in that example, counts as
                // an open keyboard; with the main input focused the bar stays, otherwise it goes,
                // and a closed keyboard always shows it again.
                if (keypadHeight > screenHeight * 0.15) {
                    if (!et_add_comment.hasFocus()) {
                        rl_comments.setVisibility(View.GONE);
                    } else rl_comments.setVisibility(View.VISIBLE);
                } else {
                    rl_comments.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    /**
     * Loads the thread for videoId and rebuilds the adapter with callbacks that connect the rows
     * to the rest of this activity.
     */
    private void getComments() {

        progress_bar.setVisibility(View.VISIBLE);
        list.clear();
        // The request carries the current user id, the post id and content_type; a new observer is
        // registered on each call, and it hides the progress bar once a response is handled.
        videoMvvm.getComments(CommentsActivity.this, CommonUtils.userId(CommentsActivity.this), videoId, content_type).observe(this, new Observer<ModelComments>() {
            @Override
            public void onChanged(ModelComments modelComments) {

                try {
                    wordsAIValue = modelComments.getWordAI();
                    // Only the string "1" counts as success and swaps in the server list; any
                    // other value shows the empty-state card, and since the list was cleared
                    // above, the adapter built below is empty.
                    if (modelComments.getSuccess().equalsIgnoreCase("1")) {
                        list.clear();
                        // This replaces the reference rather than the contents, so the old adapter
                        // no longer sees it and a new one is created below.
                        list = modelComments.getDetails();
                        nestedScrollComments.smoothScrollTo(0, 0);
                    } else {
                        rv_commentList.setVisibility(View.GONE);
                        card_no_comments.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setVisibility(View.GONE);
                    // Copies each comment's and sub-comment's text into its real field before
                    // display, so a translation can overwrite the shown text while a later
                    // translation still starts from the loaded text.
                    for (ModelComments.Detail model : list) {
                        for (ModelComments.Detail.SubComment list : model.getSubComment()) {
                            list.setRealSubComment(list.getComment());
                        }
                        model.setRealComment(model.getComment());
                    }
                    // The callbacks below index into the list field, so their positions match
                    // whatever list this adapter was built on.
                    adapterComments = new AdapterComments(CommentsActivity.this, CommentsActivity.this, list, true, new AdapterComments.SelectComment() {
                        @Override
                        public void viewAll(int position) {
                        }

                        // Tapping the current user's own name opens HomeActivity on its video_post
                        // fragment; anyone else opens OtherUserProfileActivity with their id.
                        @Override
                        public void choose(int position) {
                            if (list.get(position).getUserId().equalsIgnoreCase(CommonUtils.userId(CommentsActivity.this))) {
                                startActivity(new Intent(CommentsActivity.this, HomeActivity.class).putExtra("fragment", "video_post"));
                            } else
                                startActivity(new Intent(CommentsActivity.this, OtherUserProfileActivity.class)
                                        .putExtra("other_user_id", list.get(position).getUserId()));
                        }

                        // Same routing as choose, but for a reply, located by parent position and
                        // reply index.
                        @Override
                        public void showSubCommentUserProfile(int position, int subPosition) {
                            if (list.get(position).getSubComment().get(subPosition).getUserId().equalsIgnoreCase(CommonUtils.userId(CommentsActivity.this))) {
                                startActivity(new Intent(CommentsActivity.this, HomeActivity.class).putExtra("fragment", "video_post"));
                            } else {
                                startActivity(new Intent(CommentsActivity.this, OtherUserProfileActivity.class)
                                        .putExtra("other_user_id", list.get(position).getSubComment().get(subPosition).getUserId()));
                            }
                        }

                        // Flips the like state and redraws the row before the server call so the
                        // change shows at once; likeuserComment then broadcasts the server's
                        // count.
                        @Override
                        public void likeComment(int position, ModelComments.Detail detail) {
                            detail.setLikeStatus(!detail.getLikeStatus());
                            adapterComments.notifyItemChanged(position);
                            likeuserComment(position);
                        }

                        // s is the reply text typed in the row; the parent comment's post and
                        // comment ids are stored before subComment posts the reply.
                        @Override
                        public void commentReplyVisible(int position, String s) {
                            videoID = list.get(position).getVideoId();
                            commentId = list.get(position).getId();
                            subComment(commentId, s, videoID, position);
                        }

                        // Taking focus away from the main input lets the keyboard listener hide
                        // the bottom bar while the row's own reply field is in use.
                        @Override
                        public void commentReplyClick(int position) {
                            et_add_comment.clearFocus();
                            rv_commentList.scrollToPosition(position);
                        }

                        // Passes the whole comment as a Serializable extra plus content_type, and
                        // launches through resultlauncher so the thread reloads on return.
                        @Override
                        public void reportComment(int position) {

                            Intent i = new Intent(CommentsActivity.this, ReportStreamerActivity.class).putExtra("isFrom", "comments").putExtra("content_type", content_type).putExtra("commentModel", (Serializable) list.get(position));
                            resultlauncher.launch(i);
                        }

                        // Sub-comment reports send the reply object under its own key and, unlike
                        // top-level reports, no content_type.
                        @Override
                        public void reportSubComment(int position, int subCommentPposition) {
                            Intent i = new Intent(CommentsActivity.this, ReportStreamerActivity.class).putExtra("isFrom", "subComments").putExtra("subCommentModel", (Serializable) list.get(position).getSubComment().get(subCommentPposition));
                            resultlauncher.launch(i);
                        }

                        // Delete is offered only on the user's own comments; a long press on
                        // someone else's comment does nothing.
                        @Override
                        public void deleteCommentLongPress(int position, View itemView) {
                            if (list.get(position).getUserId().equalsIgnoreCase(CommonUtils.userId(CommentsActivity.this)))
                                deletePopMenu(position, itemView);

                        }


                        // Opening the dialog first is harmless because the position and model
                        // stored next are read only when the translation response arrives.
                        @Override
                        public void translate(int position, ModelComments.Detail model) {
                            openTranslateDialog(position, model);
                            commentPosition = position;
                            detailCommentModel = model;
                        }

                    });

                    // The list is made visible after each handled response, after the adapter has
                    // been built.
                    rv_commentList.setVisibility(View.VISIBLE);
                    rv_commentList.setAdapter(adapterComments);
                } catch (Exception e) {
                }
            }
        });
    }

    private static String location = "northcentralus";
    private static String subscriptionKey = "YOUR_SUBSCRIPTION_KEY";

    /**
     * Shows a picker of target languages; choosing one starts the translation of the given comment
     * and closes the dialog.
     */
    private void openTranslateDialog(int position, ModelComments.Detail detail) {
        if (toLng != null) fromLng = toLng;
        else fromLng = "en";
        View dailogview = LayoutInflater.from(this).inflate(R.layout.dialog_language, null);
        final AlertDialog dailogbox = new AlertDialog.Builder(this).create();
        dailogbox.setCancelable(true);
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.setView(dailogview);

        RecyclerView recycler_languages = dailogview.findViewById(R.id.recycler_languages);


        // Four fixed entries, each pairing a display name with the language code that becomes
        // toLng; none starts selected.
        List<LanguageModel> languageslist = new ArrayList<>();
        LanguageModel model1 = new LanguageModel();
        model1.setLanguage("English");
        model1.setLanguageCode("en");
        model1.setSelect(false);
        languageslist.add(model1);

        LanguageModel model2 = new LanguageModel();
        model2.setLanguage("bahasa Indonesia");
        model2.setLanguageCode("id");
        model2.setSelect(false);
        languageslist.add(model2);

        LanguageModel model3 = new LanguageModel();
        model3.setLanguage("日本語");
        model3.setLanguageCode("ja");
        model3.setSelect(false);
        languageslist.add(model3);

        LanguageModel model4 = new LanguageModel();
        model4.setLanguage("한국어");
        model4.setLanguageCode("ko");
        model4.setSelect(false);
        languageslist.add(model4);

        adapterLanguages = new AdapterLanguages(CommentsActivity.this, languageslist, new AdapterLanguages.Select() {
            @Override
            public void clickLanguage(int position, LanguageModel model) {
                toLng = model.getLanguageCode();
                // Replaces the main thread's StrictMode thread policy with one that permits every
                // operation, which stays in force until another policy is set.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Translates realComment, the text as loaded, so picking a second language
                // translates the original rather than the previous translation.
                callTranslateCommentApi(detail.getRealComment());
                dailogbox.dismiss();
            }
        });
        recycler_languages.setLayoutManager(new LinearLayoutManager(CommentsActivity.this));
        recycler_languages.setAdapter(adapterLanguages);
        dailogview.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogbox.dismiss();
            }
        });
        dailogbox.show();
    }


    /**
     * Expects a JSON array body whose first element holds a translations array; the first
     * translation's text replaces detailCommentModel's shown comment and row commentPosition is
     * redrawn. An empty array changes nothing and any parse error is ignored.
     */
    private void callTranslateCommentApi(String message) {
        profileMvvm.languageTranslate(CommentsActivity.this, message, toLng).observe(this, new Observer<ResponseBody>() {
            @Override
            public void onChanged(ResponseBody responseBody) {
                JSONArray jsonArry = null;
                try {
                    jsonArry = new JSONArray(responseBody.string());

                    if (jsonArry.length() > 0) {
                        detailCommentModel.setComment(jsonArry.getJSONObject(0).getJSONArray("translations").getJSONObject(0).getString("text"));
                        adapterComments.notifyItemChanged(commentPosition);
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * The comment id is read when the menu item is tapped; on success the row at that position is
     * removed and the server's new count is broadcast.
     */
    private void deleteComment(int position) {
        String commentId = list.get(position).getId();

        videoMvvm.deleteComment(CommentsActivity.this, content_type, commentId).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map stringStringMap) {
                // Success is the string "1"; the server message is logged in both branches.
                if (stringStringMap.get("success").toString().equalsIgnoreCase("1")) {
                    Log.i("comment", stringStringMap.get("message").toString());
                    list.remove(position);
                    adapterComments.notifyDataSetChanged();
                    sendCommentCountBroadcast(stringStringMap.get("commentCount").toString());
                } else {
                    Log.i("comment", stringStringMap.get("message").toString());
                }
            }
        });

    }


    /**
     * Anchors a popup menu to the long-pressed row; only the delete_comment item acts, and
     * returning true consumes the tap.
     */
    private void deletePopMenu(int pos, View itemViewCenter) {
        PopupMenu popup = new PopupMenu(CommentsActivity.this, itemViewCenter);
        popup.getMenuInflater().inflate(R.menu.menu_delete_comment, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.delete_comment) {
                    deleteComment(pos);
                    return true;
                } else {
                    return false;
                }
            }
        });

        popup.show();
    }

    /**
     * Posts a reply under commentId and swaps the parent row for the server's updated copy.
     */
    private void subComment(String commentId, String comment, String videoId, int position) {

        // Uses the same word filter as addComment, and runs before any progress dialog or network
        // call.
        if (CommonUtils.containsWord(comment, wordsAIValue)) {
            Toast.makeText(CommentsActivity.this, getString(R.string.inappropriate_word), Toast.LENGTH_SHORT).show();
            return;
        }

        CommonUtils.showProgress(CommentsActivity.this, getString(R.string.please_wait));
        videoMvvm.commentReply(CommentsActivity.this, CommonUtils.userId(CommentsActivity.this), videoId, commentId, comment, content_type).observe(this, new Observer<ModelComments>() {
            @Override
            public void onChanged(ModelComments modelComments) {
                CommonUtils.dismissProgress();
                if (modelComments.getSuccess().equalsIgnoreCase("1")) {
                    Toast.makeText(CommentsActivity.this, modelComments.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.i("subComment", "commented");
                    // The server returns the parent comment with its replies as the first detail;
                    // it replaces the entry at position, which is then marked with commentStatus
                    // true before the whole list redraws.
                    list.set(position, modelComments.getDetails().get(0));
                    // Re-seeds the real-text fields on every entry so the new parent and its
                    // replies can be translated like the rest.
                    for (ModelComments.Detail model : list) {
                        for (ModelComments.Detail.SubComment list : model.getSubComment()) {
                            list.setRealSubComment(list.getComment());
                        }
                        model.setRealComment(model.getComment());
                    }
                    list.get(position).setCommentStatus(true);
                    adapterComments.notifyDataSetChanged();
                    sendCommentCountBroadcast(modelComments.getCommentCount());
                } else {
                    Toast.makeText(CommentsActivity.this, modelComments.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends a local broadcast with action comment_count_interface carrying the post's position and
     * the new count as a string; only receivers in this app registered for that action get it.
     */
    private void sendCommentCountBroadcast(String commentCount) {
        Intent commentCountIntent = new Intent("comment_count_interface");
        commentCountIntent.putExtra("position", position);
        commentCountIntent.putExtra("comment_count", commentCount);
        LocalBroadcastManager.getInstance(CommentsActivity.this).
                sendBroadcast(commentCountIntent);
    }

    /**
     * Sends the like toggle for the comment at position; on success the server's like count goes
     * out as a comments broadcast with that position, and failure is only logged.
     */
    private void likeuserComment(int position) {

        videoMvvm.likeComment(CommentsActivity.this, list.get(position).getId(), CommonUtils.userId(CommentsActivity.this), content_type).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {

                if (map.get("success").equals("1")) {
                    Log.i("comments", "comment liked");

                    Intent likeIntent = new Intent("comments");
                    likeIntent.putExtra("comment_like_count", map.get("likeCount").toString());
                    likeIntent.putExtra("position", position);
                    LocalBroadcastManager.getInstance(CommentsActivity.this).sendBroadcast(likeIntent);
                } else {
                    Log.i("comments", "comment not liked");
                }
            }
        });
    }

    /**
     * Binds a fresh GiftAdapter for one category; a tapped gift is checked against the matching
     * balance and, if affordable, sent as a gift comment.
     */
    private void setlist(List<GiftModel.Detail> listgift, RecyclerView rv_coins, Dialog dialog) {
        GiftAdapter adapter = new GiftAdapter(CommentsActivity.this, listgift, new GiftAdapter.Click() {

            @Override
            public void OnClick(int position, String name, String coins, String id, String giftIcon,
                                String giftType, String giftOrderBy, String price) {

                // Stays true from openGiftsDialog until the profile balances arrive, so early taps
                // only show a wait toast.
                if (isGiftsDisabled) {
                    CommonUtils.toast(CommentsActivity.this, getString(R.string.please_wait));
                    return;
                }

                // coins is the gift's price as text; parseDouble throws on non-numeric text.
                double amount = Double.parseDouble(coins);
                String balance = gemBalance;

                // Star gifts compare against starBalance: with 50 stars, a price of 20 is sent and
                // a price of 60 shows the insufficient-stars toast.
                if (giftType.equals("Star")) {
                    if (Double.parseDouble(starBalance) >= Double.parseDouble(coins) && giftType.equals("Star")) {
                        commentGiftPrice = coins;
                        commentGiftType = giftType;
                        comment_type = "gift";
                        commentGiftId = id;
                        addComment();
                    } else {
                        Toast.makeText(CommentsActivity.this, getString(R.string.insufficent_star_amount), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For non-Star gifts an empty gem balance with a non-zero price goes straight
                    // to WalletActivity.
                    if (balance.equalsIgnoreCase("") && amount != 0.0) {
                        isGemsPurchasedIntent = true;
                        startActivity(new Intent(CommentsActivity.this, WalletActivity.class).putExtra("coin", "0").putExtra("recievedCoin", "0"));
                    } else if (!(Double.parseDouble(!balance.equalsIgnoreCase("") ? balance : "0") >= amount) && (amount != 0.0 || !giftType.equals("Gem"))) {
                        dailogForZeroGems();
                    } else {
                        try {

                            // These fields are what addComment sends, and a non-empty
                            // commentGiftType makes it skip the text checks.
                            commentGiftPrice = coins;
                            commentGiftType = giftType;
                            comment_type = "gift";
                            commentGiftId = id;
                            addComment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        rv_coins.setAdapter(adapter);
    }

    /**
     * Asks the user to top up gems; OK opens WalletActivity and closes the gift sheet, which
     * exists here because this dialog is reached only from it, and Cancel closes only this dialog.
     */
    private void dailogForZeroGems() {
        Dialog deleteDialog = new Dialog(CommentsActivity.this);
        deleteDialog.setContentView(R.layout.confirmation_dialog);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView cancel = deleteDialog.findViewById(R.id.tvNo);
        TextView delete = deleteDialog.findViewById(R.id.tvYes);
        TextView heading = deleteDialog.findViewById(R.id.tvTitle);
        TextView message = deleteDialog.findViewById(R.id.tvMessage);

        message.setText(getString(R.string.please_add_some_gems));
        heading.setText(getString(R.string.app_name));
        delete.setText(getString(R.string.ok));
        cancel.setText(getString(R.string.cancel));

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                isGemsPurchasedIntent = true;
                startActivity(new Intent(CommentsActivity.this, WalletActivity.class).putExtra("coin", "0").putExtra("recievedCoin", "0"));
                dialogGift.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }


    /**
     * Kept as fields so the profile observer in openGiftsDialog can hide them once balances load.
     */
    ProgressBar giftsProgressBar;
    LinearLayout llProgressBar;

    /**
     * Sends either a plain text comment or a gift comment, depending on commentGiftType, and
     * reloads the thread on success.
     */
    private void addComment() {
        String COMMENT = et_add_comment.getText().toString();

        // Text checks apply only to plain comments; a gift comment may carry empty text and skips
        // the word filter.
        if (commentGiftType.isEmpty()) {
            if (COMMENT.trim().isEmpty()) {
                Toast.makeText(CommentsActivity.this, R.string.please_enter_comment, Toast.LENGTH_SHORT).show();
                return;
            }

            if (CommonUtils.containsWord(COMMENT, wordsAIValue)) {
                Toast.makeText(CommentsActivity.this, getString(R.string.inappropriate_word), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The input is cleared and the gift sheet dismissed before the request is sent.
        et_add_comment.setText("");
        et_add_comment.clearFocus();
        et_add_comment.setCursorVisible(false);

        if (dialogGift != null && dialogGift.isShowing()) {
            dialogGift.dismiss();
        }
        CommonUtils.hideKeyboard(CommentsActivity.this);
        if (commentGiftType.isEmpty() && TextUtils.isEmpty(COMMENT)) {
            Toast.makeText(CommentsActivity.this, getString(R.string.comment_cannot_empty), Toast.LENGTH_SHORT).show();
        }
        else {
            card_no_comments.setVisibility(View.GONE);
            CommonUtils.hideKeyBoardEdittext(CommentsActivity.this, et_add_comment);
            CommonUtils.showProgress(CommentsActivity.this, getString(R.string.please_wait));
            // Every field goes in one request; for a plain comment the gift fields are the empty
            // strings set by clearGiftValues.
            videoMvvm.addComments(CommentsActivity.this, CommonUtils.userId(CommentsActivity.this), videoId, COMMENT, ownerId, content_type, comment_type, commentGiftType, commentGiftId, commentGiftPrice).observe(this, new Observer<ModelComments>() {
                @Override
                public void onChanged(ModelComments modelComments) {

                    CommonUtils.dismissProgress();
                    // On success the new count is broadcast and the whole thread is fetched again;
                    // failure is only logged.
                    if (modelComments.getSuccess().equalsIgnoreCase("1")) {
                        et_add_comment.clearFocus();
                        et_add_comment.setCursorVisible(false);
                        CommonUtils.hideKeyboard(CommentsActivity.this);
                        sendCommentCountBroadcast(modelComments.getCommentCount());
                        getComments();
                    } else {
                        Log.i("comments", modelComments.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Returns RESULT_OK with the is_video flag so the caller knows which screen pushed this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putExtra("is_video",isPushFromVideo);
        setResult(Activity.RESULT_OK,intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Dispatches the three icons registered in findId by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (view.getId() == R.id.img_send_comment) {
            // Clearing the gift fields first makes addComment treat the send button's input as a
            // plain text comment.
            if (isAllowComment) {
                clearGiftValues();
                addComment();
            } else
                CommonUtils.toast(CommentsActivity.this, getString(R.string.you_are_not_allowed_to_comment_on_this_post));
        } else if (view.getId() == R.id.img_gifts) {
            openGiftsDialog();
        }

    }

    /**
     * Resets gift state to empty strings, which addComment reads as a plain comment.
     */
    private void clearGiftValues() {
        commentGiftType = "";
        commentGiftId = "";
        comment_type = "";
        commentGiftPrice = "";
    }

    /**
     * Parses json_text with Gson's JsonParser and writes it back indented; malformed input makes
     * parse throw a Gson parse exception.
     */
    public static String prettify(String json_text) {
        JsonParser parser = new JsonParser();
        JsonElement json = parser.parse(json_text);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(json);
    }

    /**
     * Starts true and is set false only by the profile response in openGiftsDialog.
     */
    boolean isGiftsDisabled = true;

    /**
     * Builds the full-screen gift sheet, loads the user's balances, fetches the catalogue on first
     * use and wires the category tabs, which each rebind the list.
     */
    private void openGiftsDialog() {
        isGiftsDisabled = true;
        // A new dialog is created on every opening and stored in dialogGift, which addComment and
        // dailogForZeroGems dismiss.
        dialogGift = new Dialog(CommentsActivity.this);
        // Full width and height, anchored at the bottom and animated with DialogAnimation.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogGift.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.DialogAnimation;
        dialogGift.getWindow().setAttributes(layoutParams);
        dialogGift.setContentView(R.layout.dialog_coins);
        dialogGift.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogGift.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button bt_getcoin = dialogGift.findViewById(R.id.bt_getcoin);
        final TextView tv_coinBalance = dialogGift.findViewById(R.id.tv_coinBalance);
        TextView tv_star_coinBalance = dialogGift.findViewById(R.id.tv_star_coinBalance);
        RecyclerView rv_coins = dialogGift.findViewById(R.id.rv_coins);
        giftsProgressBar = dialogGift.findViewById(R.id.giftsProgressBar);
         llProgressBar = dialogGift.findViewById(R.id.llProgressBar);

        LinearLayout ll_Global = dialogGift.findViewById(R.id.ll_Global);
        LinearLayout ll_Japan = dialogGift.findViewById(R.id.ll_Japan);
        LinearLayout ll_Korea = dialogGift.findViewById(R.id.ll_Korea);

        TextView tv_Global = dialogGift.findViewById(R.id.tv_Global);
        TextView tv_Japan = dialogGift.findViewById(R.id.tv_Japan);
        TextView tv_Korea = dialogGift.findViewById(R.id.tv_Korea);

        View vw_Global = dialogGift.findViewById(R.id.vw_Global);
        View vw_Japan = dialogGift.findViewById(R.id.vw_Japan);
        View vw_Korea = dialogGift.findViewById(R.id.vw_Korea);


        // Balances read "0" until the profile response replaces them, and gift taps stay blocked
        // until then.
        gemBalance = "0";
        starBalance = "0";

        Log.e("gemBalance", gemBalance);



        giftsProgressBar.setVisibility(View.VISIBLE);
        llProgressBar.setVisibility(View.VISIBLE);

        // Requests the current user's own profile, passing its id twice; the response supplies
        // both balances and re-enables gift taps.
        profileMvvm.otherUserProfile(CommentsActivity.this, CommonUtils.userId(CommentsActivity.this), CommonUtils.userId(CommentsActivity.this)).observe(this, new Observer<OtherUserDataModel>() {
            @Override
            public void onChanged(OtherUserDataModel otherUser) {
                isGiftsDisabled = false;
                giftsProgressBar.setVisibility(View.GONE);
                llProgressBar.setVisibility(View.GONE);

                gemBalance = otherUser.getDetails().getPurchasedCoin();
                Log.e("onclick gemBalance", gemBalance);
                starBalance = otherUser.getDetails().getStars();
                //Balance
                tv_coinBalance.setText(gemBalance);
                // A star balance containing a minus sign shows as "0", for example "-5", while
                // starBalance keeps "-5" for the comparison in setlist.
                if (!starBalance.contains("-"))
                    tv_star_coinBalance.setText(starBalance);
                else
                    tv_star_coinBalance.setText("0");

            }
        });


        // Each tab highlights its label, shows only its underline, records categoryName and
        // rebinds the list with that category's cached gifts.
        ll_Global.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_Global.setTextColor(getResources().getColor(R.color.title_color));
                tv_Japan.setTextColor(getResources().getColor(R.color.white));
                tv_Korea.setTextColor(getResources().getColor(R.color.white));

                vw_Global.setVisibility(View.VISIBLE);
                vw_Japan.setVisibility(View.GONE);
                vw_Korea.setVisibility(View.GONE);

                categoryName = "Global";
                setlist(listgiftGlobal, rv_coins, dialogGift);
                rv_coins.getAdapter().notifyDataSetChanged();

            }
        });

        ll_Japan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_Global.setTextColor(getResources().getColor(R.color.white));
                tv_Korea.setTextColor(getResources().getColor(R.color.white));
                tv_Japan.setTextColor(getResources().getColor(R.color.title_color));

                vw_Global.setVisibility(View.GONE);
                vw_Korea.setVisibility(View.GONE);
                vw_Japan.setVisibility(View.VISIBLE);

                categoryName = "Japan";
                setlist(listgiftJapan, rv_coins, dialogGift);
                rv_coins.getAdapter().notifyDataSetChanged();


            }
        });

        ll_Korea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_Global.setTextColor(getResources().getColor(R.color.white));
                tv_Korea.setTextColor(getResources().getColor(R.color.title_color));
                tv_Japan.setTextColor(getResources().getColor(R.color.white));

                vw_Global.setVisibility(View.GONE);
                vw_Korea.setVisibility(View.VISIBLE);
                vw_Japan.setVisibility(View.GONE);

                categoryName = "Korea";
                setlist(listgiftKorea, rv_coins, dialogGift);
                rv_coins.getAdapter().notifyDataSetChanged();


            }
        });


        bt_getcoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommentsActivity.this, PurchaseCoinActivity.class));
            }
        });

        dialogGift.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGift.dismiss();
            }
        });


        // The catalogue is fetched only while the cache is empty; later openings reuse the split
        // lists and show the sheet at once.
        if (listgift.size() == 0) {
            videoMvvm.sendLiveGift(CommentsActivity.this, CommonUtils.userId(CommentsActivity.this)).observe(this, new Observer<GiftModel>() {
                @Override
                public void onChanged(GiftModel giftModel) {
                    listgift = giftModel.getDetails();
                    listgiftGlobal = new ArrayList<>();
                    listgiftJapan = new ArrayList<>();

                    for (int i = 0; i < listgift.size(); i++) {
                        // Sorts each gift by category name; names other than Global, Japan and
                        // Korea are left out of every tab.
                        switch (listgift.get(i).getCategoryName()) {
                            case "Global":
                                listgiftGlobal.add(listgift.get(i));
                                break;
                            case "Japan":
                                listgiftJapan.add(listgift.get(i));
                                break;
                            case "Korea":
                                listgiftKorea.add(listgift.get(i));
                                break;
                        }
                    }

                    // A non-empty coin text has the word Balance removed, so "Balance120" shows as
                    // "120", and an empty one shows "0"; the profile response also writes this
                    // view, and whichever arrives last is what shows.
                    if (!giftModel.getCoin().equalsIgnoreCase("")) {
                        String coin = giftModel.getCoin();
                        if (coin.contains("Balance")) {
                            coin = coin.replace("Balance", "");
                        }
                        tv_coinBalance.setText(coin);
                    } else
                        tv_coinBalance.setText("0");
                    // The Global tab is shown first, and on a first opening the sheet appears only
                    // after the catalogue has arrived.
                    setlist(listgiftGlobal, rv_coins, dialogGift);
                    dialogGift.show();
                }
            });
        } else {
            setlist(listgiftGlobal, rv_coins, dialogGift);
            dialogGift.show();
        }
    }

}
