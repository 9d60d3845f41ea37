/*
 * Shows a list of live broadcasts and opens the chosen one as a viewer. Each onResume and each
 * location broadcast call getNearBy, which asks LiveMvvm for live users; on success it stores the
 * details in list and attaches a Firebase listener on the "channelName_likeCount" node, whose
 * callback rewrites each item's like count and then builds the adapter. Tapping an item stores the
 * channel name and Agora token, fetches an RTM token over Retrofit, starts an RTM login with it
 * and opens AgoraPlayerActivity with the item's details as extras. The like-count listener is
 * detached in onPause and before each new result is handled.
 */
package com.elvelia.elvelia.fragments.homefrags.homeTabs;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.agoraLive.activity.AgoraPlayerActivity;
import com.elvelia.elvelia.activity.agoraLive.adapters.AdapterAgoraLiveMain;
import com.elvelia.elvelia.activity.agoraLive.rtc.EngineConfig;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.mvvm.LiveMvvm;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearByFragment extends Fragment {

    /**
     * Inflated once; later onCreateView calls return this same view object.
     */
    private View view;
    private RecyclerView rv_nearBy;
    private ProgressBar progress_bar;
    /**
     * Replaced by the server's details on each successful load; likeCountEventListener edits its
     * items in place, and each new adapter is given this same reference.
     */
    private List<ModelAgoraLiveUsers.Detail> list = new ArrayList<>();
    private LiveMvvm liveMvvm;

    private MaterialCardView card_no_live;
    /**
     * Start empty and are overwritten by the extras of each location broadcast.
     */
    private String latitude = "", longitude = "";

    /**
     * Sent as the "CountryCode" extra; only getCountryCode sets it, so it is empty until that
     * runs.
     */
    private String countryCode = "";
    /**
     * Shared RTM client taken from the app's chat manager and used by loginRTM.
     */
    RtmClient mRtmClient;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_near_by, container, false);
        }

        // Scoped to this fragment, so repeated onCreateView calls get the same LiveMvvm instance.
        liveMvvm = ViewModelProviders.of(this).get(LiveMvvm.class);
        mRtmClient = App.getInstance().getChatManager().getRtmClient();
        findId(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the live list each time the fragment returns to the foreground.
        getNearBy();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so location broadcasts arrive for as long as
        // the fragment is attached.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver
                (broadcastReceiver, new IntentFilter("LocationAction"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops like-count callbacks while paused; the listener is added again only after the next
        // successful result from getNearBy.
        FirebaseDatabase.getInstance().getReference().child("channelName_likeCount")
                .removeEventListener(likeCountEventListener);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent carrying "connected" only shows its message as a toast; any other intent
            // with extras is read as a location fix and triggers a reload.
            if (intent.getExtras() != null) {
                if (intent.hasExtra("connected")) {
                    String connectedMessage = intent.getExtras().getString("connected");
                    Toast.makeText(getActivity(), connectedMessage, Toast.LENGTH_SHORT).show();

                } else {
                    latitude = intent.getExtras().getString("latitude");
                    longitude = intent.getExtras().getString("longitude");
                    Log.i("location :", latitude + " : " + longitude);
                    getNearBy();
                }

            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void viewRecyclerView(String currentUserId) {
        progress_bar.setVisibility(View.GONE);
        card_no_live.setVisibility(View.GONE);
        rv_nearBy.setVisibility(View.VISIBLE);
        AdapterAgoraLiveMain adapterAgoraLiveMain = new AdapterAgoraLiveMain(currentUserId, getActivity(), list, new AdapterAgoraLiveMain.Select() {

            @Override
            public void clickLive(int position, String isLiveUserId, String channelName, String uId, String getAgoraToken, String channelId, String name, String image,
                                  String followerCount, String followStatus, String likeCount, Boolean likeStatus, String coinss, String realName,
                                  String level, String starCount, String countrycode, String hostuid) {
                Toast.makeText(getActivity(), getString(R.string.connecting), Toast.LENGTH_LONG).show();
                // The channel name goes to the engine config and the tapped item's token to the
                // app singleton before the RTM token request, so both are set by the time the
                // player activity starts.
                config().setChannelName(channelName);
                App.getSingleton().setAgoraToken(getAgoraToken);
                generateOtherUserToken(channelName, channelId, image, followerCount, followStatus,
                        likeCount, likeStatus, coinss, realName, level, starCount);
            }

        });
        rv_nearBy.setAdapter(adapterAgoraLiveMain);
        LayoutAnimationController controller;
        controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_anim_left);
        rv_nearBy.setLayoutAnimation(controller);
    }

    /**
     * Each snapshot maps channel names to like counts stored as strings.
     */
    ValueEventListener likeCountEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // A missing node shows the list with the counts the server gave.
            if (dataSnapshot.exists()) {
                // Every item is first reset to "0" and then takes the count of the child whose key
                // equals its channel name; for children {chA: "5"} and items chA and chB the
                // counts become "5" and "0". The cast requires every child value to be a string.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setLikeCount("0");
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        String key = ds.getKey();
                        String count = (String) ds.getValue();

                        if (key.equals(list.get(i).getChannelName())) {
                            list.get(i).setLikeCount(count);
                        }

                    }
                }
            }
            // Runs after every data change, including when the node is missing, so the list is
            // redrawn each time.
            String userId = CommonUtils.userId(getActivity());
            viewRecyclerView(userId);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            // On cancellation only the spinner is hidden; list and the adapter stay as they were.
            progress_bar.setVisibility(View.GONE);
        }
    };

    @SuppressLint("LongLogTag")
    private void getNearBy() {
        try {
            // The request passes the user id with fixed arguments "", "0", "", "", and the result
            // is observed on the view lifecycle, so delivery stops when the view is destroyed.
            liveMvvm.getAgoraLiveUsers(getActivity(), CommonUtils.userId(getActivity()),
                    "", "0", "", "").observe(getViewLifecycleOwner(),
                    new Observer<ModelAgoraLiveUsers>() {
                        @Override
                        public void onChanged(ModelAgoraLiveUsers modelAgoraLiveUsers) {

                            // Detaching first means a registration from an earlier result is not
                            // left firing alongside the new one.
                            FirebaseDatabase.getInstance().getReference().child("channelName_likeCount")
                                    .removeEventListener(likeCountEventListener);

                            if (modelAgoraLiveUsers.getSuccess().equalsIgnoreCase("1")) {
                                list = modelAgoraLiveUsers.getDetails();
                                // A Firebase value listener fires once with the current data right
                                // after being added, so this call is what leads to the first
                                // viewRecyclerView.
                                FirebaseDatabase.getInstance().getReference().child("channelName_likeCount")
                                        .addValueEventListener(likeCountEventListener);
                            } else {
                                // Any success value other than "1" (case-insensitive) shows the
                                // empty card and a toast.
                                progress_bar.setVisibility(View.GONE);
                                card_no_live.setVisibility(View.VISIBLE);
                                rv_nearBy.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), getString(R.string.no_live_user), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are only logged; the screen keeps its
            // current state.
            Log.i("getLiveVideos", "getNearBy: " + e.getMessage());
        }
    }

    @SuppressLint("CutPasteId")
    private void findId(View view) {
        progress_bar = view.findViewById(R.id.progress_bar);
        rv_nearBy = view.findViewById(R.id.rv_nearBy);
        card_no_live = view.findViewById(R.id.card_no_live);
    }


    private void generateOtherUserToken(String channel, String userChannelId, String live_image, String
            followCount, String followStatus,
                                        String likeCount, Boolean likeStatus, String coins, String realName,
                                        String level, String lievStarCount) {
        Log.i("Agora:ChannelName", channel);
        if (CommonUtils.isNetworkConnected(getActivity())) {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<Map> call = apiInterface.otherRtmToken(CommonUtils.userId(getActivity()), "", Locale.getDefault().getLanguage());
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    // A missing "success" or "token" key throws a NullPointerException inside the
                    // callback. A fragment that has left its screen opens nothing.
                    if (isAdded() && response.body() != null && response.body().get("success").toString().equalsIgnoreCase("1")) {
                        String token = response.body().get("token").toString();
                        Log.i("Agora:OtherToken", token);
                        loginRTM(token);
                        // The activity starts right after loginRTM is called, without waiting for
                        // the login callback.
                        startActivity(new Intent(getActivity(), AgoraPlayerActivity.class)
                                .putExtra("agora_channel", channel)
                                .putExtra("other_user_id", userChannelId)
                                .putExtra("agora_RTM_token", token)
                                .putExtra("agora_live_image", live_image)
                                .putExtra("followers", followCount)
                                .putExtra("follower_status", followStatus)
                                .putExtra("likes", likeCount)
                                .putExtra("like_status", likeStatus)
                                .putExtra("user_level", level)
                                .putExtra("user_star_count", lievStarCount)
                                .putExtra("coin", coins)
                                .putExtra("live_real_name", realName)
                                .putExtra("role", 2)
                                .putExtra("agora_token", token)
                                .putExtra("CountryCode", countryCode)
                        );
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    // A failed request is only logged; the user sees nothing beyond the earlier
                    // "connecting" toast.
                    Log.i("Agora:OtherToken", String.valueOf(t.getMessage()));
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    protected EngineConfig config() {
        // Reads the engine config held by the App instance.
        return application().engineConfig();
    }

    protected App application() {
        // Requires an attached activity, since getActivity() is null otherwise; the cast assumes
        // the application class is App.
        return (App) getActivity().getApplication();
    }

    private void loginRTM(String rtmToken) {
        if (CommonUtils.isNetworkConnected(getActivity())) {
            // Logs in with the fetched token and the current user's id; failures are only logged
            // with their description and code.
            mRtmClient.login(rtmToken, CommonUtils.userId(getActivity()), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                    Log.i("Agora:Login", "login success");
                    // The success toast is posted to the UI thread with runOnUiThread.
                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), getString(R.string.login_success), Toast.LENGTH_SHORT).show());
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    Log.i("Agora:Login:onFailure", errorInfo.getErrorDescription() + " " + errorInfo.getErrorCode());
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    private void getCountryCode(LatLng latLng) throws IOException {
        // Reverse-geocodes the point to at most one address and stores its country code; an empty
        // result makes get(0) throw IndexOutOfBoundsException, and the geocoder's IOException goes
        // to the caller.
        Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
        List<Address> addresses = gcd.getFromLocation(latLng.latitude, latLng.longitude, 1);
        countryCode = addresses.get(0).getCountryCode();
    }
}
