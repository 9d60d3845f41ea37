/*
 * Binds a list of followed-video details to rows, using a fuller layout with extra controls when
 * isFromFollowing is true. In that mode each row gets like state, comment and download flags, a
 * tappable hashtag line, a duration and a time-ago label, and taps are routed to the Click and
 * Select callbacks by position. A scroll listener added in the constructor drives paging: it calls
 * the OnLoadMoreListener once and then waits until setLoaded clears the loading flag. The adapter
 * keeps the caller's list, and refreshVideos replaces its contents in place.
 */
package com.elvelia.elvelia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.ParseException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FollowzAdapter extends RecyclerView.Adapter<FollowzAdapter.ViewHolder> {
    /**
     * Matches a '#' followed by letters, digits, underscores or hyphens. For example,
     * "#fun_1,#go-now" yields "#fun_1" and "#go-now", because the comma ends the first match.
     */
    private static final String pattern = "#([A-Za-z0-9_-]+)";
    List<GetFollowVideoPojo.Detail> list;
    ClickLike clickLike;
    Click click;
    Select select;
    /**
     * Chooses the row layout, which views the holder looks up, and whether the extended binding in
     * onBindViewHolder runs.
     */
    boolean isFromFollowing;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Stays true from the moment a load is requested until setLoaded is called, so continued
     * scrolling cannot request the same page twice.
     */
    private boolean loading;
    private int lastVisibleItem, totalItemCount;

    /**
     * Number of rows from the end at which loading starts. With 10 items, a last visible index of
     * 8 gives 10 <= 10 and loads; an index of 7 gives 10 <= 9 and does not.
     */
    private int visibleThreshold = 2;
    private Context context;

    public FollowzAdapter(Context context, List<GetFollowVideoPojo.Detail> list, boolean isFromFollowing,
                          Click click,
                          Select select, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.click = click;
        this.clickLike = clickLike;
        this.isFromFollowing = isFromFollowing;
        this.select = select;
        // The layout manager is read once here, so the RecyclerView must already have a
        // LinearLayoutManager set when this adapter is built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                recyclerView.getLayoutManager();
        // Asks for the next page when a full page of 10 is loaded and the end is near
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // For example, 20 items are checked, but 15 items never are, so a short final page
                // ends paging. With 0 items the last visible position is -1, and 0 <= 1 still
                // passes.
                if (totalItemCount % 10 == 0) {
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, and then only
                        // setLoaded can clear it.
                        loading = true;
                    }
                }
            }

        });
    }

    /**
     * Clears and refills the held list, which is also the list the caller passed to the
     * constructor. If the argument is that same list object, clear empties it first and nothing is
     * added back.
     */
    public void refreshVideos(List<GetFollowVideoPojo.Detail> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Call this after a requested page has been appended so that the scroll listener can request
     * the next one.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (isFromFollowing) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_follownew, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_follow, parent, false);
        }
        return new ViewHolder(v);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // Uses the display name when it is non-null and non-empty, and falls back to the username
        // otherwise.
        String name = "";
        if (!(list.get(position).getName() == null)
                && !list.get(position).getName().equalsIgnoreCase("")) {
            name = list.get(position).getName();
        } else {
            name = list.get(position).getUsername();
        }

        // The count string is parsed as an int. "0" and "1" get the singular label and "2" gets
        // the plural; a non-numeric count throws NumberFormatException.
        if (Integer.parseInt(list.get(position).getLikeCount()) > 1) {
            holder.likecount.setText(list.get(position).getLikeCount() + " " + context.getResources().getString(R.string.likes));
        } else {
            holder.likecount.setText(list.get(position).getLikeCount() + " " + context.getResources().getString(R.string.like));
        }

        // tv_time is looked up only for the following layout, so it stays null in the other layout
        // and is skipped.
        if (holder.tv_time != null) {
            try {
                // The creation date is turned into milliseconds and then into a relative time, and
                // the English "days ago" is swapped for the localized string. On a ParseException
                // the label keeps its earlier text.
                holder.tv_time.setText(CommonUtils.getTimeAgo(CommonUtils.generateMilliSecondsFromDate(list.get(position).getCreated())).replace("days ago", context.getString(R.string.days_ago)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        holder.textView.setText(name);

        Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.ic_user1).into(holder.circleImageView);
        Glide.with(context).load(list.get(position).getVideoThumbImage()).placeholder(R.drawable.logo_test).into(holder.rv_imgGirl);

        // A null name (the name is empty and the username is null) collapses the row to zero
        // height. Otherwise the height is reset to wrap content, in case the holder was collapsed
        // before.
        if (name != null) {
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            holder.itemView.getLayoutParams().height = 0;
        }

        // Everything in this block uses views that exist only in the following layout and are
        // looked up only when isFromFollowing is true.
        if (isFromFollowing) {
            holder.layout_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select.reportPost(position);
                }
            });

            // An allow flag of "0" hides the comment area and its divider; any other value shows
            // them.
            if (list.get(position).getAllowComment().equalsIgnoreCase("0")) {
                holder.layoutComment.setVisibility(View.GONE);
                holder.viewBeforeComment.setVisibility(View.GONE);
            } else {
                holder.layoutComment.setVisibility(View.VISIBLE);
                holder.viewBeforeComment.setVisibility(View.VISIBLE);
            }

            if (list.get(position).getAllowDownloads().equalsIgnoreCase("0")) {
                holder.ivShare.setVisibility(View.GONE);
            } else {
                holder.ivShare.setVisibility(View.VISIBLE);
            }

            // The like icon tint and the comment icon filter show the current user's like and
            // comment status in purple, and white otherwise.
            if (list.get(position).getLikeStatus()) {
                holder.ivLike.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorSelectedPurple)));
            } else {
                holder.ivLike.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorWhite)));
            }

            if (list.get(position).getCommentStatus()) {
                holder.ivComment.setColorFilter(ContextCompat.getColor(context, R.color.colorSelectedPurple));
            } else {
                holder.ivComment.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite));
            }

            // The extension check is case-sensitive, so a path ending in ".JPG" still shows the
            // play icon.
            if (list.get(position).getVideoPath().endsWith(".jpg") ||
                    list.get(position).getVideoPath().endsWith(".jpeg") ||
                    list.get(position).getVideoPath().endsWith(".png")) {
                holder.ivPlay.setVisibility(View.GONE);
            } else {
                holder.ivPlay.setVisibility(View.VISIBLE);
            }
            Glide.with(context).load(list.get(position).getVideoPath()).into(holder.iv_thumbnail);

            if (Integer.parseInt(list.get(position).getCommentCount()) > 1) {
                holder.tv_CommentCount.setText(list.get(position).getCommentCount() + " " + context.getResources().getString(R.string.comments));
            } else {
                holder.tv_CommentCount.setText(list.get(position).getCommentCount() + " " + context.getResources().getString(R.string.comment));
            }

            // The liked state follows the current user's like status.
            if (list.get(position).getLikeStatus()) {
                holder.img_like.setLiked(true);
            } else {
                holder.img_like.setLiked(false);
            }
            holder.tv_girlDesc.setText(list.get(position).getDescription());
            holder.tv_girlHashtag.setText(list.get(position).getHashtagTitle());

            holder.tvDescription.setText(list.get(position).getDescription());
            // A description that is empty or exactly one space is hidden; longer whitespace still
            // shows.
            if (list.get(position).getDescription().isEmpty() || list.get(position).getDescription().equalsIgnoreCase(" ")) {
                holder.tvDescription.setVisibility(View.GONE);
            } else {
                holder.tvDescription.setVisibility(View.VISIBLE);
            }

            // The request is the opposite of the current status: a liked item sends "unlike" and
            // an unliked one sends "like". The list item itself is not changed here.
            holder.layoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position).getLikeStatus()) {
                        select.likeVideo(position, "unlike", list.get(position));
                    } else {
                        select.likeVideo(position, "like", list.get(position));
                    }
                }
            });

            if (isFromFollowing) {
                // The plain hashtag text set here decides visibility, but it is then replaced by
                // the styled text built below.
                if (!list.get(position).getHashtagTitle().isEmpty()) {
                    holder.tv_hashtag.setText(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));
                    holder.tv_hashtag.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_hashtag.setVisibility(View.GONE);
                }

                // Each hashtag match is colored white and made clickable without an underline. A
                // tap passes the matched tag, including its '#', to onHashTagClick.
                final SpannableString spannableString = new SpannableString(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));
                final Matcher matcher = Pattern.compile(pattern).matcher(spannableString);
                while (matcher.find()) {
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                            matcher.start(), matcher.end(), 0);
                    final String tag = matcher.group(0);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            click.onHashTagClick(position, tag);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                holder.tv_hashtag.setText(spannableString);
                // LinkMovementMethod is needed for the ClickableSpans to receive taps on the text
                // view.
                holder.tv_hashtag.setMovementMethod(LinkMovementMethod.getInstance());

                // A blank duration hides the container. A value containing "." shows the container
                // but leaves the text as it was. Any other value is parsed as a long number of
                // milliseconds and throws NumberFormatException if it is not numeric.
                if (!list.get(position).getDuration().trim().isEmpty()) {
                    if (!list.get(position).getDuration().contains(".")) {
                        holder.tvDuration.setText(CommonUtils.convertMillisToMinutes(Long.parseLong(list.get(position).getDuration())));
                    }
                    holder.llDuration.setVisibility(View.VISIBLE);
                } else {
                    holder.llDuration.setVisibility(View.GONE);
                }

                // Tapping the user header goes to Select.moveToProfile, while tapping llProfile
                // below goes to Click.onProfileClick; the two callbacks are separate.
                holder.ll_user_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        select.moveToProfile(position);
                    }
                });

                holder.llProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        click.onProfileClick(position);
                    }
                });

                holder.ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        click.share(position);
                    }
                });

                holder.img_like.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        // The like button calls back after toggling itself, so liked requests
                        // "like" here, matching its new state.
                        select.likeVideo(position, "like", list.get(position));
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        select.likeVideo(position, "unlike", list.get(position));
                    }
                });

                holder.layoutComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        select.comments(position);
                    }
                });
                holder.ll_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        select.more(position);
                    }
                });
            }

            // Gives the holder the video path parsed as a Uri; the holder keeps the Uri and does
            // nothing else with it.
            holder.bind(this, Uri.parse(list.get(position).getVideoPath()), list);
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Item ids equal positions, so an id belongs to a slot rather than to a video and changes when
     * the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so a holder is only
        // reused for the same position.
        return position;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Callbacks for taps on the thumbnail or image, the profile area, the share icon and a hashtag
     * span, each given the row position.
     */
    public interface Click {
        void onClick(int position, GetFollowVideoPojo.Detail detail);

        void onProfileClick(int position);

        void share(int position);

        void onHashTagClick(int position, String tag);
    }

    public interface ClickLike {
        void onClickLike(int position);
    }

    /**
     * Callbacks for profile navigation, comments, the more menu, reporting and like requests.
     * likeVideo receives "like" or "unlike" together with the row's detail.
     */
    public interface Select {
        void moveToProfile(int position);

        void comments(int position);

        void likeVideo(int position, String isLike, GetFollowVideoPojo.Detail detail);

        void more(int position);

        void reportPost(int position);
    }

    /**
     * Views that only the following layout has are looked up only when isFromFollowing is true,
     * and stay null for the other layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView likecount, textView, tv_CommentCount, tv_hashtag, tv_time;
        ShapeableImageView roundedImageView, circleImageView, iv_thumbnail;
        ImageView rv_imgGirl, ivPlay;
        LinearLayout ll_like, layout_report, ll_more;
        LinearLayout ll_user_main;
        LinearLayout layoutLike, layoutComment, ll_Comment, llDuration, llProfile;
        TextView tvDuration;
        TextView tv_girlDesc, tv_girlHashtag;
        TextView tvDescription;
        ImageView ivShare, ivLike, ivComment;
        LikeButton img_like;
        private Uri mediaUri;
        View viewBeforeComment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            likecount = (TextView) itemView.findViewById(R.id.tv_likeCount);
            textView = (TextView) itemView.findViewById(R.id.tv_girlName);
            // roundedImageView and rv_imgGirl are looked up with the same id, so both fields refer
            // to one view.
            roundedImageView = (ShapeableImageView) itemView.findViewById(R.id.rv_imgGirl);
            circleImageView = (ShapeableImageView) itemView.findViewById(R.id.cv_girlImage);
            rv_imgGirl = (ImageView) itemView.findViewById(R.id.rv_imgGirl);
            ll_like = (LinearLayout) itemView.findViewById(R.id.ll_like);
            ll_user_main = (LinearLayout) itemView.findViewById(R.id.ll_user_main);
            ivPlay = (ImageView) itemView.findViewById(R.id.ivPlay);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            layoutLike = itemView.findViewById(R.id.layout_like);
            layoutComment = itemView.findViewById(R.id.layout_comment);

            // This reads the outer adapter's flag, which matches the layout that
            // onCreateViewHolder inflated for this holder.
            if (isFromFollowing) {
                tv_hashtag = itemView.findViewById(R.id.tv_hashtag);
                ivShare = itemView.findViewById(R.id.ivShare);
                layout_report = itemView.findViewById(R.id.layout_report);
                tvDuration = itemView.findViewById(R.id.tvDuration);
                tv_time = itemView.findViewById(R.id.tv_time);
                viewBeforeComment = itemView.findViewById(R.id.viewBeforeComment);
                llDuration = (LinearLayout) itemView.findViewById(R.id.llDuration);
                ivComment = (ImageView) itemView.findViewById(R.id.ivComment);
                ivLike = (ImageView) itemView.findViewById(R.id.ivLike);
                iv_thumbnail = (ShapeableImageView) itemView.findViewById(R.id.iv_thumbnail);
                tv_girlDesc = (TextView) itemView.findViewById(R.id.tv_girlDesc);
                tv_girlHashtag = (TextView) itemView.findViewById(R.id.tv_girlHashtag);
                tv_CommentCount = (TextView) itemView.findViewById(R.id.tv_CommentCount);
                img_like = itemView.findViewById(R.id.img_like);
                ll_Comment = itemView.findViewById(R.id.ll_Comment);
                ll_more = itemView.findViewById(R.id.ll_more);
                llProfile = itemView.findViewById(R.id.llProfile);

                iv_thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The layout position is passed as the index, while the item is fetched by
                        // adapter position. The two can differ while an update is waiting for
                        // layout.
                        click.onClick(getLayoutPosition(), list.get(getAdapterPosition()));
                    }
                });

            }

            rv_imgGirl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.onClick(getLayoutPosition(), list.get(getAdapterPosition()));
                }
            });


        }

        /**
         * Keeps the most recent non-null Uri; a null argument leaves the previous one in place.
         */
        void bind(final RecyclerView.Adapter adapter, final Uri mediaUri, List<GetFollowVideoPojo.Detail> list) {
            if (mediaUri != null) {
                this.mediaUri = mediaUri;
            }

        }

    }
}
