/*
 * Binds each comment with its avatar, like state, an optional gift picture, an inflated list of
 * replies and an inline reply field. Every user action is passed to SelectComment with the row
 * position read at click time, and the caller does the actual work. Like counts can also change
 * from outside. A local broadcast receiver is registered while the adapter is attached, and it
 * writes the new count into both the visible row and the backing list. RecyclerView itself is
 * saved on attach for that purpose.
 */
package com.elvelia.elvelia.adapters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelComments;

import java.util.List;

/**
 * The comments of a post with their replies. A comment's replies show once the viewer replied to it
 * or taps "view replies"; "Reply" opens a reply field under the comment. Like counts arrive on the
 * "comments" broadcast (comment_like_count, position).
 */
public class AdapterComments extends RecyclerView.Adapter<AdapterComments.ViewHolder> {
    private final Context context;
    private final Activity activity;
    private final List<ModelComments.Detail> list;
    /** Gift comments show their gift's picture (the comment screen); the comment sheet has no gifts. */
    private final boolean showGifts;
    private final SelectComment select;
    /**
     * This stays null until the adapter is attached. The receiver returns early while it is null.
     */
    private RecyclerView recyclerView;

    public AdapterComments(Context context, Activity activity, List<ModelComments.Detail> list, boolean showGifts,
                           SelectComment select) {
        this.context = context;
        this.activity = activity;
        this.list = list;
        this.showGifts = showGifts;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_comments, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelComments.Detail item = list.get(position);
        holder.tv_name.setText(item.getName());
        holder.tv_comment.setText(item.getComment());
        holder.tv_time.setText(item.getTime());
        holder.tv_like_count.setText(item.getLikeCount());
        // A liked comment shows its icon fully opaque (255), and any other comment shows it dimmed
        // (90).
        holder.iv_like.setImageAlpha(item.getLikeStatus() ? 255 : 90);
        Glide.with(activity).load(item.getImage()).placeholder(R.drawable.ic_user1).into(holder.iv_user);
        // Both conditions must hold. On the comment sheet (showGifts false), a "gift" comment is
        // shown as a plain comment. Writing "gift".equals keeps a null type from throwing.
        boolean gift = showGifts && "gift".equals(item.getCommentType());
        holder.iv_gift.setVisibility(gift ? View.VISIBLE : View.GONE);
        if (gift) {
            Glide.with(activity).load(item.getGiftImage()).placeholder(R.drawable.ic_gift).into(holder.iv_gift);
        }

        List<ModelComments.Detail.SubComment> replies = item.getSubComment();
        // Holders are reused, so earlier reply rows must be cleared first. Otherwise a reused row
        // would keep another comment's replies and add these after them.
        holder.ll_sub_comments.removeAllViews();
        for (int i = 0; i < replies.size(); i++) {
            // A per-iteration copy is needed because the lambdas below can only capture
            // effectively final values.
            int subPosition = i;
            View row = LayoutInflater.from(context).inflate(R.layout.list_sub_comments, holder.ll_sub_comments, false);
            ((TextView) row.findViewById(R.id.tv_sub_comment_user_name)).setText(replies.get(i).getName());
            ((TextView) row.findViewById(R.id.tv_sub_comment)).setText(replies.get(i).getComment());
            ImageView ivSubUser = row.findViewById(R.id.iv_sub_comment_user);
            Glide.with(activity).load(replies.get(i).getImage()).placeholder(R.drawable.ic_user1).into(ivSubUser);
            ivSubUser.setOnClickListener(v -> select.showSubCommentUserProfile(holder.getAdapterPosition(), subPosition));
            row.findViewById(R.id.tv_report_sub_comment).setOnClickListener(v ->
                    select.reportSubComment(holder.getAdapterPosition(), subPosition));
            holder.ll_sub_comments.addView(row);
        }
        // An open comment (commentStatus true) shows its replies and hides "view replies". For
        // example, with 3 replies and status false, the list is hidden and "view replies" is shown
        // with 3. With 0 replies, both are hidden whatever the status.
        holder.ll_sub_comments.setVisibility(item.getCommentStatus() ? View.VISIBLE : View.GONE);
        holder.tv_view_replies.setVisibility(replies.isEmpty() || item.getCommentStatus() ? View.GONE : View.VISIBLE);
        holder.tv_view_replies.setText(context.getString(R.string.view_replies, replies.size()));
        // The tap opens the replies on this holder right away, without a rebind. The caller is
        // told through viewAll.
        holder.tv_view_replies.setOnClickListener(v -> {
            holder.tv_view_replies.setVisibility(View.GONE);
            holder.ll_sub_comments.setVisibility(View.VISIBLE);
            select.viewAll(holder.getAdapterPosition());
        });

        // The reply field is closed and emptied on every bind, so a reused holder never shows a
        // draft typed under another comment.
        holder.ll_reply.setVisibility(View.GONE);
        holder.et_reply.setText("");
        holder.tv_reply.setOnClickListener(v -> {
            holder.ll_reply.setVisibility(View.VISIBLE);
            select.commentReplyClick(holder.getAdapterPosition());
            holder.et_reply.requestFocus();
        });
        holder.iv_send_reply.setOnClickListener(v -> {
            String reply = holder.et_reply.getText().toString().trim();
            // Text that is blank after trimming is ignored. The field is not cleared here, so
            // clearing it after a send is up to the caller.
            if (!reply.isEmpty()) {
                select.commentReplyVisible(holder.getAdapterPosition(), reply);
            }
        });

        holder.iv_user.setOnClickListener(v -> select.choose(holder.getAdapterPosition()));
        holder.tv_name.setOnClickListener(v -> select.choose(holder.getAdapterPosition()));
        // This passes the object that was bound, together with the position at click time.
        holder.ll_like.setOnClickListener(v -> select.likeComment(holder.getAdapterPosition(), item));
        holder.tv_translate.setOnClickListener(v -> select.translate(holder.getAdapterPosition(), item));
        holder.tv_report.setOnClickListener(v -> select.reportComment(holder.getAdapterPosition()));
        // Returning true consumes the long press, so no normal click follows it.
        holder.itemView.setOnLongClickListener(v -> {
            select.deleteCommentLongPress(holder.getAdapterPosition(), holder.itemView);
            return true;
        });
    }

