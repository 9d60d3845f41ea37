/*
 * Drives the comment sheet end to end against the test backend. A post with one existing comment
 * is set up through the API, and the sheet is shown in a bare activity. Each user action is then
 * checked twice: once in the list on screen and once by reading the server back. Server calls
 * answer off the main thread, so every check goes through waitUntil, which sleeps and drains the
 * main looper until the condition holds. The row helper forces a measure and layout pass, because
 * RecyclerView only creates view holders during layout. A local broadcast receiver captures the
 * count update the sheet sends back to its feed.
 */
package com.elvelia.elvelia.fragments.homefrags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelComments;
import com.elvelia.elvelia.models.ModelNotifications;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The comment sheet over a post (a feed screen shows it with the post, its owner and the feed position). */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    @Test
    public void listAddReplyLikeAndDeleteOwn() throws Exception {
        ApiInterface api = api();
        String ownerId = TestBackend.signUp("sheet-owner@mail.example", "Olga Owner").getDetails().getId();
        String postId = TestBackend.post(ownerId, "Sunset", "sunset.png");
        String friendId = TestBackend.signUp("sheet-friend@mail.example", "Finn Friend").getDetails().getId();
        api.commentOnVideo(friendId, postId, "Great shot!", ownerId, "", "", "", "", "", "en").execute();
        String viewerId = TestBackend.logIn("sheet-viewer@mail.example", "Vic Viewer").getDetails().getId();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // One-slot array so the anonymous receiver can record the last broadcast it saw; it stays
        // null until a broadcast arrives.
        String[] count = new String[1];
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Joins the feed position and the new count, for example "4:2" for position 4 with
                // two comments; a missing position reads as -1.
                count[0] = intent.getIntExtra("position", -1) + ":" + intent.getStringExtra("comment_count");
            }
        }, new IntentFilter("comment_count_interface"));
        // The last argument is the feed position, which comes back in the broadcast checked below.
        CommentFragment sheet = new CommentFragment(postId, true, ownerId, 4);
        sheet.show(host.getSupportFragmentManager(), "comments");
        // Runs the pending fragment transaction so the sheet's view exists before requireView is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = sheet.requireView().findViewById(R.id.rv_comments);
        waitUntil(() -> size(list) == 1);
        assertEquals("Great shot!", text(row(list, 0), R.id.tv_comment));
        assertEquals("Finn Friend", text(row(list, 0), R.id.tv_comment_user_name));

        EditText box = sheet.requireView().findViewById(R.id.et_add_comment);
        box.setText("Lovely light");
        sheet.requireView().findViewById(R.id.img_send_comment).performClick();
        waitUntil(() -> size(list) == 2);
        // The newest comment is listed first, which pushes the earlier comment down to position 1.
        assertEquals("Lovely light", text(row(list, 0), R.id.tv_comment));
        assertEquals(2, server(api, viewerId, postId).size());
        assertEquals("4:2", count[0]);
        // the owner is told: their newest notification is this comment, from the viewer
        ModelNotifications.Detail.Listdetail told = api.getNotifications(ownerId, "", "UTC", "en").execute().body()
                .getDetails().get(0).getListdetails().get(0);
        assertEquals("comment", told.getType());
        assertEquals(viewerId, told.getLoginId());

        // Row 1 now holds the earlier comment, so the reply goes to that comment and not to the
        // viewer's own.
        View friends = row(list, 1);
        friends.findViewById(R.id.tv_reply_comment).performClick();
        ((EditText) friends.findViewById(R.id.et_reply_comment)).setText("Thanks Finn");
        friends.findViewById(R.id.iv_send_reply).performClick();
        // The row is looked up again on every poll, since a rebind after the reply can replace the
        // views held earlier.
        waitUntil(() -> ((LinearLayout) row(list, 1).findViewById(R.id.ll_sub_comments)).getChildCount() == 1);
        assertEquals("Thanks Finn", server(api, viewerId, postId).get(1).getSubComment().get(0).getComment());

        row(list, 1).findViewById(R.id.ll_like_comment).performClick();
        // Each poll reads the comments back from the server, so this waits on the stored like
        // status rather than on the screen.
        waitUntil(() -> server(api, viewerId, postId).get(1).getLikeStatus());
        assertTrue(server(api, viewerId, postId).get(1).getLikeStatus());

        // a long press deletes the viewer's own comment
        row(list, 0).performLongClick();
        waitUntil(() -> size(list) == 1);
        assertEquals("Great shot!", text(row(list, 0), R.id.tv_comment));
        assertEquals(1, server(api, viewerId, postId).size());

        // an empty comment is not sent
        box.setText("  ");
        sheet.requireView().findViewById(R.id.img_send_comment).performClick();
        assertEquals(host.getString(R.string.comment_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server(api, viewerId, postId).size());
    }

    private static ApiInterface api() {
        TestBackend.start();
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Wraps the checked IOException so the call can be used inside BooleanSupplier lambdas, which
     * cannot throw it.
     */
    private static List<ModelComments.Detail> server(ApiInterface api, String viewerId, String postId) {
        try {
            return api.comments(viewerId, postId, "", "en").execute().body().getDetails();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A list with no adapter yet, before the first load answers, counts as empty.
     */
    private static int size(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Width is fixed at 480 and height left unspecified so the list grows to fit and binds its
     * rows; for a position that was not bound, findViewHolderForAdapterPosition returns null and
     * this throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Checks once before sleeping, then polls up to 500 times, 20 ms apart (about 10 s in all). It
     * idles the main looper each time so posted callbacks run, and fails the test if the condition
     * never holds.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 500 && !ok; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }
}
