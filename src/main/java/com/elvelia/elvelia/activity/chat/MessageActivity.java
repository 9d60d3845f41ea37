/*
 * Shows one chat conversation and keeps its message list in step with the server and with pushes.
 * On create it loads the whole conversation, which replaces the list. After that, sends,
 * local-broadcast pushes and deletions each change the list by one entry and send the matching
 * adapter notification, so the RecyclerView stays aligned with the list. Every list change runs on
 * the main thread, either inside runOnUiThread in a Retrofit callback or in the broadcast
 * receiver. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.elvelia.elvelia.activity.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.ReportStreamerActivity;
import com.elvelia.elvelia.models.ModelInbox;
import com.elvelia.elvelia.models.ModelSendMessage;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My conversation with one user ("other_user_id", "other_user_name", "other_user_image"): the messages
 * (conversationMessage), sending a text (sendMessage), deleting one of them on a long press (singleMessageDelete), or
 * reporting one of the other user's (ReportStreamerActivity).
 * A message pushed by that user while the screen is open arrives in the local broadcast
 * "action_message_notification" ("other_user_id", "message_response").
 */
public class MessageActivity extends AppCompatActivity {
    /**
     * The single source of rows for the adapter. It is mutated only on the main thread, and each
     * change is paired with a notify call at the same index.
     */
    private final List<ModelSendMessage.Detail> messages = new ArrayList<>();
    private RecyclerView rv_messages;
    private EditText et_message;
    /**
     * myId marks which rows are mine (right-aligned, delete only). otherUserId filters incoming
     * pushes and addresses every request.
     */
    private String myId, otherUserId;
    /**
     * Created once in onCreate and shared by the load, send and delete calls.
     */
    private ApiInterface api;

