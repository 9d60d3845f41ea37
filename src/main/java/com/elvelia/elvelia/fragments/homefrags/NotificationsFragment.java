/*
 * Shows the user's notifications as a list of groups, each holding listdetail entries, and lets
 * the user act on them. Every onResume reloads the data through NotificationsMvvm and builds a
 * fresh adapter, whose callbacks open a profile, chat, post or video, or show a dialog; each
 * callback also marks the tapped entry as read on the server. The three-dots menu offers two
 * actions: mark all read, which updates the local entries after a direct API call, or delete mode,
 * which shows delete icons plus a remove button. The remove button posts the flagged ids and then
 * reloads. The list field is shared state: each successful load replaces it, and the callbacks and
 * bulk actions all read whichever list is current.
 */
package com.elvelia.elvelia.fragments.homefrags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.activity.SelectedVideoActivity;
import com.elvelia.elvelia.activity.chat.MessageActivity;
import com.elvelia.elvelia.adapters.AdapterNotificationsParent;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.models.GetPostDetailsPojo;
import com.elvelia.elvelia.models.ModelNotifications;
import com.elvelia.elvelia.mvvm.NotificationsMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recycler_notifications;
    /**
     * Replaced by reference on each successful load, not refilled, so code holding the old object
     * keeps the old data.
     */
    List<ModelNotifications.Detail> list = new ArrayList<>();
    private NotificationsMvvm notificationsMvvm;
    private TextView tvNoNotifications,tvTitle,tvRemoveNotifications;
    private VideoMvvm videoMvvm;
    private String type = "";
    private LinearLayout llBack;
    ImageView ivThreeDots;
    private ProgressBar progress_bar_noti;
    private AdapterNotificationsParent adapterNotificationsParent;
    private String msgCount = "";
    /**
     * The activity itself, kept so anonymous callbacks, where this means the callback, can still
     * reach a Context.
     */
    Context context = this;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notifications);

        // ViewModels are scoped to this activity, so observers registered below follow its
        // lifecycle.
        notificationsMvvm = ViewModelProviders.of(this).get(NotificationsMvvm.class);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);

        findids();
    }

    /**
     * Shows a blocking progress dialog and waits for the post details. If any data comes back, it
     * opens SelectedVideoActivity at item 0; otherwise it shows a "no data" toast.
     */
    private void getPostDetails(String videoId,String contentType) {
        CommonUtils.showProgress(this,getString(R.string.please_wait));
        videoMvvm.getPostDetails(this,CommonUtils.userId(NotificationsFragment.this),videoId,contentType).observe(this, new Observer<GetPostDetailsPojo>() {
            @Override
            public void onChanged(GetPostDetailsPojo getPostDetailsPojo) {
                CommonUtils.dismissProgress();
                if (getPostDetailsPojo.getData().size()>0){
                    Intent intent = new Intent(NotificationsFragment.this, SelectedVideoActivity.class);
                    // The list travels through the App singleton, not the intent; only the two
                    // zero indices and the type marker go in extras.
                    App.getSingleton().setPostDetailOrFeedVideoList(getPostDetailsPojo.getData());
                    intent.putExtra("parent_position",0);
                    intent.putExtra("position",0);
                    intent.putExtra("single_video_type", "type_post_detail_and_feed_video");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                }else{
                    CommonUtils.toast(NotificationsFragment.this,getString(R.string.no_data_found));
                }
            }
        });
    }


    /**
     * Forwards straight to setRecycler; both callers pass an empty type.
     */
    private void checkLogin(String type) {
        setRecycler(type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner shows on every resume and is hidden only when the load's observer fires.
        progress_bar_noti.setVisibility(View.VISIBLE);
        checkLogin("");
    }

    private void setRecycler(String type) {
        // Each reload leaves delete mode by hiding the remove button.
        tvRemoveNotifications.setVisibility(View.GONE);
        if (list.size() > 0) list.clear();

        try {
            notificationsMvvm.notifications(this, CommonUtils.userId(this), type).observe(this, new Observer<ModelNotifications>() {

                @Override
                public void onChanged(ModelNotifications modelNoti) {
                    // Success is the string "1", compared ignoring case. Any other value shows the
                    // empty-state text instead of the list.
                    if (modelNoti.getSuccess().equalsIgnoreCase("1")) {
                        progress_bar_noti.setVisibility(View.GONE);
                        recycler_notifications.setVisibility(View.VISIBLE);
                        Log.i("notifications", modelNoti.getMessage());
                        list = modelNoti.getDetails();
                        modelNoti.getMessageCount();
                        // A new adapter is built on every load, so the flags from delete mode and
                        // mark-all-read do not carry over a reload.
                        adapterNotificationsParent = new AdapterNotificationsParent(context, list, new AdapterNotificationsParent.Select() {
                            @Override
                            public void followUser(int parentPosition, int position,ModelNotifications.Detail.Listdetail listdetail) {
                                // Here position picks the group and parentPosition the entry
                                // within it. Tracing the swapped arguments through followUnfollow
                                // and broadcastFollow, the broadcast's position extra ends up as
                                // this callback's parentPosition.
                                followUnfollow(list.get(position).getListdetails().get(parentPosition).getLoginId(),parentPosition,position);
                                readNotification(listdetail.getId());
                            }

                            @Override
                            public void unfollowUser(int parentPosition, int position,ModelNotifications.Detail.Listdetail listdetail) {
                                followUnfollow(list.get(position).getListdetails().get(parentPosition).getLoginId(),parentPosition,position);
                                readNotification(listdetail.getId());
                            }

                            @Override
                            public void moveToProfile(int parentPosition, int position,ModelNotifications.Detail.Listdetail listdetail) {
                                // Unlike followUser, this lookup uses parentPosition as the group
                                // index and position as the entry index.
                                startActivity(new Intent(NotificationsFragment.this, OtherUserProfileActivity.class).putExtra("other_user_id", list.get(parentPosition).getListdetails().get(position).getLoginId()));
                                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                                readNotification(listdetail.getId());
                            }

                            @Override
                            public void moveToComment(int parentPosition, int position,ModelNotifications.Detail.Listdetail listdetail) {

                                for (int i = 0; i < list.size(); i++) {
                                    List<ModelNotifications.Detail.Listdetail> listdetailList = list.get(i).getListdetails();
                                    for (int j = 0; j < listdetailList.size(); j++) {
                                        if (i <= position) {
                                            if ((i == position) && (j == parentPosition)) break;
                                        }

                                    }
                                }
                                // Marks the entry read, then loads its post using the ids taken
                                // from the entry passed in, not from list.
                                readNotification(listdetail.getId());
                                getPostDetails(listdetail.getVideoId(),listdetail.getContent_type());

                            }

                            @Override
                            public void moveToPostDetail(int parentPosition, int position, ModelNotifications.Detail.Listdetail listdetail) {
                                readNotification(listdetail.getId());
                                getPostDetails(list.get(parentPosition).getListdetails().get(position).getVideoId(),list.get(parentPosition).getListdetails().get(position).getContent_type());
                            }


                            @Override
                            public void showMessage(int position, String otherUserId, String otherUserName, String otherUserImage,ModelNotifications.Detail.Listdetail listdetail) {
                                startActivity(new Intent(context, MessageActivity.class)
                                        .putExtra("other_user_id", otherUserId)
                                        .putExtra("other_user_name", otherUserName)
                                        .putExtra("other_user_image", otherUserImage));

                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                readNotification(listdetail.getId());
                            }

                            @Override
                            public void showVideo(int parentPosition, int position, ModelNotifications.Detail.Listdetail currentVideoNotification) {
                                // based on this position we will show the video
                                int selectedItemOfVideo = 0;
                                // Counts the entries that come before the tapped one across all
                                // groups, giving its index in a flattened list. With group sizes
                                // [2,3], position=1 and parentPosition=1: group 0 adds 2, group 1
                                // adds 1 and then breaks, so the result is 3.
                                for (int i = 0; i < list.size(); i++) {
                                    List<ModelNotifications.Detail.Listdetail> listdetailList = list.get(i).getListdetails();
                                    for (int j = 0; j < listdetailList.size(); j++) {
                                        if (i > position) break;
                                        if ((i == position) && (j == parentPosition)) break;
                                        selectedItemOfVideo++;
                                    }
                                }

                                Intent intent = new Intent(context, SelectedVideoActivity.class);
                                // The whole grouped list goes through the singleton; the extras
                                // carry the group index and the flattened index.
                                App.getSingleton().setNotificationVideoList(list);
                                intent.putExtra("parent_position",position);
                                intent.putExtra("position",selectedItemOfVideo);
                                intent.putExtra("single_video_type", "video_click_from_noti");
                                startActivity(intent);
                                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                                readNotification(currentVideoNotification.getId());
                            }

                            @Override
                            public void showGeneralNotification(int parentPosition, int position, ModelNotifications.Detail.Listdetail currentNotification) {
                                readNotification(currentNotification.getId());
                                // Uses the same convention as followUser: position is the group
                                // and parentPosition the entry.
                                CommonUtils.generalNotificationDetailDialog(NotificationsFragment.this,list.get(position).getListdetails().get(parentPosition).getMessage());
                            }
                        });

                        recycler_notifications.setAdapter(adapterNotificationsParent);
                    } else {
                        progress_bar_noti.setVisibility(View.GONE);
                        tvNoNotifications.setVisibility(View.VISIBLE);
                        recycler_notifications.setVisibility(View.GONE);
                        Log.i("notifications", modelNoti.getMessage());
                    }

                    // In the failure branch, list is still the object emptied at the start of
                    // setRecycler, so the menu is hidden.
                    if(list.size()>0){
                        ivThreeDots.setVisibility(View.VISIBLE);
                    }else{
                        ivThreeDots.setVisibility(View.GONE);
                    }

                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Sends the read mark and observes the result; the only effect is a log line when error is the
     * string "false".
     */
    private void readNotification(String notificationId) {
        notificationsMvvm.notificationsRead(this, notificationId).observe(this, new Observer<ModelNotifications>() {
            @Override
            public void onChanged(ModelNotifications notificationsReadPojo) {

                if (notificationsReadPojo.getError().equals("false")) {
                    Log.i("------>", "Success");
                }
            }
        });

    }

    private void findids() {
        progress_bar_noti = findViewById(R.id.progress_bar_noti);
        tvNoNotifications = findViewById(R.id.tvNoNotifications);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.notifications));
        // The back row routes through onClick like the other tappable views.
        llBack = findViewById(R.id.llBack); llBack.setOnClickListener(this);
        ivThreeDots = findViewById(R.id.ivThreeDots);
        tvRemoveNotifications  = findViewById(R.id.tvRemoveNotifications);
        recycler_notifications = findViewById(R.id.recycler_notifications);

        ivThreeDots.setOnClickListener(this);
        tvRemoveNotifications.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llBack) {
            onBackPressed();
        } else if (id == R.id.tvRemoveNotifications) {
            // A JSONException while building the payload is printed and the removal is skipped.
            try{ callRemoveNotificationApi(); }catch (JSONException jsonException){jsonException.printStackTrace();}
        } else if (id == R.id.ivThreeDots) {
            PopupMenu popupMenu = new PopupMenu(NotificationsFragment.this,ivThreeDots);
            popupMenu.getMenuInflater().inflate(R.menu.notification,popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                // Any menu item other than mark_read enters delete mode.
                if (menuItem.getItemId() == R.id.mark_read) {
                    callMarkAllAsRead();
                } else {
                    deleteNotification();
                }
                return true;
            });
            popupMenu.show();
        }
    }

    /**
     * Collects the ids of entries whose isDeleteNotification is true into an array such as
     * [{"id":"5"},{"id":"9"}]. When nothing is flagged, no request is sent.
     */
    private void callRemoveNotificationApi() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for(int i=0;i<list.size();i++){
            List<ModelNotifications.Detail.Listdetail> listdetailList = list.get(i).getListdetails();
            for(int j=0;j<listdetailList.size();j++){
                if(listdetailList.get(j).isDeleteNotification()){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id",list.get(i).getListdetails().get(j).getId());
                    jsonArray.put(jsonObject);
                }
            }
        }
        if(jsonArray.length()>0){
            notificationsMvvm.deleteNotification(this, CommonUtils.userId(this),jsonArray.toString()).observe(this, new Observer<Map>() {
                @Override
                public void onChanged(Map map) {
                    // error must be the Boolean false; the string "false" would not match. On
                    // success it shows the server message and reloads, which also hides the remove
                    // button.
                    if(map.get("error").equals(false)){
                        CommonUtils.toast(NotificationsFragment.this,map.get("message").toString());
                        progress_bar_noti.setVisibility(View.VISIBLE);
                        checkLogin("");
                    }
                }
            });

        }

    }

    /**
     * Enters delete mode: every entry gets its delete icon, the adapter redraws, and the remove
     * button appears. Nothing happens when the list is empty.
     */
    private void deleteNotification(){
        if(list.size()>0){
            for(int i=0;i<list.size();i++){
                List<ModelNotifications.Detail.Listdetail> listdetailList = list.get(i).getListdetails();
                for(int j=0;j<listdetailList.size();j++){
                    list.get(i).getListdetails().get(j).setShowDeleteIcon(true);
                }
            }
            adapterNotificationsParent.notifyDataSetChanged();
            tvRemoveNotifications.setVisibility(View.VISIBLE);

        }
    }

    private void callMarkAllAsRead() {
        CommonUtils.showProgress(this,getString(R.string.please_wait));
        // Calls the API directly instead of through the ViewModel and sends the device's current
        // language code.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.markAllReadNotifications(CommonUtils.userId(this), Locale.getDefault().getLanguage()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CommonUtils.dismissProgress();

                // Retrofit calls onResponse for any HTTP response, so every local entry's
                // read_status becomes "1" whatever the status code.
                for(int i=0;i<list.size();i++){
                    List<ModelNotifications.Detail.Listdetail> listdetailList = list.get(i).getListdetails();
                    for(int j=0;j<listdetailList.size();j++){
                        list.get(i).getListdetails().get(j).setRead_status("1");
                    }
                }
                adapterNotificationsParent.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the progress dialog closes; local read states are left
                // unchanged.
                CommonUtils.dismissProgress();
                Log.i("notifications", String.valueOf(t.getMessage()));
            }
        });
    }



    /**
     * FollowUnfollowUser toggles the follow state of otherUserId. Its callback map must hold
     * success as the string "1" and following_status as a Boolean; together they choose the follow
     * or unfollow broadcast.
     */
    private void followUnfollow(String otherUserId,int position,int parentPosition) {

        FollowUnfollowUser followUnfollowUser = new FollowUnfollowUser(this, new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map map) {

                if (map.get("success").equals("1")) {
                    if (map.get("following_status").equals(true)) {
                        broadcastFollow("follow",position,parentPosition);
                    } else if (map.get("following_status").equals(false)) {
                        broadcastFollow("unfollow",position,parentPosition);

                    }
                }
            }
        });

        followUnfollowUser.followUnfollow(otherUserId);

    }


    /**
     * Sends a local broadcast with the action string exactly as written, carrying only the
     * position and follow extras; receivers must register for that same action.
     */
    private void broadcastFollow(String followType,int parentPosition,int currentVideoPosition) {
        // Broadcast work
        Intent intent = new Intent("folloe_unfollow");
        intent.putExtra("position", parentPosition);
        intent.putExtra("follow", followType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

}
