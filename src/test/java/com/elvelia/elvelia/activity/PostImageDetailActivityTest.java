/*
 * Checks the image post screen as OtherUserProfileActivity starts it. A post is uploaded with
 * SelectedVideoActivityTest's helpers and fetched back from the owner's profile list as the viewer
 * sees it, and open copies its fields into the extras. Like, follow and not-interested are then
 * checked on screen and again through the API. Each wait uses the waitUntil that idles the main
 * looper, so the server's answers get handled.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.api;
import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.inFeed;
import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.upload;
import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An image post opened from another user's profile (OtherUserProfileActivity's extras). */
@RunWith(RobolectricTestRunner.class)
public class PostImageDetailActivityTest {

    @Test
    public void likeFollowAndHideReachTheServer() throws Exception {
        String ownerId = TestBackend.signUp("pid-owner@mail.example", "Paula Pics").getDetails().getId();
        // The .jpg name makes upload send an image post, with no thumbnail part.
        String postId = upload(ownerId, "Tide pools", "#beach", "tide.jpg");
        String viewerId = TestBackend.logIn("pid-viewer@mail.example", "Ivo Viewer").getDetails().getId();
        PostImageDetailActivity activity = open(ownerId, viewerId);
        // Description and hashtags come straight from the extras, so they can be read right after
        // setup without waiting.
        assertEquals("Tide pools", text(activity, R.id.tvPostImageDescription));
        assertEquals("#beach", text(activity, R.id.tvPostImageHashtagsList));

        activity.findViewById(R.id.btnPostImagelike).performClick();
        waitUntil(() -> text(activity, R.id.tvPostImageLikesCount).equals("1"));
        assertEquals("1", text(activity, R.id.tvPostImageLikesCount));
        // The detail is fetched with type image, and like_count comes back as a string.
        assertEquals("1", api().getPostDetails(viewerId, postId, "image", "en").execute().body().getData().get(0).getLikeCount());

        activity.findViewById(R.id.ivPostImagefollowVideo).performClick();
        // The toast is the only sign on screen that the follow went through, so the wait compares
        // it with the following_user string.
        waitUntil(() -> activity.getString(R.string.following_user).equals(ShadowToast.getTextOfLatestToast()));
        // The viewer follows no one else, so the owner is the first and only entry of the
        // following list.
        assertEquals(ownerId, api().getFollowingList(viewerId, "en").execute().body().getDetails().get(0).getFollowingUserId());
        // a second tap asks before unfollowing; "No" keeps the follow
        activity.findViewById(R.id.ivPostImagefollowVideo).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unfollow_user_text), ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
        confirm.findViewById(R.id.tvNo).performClick();
        // The list still holds one entry after No, so the cancel left the follow in place.
        assertEquals(1, api().getFollowingList(viewerId, "en").execute().body().getDetails().size());

        activity.findViewById(R.id.postImgMore).performClick();
        // The more menu's tv_not_intrested entry hides the post for the viewer and closes the
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_not_intrested).performClick();
        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The caller gets RESULT_OK back after a hide, and the post is also gone from every page
        // of the viewer's feed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(inFeed(viewerId, postId));
    }

    /** Started with the extras OtherUserProfileActivity puts for its image post at redirectPosition. */
    private static PostImageDetailActivity open(String ownerId, String viewerId) throws Exception {
        // This is the owner's list as the viewer sees it; entry 0 is the only post this test
        // uploaded.
        ModelMyUploadedVideos.Detail post = api().getProfileVideos(ownerId, viewerId, "en").execute().body().getDetails().get(0);
        // Keys and values match what the profile screen sends. follow_status is fixed at 0, so the
        // first tap on the follow icon follows instead of asking to unfollow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostImageDetailActivity.class)
                .putExtra("position", 0)
                .putExtra("allow_comment", post.getAllowComment())
                .putExtra("allow_share", post.getAllowDownloads())
                .putExtra("comment_count", post.getCommentCount())
                .putExtra("like_status", post.getLikeStatus())
                .putExtra("like_count", post.getLikeCount())
                .putExtra("other_user_id", post.getUserId())
                .putExtra("post_id", post.getId())
                .putExtra("video_path", post.getVideoPath())
                .putExtra("other_user_name", post.getName())
                .putExtra("my_image", post.getImage())
                .putExtra("follow_status", "0")
                .putExtra("follow_count", post.getFollowers())
                .putExtra("video_description", post.getDescription())
                .putExtra("hashtag", post.getHashtagTitle())
                .putExtra("content_type", post.getContent_type());
        // setup runs create, start and resume, so the views already hold the extras' values when
        // open returns.
        return Robolectric.buildActivity(PostImageDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