    /**
     * Appends a pushed message to the open conversation. LocalBroadcastManager delivers on the
     * main thread, so show can touch the list and adapter directly.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is checked with instanceof below, so a missing or differently typed
            // payload is ignored rather than cast.
            Object message = intent.getSerializableExtra("message_response");
            // Pushes from any other conversation are dropped. otherUserId is never null (it
            // defaults to ""), so this equals call cannot throw even when the intent lacks the
            // extra.
            if (otherUserId.equals(intent.getStringExtra("other_user_id")) && message instanceof ModelSendMessage.Detail) {
                show((ModelSendMessage.Detail) message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_message);
        CommonUtils.setStatusBarGradiant(this);
        // The API proxy must exist before loadConversation and the send button use it.
        api = ApiClient.getClient().create(ApiInterface.class);
        myId = CommonUtils.userId(this);
        // Defaults to "" so that later equals calls and request parameters never see null.
        otherUserId = getIntent().getStringExtra("other_user_id") == null ? "" : getIntent().getStringExtra("other_user_id");
        ((TextView) findViewById(R.id.tv_user_name)).setText(getIntent().getStringExtra("other_user_name"));
        Glide.with(this).load(getIntent().getStringExtra("other_user_image")).placeholder(R.drawable.ic_user1)
                .into((ShapeableImageView) findViewById(R.id.img_user));
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        et_message = findViewById(R.id.et_message);
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        rv_messages = findViewById(R.id.rv_messages);
        // The adapter reads the messages field directly, so it is empty until the conversation
        // answer arrives.
        rv_messages.setAdapter(new MessagesAdapter());
        // Registered after the views and adapter exist, because a push handled by show needs
        // rv_messages and its adapter.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("action_message_notification"));
        loadConversation();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. After this, a late push can no longer reach
        // show on a torn-down screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    private void loadConversation() {
        // Fetches the conversation for this pair of users, passing the device language code and
        // time zone ID (for example "en" and "Europe/Paris").
        api.conversation(myId, otherUserId, "1", "", Locale.getDefault().getLanguage(), TimeZone.getDefault().getID())
                .enqueue(new Callback<ModelSendMessage>() {
                    @Override
                    public void onResponse(Call<ModelSendMessage> call, Response<ModelSendMessage> response) {
                        runOnUiThread(() -> {
                            // A reply counts only when the body exists, success is the string "1"
                            // and details is non-null. Anything else leaves the list as it was,
                            // with no message.
                            if (response.body() != null && "1".equals(response.body().getSuccess()) && response.body().getDetails() != null) {
                                // The server's list replaces the local one entirely, so messages
                                // pushed before this answer arrived are dropped unless the server
                                // returns them too.
                                messages.clear();
                                messages.addAll(response.body().getDetails());
                                rv_messages.getAdapter().notifyDataSetChanged();
                                // Jumps to the newest message, the last index.
                                rv_messages.scrollToPosition(messages.size() - 1);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ModelSendMessage> call, Throwable t) {
                        // A network or parsing failure leaves whatever is shown and only toasts.
                        runOnUiThread(() -> CommonUtils.toast(MessageActivity.this, getString(R.string.something_went_wrong)));
                    }
                });
    }

    private void send() {
        // Surrounding whitespace is removed, so "  hi " is sent as "hi" and a message of only
        // spaces counts as empty.
        String text = et_message.getText().toString().trim();
        if (text.isEmpty()) {
            CommonUtils.toast(this, getString(R.string.please_enter_message));
            return;
        }
        // Every field goes as its own text/plain multipart part. The fourth part marks the message
        // type as "text".
        MediaType plain = MediaType.parse("text/plain");
        api.sendMessage(RequestBody.create(plain, myId), RequestBody.create(plain, otherUserId), RequestBody.create(plain, text),
                RequestBody.create(plain, "text"), null, RequestBody.create(plain, Locale.getDefault().getLanguage()),
                RequestBody.create(plain, TimeZone.getDefault().getID())).enqueue(new Callback<ModelSendMessage>() {
            @Override
            public void onResponse(Call<ModelSendMessage> call, Response<ModelSendMessage> response) {
                runOnUiThread(() -> {
                    ModelSendMessage body = response.body();
                    if (body != null && "1".equals(body.getSuccess()) && body.getDetails() != null) {
                        // The input is cleared only after a successful send, so a refused or
                        // failed message stays in the box to retry.
                        et_message.setText("");
                        // Each returned detail is appended through show, so the sent message
                        // appears from the server's copy rather than from the typed text.
                        for (ModelSendMessage.Detail detail : body.getDetails()) show(detail);
                    } else {
                        // A body that is not a success shows the server's own message. A null
                        // body, as Retrofit gives for a non-2xx response, falls back to the
                        // generic text.
                        CommonUtils.toast(MessageActivity.this, body == null ? getString(R.string.something_went_wrong) : body.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(Call<ModelSendMessage> call, Throwable t) {
                runOnUiThread(() -> CommonUtils.toast(MessageActivity.this, getString(R.string.something_went_wrong)));
            }
        });
    }

    /**
     * Appends one message at the end and notifies only that insertion. With 4 messages shown, the
     * new one goes in at index 4, is announced as inserted at 4, and the view scrolls there.
     */
    private void show(ModelSendMessage.Detail detail) {
        messages.add(detail);
        rv_messages.getAdapter().notifyItemInserted(messages.size() - 1);
        rv_messages.scrollToPosition(messages.size() - 1);
    }

