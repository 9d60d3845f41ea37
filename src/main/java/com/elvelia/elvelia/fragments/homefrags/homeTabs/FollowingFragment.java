/*
 * Shows a paged feed of posts with two tabs, "following" (type "following") and "all" (type ""),
 * in one RecyclerView. Every load goes through setAdapter. It is triggered by onResume, by a tab
 * change and by the adapter's load-more callback. Results that pass the subscription filter are
 * appended to the shared list. The adapter is built by initApi on the first result after a reset
 * and is only notified on later pages. Callers reset by replacing list, setting followzAdapter to
 * null and setting start to 0, so a fresh adapter always wraps the fresh list. Adapter callbacks
 * open playback, profiles, sharing, comments, likes, reports and a "more" dialog, and a local
 * broadcast scrolls the list back to the top.
 */
package com.elvelia.elvelia.fragments.homefrags.homeTabs;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.CommentsActivity;
import com.elvelia.elvelia.activity.HashTagVideoActivity;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.activity.PlayPostActivity;
import com.elvelia.elvelia.activity.ReportAbuseActivity;
import com.elvelia.elvelia.activity.ReportStreamerActivity;
import com.elvelia.elvelia.adapters.FollowzAdapter;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.models.ModelHashTag;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FollowingFragment extends Fragment implements FollowzAdapter.OnLoadMoreListener {

    private View view;
    private VideoMvvm videoMvvm;
    private ProgressBar progress_bar;
    private MaterialCardView card_no_following;
    private RecyclerView rv_follow;
    private TextView noResponse;
    private TabLayout tabFollowing;
    /**
     * Shared with the adapter and the item callbacks. It is replaced, never cleared, whenever
     * followzAdapter is set to null, so the next adapter built by initApi sees the new list.
     */
    private List<GetFollowVideoPojo.Detail> list = new ArrayList<>();
    FollowzAdapter followzAdapter;
    private FollowMvvm followMvvm;
    private String userId = "";
    boolean isScrolling = false;
    int currentItems, totalItem, scrollOutItems;
    boolean hitStatus = false;
    /**
     * Stays "0" unless a stored "other_user_model" exists when the view is created, and it drives
     * the viewVideo filter in setAdapter.
     */
    private String currentSubscription = "0";
    /**
     * Used for the comments and report screens. When either returns, the progress bar is shown and
     * the adapter is dropped, so the next feed result builds a new adapter instead of notifying
     * the old one. Any exception here is swallowed.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            try {
                progress_bar.setVisibility(View.VISIBLE);
                followzAdapter = null;
            } catch (Exception ignored) {
            }
        }
    });
    int tabSelectedPos = 0;
    /**
     * Receives "home_tab_following_click_action" between onAttach and onDetach and scrolls the
     * feed to its first item on the UI thread.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rv_follow.smoothScrollToPosition(0);
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the fragment view is recreated, so findId
        // runs only once, when the view is first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_following2, container, false);
            findId(view);
        }

        // Both view models are scoped to this fragment, so they persist across view recreation
        // along with the cached view.
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        if (App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class) != null) {
            currentSubscription = CommonUtils.subscription(getActivity());
        }

        return view;
    }

    /**
     * Looks up a hashtag and opens HashTagVideoActivity with the id of the first match. On a
     * non-"1" success value or an empty result it only dismisses the progress dialog.
     */
    private void seacrhHastags(String hashtag_text) {
        CommonUtils.showProgress(requireActivity(), getString(R.string.please_wait));
        videoMvvm.searchHashtagsVideo(requireActivity(), hashtag_text).observe(requireActivity(), new Observer<ModelHashTag>() {
            @Override
            public void onChanged(ModelHashTag ModelHashTag) {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.dismissProgress();
                        if (ModelHashTag.getSuccess().equalsIgnoreCase("1")) {
                            List<ModelHashTag.Detail> hashtagVideo = ModelHashTag.getDetails();
                            if (hashtagVideo.size() != 0 && hashtagVideo.size() > 0) {
                                startActivity(new Intent(getActivity(), HashTagVideoActivity.class).putExtra("hashTag_id", hashtagVideo.get(0).getId()));
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Builds the adapter over the current list and wires every item action to this fragment. Only
     * when flag is true does it register load-more, enable stable ids and attach the adapter; the
     * only call here passes true.
     */
    private void initApi(boolean flag) {
        followzAdapter = new FollowzAdapter(getContext(), list, true, new FollowzAdapter.Click() {
            @Override
            public void onClick(int pos, GetFollowVideoPojo.Detail data) {
                // Paths ending in ".jpg", ".jpeg" or ".png" open in an image dialog and everything
                // else goes to the player. The check is case-sensitive, so "a.JPG" is sent to
                // PlayPostActivity.
                if (data.getVideoPath().endsWith(".jpg") || data.getVideoPath().endsWith(".jpeg") || data.getVideoPath().endsWith(".png")) {
                    CommonUtils.openImageDialog(getActivity(), true, "", data.getVideoPath());
                } else {
                    Intent i = new Intent(getActivity(), PlayPostActivity.class);
                    // The player gets the whole loaded list through the App singleton, plus the
                    // tapped position and the current paging values start, limit and type.
                    App.getSingleton().setHomeVideosList(list);
                    i.putExtra("position", pos);
                    i.putExtra("videoId", String.valueOf(data.getId()));
                    i.putExtra("single_video_type", "HOME");
                    i.putExtra("start_limit", start);
                    i.putExtra("end_limit", limit);
                    i.putExtra("type_video_home", type);
                    startActivity(i);
                }
            }

            @Override
            public void onProfileClick(int pos) {
                startActivity(new Intent(requireActivity(), OtherUserProfileActivity.class).putExtra("other_user_id", list.get(pos).getUserId()));
            }

            @Override
            public void share(int pos) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.video_link));
                // The shared text is the localized prefix followed directly by the raw video path.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.hey_check_video_link) + list.get(pos).getVideoPath());
                startActivity(Intent.createChooser(share, getString(R.string.share_video_link)));

            }

            @Override
            public void onHashTagClick(int pos, String txt) {
                seacrhHastags(txt);
            }

        }, new FollowzAdapter.Select() {
            @Override
            public void comments(int pos) {
                Intent i = new Intent(getActivity(), CommentsActivity.class);
                App.getSingleton().setHomeVideosList(list);
                i.putExtra("other_user_id", list.get(pos).getUserId());
                i.putExtra("post_id", list.get(pos).getId());
                // Launched through activityResultLauncher, so returning from comments resets the
                // adapter.
                activityResultLauncher.launch(i);
            }

            @Override
            public void likeVideo(int pos, String status, GetFollowVideoPojo.Detail data) {
                // Likes are ignored when not logged in. Otherwise the count is updated locally
                // before the request, for example "5" becomes "6" on like and "5" becomes "4" on
                // unlike.
                if (App.getSharedpref().isLogin(getContext())) {
                    if (status.equals("like")) {
                        data.setLikeStatus(true);
                        data.setLikeCount(String.valueOf(Integer.parseInt(data.getLikeCount()) + 1));
                    } else {
                        data.setLikeStatus(false);
                        // Unliking at a count of 0 has already cleared likeStatus, but it returns
                        // before the row is refreshed and before any request is sent.
                        if (Integer.parseInt(data.getLikeCount()) == 0) {
                            return;
                        }
                        data.setLikeCount(String.valueOf(Integer.parseInt(data.getLikeCount()) - 1));
                    }
                    followzAdapter.notifyItemChanged(pos);
                    // The index and status arguments are passed along, but only the post id and
                    // its owner reach the request.
                    likeUnlike(list.get(pos).getId(), data.getUserId(), pos, 0);
                }
            }

            @Override
            public void moveToProfile(int pos) {
                startActivity(new Intent(getActivity(), OtherUserProfileActivity.class).putExtra("other_user_id", list.get(pos).getUserId()));
                // Slides the profile screen in from the right.
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }

            @Override
            public void reportPost(int pos) {
                Intent intent = new Intent(requireActivity(), ReportStreamerActivity.class).putExtra("isFrom", "video").putExtra("content_type", list.get(pos).getContent_type()).putExtra("streamerId", list.get(pos).getUserId()).putExtra("videoId", list.get(pos).getId());
                activityResultLauncher.launch(intent);

            }

            @Override
            public void more(int pos) {
                // The post id and content type are captured now and reused by the dialog's
                // actions.
                moreDialog(pos, list.get(pos).getId(), list.get(pos).getContent_type());
            }

        }, rv_follow);
        if (flag) {
            followzAdapter.setOnLoadMoreListener(this);
            followzAdapter.setHasStableIds(true);
            rv_follow.setAdapter(followzAdapter);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with the unregister in onDetach, so the receiver lives
        // exactly as long as the attachment.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter("home_tab_following_click_action"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Each resume discards the loaded pages and the adapter and reloads from start 0 with the
     * current tab's type. The tab selection itself survives because the view is cached.
     */
    @Override
    public void onResume() {
        list = new ArrayList<>();
        followzAdapter = null;
        super.onResume();
        start = 0;
        setAdapter(type);
    }

    /**
     * Page index sent as a string with each request. It is overwritten to 0 before the first load
     * and raised by one per load-more, so after a reset the pages requested are 0, 1, 2 and so on.
     */
    private int start = 1;
    /**
     * Only forwarded to PlayPostActivity; the feed request itself does not send it.
     */
    private int limit = 10;
    private String type = "following";

    /**
     * The type parameter shadows the field, though every caller passes the field. The response is
     * observed with the view's lifecycle owner, and the results are appended without clearing
     * list, so pages accumulate until a caller replaces it.
     */
    private void setAdapter(String type) {
        hitStatus = true;
        userId = CommonUtils.userId(getActivity());
        Log.i("myUserid", userId);
        videoMvvm.getFollowVideoResults(getActivity(), userId, String.valueOf(start), type, "1").observe(getViewLifecycleOwner(), new Observer<GetFollowVideoPojo>() {
            @Override
            public void onChanged(GetFollowVideoPojo followModel) {
                progress_bar.setVisibility(View.GONE);
                hitStatus = false;
                if (followModel.getSuccess().equalsIgnoreCase("1")) {
                    // Only keep videos the current subscription level may view
                    for (int i = 0; i < followModel.getDetails().size(); i++) {
                        String viewVideo = followModel.getDetails().get(i).getViewVideo();
                        if (!currentSubscription.equals("0") && !currentSubscription.equals("-1")) {
                            if ((currentSubscription.equals("-2") || currentSubscription.equals("-3"))
                                    && (viewVideo.equals("0") || viewVideo.equals("2") || viewVideo.equals("3"))) {
                                list.add(followModel.getDetails().get(i));
                            }
                        } else if (viewVideo.equals("0")) {
                            list.add(followModel.getDetails().get(i));
                        }

                    }
                    rv_follow.setVisibility(View.VISIBLE);
                    // A null adapter means a reset happened, so the first page builds and attaches
                    // a new one. Later pages notify the existing adapter and call setLoaded on it.
                    if (followzAdapter == null) {
                        initApi(true);
                    } else {
                        followzAdapter.notifyDataSetChanged();
                        followzAdapter.setLoaded();
                    }

                    // The empty card reflects the filtered list, so a page whose posts are all
                    // filtered out still shows the card.
                    if (list.size() > 0) {
                        card_no_following.setVisibility(View.GONE);
                    } else {
                        card_no_following.setVisibility(View.VISIBLE);
                    }

                } else {
                    card_no_following.setVisibility(View.VISIBLE);
                    rv_follow.setVisibility(View.GONE);
                }
            }
        });
    }

    private void findId(View view) {
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        card_no_following = (MaterialCardView) view.findViewById(R.id.card_no_following);
        rv_follow = (RecyclerView) view.findViewById(R.id.rv_follow);
        tabFollowing = (TabLayout) view.findViewById(R.id.tabFollowing);
        // The tabs are added before setTabListener runs, so selecting the first tab here fires no
        // listener. The initial load comes from onResume instead.
        tabFollowing.addTab(tabFollowing.newTab().setText(getString(R.string.following)), true);
        tabFollowing.addTab(tabFollowing.newTab().setText(getString(R.string.all)), false);
        setTabListener();
    }

    private void setTabListener() {
        tabFollowing.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs resets the same state onResume does, then loads the first page of
                // the chosen type. Reselecting or unselecting a tab does nothing.
                list = new ArrayList<>();
                tabSelectedPos = tab.getPosition();
                start = 0;
                followzAdapter = null;
                if (tab.getPosition() == 0) {
                    type = "following";
                    setAdapter(type);
                } else {
                    type = "";
                    setAdapter(type);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }

    /**
     * Called by the adapter when more items are wanted. For example, after a reset start goes from
     * 0 to 1 and that page is appended.
     */
    @Override
    public void onLoadMore() {
        start++;
        CommonUtils.showLog("onLoadMore", "Called");
        setAdapter(type);
    }

    /**
     * The like request is fire-and-forget, observed with the activity as owner. Only a success
     * value other than "1" is surfaced, as a toast of the server message.
     */
    private void likeUnlike(String id_video, String streamer_id, int pos, int status) {
        String userid = CommonUtils.userId(getActivity());
        videoMvvm.likeVideo(getActivity(), userid, id_video, streamer_id, "").observe(getActivity(), new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                if (!map.get("success").equals("1")) {
                    Toast.makeText(getContext(), map.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so it closes only through its
     * cancel, report and not-interested actions.
     */
    private void moreDialog(int pos, String videoIds, String content) {

        final Dialog dialog = new Dialog(getActivity());

        dialog.setContentView(R.layout.more_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        TextView report_abuse = (TextView) dialog.findViewById(R.id.tv_report_abuse);
        TextView not_interested = (TextView) dialog.findViewById(R.id.tv_not_intrested);

        report_abuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReportAbuseActivity.class);
                intent.putExtra("videoId", videoIds);
                intent.putExtra("content_type", content);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        not_interested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAPI(pos, videoIds, content);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Hides the post on the server using userId, which holds the id read by the most recent
     * setAdapter call. On success the item at the position captured when the dialog opened is
     * removed locally and the empty card is updated.
     */
    private void callAPI(int pos, String videoIds, String content_type) {
        followMvvm.hideVideo(getActivity(), videoIds, userId, content_type).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                if (Objects.requireNonNull(map.get("success")).toString().equalsIgnoreCase("1")) {
                    list.remove(pos);
                    followzAdapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        card_no_following.setVisibility(View.GONE);
                    } else {
                        card_no_following.setVisibility(View.VISIBLE);
                    }
                    Log.i("findContacts", map.toString());
                    Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

}
