/*
 * Drives the chat screen end to end under Robolectric against the test backend: a logged-in user
 * opens a conversation the way a profile screen would, sends text, and the recipient finds it in
 * the inbox and in their own conversation. Each test signs up a partner and logs in an account
 * with its own emails. Opening a screen starts backend calls, and those calls are settled with
 * TestBackend.drainCalls or waitUntil before any list is read. Rows are read only after row forces
 * a layout. One test checks that a delete confirmation acts on the message it was opened for, even
 * when the list shifts under it.
 */
package com.elvelia.elvelia.activity.chat;

import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.ReportStreamerActivity;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat: a conversation with a user, sending a message, and the other user's inbox. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Lays the list out at a fixed 1080 by 1920 size so its view holders are created and bound.
     * Without this layout pass, findViewHolderForAdapterPosition finds no holder and the itemView
     * access throws. Only rows that fit within that area can be read this way.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens MessageActivity with the three extras it reads for the other user, using an empty
     * image, and runs it through setup (create, start, resume) so its views exist and its first
     * load has started.
     */
    private static Activity chatWith(String userId, String name) {
        // as OtherUserProfileActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("other_user_id", userId).putExtra("other_user_name", name).putExtra("other_user_image", "");
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    @Test
    public void aSentMessageShowsInTheConversationAndTheOtherUsersInbox() throws Exception {
        ModelLoginRegister friend = TestBackend.signUp("chat-friend@mail.example", "Chat Friend");
        String me = TestBackend.logIn("chat-me@mail.example", "Chat Me").getDetails().getId();

        Activity chat = chatWith(friend.getDetails().getId(), "Chat Friend");
        TestBackend.drainCalls(); // the (empty) conversation is loaded before the user types
        assertEquals("Chat Friend", ((TextView) chat.findViewById(R.id.tv_user_name)).getText().toString());
        EditText input = chat.findViewById(R.id.et_message);
        input.setText("Hello there");
        chat.findViewById(R.id.tv_send).performClick();
        RecyclerView messages = chat.findViewById(R.id.rv_messages);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("Hello there", ((TextView) row(messages, 0).findViewById(R.id.tv_message)).getText().toString());
        // The sent message appears once the send call answers, and the input box is empty again
        // after sending.
        assertEquals("", input.getText().toString());

        // the friend logs in on this device and opens the messages from the drawer
        App.getSharedpref().saveModel("register_login_data", friend);
        // Saving the friend's model under register_login_data switched the logged-in user. This
        // inbox therefore lists the friend's chats: one row, named after the sender, showing the
        // last message.
        Activity inbox = Robolectric.buildActivity(NotificationMessagesActivity.class).setup().get();
        RecyclerView chats = inbox.findViewById(R.id.rv_inbox);
        waitUntil(() -> chats.getAdapter().getItemCount() == 1);
        View chatRow = row(chats, 0);
        assertEquals("Chat Me", ((TextView) chatRow.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Hello there", ((TextView) chatRow.findViewById(R.id.tv_last_message)).getText().toString());
        chatRow.performClick();
        // The row's click starts a conversation pointing back at the sender.
        // getNextStartedActivity takes that intent off the queue, and building a MessageActivity
        // from it opens the friend's side of the chat.
        Intent open = shadowOf(inbox).getNextStartedActivity();
        assertEquals(me, open.getStringExtra("other_user_id"));

        Activity reply = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        RecyclerView conversation = reply.findViewById(R.id.rv_messages);
        waitUntil(() -> conversation.getAdapter().getItemCount() == 1);
        assertEquals("Hello there", ((TextView) row(conversation, 0).findViewById(R.id.tv_message)).getText().toString());

        // the friend reports the message from its long press
        row(conversation, 0).findViewById(R.id.ll_message).performLongClick();
        // The long press opens an AlertDialog of options, and item 1 is Report. Choosing it starts
        // ReportStreamerActivity with the message id and the row's list position, 0.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, 1, 1); // Report, beside Delete
        Intent report = shadowOf(reply).getNextStartedActivity();
        assertEquals(ReportStreamerActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("MessageActivity", report.getStringExtra("isFrom"));
        assertFalse(report.getStringExtra("message_id").isEmpty());
        assertEquals(0, report.getIntExtra("position", -1));
    }

    @Test
    public void aDeleteConfirmedAfterAnEarlierOneCompletesDeletesItsOwnMessage() throws Exception {
        String friend = TestBackend.signUp("chat-delete-friend@mail.example", "Delete Friend").getDetails().getId();
        TestBackend.logIn("chat-delete@mail.example", "Chat Delete");

        Activity chat = chatWith(friend, "Delete Friend");
        TestBackend.drainCalls();
        RecyclerView messages = chat.findViewById(R.id.rv_messages);
        // Draining after each send lets every message land before the next is typed, so rows 0 to
        // 2 hold first, second and third.
        for (String text : new String[]{"first", "second", "third"}) {
            ((EditText) chat.findViewById(R.id.et_message)).setText(text);
            chat.findViewById(R.id.tv_send).performClick();
            TestBackend.drainCalls();
        }
        row(messages, 0).findViewById(R.id.ll_message).performLongClick();
        // Confirms the delete of first. Its answer is not drained yet, so the list still shows
        // three rows when the next dialog opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // the second row's confirmation is open when the first delete completes
        row(messages, 1).findViewById(R.id.ll_message).performLongClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // Once first is gone the list holds second and third, so position 1 now holds third. The
        // dialog opened for second must still delete second, which the later check that row 0 is
        // third proves.
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        second.findViewById(R.id.tvYes).performClick();
        TestBackend.drainCalls();
        assertEquals("third", ((TextView) row(messages, 0).findViewById(R.id.tv_message)).getText().toString());

        // the same message deleted again before the first answer arrives
        for (int i = 0; i < 2; i++) {
            // Both confirmations target third while its delete is still pending, so the second one
            // is made on a row that is about to go. The list must still end empty.
            row(messages, 0).findViewById(R.id.ll_message).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        }
        TestBackend.drainCalls();
        assertEquals(0, messages.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        String friend = TestBackend.signUp("chat-empty-friend@mail.example", "Empty Friend").getDetails().getId();
        TestBackend.logIn("chat-empty@mail.example", "Chat Empty");

        Activity chat = chatWith(friend, "Empty Friend");
        // No text has been typed, so send only shows a toast and adds nothing to the list.
        chat.findViewById(R.id.tv_send).performClick();
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.rv_messages)).getAdapter().getItemCount());
        // Settles the calls that opening the chat started before the test ends.
        TestBackend.drainCalls();
    }
}