    /**
     * Asks for confirmation, then deletes one message on the server and, only after the server
     * reports success, removes it from the list.
     */
    private void confirmDelete(ModelSendMessage.Detail detail) {
        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        // The transparent window background lets the dialog layout's own shape show. The width is
        // set to full screen and the height to wrap the content.
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ((TextView) confirmationDialog.findViewById(R.id.tvTitle)).setText(getString(R.string.confirmation_text));
        ((TextView) confirmationDialog.findViewById(R.id.tvMessage)).setText(getString(R.string.delete_message_text));
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no));
        tvYes.setOnClickListener(v -> {
            // The dialog closes before the request, so a second Yes press on this dialog cannot
            // start another call.
            confirmationDialog.dismiss();
            // The message is addressed by its id as a string, together with my id.
            api.deleteMessage(myId, String.valueOf(detail.getId()), Locale.getDefault().getLanguage()).enqueue(new Callback<ModelInbox>() {
                @Override
                public void onResponse(Call<ModelInbox> call, Response<ModelInbox> response) {
                    runOnUiThread(() -> {
                        if (response.body() != null && "1".equals(response.body().getSuccess())) {
                            // indexOf finds the entry through Detail's equals. The index is looked
                            // up now, not taken from the press, because rows may have been added
                            // or removed while the call was in flight.
                            int index = messages.indexOf(detail);
                            if (index < 0) return; // already removed by an earlier delete of the same message
                            messages.remove(index);
                            // Notifies the same index that was removed, keeping the adapter
                            // aligned with the list.
                            rv_messages.getAdapter().notifyItemRemoved(index);
                        }
                    });
                }

                @Override
                public void onFailure(Call<ModelInbox> call, Throwable t) {
                    // On failure the message stays in the list and only a toast is shown.
                    runOnUiThread(() -> CommonUtils.toast(MessageActivity.this, getString(R.string.something_went_wrong)));
                }
            });
        });
        tvNo.setOnClickListener(v -> confirmationDialog.dismiss());
        confirmationDialog.show();
    }

    /** Rows: my messages on the right, the other user's on the left; a picture message shows its image. */
    private class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated from list_message without attaching, as the RecyclerView adds
            // it itself.
            return new ViewHolder(LayoutInflater.from(MessageActivity.this).inflate(R.layout.list_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ModelSendMessage.Detail detail = messages.get(position);
            // A row is mine when its sender id equals my id. Mine align to the end (right in
            // left-to-right layouts) and the other user's to the start.
            holder.ll_message.setGravity(myId.equals(detail.getSenderId()) ? Gravity.END : Gravity.START);
            holder.tv_message.setText(detail.getMessage());
            // A picture-only message has no text, so the text view is hidden instead of leaving an
            // empty bubble.
            holder.tv_message.setVisibility(detail.getMessage() == null || detail.getMessage().isEmpty() ? View.GONE : View.VISIBLE);
            holder.tv_message_time.setText(detail.getTime());
            boolean picture = detail.getImage() != null && !detail.getImage().isEmpty();
            // Visibility is set on every bind because holders are reused. A text row bound into a
            // holder that last showed a picture must hide the image view.
            holder.iv_message_image.setVisibility(picture ? View.VISIBLE : View.GONE);
            if (picture) Glide.with(MessageActivity.this).load(detail.getImage()).into(holder.iv_message_image);
            // The listener is replaced on each bind. It reads the position when pressed, so
            // inserts or removals since binding do not select the wrong message.
            holder.ll_message.setOnLongClickListener(v -> {
                int at = holder.getAdapterPosition();
                ModelSendMessage.Detail pressed = messages.get(at);
                if (myId.equals(pressed.getSenderId())) {
                    // My own message can only be deleted, so the press goes straight to
                    // confirmation.
                    confirmDelete(pressed);
                } else {
                    // A message of the other user may also be reported.
                    new AlertDialog.Builder(MessageActivity.this)
                            .setItems(new String[]{getString(R.string.delete), getString(R.string.report_comment)}, (dialog, which) -> {
                                // The items are in the order delete, report, so which is 0 for
                                // delete and 1 for report.
                                if (which == 0) {
                                    confirmDelete(pressed);
                                } else {
                                    // Reporting hands the message id and its row position to
                                    // ReportStreamerActivity, marked as coming from
                                    // MessageActivity.
                                    startActivity(new Intent(MessageActivity.this, ReportStreamerActivity.class)
                                            .putExtra("isFrom", "MessageActivity")
                                            .putExtra("message_id", String.valueOf(pressed.getId()))
                                            .putExtra("position", at));
                                }
                            }).show();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // The count reads the shared list live, so every notify call above must follow its
            // list change.
            return messages.size();
        }

        /**
         * Looks up the four row views once per inflated row, so binding does no findViewById
         * calls.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout ll_message;
            private final TextView tv_message, tv_message_time;
            private final ImageView iv_message_image;

            ViewHolder(View view) {
                super(view);
                ll_message = view.findViewById(R.id.ll_message);
                tv_message = view.findViewById(R.id.tv_message);
                tv_message_time = view.findViewById(R.id.tv_message_time);
                iv_message_image = view.findViewById(R.id.iv_message_image);
            }
        }
    }
}
