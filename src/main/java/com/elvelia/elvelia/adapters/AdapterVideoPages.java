/*
 * Turns each item of a list into one full-screen video page and sends every tap to the Select
 * callback, using the page's position at tap time. The logged-in user's id is read once when the
 * adapter is built. On each bind it is compared with the subclass's ownerId so that follow and
 * gift are hidden on the user's own videos. allowComment decides whether the comments row shows.
 * Subclasses supply only these two lookups; inflating, binding and counting are shared.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.CommonUtils;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.List;

/**
 * Videos of one list (liked, category, channel) as full-screen pages; user actions go to Select by position.
 * A subclass says how its item names its owner and whether it allows comments.
 */
public abstract class AdapterVideoPages<T> extends RecyclerView.Adapter<AdapterVideoPages.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference, not copied: whoever changes this list must notify the adapter, because
     * getItemCount and onBindViewHolder read it directly.
     */
    private final List<T> list;
    private final Select select;
    /**
     * Read only once, in the constructor, so a later change of the logged-in user is not seen by
     * this adapter's binds.
     */
    private final String userId;

    protected AdapterVideoPages(Context context, List<T> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
        this.userId = CommonUtils.userId(context);
    }

    protected abstract String ownerId(T item);

    protected abstract String allowComment(T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_video_single, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = list.get(position);
        // own holds only when the ids are exactly equal, e.g. user "12" on a video whose ownerId
        // is "12" hides follow and gift, while "12" against "120" shows both.
        boolean own = userId.equals(ownerId(item));
        // Comments are hidden only for the exact string "0"; any other value, null included,
        // leaves the row visible.
        holder.ll_comments.setVisibility("0".equals(allowComment(item)) ? View.GONE : View.VISIBLE);
        holder.ll_followUI.setVisibility(own ? View.GONE : View.VISIBLE);
        holder.ll_gift.setVisibility(own ? View.GONE : View.VISIBLE);
        // These three rows are hidden on every page, whatever the item holds.
        holder.ll_duet.setVisibility(View.GONE);
        holder.ll_spam.setVisibility(View.GONE);
        holder.ll_sounds.setVisibility(View.GONE);

        // Liking and unliking both call likeVideo with the same position, so the Select side must
        // tell the two apart from its own state.
        holder.btn_like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The position is read when the tap happens rather than captured at bind, so taps
                // still hit the right item after rows are inserted or removed; it can be
                // NO_POSITION (-1) while the holder is being removed.
                select.likeVideo(holder.getAdapterPosition());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                select.likeVideo(holder.getAdapterPosition());
            }
        });
        holder.ll_comments.setOnClickListener(v -> select.comments(holder.getAdapterPosition()));
        holder.ll_share.setOnClickListener(v -> select.share(holder.getAdapterPosition()));
        holder.ll_gift.setOnClickListener(v -> select.sendGift(holder.getAdapterPosition()));
        holder.img_poster.setOnClickListener(v -> select.moveToProfile(holder.getAdapterPosition()));
        // The owner id comes from the item bound here; because every listener is set again on each
        // bind, a recycled holder never keeps an earlier item's owner.
        holder.img_follow.setOnClickListener(v -> select.follow(ownerId(item), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Select {
        void comments(int position);

        void share(int position);

        void sounds(int position, String soundId);

        void likeVideo(int position);

        void moveToProfile(int position);

        void sendGift(int position);

        void follow(String userId, int position);

        void duet(String videoId, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_poster, img_follow;
        LikeButton btn_like;
        LinearLayout ll_comments, ll_share, ll_sounds, ll_gift, ll_duet, ll_spam, ll_followUI;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_poster = itemView.findViewById(R.id.img_poster);
            img_follow = itemView.findViewById(R.id.followVideo);
            btn_like = itemView.findViewById(R.id.btn_like_video);
            ll_comments = itemView.findViewById(R.id.ll_comments);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_sounds = itemView.findViewById(R.id.ll_sounds_video_hme);
            ll_gift = itemView.findViewById(R.id.ll_gift);
            ll_duet = itemView.findViewById(R.id.ll_duet);
            ll_spam = itemView.findViewById(R.id.ll_spam);
            ll_followUI = itemView.findViewById(R.id.ll_followUI);
        }
    }
}
