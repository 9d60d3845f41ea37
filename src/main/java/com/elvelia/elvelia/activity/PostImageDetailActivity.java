/*
 * Shows one image post passed in through Intent extras, with its author, counts, description and
 * tappable hashtags, and lets the viewer like it, follow or unfollow the author, comment, share,
 * report or hide it. onCreate builds everything through initView, which reads the extras in
 * getIntentData before wiring click listeners, because the allow_comment and allow_share flags
 * decide which rows respond. Network work goes through the FollowMvvm and VideoMvvm view models
 * and FollowUnfollowUser; their replies are Maps keyed by success, message and result fields, and
 * they update the views in place. The follow code is kept in following_status so that a tap on the
 * follow icon picks between a confirmation dialog and a direct request. Child screens report back
 * through activityResultLauncher, and a local broadcast can replace the shown comment count.
 */
package com.elvelia.elvelia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.imageview.ShapeableImageView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.javaClasses.ViewVideo;
import com.elvelia.elvelia.models.ModelHashTag;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener; onClick dispatches on the id of the tapped view.
 */
public class PostImageDetailActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Alias of the activity itself, used where a Context is needed, including inside the anonymous
     * listeners and callbacks below.
     */
    Context context = this;
    LikeButton btnPostImagelike;
    PhotoView ivPostImage;
    ShapeableImageView ivPostImageUser;
    ImageView ivPostImagefollowVideo, postImgMore;
    LinearLayout llPostImageComments, llPostImageShare, llLikeClick;
    TextView tvPostImageFollowersCount, tvPostImageDescription, tvPostImageLikesCount, tvPostImageCommentsCount,
            tvPostImageHashtagsList, tvPostImageUserName;
    private int TYPE = 1;
    private int position = 0;
    private final int TYPE_HASHTAG_VIDEO = 4;
    /**
     * Counts are kept as the strings received in the extras and are shown as they are, without
     * parsing.
     */
    private String commentCount = "", likeCount = "";
    /**
     * Set from the allow_share and allow_comment extras; a row whose flag is false never gets a
     * click listener.
     */
    private boolean allowShare = false, allowComment = false;
    /**
     * Filled from the post_id and other_user_id extras; ownerId is compared with
     * CommonUtils.userId to tell whether the viewer is the author.
     */
    private String postId = "", ownerId = "";
    private FollowMvvm followMvvm;
    private VideoMvvm videoMvvm;
    private ViewVideo viewVideo;
    /**
     * following_status starts as the follow_status extra and is replaced by each successful follow
     * reply; codes 1 and 3 show the checked icon. content_type is sent along with the view, hide
     * and report requests.
     */
    String following_status = "", content_type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_image_detail);
        initView();
        // Registered after initView, so the comment count view the receiver writes to already
        // exists; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,
                new IntentFilter("comment_count_interface"));
    }

    private void initView() {
        // Both view models are obtained for this activity, so they are kept across configuration
        // changes together with it.
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        // Used once, in getIntentData, to call viewVideoAPi for this post and its content type.
        viewVideo = new ViewVideo(this);

        ivPostImage = findViewById(R.id.ivPostImage);
        ivPostImageUser = findViewById(R.id.ivPostImageUser);
        tvPostImageUserName = findViewById(R.id.tvPostImageUserName);
        tvPostImageFollowersCount = findViewById(R.id.tvPostImageFollowersCount);
        tvPostImageDescription = findViewById(R.id.tvPostImageDescription);
        tvPostImageHashtagsList = findViewById(R.id.tvPostImageHashtagsList);
        ivPostImagefollowVideo = findViewById(R.id.ivPostImagefollowVideo);
        tvPostImageCommentsCount = findViewById(R.id.tvPostImageCommentsCount);
        tvPostImageLikesCount = findViewById(R.id.tvPostImageLikesCount);
        postImgMore = findViewById(R.id.postImgMore);
        btnPostImagelike = findViewById(R.id.btnPostImagelike);
        llPostImageComments = findViewById(R.id.llPostImageComments);
        llPostImageShare = findViewById(R.id.llPostImageShare);
        ivPostImagefollowVideo = findViewById(R.id.ivPostImagefollowVideo);
        llLikeClick = findViewById(R.id.llLikeClick);

        // Must run before setOnClickListener and the owner check below, because it fills
        // allowComment, allowShare and ownerId, which both of them read.
        getIntentData();
        setOnClickListener();
        // The more menu, holding report and not-interested actions, is made visible only when the
        // post belongs to someone else.
        if (!ownerId.equals(CommonUtils.userId(context))) {
            postImgMore.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Copies the post's extras into fields and views, loads both images, sets the follow icon and
     * the like state, and turns the hashtag string into tappable spans. The allow_share,
     * allow_comment, other_user_id and follow_status extras must be present, since equals is
     * called on each of them.
     */
    private void getIntentData() {
        commentCount = getIntent().getStringExtra("comment_count");
        content_type = getIntent().getStringExtra("content_type");
        position = getIntent().getIntExtra("position", 0);
        likeCount = getIntent().getStringExtra("like_count");
        allowShare = getIntent().getStringExtra("allow_share").equals("1");
        allowComment = getIntent().getStringExtra("allow_comment").equals("1");
        postId = getIntent().getStringExtra("post_id");
        ownerId = getIntent().getStringExtra("other_user_id");

        // Concatenating with an empty string means a missing extra is shown as the text null
        // instead of passing null to setText.
        tvPostImageCommentsCount.setText("" + commentCount);
        tvPostImageLikesCount.setText("" + likeCount);
        tvPostImageFollowersCount.setText("" + getIntent().getStringExtra("follow_count"));
        tvPostImageUserName.setText(getIntent().getStringExtra("other_user_name"));
        tvPostImageLikesCount.setText(getIntent().getStringExtra("like_count"));
        tvPostImageDescription.setText(getIntent().getStringExtra("video_description"));
        // Sent as soon as the post id and content type are known, each time the activity is
        // created.
        viewVideo.viewVideoAPi(postId, content_type);


        // The video_path extra holds the post's image address here; the share action sends the
        // same value.
        Glide
                .with(context)
                .load(getIntent().getStringExtra("video_path"))
                .placeholder(R.drawable.placeholder)
                .into(ivPostImage);

        Glide
                .with(context)
                .load(getIntent().getStringExtra("my_image"))
                .placeholder(R.drawable.placeholder)
                .into(ivPostImageUser);

        // Authors cannot follow themselves, so the follow icon is removed on their own posts.
        if (getIntent().getStringExtra("other_user_id").equals(CommonUtils.userId(context))) {
            ivPostImagefollowVideo.setVisibility(View.GONE);
        }


        following_status = getIntent().getStringExtra("follow_status");
        // Codes 1 and 3 show the checked icon; for any other code the icon keeps the image the
        // layout gives it.
        if (getIntent().getStringExtra("follow_status").equals("1")
                || (getIntent().getStringExtra("follow_status").equals("3"))) {

            Glide.
                    with(context).
                    load(R.drawable.ic_checked).
                    into(ivPostImagefollowVideo);

        } else if (getIntent().getStringExtra("follow_status").equals("1")) {
            Glide.
                    with(context).
                    load(R.drawable.ic_baseline_add_24).
                    into(ivPostImagefollowVideo);

        }


        // Applied before the listener below is attached, so restoring the initial state sends no
        // request.
        if (getIntent().getBooleanExtra("like_status", false)) {
            btnPostImagelike.setLiked(true);
        }

        // Fires on taps on the heart itself; liking and unliking both go through the same
        // callLikeUnLikeApi call.
        btnPostImagelike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                btnPostImagelike.setLiked(true);
                callLikeUnLikeApi();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                btnPostImagelike.setLiked(false);
                callLikeUnLikeApi();

            }

        });
        // The hashtag extra, after CommonUtils.removeLastCommaChar, is scanned for tags. For
        // example, in "#cat #dog_1" the matcher finds "#cat" at 0..4 and "#dog_1" at 5..11; each
        // range is colored white and made clickable, and group(0) keeps the leading #, so tapping
        // the first passes "#cat" to searchHashtags.
        final SpannableString text = new SpannableString(CommonUtils.removeLastCommaChar(getIntent().getStringExtra("hashtag")));
        // Letters, digits, underscore and hyphen continue a tag; any other character, such as a
        // space or a comma, ends it.
        Pattern pattern = Pattern.compile("#([A-Za-z0-9_-]+)");
        final Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {

            final int start = matcher.start();
            int end = matcher.end();
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                    start, end, 0);
            final String tag = matcher.group(0);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    searchHashtags(tag);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps each tag looking like plain colored text instead of an underlined
                    // link.
                    ds.setUnderlineText(false);
                }
            };
            text.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPostImageHashtagsList.setText(text);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvPostImageHashtagsList.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Sends the like request for this post. The request carries no like or unlike flag, so both
     * directions make the same call, and the button state set beforehand by the caller stays as it
     * is when the reply fails. On success the shown count is replaced by the reply's like_count; a
     * missing value there is only logged.
     */
    private void callLikeUnLikeApi() {
        videoMvvm.likeVideo(this, CommonUtils.userId(context), postId, ownerId, "").observe(this,
                new Observer<Map>() {
                    @Override
                    public void onChanged(Map map) {

                        if (map.get("success").equals("1")) {

                            try {
                                tvPostImageLikesCount.setText(map.get("like_count").toString());
                            } catch (Exception e) {
                                Log.i("Like exception", e.getMessage());

                            }
                        } else {
                            Toast.makeText(context, map.get("message").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The comment and share rows get a listener only when allowed, so taps on them otherwise do
     * nothing. The follow icon is wired even when it is hidden on the author's own post.
     */
    private void setOnClickListener() {
        postImgMore.setOnClickListener(this);
        ivPostImageUser.setOnClickListener(this);
        tvPostImageUserName.setOnClickListener(this);
        if (allowComment) {
            llPostImageComments.setOnClickListener(this);
        }
        if (allowShare) {
            llPostImageShare.setOnClickListener(this);
        }
        ivPostImagefollowVideo.setOnClickListener(this);
        postImgMore.setOnClickListener(this);
        llLikeClick.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception thrown while unregistering is caught and ignored, so teardown
            // continues.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View view) {
        // Both the user name and the avatar lead to the author's profile.
        if (view.getId() == R.id.postImgMore) {
            moreDialog();
        } else if (view.getId() == R.id.tvPostImageUserName ||
                view.getId() == R.id.ivPostImageUser) {
            // Opening one's own profile from here is skipped. The profile is launched for a
            // result, so a follow change or a block made there comes back to
            // activityResultLauncher.
            if (!ownerId.equals(CommonUtils.userId(context))) {
                Intent mIntent = new Intent(this, OtherUserProfileActivity.class);
                mIntent.putExtra("other_user_id", ownerId);
                activityResultLauncher.launch(mIntent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        } else if (view.getId() == R.id.llLikeClick) {
            // Toggling the button from code does not fire OnLikeListener, so the request is sent
            // here directly.
            if (btnPostImagelike.isLiked()) {
                btnPostImagelike.setLiked(false);
            } else {
                btnPostImagelike.setLiked(true);
            }
            callLikeUnLikeApi();

        } else if (view.getId() == R.id.llPostImageComments) {

            // Also launched through activityResultLauncher, so only followerStatus or isBlock
            // extras in its reply are acted on; comment counts change only through
            // broadcastReceiver.
            Intent intent = new Intent(context, CommentsActivity.class);
            intent.putExtra("other_user_id", ownerId);
            intent.putExtra("post_id", postId);
            activityResultLauncher.launch(intent);


        } else if (view.getId() == R.id.llPostImageShare) {

            // Sends the image address as plain text through the system chooser, prefixed by a
            // string resource.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));

            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.hey_check_image_link) + getIntent().getStringExtra("video_path"));
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image_link)));

        } else if (view.getId() == R.id.ivPostImagefollowVideo) {
            // Codes 1 and 3 ask for confirmation before the request; any other code sends it right
            // away.
            if (following_status.equals("1") || (following_status.equals("3"))) {
                openUnfollowConfirmationDialog();
            } else {
                callFollowUnFollowApi();
            }

        }
    }

    /**
     * Fills the shared confirmation layout with unfollow texts; only Yes sends the request, while
     * No just closes the dialog.
     */
    private void openUnfollowConfirmationDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.confirmation_dialog);
        // A transparent window background lets the layout's own shape show, and the window spans
        // the full screen width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no));
        tvTitle.setText(getString(R.string.unfollow_user_text));
        tvMessage.setText(getString(R.string.unfollow_user));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callFollowUnFollowApi();
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Sends a follow or unfollow request for the author through FollowUnfollowUser, and always
     * shows the reply's message first. On success following_status is replaced, so the next tap on
     * the icon takes the right branch in onClick; codes 1 or 3 show the checked icon, codes 0 or 2
     * show the add icon. A failed reply is only logged.
     */
    private void callFollowUnFollowApi() {
        new FollowUnfollowUser(this, new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map map) {
                CommonUtils.toast(PostImageDetailActivity.this, "" + map.get("message").toString());
                if (map.get("success").equals("1")) {
                    following_status = map.get("following_status").toString();

                    if (map.get("following_status").equals("1") ||
                            map.get("following_status").equals("3")) {
                        Glide.
                                with(context).
                                load(R.drawable.ic_checked).
                                into(ivPostImagefollowVideo);
                        Toast.makeText(PostImageDetailActivity.this,
                                getString(R.string.following_user), Toast.LENGTH_SHORT).show();

                    } else if (map.get("following_status").equals("0") ||
                            map.get("following_status").equals("2")) {
                        Glide.
                                with(context).
                                load(R.drawable.ic_baseline_add_24).
                                into(ivPostImagefollowVideo);
                        ivPostImagefollowVideo.setEnabled(true);
                        Toast.makeText(PostImageDetailActivity.this,
                                getString(R.string.unfollowing_user), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.i("follow", map.get("message").toString());
                }
            }
        }).followUnfollow(ownerId);

    }

    /**
     * Not cancelable, so only Cancel, Report abuse or Not interested closes it.
     */
    private void moreDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.more_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        TextView tv_report_abuse = (TextView) dialog.findViewById(R.id.tv_report_abuse);
        TextView tv_not_intrested = (TextView) dialog.findViewById(R.id.tv_not_intrested);
        tv_report_abuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostImageDetailActivity.this, ReportAbuseActivity.class);
                // The report screen receives the post id under the videoId key, together with
                // content_type.
                intent.putExtra("videoId", postId);
                intent.putExtra("content_type", content_type);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_not_intrested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNotInteresetedAPI();
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Asks the server to hide this post for the current user. On success it sets RESULT_OK and
     * finishes, so the screen that started this one can react; on failure nothing is shown.
     */
    private void callNotInteresetedAPI() {
        followMvvm.hideVideo(this, postId, CommonUtils.userId(context), content_type).observe(this,
                new Observer<Map>() {
                    @Override
                    public void onChanged(Map map) {
                        if (Objects.requireNonNull(map.get("success")).toString().equalsIgnoreCase("1")) {
                            CommonUtils.toast(PostImageDetailActivity.this, getString(R.string.done));

                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Looks up the tapped tag, showing a progress dialog until the reply arrives, then opens
     * HashTagVideoActivity with the id of the first match. When the reply is unsuccessful or has
     * no details, the dialog is only dismissed.
     */
    private void searchHashtags(String hashtagName) {
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        videoMvvm.searchHashtagsVideo(this, hashtagName).observe(this, new Observer<ModelHashTag>() {
            @Override
            public void onChanged(ModelHashTag modelHashTag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.dismissProgress();
                        if (modelHashTag.getSuccess().equalsIgnoreCase("1")) {
                            List<ModelHashTag.Detail> detail = modelHashTag.getDetails();
                            if (detail.size() != 0) {
                                if (detail.size() > 0) {
                                    Intent intent = new Intent(PostImageDetailActivity.this, HashTagVideoActivity.class)
                                            .putExtra("hashTag_id", detail.get(0).getId());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Created with the activity as a field, before onCreate registers it. It replaces the shown
     * comment count with any comment_count extra; intents without that extra change nothing, and
     * exceptions are swallowed.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.hasExtra("comment_count")) {
                    String commentCount =
                            intent.getStringExtra("comment_count");
                    tvPostImageCommentsCount.setText(commentCount);

                }
            } catch (Exception e) {
            }

        }
    };


    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the activity is started. A followerStatus extra redraws the follow icon, 0 as add and
     * 1 or 3 as checked; an isBlock extra closes this screen with RESULT_OK.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null) {
                            if (result.getData().hasExtra("followerStatus")) {
                                String follower_status = result.getData().getStringExtra("followerStatus");
                                if (follower_status.equalsIgnoreCase("0")) {
                                    Glide.
                                            with(context).
                                            load(R.drawable.ic_baseline_add_24).
                                            into(ivPostImagefollowVideo);
                                } else if (follower_status.equalsIgnoreCase("1") || follower_status.equalsIgnoreCase("3")) {
                                    Glide.
                                            with(context).
                                            load(R.drawable.ic_checked).
                                            into(ivPostImagefollowVideo);
                                }

                            } else if (result.getData().hasExtra("isBlock")) {
                                Intent mIntent = new Intent();
                                setResult(Activity.RESULT_OK, mIntent);
                                finish();
                            }
                        }
                    }
                }
            });
}