    /**
     * The broadcast carries "comment_like_count" as a string and "position" as an int. The
     * receiver updates the visible row directly, without a rebind, and also stores the count in
     * the list so a later bind shows it. For example, position 4 with count "12" sets row 4's text
     * if it is on screen and sets list item 4's count. A missing position defaults to -1, which
     * fails the bounds check.
     */
    private final BroadcastReceiver likeCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (recyclerView == null || !intent.hasExtra("comment_like_count")) {
                return;
            }
            int position = intent.getIntExtra("position", -1);
            ViewHolder row = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (row != null) {
                row.tv_like_count.setText(intent.getStringExtra("comment_like_count"));
            }
            if (position >= 0 && position < list.size()) {
                list.get(position).setLikeCount(intent.getStringExtra("comment_like_count"));
            }
        }
    };

    /**
     * Registration happens on attach and is undone in onDetachedFromRecyclerView, so the receiver
     * only runs while a RecyclerView is showing this adapter.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        LocalBroadcastManager.getInstance(context).registerReceiver(likeCountReceiver, new IntentFilter("comments"));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(likeCountReceiver);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface SelectComment {
        /**
         * The caller is told that this comment's replies were opened from "view replies".
         */
        void viewAll(int position);

        void choose(int position);

        void showSubCommentUserProfile(int position, int subPosition);

        void likeComment(int position, ModelComments.Detail detail);

        /** Sends the reply text typed under the comment. */
        void commentReplyVisible(int position, String reply);

        /**
         * This is called after the reply field under this comment has been made visible and before
         * it takes focus.
         */
        void commentReplyClick(int position);

        void reportComment(int position);

        /**
         * subPosition indexes this comment's getSubComment list.
         */
        void reportSubComment(int position, int subPosition);

        /**
         * The row view is passed so the caller can anchor its delete UI on it.
         */
        void deleteCommentLongPress(int position, View itemView);

        void translate(int position, ModelComments.Detail detail);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_user, iv_gift, iv_like, iv_send_reply;
        TextView tv_name, tv_comment, tv_time, tv_like_count, tv_reply, tv_translate, tv_report, tv_view_replies;
        LinearLayout ll_like, ll_sub_comments, ll_reply;
        EditText et_reply;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_user = itemView.findViewById(R.id.iv_comment_user);
            iv_gift = itemView.findViewById(R.id.iv_comment_gift);
            iv_like = itemView.findViewById(R.id.iv_like_comment);
            iv_send_reply = itemView.findViewById(R.id.iv_send_reply);
            tv_name = itemView.findViewById(R.id.tv_comment_user_name);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_time = itemView.findViewById(R.id.tv_comment_time);
            tv_like_count = itemView.findViewById(R.id.tv_comment_like_count);
            tv_reply = itemView.findViewById(R.id.tv_reply_comment);
            tv_translate = itemView.findViewById(R.id.tv_translate_comment);
            tv_report = itemView.findViewById(R.id.tv_report_comment);
            tv_view_replies = itemView.findViewById(R.id.tv_view_replies);
            ll_like = itemView.findViewById(R.id.ll_like_comment);
            ll_sub_comments = itemView.findViewById(R.id.ll_sub_comments);
            ll_reply = itemView.findViewById(R.id.ll_reply);
            et_reply = itemView.findViewById(R.id.et_reply_comment);
        }
    }
}
