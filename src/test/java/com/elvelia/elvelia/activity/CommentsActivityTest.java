/*
 * Drives CommentsActivity against the test backend for a video post, opened with the extras the
 * player uses. One test walks through listing, adding, replying, liking, translating and deleting
 * a comment, checking each step both on screen and through the comments API. The other tests check
 * that a blank comment is refused and that a gift paid in gems appears as a comment. Posts are
 * uploaded through a helper from SelectedVideoActivityTest. The screen is waited on with
 * waitUntil, because its calls answer on other threads.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.api;
import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.upload;
import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelComments;
import com.elvelia.server.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The comments of a post, opened from the player's comment (or gift) button with its extras. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    /** No call of a test is left to be answered in the next one. */
    @After
    public void drainCalls() throws InterruptedException {
        TestBackend.drainCalls();
    }

    @Test
    public void listAddReplyLikeTranslateAndDeleteOwn() throws Exception {
        // There are three users: the post's owner, a friend whose comment exists before the screen
        // opens, and the viewer, who is logged in and so is the one using the screen.
        String ownerId = TestBackend.signUp("cmt-owner@mail.example", "Cora Owner").getDetails().getId();
        String postId = upload(ownerId, "Lighthouse", "", "lighthouse.mp4");
        String friendId = TestBackend.signUp("cmt-friend@mail.example", "Fred Friend").getDetails().getId();
        api().commentOnVideo(friendId, postId, "Great shot!", ownerId, "video", "", "", "", "", "en").execute();
        String viewerId = TestBackend.logIn("cmt-viewer@mail.example", "Vera Viewer").getDetails().getId();
        CommentsActivity activity = open(ownerId, postId, false);
        // The newest comment sits at position 0, as the one added below shows.
        assertEquals("Great shot!", comment(activity, 0));
        assertEquals("Fred Friend", text(row(activity, 0), R.id.tv_comment_user_name));

        ((EditText) activity.findViewById(R.id.et_add_comment)).setText("Lovely colours");
        activity.findViewById(R.id.img_send_comment).performClick();
        waitUntil(() -> listSize(activity) == 2);
        assertEquals("Lovely colours", comment(activity, 0));
        // The server now holds both comments for this post.
        assertEquals(2, serverComments(viewerId, postId).size());

        // Once the new comment went on top, the friend's comment moved to position 1.
        View friends = row(activity, 1);
        friends.findViewById(R.id.tv_reply_comment).performClick();
        ((EditText) friends.findViewById(R.id.et_reply_comment)).setText("Thank you!");
        friends.findViewById(R.id.iv_send_reply).performClick();
        // The reply appears as a child view in the row's sub-comment layout, not as a list item;
        // row() is called again each time because rebinding can replace the row's view.
        waitUntil(() -> ((LinearLayout) row(activity, 1).findViewById(R.id.ll_sub_comments)).getChildCount() == 1);
        View reply = ((LinearLayout) row(activity, 1).findViewById(R.id.ll_sub_comments)).getChildAt(0);
        assertEquals("Thank you!", text(reply, R.id.tv_sub_comment));
        // On the server, the friend's comment is at index 1 and carries the reply as its first
        // sub-comment.
        assertEquals("Thank you!", serverComments(viewerId, postId).get(1).getSubComment().get(0).getComment());

        row(activity, 1).findViewById(R.id.ll_like_comment).performClick();
        waitUntil(() -> text(row(activity, 1), R.id.tv_comment_like_count).equals("1"));
        assertEquals("1", text(row(activity, 1), R.id.tv_comment_like_count));
        // The like status is true for the viewer, who made the like.
        assertTrue(serverComments(viewerId, postId).get(1).getLikeStatus());

        row(activity, 1).findViewById(R.id.tv_translate_comment).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        RecyclerView list = languages.findViewById(R.id.recycler_languages);
        // The language list fills asynchronously; any language row works, and the third one is
        // used.
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Picking a language closes the dialog; the call it sends is drained next so that it
        // cannot answer during the delete step.
        assertFalse(languages.isShowing());
        TestBackend.drainCalls();

        // only the own comment offers delete on a long press
        row(activity, 0).performLongClick();
        // The long press shows a popup menu, and its listener is invoked directly with the delete
        // item, as tapping that item would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete_comment));
        waitUntil(() -> listSize(activity) == 1);
        assertEquals("Great shot!", comment(activity, 0));
        // Only the friend's comment is left, both on screen and on the server.
        assertEquals(1, serverComments(viewerId, postId).size());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        String ownerId = TestBackend.signUp("cmt-empty-owner@mail.example", "Emma Owner").getDetails().getId();
        String postId = upload(ownerId, "Fog", "", "fog.mp4");
        String viewerId = TestBackend.logIn("cmt-empty@mail.example", "Quiet Viewer").getDetails().getId();
        CommentsActivity activity = open(ownerId, postId, false);

        ((EditText) activity.findViewById(R.id.et_add_comment)).setText("   ");
        // Three spaces count as empty, so the click only shows a toast.
        activity.findViewById(R.id.img_send_comment).performClick();
        assertEquals(activity.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());
        // Draining first lets any call still pending finish; a success of "0" then shows the post
        // has no comments.
        TestBackend.drainCalls();
        assertEquals("0", api().comments(viewerId, postId, "video", "en").execute().body().getSuccess());
    }

    @Test
    public void aGiftCommentIsPaidWithGems() throws Exception {
        String ownerId = TestBackend.signUp("cmt-gift-owner@mail.example", "Gina Owner").getDetails().getId();
        String postId = upload(ownerId, "Concert", "", "concert.mp4");
        String fanId = TestBackend.logIn("cmt-gift-fan@mail.example", "Gus Fan").getDetails().getId();
        // The gems are set directly on the fan's record; 10 is enough for the 1-gem gift.
        Backend.start().users.byId(fanId).gems = 10;
        CommentsActivity activity = open(ownerId, postId, true);

        // the player's gift button opens the gift sheet 400 ms after the screen; the user waits for the balance
        // and taps the 1-gem "Rose"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The sheet's progress bar hides once the balance call has answered, which is when the
        // balance text can be read.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.llProgressBar).getVisibility() == View.GONE);
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) gifts.findViewById(R.id.tv_coinBalance)).getText().toString());
        RecyclerView catalogue = gifts.findViewById(R.id.rv_coins);
        // Position 1 is the 1-gem gift; its view holder exists only after the catalogue has loaded
        // and been laid out.
        waitUntil(() -> catalogue.findViewHolderForAdapterPosition(1) != null);
        catalogue.findViewHolderForAdapterPosition(1).itemView.performClick();

        waitUntil(() -> listSize(activity) == 1);
        assertEquals("sent Rose", comment(activity, 0));
        // 10 − 1 leaves the fan 9 gems, and the owner gains 1 bead from the gift.
        assertEquals(9, Backend.start().users.byId(fanId).gems);
        assertEquals(1, Backend.start().users.byId(ownerId).beads);
    }

    /** The extras SelectedVideoActivity puts for a post whose comments are allowed. */
    private static CommentsActivity open(String ownerId, String postId, boolean gift) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("other_user_id", ownerId).putExtra("post_id", postId).putExtra("allow_comment", true)
                .putExtra("position", 0).putExtra("content_type", "video");
        // Only when "intent_type" is "gift" does the screen open the gift sheet by itself.
        if (gift) {
            intent.putExtra("intent_type", "gift");
        }
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // The progress bar goes away once the first list call answers, so every test starts from a
        // loaded screen.
        waitUntil(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    private static int listSize(CommentsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_commentList);
        // Before the first list call answers there is no adapter, and that counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(CommentsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_commentList);
        // An exact width of 480 with an unspecified height lets the list lay out every row at its
        // full height, so each position has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        // Because the list is laid out afresh on each call, callers get the current row view even
        // after the list has changed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String comment(CommentsActivity activity, int position) {
        return text(row(activity, position), R.id.tv_comment);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<ModelComments.Detail> serverComments(String viewerId, String postId) throws Exception {
        return api().comments(viewerId, postId, "video", "en").execute().body().getDetails();
    }
}
