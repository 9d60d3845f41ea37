/*
 * Shows a video's comments in a bottom sheet and lets the user add comments, reply, like, delete
 * their own comments, report, open profiles and translate a comment. Comment data comes from
 * VideoMvvm as observed results, and each success rebuilds or updates the single list that
 * AdapterComments renders. Count changes are sent to the host screen as local broadcasts keyed by
 * the video's position. Translation splits a comment into words and sends them one at a time to a
 * translator endpoint. Task starts the chain, and each reply schedules the next word until all are
 * done, sharing state through instance fields.
 */
package com.elvelia.elvelia.fragments.homefrags;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.activity.ReportStreamerActivity;
import com.elvelia.elvelia.adapters.AdapterComments;
import com.elvelia.elvelia.adapters.AdapterLanguages;
import com.elvelia.elvelia.models.LanguageModel;
import com.elvelia.elvelia.models.ModelComments;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network action goes through a VideoMvvm call whose result is observed. The fields below
 * the views hold state shared between the adapter callbacks, the translate dialog and the
 * background translation chain.
 */
public class CommentFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Sent as the Ocp-Apim-Subscription-Key header on every translation request built in Post.
     */
    private static String subscriptionKey = "YOUR_TRANSLATOR_SUBSCRIPTION_KEY";
    /**
     * Sent as the Ocp-Apim-Subscription-Region header alongside the key.
     */
    private static String location = "northcentralus";
    /**
     * Passed only to addComments so the server knows whose video received the comment.
     */
    private String ownerId;
    /**
     * Index of the video in the caller's list; it is echoed in the comment-count broadcast so the
     * receiver can update the right item.
     */
    private int position;
    private RecyclerView rv_comments;
    private RelativeLayout rl_comments;
    private EditText et_add_comment;
    private ImageView img_send_comment;
    private ProgressBar progress_bar;
    private MaterialCardView card_no_comments;
    /**
     * Replaced by the server's details on each successful load; AdapterComments is built on this
     * same list, so later set/remove calls show up after a notify.
     */
    private List<ModelComments.Detail> list = new ArrayList<>();
    private AdapterComments adapterComments;
    private VideoMvvm videoMvvm;
    private RelativeLayout rlMain;
    private View view;
    private NestedScrollView nestScrollComment;
    /**
     * Taken from the tapped parent comment just before a reply is sent.
     */
    private String videoID, commentId;
    /**
     * When false, the input bar stays hidden on creation and in the keyboard listener.
     */
    boolean comments;
    private String videoId;
    AdapterLanguages adapterLanguages;
    /**
     * Translated words joined with trailing spaces; it is trimmed only when the last word arrives.
     */
    String messageTranslateValue = "";
    /**
     * Number of words translated so far, which is also the index of the next word to send.
     */
    int count = 0;
    /**
     * Word list returned with the comments; CommonUtils.containsWord checks new comments and
     * replies against it.
     */
    String wordsAIValue = "";
    String fromLng;
    /**
     * Last chosen target language; the next dialog opening copies it into fromLng.
     */
    String toLng;
    /**
     * Empty string passed as the content type to every VideoMvvm call here.
     */
    String content_type = "";
    /**
     * Words of the comment being translated, from splitting on single spaces.
     */
    String[] arr;
    /**
     * messageTranslate holds the one word currently being sent in the request body.
     */
    String messageTranslate, comment;
    /**
     * Set by the translate callback and read when the final word's translation is written back to
     * the row.
     */
    int commentPosition;
    com.elvelia.elvelia.models.ModelComments.Detail detailCommentModel;
    /**
     * Built by Task before the first Post and reused by every chained Post, so the target language
     * stays fixed for one translation.
     */
    HttpUrl url;
    OkHttpClient client;
    /**
     * Response and parsed array are overwritten by each Post call in the chain.
     */
    Response response = null;
    JSONArray jsonArry = null;
    String jsonname = null;
    JSONObject jsonobject = null;

    /**
     * With this constructor videoId stays null and comments stays false, so the input bar is never
     * shown.
     */
    public CommentFragment() {
        // Required empty public constructor
    }

    /**
     * The fragment keeps these arguments only in fields, not in a Bundle.
     */
    public CommentFragment(String videoId, boolean comments, String ownerId, int position) {
        this.videoId = videoId;
        this.comments = comments;
        this.ownerId = ownerId;
        this.position = position;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_comment, container, false);
        // The ViewModel is scoped to this fragment, so it lives as long as the sheet does.
        videoMvvm = ViewModelProviders.of(CommentFragment.this).get(VideoMvvm.class);
        // Must run before the visibility checks below because they use rl_comments.
        findIDs();
        // The input bar is hidden both when comments are disabled and when no user is logged in;
        // the keyboard listener below keeps it hidden in those cases.
        if (!comments) {
            rl_comments.setVisibility(View.GONE);
        }
        if (!App.getSharedpref().isLogin(getActivity())) {
            rl_comments.setVisibility(View.GONE);
        }
        // Registered after the initial visibility so the listener can re-apply the same
        // comments-and-login rule once the keyboard closes.
        setKeyboardHeightListener();
        return view;
    }


    private void setKeyboardHeightListener() {
        // checking softkey board open/close and setting visibility of comment edit container
        final boolean canComment = comments && App.getSharedpref().isLogin(getActivity());
        rlMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rlMain.getWindowVisibleDisplayFrame(r);
                int screenHeight = rlMain.getRootView().getHeight();
                // Height covered below the visible frame. For example, screenHeight 2000 and
                // r.bottom 1200 gives 800, which exceeds 240 (12%), so the keyboard is treated as
                // open.
                int keypadHeight = screenHeight - r.bottom;

                // The 12% threshold keeps system bars, which cover only a small strip, from
                // counting as an open keyboard.
                if (keypadHeight > screenHeight * 0.12) {
                    // The keyboard may be open for some other field; the input bar shows only when
                    // the comment box itself has focus.
                    if (!et_add_comment.hasFocus()) {
                        rl_comments.setVisibility(View.GONE);
                    } else {
                        rl_comments.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With the keyboard closed, visibility falls back to the rule computed once
                    // when the listener was added.
                    rl_comments.setVisibility(canComment ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from the report or
        // profile screens.
        getComments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                setupRatio(bottomSheetDialog);
                // Posting with zero delay runs the expansion after the current show/layout pass,
                // once setupRatio's new height has been applied.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the dialog captured from onCreateDialog; it is the same object as
                        // dialogInterface.
                        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);

                        // expand the bottom sheet
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }, 0);
            }
        });
        return dialog;
    }


    /**
     * Fixes the sheet height to the screen height divided by 1.7. For example, 2000 px gives 1176
     * px.
     */
    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int heights = (int) (height / 1.7);
        layoutParams.height = heights;
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Returns {widthPixels, heightPixels} of the default display and logs both values.
     */
    private static int[] displaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int size[] = new int[2];

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        size[0] = displayMetrics.widthPixels;
        size[1] = displayMetrics.heightPixels;
        Log.i("height", String.valueOf(size[1]));
        Log.i("width", String.valueOf(size[0]));
        return size;
    }

    //find all ids
    private void findIDs() {
        // All view lookups happen here, so the other methods require onCreateView to have run
        // first.
        rlMain = view.findViewById(R.id.rlMain);
        nestScrollComment = view.findViewById(R.id.nestScrollComment);
        progress_bar = view.findViewById(R.id.progress_bar);
        card_no_comments = view.findViewById(R.id.card_no_comments);
        img_send_comment = view.findViewById(R.id.img_send_comment);
        rl_comments = view.findViewById(R.id.rl_comments);
        et_add_comment = view.findViewById(R.id.et_add_comment);
        rv_comments = view.findViewById(R.id.rv_comments);
        img_send_comment.setOnClickListener(this);
    }

    //calling getComments from mvvm
    private void getComments() {
        progress_bar.setVisibility(View.VISIBLE);
        videoMvvm.getComments(getActivity(), CommonUtils.userId(getActivity()),
                videoId, content_type).observe(getActivity(), new Observer<ModelComments>() {
            @Override
            public void onChanged(com.elvelia.elvelia.models.ModelComments modelComments) {
                progress_bar.setVisibility(View.GONE);
                // Refreshed on every response, including failures, so the inappropriate-word check
                // uses the latest list.
                wordsAIValue = modelComments.getWordAI();
                if (modelComments.getSuccess().equalsIgnoreCase("1")) {
                    // On failure the list is not cleared, so the adapter below is built from
                    // whatever it already held.
                    list = modelComments.getDetails();
                    nestScrollComment.smoothScrollTo(0, 0);

                } else {
                    rv_comments.setVisibility(View.GONE);
                    card_no_comments.setVisibility(View.VISIBLE);
                    Log.i("comments", modelComments.getMessage());
                }
                // Copies each visible text into its "real" field so that translation can overwrite
                // the displayed comment while getRealComment remains the source text.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).getSubComment().size(); j++) {
                        list.get(i).getSubComment().get(j).setRealSubComment(list.get(i).getSubComment().get(j).getComment());
                    }
                    list.get(i).setRealComment(list.get(i).getComment());
                }
                // A new adapter is built on every load, so all callbacks below index into the
                // current list.
                adapterComments = new AdapterComments(requireActivity(), requireActivity(), list, false, new AdapterComments.SelectComment() {
                    @Override
                    public void reportComment(int pos) {
                        // The whole comment model is handed to the report screen as a Serializable
                        // extra.
                        startActivity(new Intent(requireActivity(), ReportStreamerActivity.class).putExtra("isFrom","comments").putExtra("commentModel", (Serializable) list.get(pos)));
                    }

                    @Override
                    public void reportSubComment(int pos, int pos_isb) {
                        startActivity(new Intent(requireActivity(), ReportStreamerActivity.class).putExtra("isFrom","subComments").putExtra("subCommentModel",(Serializable) list.get(pos).getSubComment().get(pos_isb)));
                    }

                    @Override
                    public void showSubCommentUserProfile(int position, int subPosition) {
                        // Tapping your own reply opens your own posts inside HomeActivity instead
                        // of the other-user profile.
                        if (list.get(position).getSubComment().get(subPosition).getUserId().equalsIgnoreCase(CommonUtils.userId(getActivity())))
                            startActivity(new Intent(getActivity(), HomeActivity.class).putExtra("fragment", "video_post"));
                        else
                            startActivity(new Intent(getActivity(), OtherUserProfileActivity.class).
                                    putExtra("other_user_id", list.get(position).getSubComment().get(subPosition).getUserId()));
                    }

                    @Override
                    public void choose(int position) {
                        if (list.get(position).getUserId().equalsIgnoreCase(CommonUtils.userId(getActivity())))
                            startActivity(new Intent(getActivity(), HomeActivity.class).putExtra("fragment", "video_post"));
                        else {
                            startActivity(new Intent(getActivity(), OtherUserProfileActivity.class).putExtra("other_user_id", list.get(position).getUserId()));
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }

                    @Override
                    public void likeComment(int position, com.elvelia.elvelia.models.ModelComments.Detail model) {
                        // The like state is flipped and redrawn before the server answers; it is
                        // not reverted if the call fails.
                        model.setLikeStatus(!model.getLikeStatus());
                        adapterComments.notifyItemChanged(position);
                        likeuserComment(position);
                    }

                    @Override
                    public void deleteCommentLongPress(int position, View v) {
                        // Long press deletes only when the comment belongs to the logged-in user;
                        // otherwise nothing happens.
                        if (list.get(position).getUserId().equalsIgnoreCase(CommonUtils.userId(getActivity())))
                            deleteComment(position);
                    }

                    @Override
                    public void commentReplyClick(int position) {
                        // Only focuses the input and scrolls; the reply text itself arrives
                        // through commentReplyVisible.
                        et_add_comment.requestFocus();
                        rv_comments.scrollToPosition(position);
                    }

                    @Override
                    public void translate(int position, com.elvelia.elvelia.models.ModelComments.Detail detail) {
                        // The dialog only waits for a tap, so the position and model below are
                        // stored before any language can be chosen.
                        openTranslateDialog(position, detail);
                        commentPosition = position;
                        detailCommentModel = detail;
                    }

                    @Override
                    public void commentReplyVisible(int position, String comments) {
                        // Reply targets come from the parent comment at this position, and the
                        // same position is later replaced with the server's updated parent.
                        videoID = list.get(position).getVideoId();
                        commentId = list.get(position).getId();
                        subComment(commentId, comments, videoID, position);
                    }

                    @Override
                    public void viewAll(int position) {

                    }
                });
                rv_comments.setVisibility(View.VISIBLE);
                rv_comments.setAdapter(adapterComments);
            }
        });
    }

    //once comment add and reply add
    private void subComment(String commentId, String comments, String videoID, int pos) {
        // Replies use the same word check as new comments, and nothing is sent when it matches.
        if (CommonUtils.containsWord(comments, wordsAIValue)) {
            Toast.makeText(requireActivity(), getString(R.string.inappropriate_word), Toast.LENGTH_SHORT).show();
        } else {
            CommonUtils.showProgress(requireActivity(), getString(R.string.please_wait));
            videoMvvm.commentReply(getActivity(), CommonUtils.userId(getActivity()),
                    videoID, commentId, comments, content_type).observe(CommentFragment.this, new Observer<ModelComments>() {
                @Override
                public void onChanged(com.elvelia.elvelia.models.ModelComments modelComments) {
                    CommonUtils.dismissProgress();
                    if (modelComments.getSuccess().equalsIgnoreCase("1")) {
                        Toast.makeText(getContext(), modelComments.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.i("subComment", "commented");
                        // The server returns the updated parent comment, with its replies, as the
                        // first detail, and it replaces the entry at pos.
                        list.set(pos, modelComments.getDetails().get(0));
                        // Re-syncs every entry's real text with its current comment text after the
                        // replacement.
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < list.get(i).getSubComment().size(); j++) {
                                list.get(i).getSubComment().get(j).setRealSubComment(list.get(i).getSubComment().get(j).getComment());
                            }
                            list.get(i).setRealComment(list.get(i).getComment());
                        }
                        adapterComments.notifyDataSetChanged();
                        sendCommentCountBroadcast(modelComments.getCommentCount());
                    } else
                        Toast.makeText(getContext(), modelComments.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //once add comment
    private void addComment() {
        // Trimmed, so a comment of only spaces counts as empty.
        String comments = et_add_comment.getText().toString().trim();
        if (TextUtils.isEmpty(comments)) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.comment_cannot_empty), Toast.LENGTH_SHORT).show();
        } else {
            if (CommonUtils.containsWord(comments, wordsAIValue)) {
                Toast.makeText(requireActivity(), getString(R.string.inappropriate_word), Toast.LENGTH_SHORT).show();
            } else {
                CommonUtils.hideKeyBoardEdittext(requireActivity(), et_add_comment);
                CommonUtils.showProgress(requireActivity(), getString(R.string.please_wait));
                // The box is cleared before the server responds.
                et_add_comment.setText("");
                card_no_comments.setVisibility(View.GONE);
                videoMvvm.addComments(getActivity(), CommonUtils.userId(getActivity()), videoId, comments, ownerId, content_type, "", "", "", "").observe(getActivity(), new Observer<com.elvelia.elvelia.models.ModelComments>() {
                    @Override
                    public void onChanged(com.elvelia.elvelia.models.ModelComments modelComments) {
                        CommonUtils.dismissProgress();
                        if (modelComments.getSuccess().equalsIgnoreCase("1")) {
                            CommonUtils.hideKeyboard(getActivity());
                            sendCommentCountBroadcast(modelComments.getCommentCount());
                            // A successful post reloads the whole list instead of inserting the
                            // new comment locally.
                            getComments();
                        } else
                            Log.i("comments", modelComments.getMessage());
                    }
                });
            }

        }

    }


    // on comment like respective is called
    private void likeuserComment(int position) {
        // Sends the like toggle for the comment's id; the server decides the resulting like count.
        videoMvvm.likeComment(getActivity(), list.get(position).getId(), CommonUtils.userId(getActivity()), content_type)
                .observe(getActivity(), new Observer<Map>() {
                    @Override
                    public void onChanged(Map map) {
                        // Success is compared as the string "1"; the map values are used as
                        // returned by the ViewModel.
                        if (map.get("success").equals("1")) {
                            Log.i("comments", "comment liked");
                            // The "comments" action carries the comment's new like count and its
                            // row position, not the video's position.
                            Intent intent = new Intent("comments");
                            intent.putExtra("comment_like_count", map.get("likeCount").toString());
                            intent.putExtra("position", position);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        } else
                            Log.i("comments", "comment not liked");
                    }
                });
    }

    //on delete comment is called
    private void deleteComment(int position) {
        // The id is read before the request because the list may change by the time the response
        // arrives.
        String commentId = list.get(position).getId();
        videoMvvm.deleteComment(getActivity(), "", commentId).observe(getActivity(), new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                if (map.get("success").toString().equalsIgnoreCase("1")) {
                    Log.i("comment", map.get("message").toString());
                    // The comment is removed locally on success, and no comment-count broadcast is
                    // sent for deletes.
                    list.remove(position);
                    adapterComments.notifyDataSetChanged();
                } else
                    Log.i("comment", map.get("message").toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_send_comment) addComment();
    }

    /**
     * The "comment_count_interface" broadcast pairs the video's position with the count returned
     * by the server.
     */
    private void sendCommentCountBroadcast(String commentCount) {
        Intent intent = new Intent("comment_count_interface");
        intent.putExtra("position", position);
        intent.putExtra("comment_count", commentCount);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Shows a dialog of four target languages; choosing one starts a word-by-word translation of
     * the comment at commentPosition.
     */
    private void openTranslateDialog(final int commentPosition, com.elvelia.elvelia.models.ModelComments.Detail detail) {
        // fromLng becomes the previous target, or "en" on the first translation.
        if (toLng != null) {
            fromLng = toLng;
        } else {
            fromLng = "en";
        }
        View deleteDialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_language, null);
        //AlertDialogue
        final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilderUserdata = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        final androidx.appcompat.app.AlertDialog dailogbox = alertDialogBuilderUserdata.create();
        dailogbox.setCancelable(true);
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.setView(deleteDialogView);
        RecyclerView recycler_languages = deleteDialogView.findViewById(R.id.recycler_languages);
        // This local list shadows the comments field and holds only the language choices.
        List<LanguageModel> list = new ArrayList<>();
        LanguageModel languageModel = new LanguageModel();
        languageModel.setLanguage("English");
        languageModel.setLanguageCode("en");
        languageModel.setSelect(false);
        list.add(languageModel);

        LanguageModel languageModel2 = new LanguageModel();
        languageModel2.setLanguage("bahasa Indonesia");
        languageModel2.setLanguageCode("id");
        languageModel2.setSelect(false);
        list.add(languageModel2);

        LanguageModel languageModel3 = new LanguageModel();
        languageModel3.setLanguage("日本語");
        languageModel3.setLanguageCode("ja");
        languageModel3.setSelect(false);
        list.add(languageModel3);

        LanguageModel languageModel4 = new LanguageModel();
        languageModel4.setLanguage("한국어");
        languageModel4.setLanguageCode("ko");
        languageModel4.setSelect(false);
        list.add(languageModel4);

        adapterLanguages = new AdapterLanguages(requireActivity(), list, new AdapterLanguages.Select() {
            @Override
            public void clickLanguage(int pos, LanguageModel languageModel) {

                CommonUtils.showProgress(requireActivity(), getString(R.string.please_wait));
                // Translation starts from the stored real text, not from whatever the row
                // currently displays.
                messageTranslate = detail.getRealComment();
                arr = new String[0];
                messageTranslateValue = "";
                // the comment is translated word by word
                arr = messageTranslate.split(" ");
                if (arr.length > 0) {
                    {
                        messageTranslate = arr[0];
                        count = 0;
                    }
                }
                // Set before Task runs because Task builds the request URL from toLng.
                toLng = languageModel.getLanguageCode();
                // Allows network access on the main thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                new Task().execute("");
                dailogbox.dismiss();
            }
        });
        recycler_languages.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recycler_languages.setAdapter(adapterLanguages);
        deleteDialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailogbox.dismiss();
            }
        });
        dailogbox.show();

    }


    /**
     * Sends messageTranslate as one request, then on the UI thread appends the result and, if
     * words remain, starts a new thread that calls Post for the next one. Because each call starts
     * only after the previous reply, words stay in order.
     */
    public void Post() throws IOException, JSONException {

        final MediaType MEDIA_TYPE = MediaType.parse("application/json");
        // The body is a JSON array with one object whose Text field holds the single current word.
        JSONArray postdata = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("Text", messageTranslate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postdata.put(object);

        RequestBody body = RequestBody.create(MEDIA_TYPE, postdata.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Ocp-Apim-Subscription-Key", subscriptionKey)
                .addHeader("Ocp-Apim-Subscription-Region", location)
                .addHeader("Content-type", "application/json")
                .build();

        // execute blocks until the reply arrives, so Post must run off the UI thread, as Task and
        // the chained threads ensure.
        response = client.newCall(request).execute();
        // The reply is an array with one entry per input text; only the first is read below.
        jsonArry = new JSONArray(response.body().string());
        // Parsing happens inside this runnable, and each following word's network call is
        // started from it on a new background thread.
        Activity activity = getActivity();
        // If the fragment has been detached, the chain stops here and no further words are sent.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {

            try {

                // The progress dialog is dismissed on the first word's reply; later words continue
                // without it.
                CommonUtils.dismissProgress();
                // The translated text is at [0].translations[0].text in the reply array.
                String msg = jsonArry.getJSONObject(0).getJSONArray("translations").getJSONObject(0).getString("text");
                if (messageTranslateValue.isEmpty()) {
                    messageTranslateValue = msg + " ";
                } else {
                    messageTranslateValue = messageTranslateValue + msg + " ";
                }
                if (arr.length > 0) {
                    count++;
                    // For three words, the third reply makes count 3, and only then is the joined
                    // text written into the model and its row redrawn.
                    if (count == arr.length) {
                        detailCommentModel.setComment(messageTranslateValue.trim());
                        adapterComments.notifyItemChanged(commentPosition);
                    }
                    // translate the next word
                    if (count < arr.length) {
                        messageTranslate = arr[count];
                        // A new thread is needed because this code runs on the UI thread and Post
                        // blocks on the network.
                        new Thread(() -> {
                            try {
                                Post();
                            } catch (IOException | JSONException e) {
                                CommonUtils.dismissProgress();
                                e.printStackTrace();
                            }
                        }).start();
                    }
                } else {
                    // Reached only if arr is empty, in which case the single reply replaces the
                    // comment directly.
                    detailCommentModel.setComment(msg);
                    adapterComments.notifyItemChanged(commentPosition);
                }
            } catch (JSONException e) {
                CommonUtils.dismissProgress();
                e.printStackTrace();
            }

        });
    }

    /**
     * Reparses a JSON string with Gson and returns it re-serialized with indentation.
     */
    public static String prettify(String json_text) {
        JsonParser parser = new JsonParser();
        JsonElement json = parser.parse(json_text);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(json);
    }

    /**
     * Runs the first translation request off the UI thread; results reach the UI through Post's
     * runOnUiThread, not through onPostExecute.
     */
    class Task extends AsyncTask<String, Void, String> {

        private Exception exception;

        @Override
        protected String doInBackground(String... urls) {
            // Only the target language is sent as a parameter, along with API version 3.0.
            url = new HttpUrl.Builder()
                    .scheme("https")
                    .host("api.cognitive.microsofttranslator.com")
                    .addPathSegment("translate")
                    .addQueryParameter("api-version", "3.0")
                    .addQueryParameter("to", toLng)
                    .build();

            // A new client for each translation, shared through the field by every chained Post.
            client = new OkHttpClient();
            try {
                Post();
            } catch (IOException e) {
                CommonUtils.dismissProgress();
                e.printStackTrace();
            } catch (JSONException e) {
                CommonUtils.dismissProgress();
                e.printStackTrace();
            }

            // The return value is unused because onPostExecute does nothing.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }


}
