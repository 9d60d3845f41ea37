/*
 * Renders a list of notification records into rows built from a single layout that holds one panel
 * per notification kind. Each row shows only the panel that matches the record's type string, and
 * taps on it are routed to the host's Select callbacks. Each bind follows the same order: it hides
 * every panel and clears the row click, lets the type branch fill one panel, and finally sets the
 * delete check icon from the first item's delete-mode flag and the item's own flag. The adapter
 * reads and writes the same list the host passed in, so a flag changed here is visible to the
 * host.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelNotifications.Detail;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;

/**
 * Keeps no per-row state of its own. Read status, the delete-mode flag and the delete selection
 * all live in the list items and are re-read on every bind.
 */
public class AdapterNotificationsChild extends RecyclerView.Adapter<AdapterNotificationsChild.ViewHolder> {

    Context context;
    /**
     * Holds the caller's list by reference, with no copy. getItemCount reads its size, and the
     * delete toggle writes into its items.
     */
    List<Detail.Listdetail> listdetails;
    /**
     * Receives every tap. The listeners call it directly, so it must be non-null before the user
     * can tap a row.
     */
    Select select;

    /**
     * Each callback gets the adapter position captured at bind time plus the item at that
     * position. showMessage also gets three values that the adapter picks from the item.
     */
    public interface Select {
        void showVideo(int pos, Detail.Listdetail listdetail);

        void followUser(int pos, Detail.Listdetail listdetail);

        void unfollowUser(int pos, Detail.Listdetail listdetail);

        void likePost(int pos, Detail.Listdetail listdetail);

        void commentUser(int pos, Detail.Listdetail listdetail);

        /**
         * The name argument is the item's name when that is non-null and non-empty; otherwise it
         * is the item's username. The image argument is getImage, not the profile image shown in
         * the avatar.
         */
        void showMessage(int pos, String loginId, String name, String image, Detail.Listdetail listdetail);

        /**
         * Called for follow rows, the message avatar, and both tap targets of gift and schedule
         * rows.
         */
        void chooseNotification(int pos, Detail.Listdetail listdetail);

        /**
         * Reached only from the fallback branch, for types that match none of the named ones, when
         * the message text is tapped.
         */
        void showGeneralNotification(int pos, Detail.Listdetail listdetail);

        /**
         * Called after the item's delete flag has already been flipped, so the item passed in
         * carries its new selection state.
         */
        void deleteNotification(int pos, Detail.Listdetail listdetail);
    }

