/*
 * Holds the inbox rows in chats and fetches them in onResume, so the first visit and every return
 * from a conversation show fresh last messages. The inbox load and a chat deletion share
 * inboxCallback, which rebuilds the whole list from the answer and toggles the empty-state text. A
 * tap builds MessageActivity's extras from the row; a long press asks for confirmation before
 * deleteChat.
 */
package com.elvelia.elvelia.activity.chat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelInbox;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My inbox: one row per person I talk with, with the last message (inbox, reloaded on each return). A tap opens
 * the conversation (MessageActivity), a long press deletes the chat (deleteChat).
 */
public class NotificationMessagesActivity extends AppCompatActivity {
    /**
     * Replaced as a whole by each answer and rebound with notifyDataSetChanged. No row is ever
     * updated one at a time.
     */
    private final List<ModelInbox.Detail> chats = new ArrayList<>();
    private RecyclerView rv_inbox;
    private TextView tvNoDataFound;
    private ApiInterface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_notification_messages);
        CommonUtils.setStatusBarGradiant(this);
        api = ApiClient.getClient().create(ApiInterface.class);
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        tvNoDataFound = findViewById(R.id.tvNoDataFound);
        rv_inbox = findViewById(R.id.rv_inbox);
        rv_inbox.setAdapter(new InboxAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load runs in onResume, not onCreate, so it also covers the first display.
        api.inbox(CommonUtils.userId(this), Locale.getDefault().getLanguage()).enqueue(inboxCallback());
    }

    /** Shows the conversations of an inbox answer (none when it failed). */
    private Callback<ModelInbox> inboxCallback() {
        // Returns a new callback for each request. Any ModelInbox answer, from inbox or
        // deleteChat, is handled the same way.
        return new Callback<ModelInbox>() {
            @Override
            public void onResponse(Call<ModelInbox> call, Response<ModelInbox> response) {
                runOnUiThread(() -> {
                    ModelInbox body = response.body();
                    // The list is cleared before success is checked. A null body or a success
                    // other than "1" empties the list and shows tvNoDataFound.
                    chats.clear();
                    if (body != null && "1".equals(body.getSuccess()) && body.getDetails() != null) {
                        chats.addAll(body.getDetails());
                    }
                    tvNoDataFound.setVisibility(chats.isEmpty() ? View.VISIBLE : View.GONE);
                    rv_inbox.getAdapter().notifyDataSetChanged();
                });
            }

            @Override
            public void onFailure(Call<ModelInbox> call, Throwable t) {
                // A network failure only shows a toast. The list and the empty-state text stay as
                // they were.
                runOnUiThread(() -> CommonUtils.toast(NotificationMessagesActivity.this, getString(R.string.something_went_wrong)));
            }
        };
    }

    private void openChat(ModelInbox.Detail chat) {
        // The name falls back to the username when the name is null or empty, the same rule as the
        // row title, so the chat header matches the row tapped.
        startActivity(new Intent(this, MessageActivity.class)
                .putExtra("other_user_id", chat.getUserId())
                .putExtra("other_user_name", chat.getName() == null || chat.getName().isEmpty() ? chat.getUsername() : chat.getName())
                .putExtra("other_user_image", chat.getImage()));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void confirmDelete(ModelInbox.Detail chat) {
        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ((TextView) confirmationDialog.findViewById(R.id.tvTitle)).setText(getString(R.string.confirmation_text));
        ((TextView) confirmationDialog.findViewById(R.id.tvMessage)).setText(getString(R.string.delete_chat_text));
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no));
        tvYes.setOnClickListener(v -> {
            confirmationDialog.dismiss();
            // The answer goes through inboxCallback, so the list is rebuilt from the ModelInbox
            // that deleteChat returns. An answer without details empties the list.
            api.deleteChat(CommonUtils.userId(this), chat.getId(), Locale.getDefault().getLanguage()).enqueue(inboxCallback());
        });
        tvNo.setOnClickListener(v -> confirmationDialog.dismiss());
        confirmationDialog.show();
    }

    private class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(NotificationMessagesActivity.this).inflate(R.layout.list_inbox, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ModelInbox.Detail chat = chats.get(position);
            // The placeholder shows while the image loads, or when the row has no image.
            Glide.with(NotificationMessagesActivity.this).load(chat.getImage()).placeholder(R.drawable.ic_user1).into(holder.img_user);
            holder.tv_name.setText(chat.getName() == null || chat.getName().isEmpty() ? chat.getUsername() : chat.getName());
            holder.tv_last_message.setText(chat.getMessage());
            holder.tv_time.setText(chat.getTime());
            // The row captures chat at bind time. This holds because every list change rebinds all
            // rows through notifyDataSetChanged.
            holder.ll_inbox_main.setOnClickListener(v -> openChat(chat));
            holder.ll_inbox_main.setOnLongClickListener(v -> {
                confirmDelete(chat);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return chats.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout ll_inbox_main;
            private final ShapeableImageView img_user;
            private final TextView tv_name, tv_last_message, tv_time;

            ViewHolder(View view) {
                super(view);
                ll_inbox_main = view.findViewById(R.id.ll_inbox_main);
                img_user = view.findViewById(R.id.img_user);
                tv_name = view.findViewById(R.id.tv_name);
                tv_last_message = view.findViewById(R.id.tv_last_message);
                tv_time = view.findViewById(R.id.tv_time);
            }
        }
    }
}