    /**
     * Stores the three references as given. The list is mutated in place later, so the host and
     * the adapter share it.
     */
    public AdapterNotificationsChild(Context context,
                                     List<Detail.Listdetail> listdetails,
                                     Select select) {
        this.context = context;
        this.listdetails = listdetails;
        this.select = select;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets layout params from the RecyclerView.
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_notifications_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Compared with equals, so only the exact string "0" shows the unread marker; any
            // other value takes the else path.
            if (listdetails.get(position).getRead_status().equals("0")) {
                holder.viewNew.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows
                // keep the same layout.
                holder.viewNew.setVisibility(View.INVISIBLE);
                holder.llMain.setBackgroundColor(ContextCompat.getColor(context, R.color.cardBackgroundColor));
            }
            // This runs after the read-status step, so the row's final background depends only on
            // position parity. Position 4 gets cardBackgroundColor and position 5 gets
            // colorEdiitextBG.
            if (position % 2 == 0)
                holder.llMain.setBackgroundColor(ContextCompat.getColor(context, R.color.cardBackgroundColor));
            else
                holder.llMain.setBackgroundColor(ContextCompat.getColor(context, R.color.colorEdiitextBG));

            // Rows are recycled, so all six panels are hidden before one branch shows its panel.
            // Without this, a row reused from a like item could show the like panel under a follow
            // item.
            holder.ll_follow_notifications.setVisibility(View.GONE);
            holder.ll_upload_video_notification.setVisibility(View.GONE);
            holder.ll_like_notification.setVisibility(View.GONE);
            holder.ll_comment_notification.setVisibility(View.GONE);
            holder.ll_message_notification.setVisibility(View.GONE);
            holder.ll_live_stream_notifications.setVisibility(View.GONE);
            // Clears a row-level click left from an earlier bind, since only some branches set one
            // on itemView.
            holder.itemView.setOnClickListener(null);

            // Types are matched case-insensitively and the first match in the chain wins. Any type
            // not named falls through to the final else.
            if (listdetails.get(position).getType().equalsIgnoreCase("follow")) {
                holder.ll_follow_notifications.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(listdetails.get(position).getProfile_image())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_user1))
                        .into(holder.img_follow_noti);
                // The message is trimmed and a period appended: "abc " becomes "abc.". The time is
                // trimmed too, which the other branches do not do.
                holder.tv_follow_data.setText(listdetails.get(position).getMessage().trim() + ".");
                holder.tv_follow_data_time.setText(listdetails.get(position).getTime().trim());
                // For follow items the whole row is the tap target, while most other branches
                // attach their click to the panel or the avatar.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.chooseNotification(position, listdetails.get(position));
                    }
                });
            } else if (listdetails.get(position).getType().equalsIgnoreCase("video_comment_like")) {
                holder.ll_upload_video_notification.setVisibility(View.VISIBLE);
                // Only the avatar load is wrapped, so an exception there is printed and the
                // thumbnail and text below are still bound.
                try {
                    Glide.with(context)
                            .load(listdetails.get(position).getImage())
                            .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                            .into(holder.img_upload_video_noti);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Loads the item's video path into the thumbnail view, with the placeholder shown
                // until the load completes.
                Glide.with(context)
                        .load(listdetails.get(position).getVideo())
                        .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                        .into(holder.img_upload_video);
                holder.tv_upload_video_data.setText(listdetails.get(position).getMessage());
                holder.tv_upload_video_data_time.setText(listdetails.get(position).getTime());
                Log.e("AdapterNoti", " Message = " + listdetails.get(position).getMessage());
                Log.e("AdapterNoti", " UserName = " + listdetails.get(position).getUsername());
                Log.e("AdapterNoti", " Name = " + listdetails.get(position).getName());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position from this bind, together with the item read from the
                        // list when the tap happens.
                        select.showVideo(position, listdetails.get(position));
                    }
                });
            } else if (listdetails.get(position).getType().equalsIgnoreCase("video_comment_reply")) {
                holder.ll_upload_video_notification.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context)
                            .load(listdetails.get(position).getImage())
                            .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                            .into(holder.img_upload_video_noti);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(context)
                        .load(listdetails.get(position).getVideo())
                        .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                        .into(holder.img_upload_video);
                holder.tv_upload_video_data.setText(listdetails.get(position).getMessage());
                holder.tv_upload_video_data_time.setText(listdetails.get(position).getTime());
                Log.e("AdapterNoti", " Message = " + listdetails.get(position).getMessage());
                Log.e("AdapterNoti", " UserName = " + listdetails.get(position).getUsername());
                Log.e("AdapterNoti", " Name = " + listdetails.get(position).getName());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.showVideo(position, listdetails.get(position));
                    }
                });
            } else if (listdetails.get(position).getType().equalsIgnoreCase("like")) {
                holder.ll_like_notification.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context)
                            .load(listdetails.get(position).getProfile_image())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_user1))
                            .into(holder.img_like_noti);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The play overlay appears only when CommonUtils.isPathVideo accepts the path.
                // Both cases set visibility because a recycled row may still carry the other
                // state.
                if (CommonUtils.isPathVideo(listdetails.get(position).getVideo())) {
                    holder.ivLikeNotiVideoPlayButton.setVisibility(View.VISIBLE);
                } else {
                    holder.ivLikeNotiVideoPlayButton.setVisibility(View.GONE);
                }

                Glide.with(context)
                        .load(listdetails.get(position).getVideo())
                        .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                        .into(holder.img_following);
                holder.tv_like_data.setText(listdetails.get(position).getMessage());
                holder.tv_like_data_time.setText(listdetails.get(position).getTime());

                // The listener is on the like panel, so a tap there is handled by likePost even
                // though itemView was cleared above.
                holder.ll_like_notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.likePost(position, listdetails.get(position));
                    }
                });
            } else if (listdetails.get(position).getType().equalsIgnoreCase("comment")) {
                holder.ll_comment_notification.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context)
                            .load(listdetails.get(position).getProfile_image())
                            .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                            .into(holder.img_comment_noti);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Glide.with(context)
                        .load(listdetails.get(position).getVideo())
                        .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                        .into(holder.img_comment_video);
                holder.tv_comment_data.setText(listdetails.get(position).getMessage());
                holder.tv_comment_data_time.setText(listdetails.get(position).getTime());

                // As in the like branch, the play overlay follows isPathVideo and is set both ways
                // for recycled rows.
                if (CommonUtils.isPathVideo(listdetails.get(position).getVideo())) {
                    holder.ivCommentNotiVideoPlay.setVisibility(View.VISIBLE);
                } else {
                    holder.ivCommentNotiVideoPlay.setVisibility(View.GONE);
                }

                holder.ll_comment_notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.commentUser(position, listdetails.get(position));
                    }
                });
            } else if (listdetails.get(position).getType().equalsIgnoreCase("video")) {
                holder.ll_upload_video_notification.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context)
                            .load(listdetails.get(position).getProfile_image())
                            .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                            .into(holder.img_upload_video_noti);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(context)
                        .load(listdetails.get(position).getVideo())
                        .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                        .into(holder.img_upload_video);
                holder.tv_upload_video_data.setText(listdetails.get(position).getMessage());
                holder.tv_upload_video_data_time.setText(listdetails.get(position).getTime());
                Log.e("AdapterNoti", " Message = " + listdetails.get(position).getMessage());
                Log.e("AdapterNoti", " UserName = " + listdetails.get(position).getUsername());
                Log.e("AdapterNoti", " Name = " + listdetails.get(position).getName());

                // The upload panel's play overlay follows the same isPathVideo rule as the like
                // and comment panels.
                if (CommonUtils.isPathVideo(listdetails.get(position).getVideo())) {
                    holder.ivUploadNotiVideoPlay.setVisibility(View.VISIBLE);
                } else {
                    holder.ivUploadNotiVideoPlay.setVisibility(View.GONE);
                }

                holder.ll_upload_video_notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.showVideo(position, listdetails.get(position));
                    }
                });
            } else if (listdetails.get(position).getType().equalsIgnoreCase("message")) {
                holder.ll_message_notification.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(listdetails.get(position).getProfile_image())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_user1))
                        .into(holder.img_message_noti);
                // A period is appended to the raw message without trimming, unlike the follow
                // branch.
                holder.tv_message_data.setText(listdetails.get(position).getMessage() + ".");
                holder.tv_message_data_time.setText(listdetails.get(position).getTime());

                holder.img_message_noti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.chooseNotification(position, listdetails.get(position));
                    }
                });

                holder.ll_message_notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prefers the display name and falls back to the username when the name is
                        // null or empty. For example, name "" and username "u1" passes "u1".
                        if (listdetails.get(position).getName() != null && !listdetails.get(position).getName().
                                equalsIgnoreCase("")) {
                            select.showMessage(position, listdetails.get(position).
                                    getLoginId(), listdetails.get(position).getName(), listdetails.get(position).getImage(),
                                    listdetails.get(position));
                        } else {
                            select.showMessage(position, listdetails.get(position).
                                    getLoginId(), listdetails.get(position).getUsername(), listdetails.get(position).getImage(),
                                    listdetails.get(position));
                        }

                    }
                });
            } else if (listdetails.get(position).getType().equalsIgnoreCase("gift")) {

                holder.ll_message_notification.setVisibility(View.VISIBLE);
                try {

                    Glide.with(context)
                            .load(listdetails.get(position).getImage())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_user1))
                            .into(holder.img_message_noti);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tv_message_data.setText(listdetails.get(position).getMessage() + ".\n" + listdetails.get(position).getTime());

                holder.img_message_noti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.chooseNotification(position, listdetails.get(position));
                    }
                });
                // Both the avatar and the panel route gift taps to chooseNotification, so a gift
                // never opens the message flow.
                holder.ll_message_notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.chooseNotification(position, listdetails.get(position));

                    }
                });
            } else if (listdetails.get(position).getType().equalsIgnoreCase("schedule")) {
                holder.ll_live_stream_notifications.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(listdetails.get(position).getProfile_image())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_user1))
                        .into(holder.img_live_stream_noti);
                holder.tv_live_stream_data.setText(listdetails.get(position).getMessage() + ".");
                holder.tv_live_stream_data_time.setText(listdetails.get(position).getTime());

                holder.img_message_noti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.chooseNotification(position, listdetails.get(position));
                    }
                });
                holder.ll_live_stream_notifications.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.chooseNotification(position, listdetails.get(position));

                    }
                });
            } else {
                // The fallback shows the follow panel for any other type, parses the message as
                // HTML, and loads no image.
                holder.ll_follow_notifications.setVisibility(View.VISIBLE);
                // Html.fromHtml turns tags in the message into styled text, so markup from the
                // server is rendered rather than shown as raw characters.
                holder.tv_follow_data.setText(Html.fromHtml(listdetails.get(position).getMessage()));

                // Only the text view is clickable here. It calls showGeneralNotification, which no
                // other branch uses.
                holder.tv_follow_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.showGeneralNotification(position, listdetails.get(position));
                    }
                });

                // The time is set without trimming, unlike the follow branch that shares these
                // views.
                holder.tv_follow_data_time.setText(listdetails.get(position).getTime());
            }

            // the delete mode flag is carried by the first item of the list
            if (listdetails.get(0).isShowDeleteIcon()) {
                // RecyclerView binds only positions below getItemCount(), so the list has at least
                // one item whenever this runs.
                holder.ivCheckUnCheckDelete.setVisibility(View.VISIBLE);
            } else {
                // Hiding with GONE removes the icon's space, so the row's content shifts when
                // delete mode is switched on or off.
                holder.ivCheckUnCheckDelete.setVisibility(View.GONE);
            }
            // The icon image follows the item's own flag even while the icon is hidden. A recycled
            // row therefore never keeps the previous item's check state.
            holder.ivCheckUnCheckDelete.setImageDrawable(context.getResources().getDrawable(
                    listdetails.get(position).isDeleteNotification() ? R.drawable.ic_checkbox : R.drawable.ic_uncheck_white));

            // Toggles this item's delete flag and icon, then reports the item to the host on every
            // tap, both when checking and when unchecking. The icon is also set from the item's
            // flag on every bind.
            holder.ivCheckUnCheckDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the shared list item first, so the host sees the new value
                    // when deleteNotification runs below.
                    if (listdetails.get(position).isDeleteNotification()) {
                        listdetails.get(position).setDeleteNotification(false);
                        // The icon is updated directly instead of through a rebind, so the change
                        // shows at once without a notify call.
                        holder.ivCheckUnCheckDelete.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_uncheck_white));
                    } else {
                        listdetails.get(position).setDeleteNotification(true);
                        holder.ivCheckUnCheckDelete.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox));
                    }
                    // Reports the tap to the host in both directions. The host has to read
                    // isDeleteNotification to know whether the item was selected or deselected.
                    select.deleteNotification(position, listdetails.get(position));
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size. After changing that list, the host must call one
        // of RecyclerView's notify methods before new or removed items are bound.
        return listdetails.size();
    }

    /**
     * Looks up each child view once, when a row is inflated, so onBindViewHolder can reuse the
     * references across recycles.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ShapeableImageView img_like_video;
        private TextView tv_coins_data;
        private ShapeableImageView img_coin_noti;
        private TextView tv_message_data;
        private ShapeableImageView img_message_noti;
        private LinearLayout ll_message_notification;
        private ShapeableImageView img_follow_noti;
        private ShapeableImageView img_live_stream_noti;
        private TextView tv_follow_data;
        private TextView tv_comment_data;
        private ShapeableImageView img_comment_video;
        private ShapeableImageView img_following;
        private ShapeableImageView img_like_noti;
        private ShapeableImageView img_comment_noti;
        private TextView tv_like_data;
        private TextView tv_live_stream_data;
        private LinearLayout ll_follow_notifications;
        private LinearLayout ll_like_notification;
        private LinearLayout ll_comment_notification;
        private LinearLayout ll_live_stream_notifications;
        private LinearLayout ll_upload_video_notification;
        private TextView tv_upload_video_data;
        private ShapeableImageView img_upload_video_noti;
        private ShapeableImageView img_upload_video;
        private TextView tv_like_data_time;
        private TextView tv_live_stream_data_time;
        private TextView tv_follow_data_time;
        private TextView tv_message_data_time;
        private TextView tv_comment_data_time;
        private TextView tv_upload_video_data_time;

        private LinearLayout llMain;
        private TextView tvMessageNewNotification;
        /**
         * Unread marker, made visible only when read_status is "0".
         */
        public View viewNew;
        ImageView ivCheckUnCheckDelete, ivLikeNotiVideoPlayButton,
                ivCommentNotiVideoPlay, ivUploadNotiVideoPlay;

        /**
         * Each lookup depends on an id existing in list_notifications_child. A missing id leaves
         * its field null, and binding that view would throw.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_coins_data = itemView.findViewById(R.id.tv_coins_data);
            img_coin_noti = itemView.findViewById(R.id.img_coin_noti);
            tv_message_data = itemView.findViewById(R.id.tv_message_data);
            img_message_noti = itemView.findViewById(R.id.img_message_noti);
            ivLikeNotiVideoPlayButton = itemView.findViewById(R.id.ivLikeNotiVideoPlayButton);
            ivCommentNotiVideoPlay = itemView.findViewById(R.id.ivCommentNotiVideoPlay);
            ivUploadNotiVideoPlay = itemView.findViewById(R.id.ivUploadNotiVideoPlay);

            // The field is filled from the id ll_message_notifications, and the message, gift and
            // schedule branches all rely on it.
            ll_message_notification = itemView.findViewById(R.id.ll_message_notifications);
            img_follow_noti = itemView.findViewById(R.id.img_follow_noti);
            img_live_stream_noti = itemView.findViewById(R.id.img_live_stream_noti);
            tv_follow_data = itemView.findViewById(R.id.tv_follow_data);
            tv_follow_data = itemView.findViewById(R.id.tv_follow_data);
            tv_comment_data = itemView.findViewById(R.id.tv_comment_data);
            img_comment_video = itemView.findViewById(R.id.img_comment_video);
            img_following = itemView.findViewById(R.id.img_following);
            img_like_noti = itemView.findViewById(R.id.img_like_noti);
            img_comment_noti = itemView.findViewById(R.id.img_comment_noti);
            tv_like_data = itemView.findViewById(R.id.tv_like_data);
            tv_live_stream_data = itemView.findViewById(R.id.tv_live_stream_data);
            ll_follow_notifications = itemView.findViewById(R.id.ll_follow_notifications);
            ll_like_notification = itemView.findViewById(R.id.ll_like_notification);
            ll_comment_notification = itemView.findViewById(R.id.ll_comment_notification);
            ll_live_stream_notifications = itemView.findViewById(R.id.ll_live_stream_notifications);
            ll_upload_video_notification = itemView.findViewById(R.id.ll_upload_video_notification);
            tv_upload_video_data = itemView.findViewById(R.id.tv_upload_video_data);
            img_upload_video_noti = itemView.findViewById(R.id.img_upload_video_noti);
            img_upload_video = itemView.findViewById(R.id.img_upload_video);

            tv_like_data_time = itemView.findViewById(R.id.tv_like_data_time);
            tv_live_stream_data_time = itemView.findViewById(R.id.tv_live_stream_data_time);
            tv_follow_data_time = itemView.findViewById(R.id.tv_follow_data_time);
            tv_message_data_time = itemView.findViewById(R.id.tv_message_data_time);
            tv_comment_data_time = itemView.findViewById(R.id.tv_comment_data_time);
            tv_upload_video_data_time = itemView.findViewById(R.id.tv_upload_video_data_time);
            llMain = itemView.findViewById(R.id.llMain);
            tvMessageNewNotification = itemView.findViewById(R.id.tv_message_new);
            // Gets the unread marker view that onBindViewHolder toggles between VISIBLE and
            // INVISIBLE.
            viewNew = itemView.findViewById(R.id.view_new);
            // The delete check icon starts in whatever visibility and image the layout gives it.
            // Binding sets both from the delete mode and the item's flag.
            ivCheckUnCheckDelete = itemView.findViewById(R.id.ivCheckUnCheckDelete);
        }
    }
}
