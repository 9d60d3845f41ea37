/*
 * Shows a feed of live broadcasts. A Firebase listener on the "users" node triggers a fetch of
 * live users through LiveMvvm, and the result fills either a two-column grid or a ranking list,
 * chosen by filter chips that arrive with the banner request. Tapping a live, or reaching one
 * whose ids are pending in AppConstants, sets the Agora channel name, requests a viewer token over
 * Retrofit, logs the RTM client in and starts AgoraPlayerActivity as audience. The list field,
 * isLiveClicked and the AppConstants values are shared by these callbacks. A local
 * "LocationAction" broadcast also triggers a reload.
 */
package com.elvelia.elvelia.fragments.homefrags.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.BannerDetailActivity;
import com.elvelia.elvelia.activity.LoginActivity;
import com.elvelia.elvelia.activity.agoraLive.activity.AgoraPlayerActivity;
import com.elvelia.elvelia.activity.agoraLive.adapters.AdapterAgoraLiveMain;
import com.elvelia.elvelia.activity.agoraLive.rtc.EngineConfig;
import com.elvelia.elvelia.adapters.AdapterFilter;
import com.elvelia.elvelia.adapters.CountryListAdapter;
import com.elvelia.elvelia.adapters.LiveHomeAdapter;
import com.elvelia.elvelia.adapters.LiveRankingUserListAdapter;
import com.elvelia.elvelia.models.CountryModel;
import com.elvelia.elvelia.models.HomeBannerModel;
import com.elvelia.elvelia.models.HomeBannerSubModel;
import com.elvelia.elvelia.models.HomeFilterModel;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.LiveMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.AppConstants;
import com.elvelia.elvelia.utils.AutoScrollViewPager;
import com.elvelia.elvelia.utils.AutoSliderViewPagerBannerAdapter;
import com.elvelia.elvelia.utils.CommonUtils;

import org.jetbrains.annotations.NotNull;

import io.agora.rtc.Constants;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmStatusCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JapanLiveFragment extends Fragment {

    private RecyclerView recyclerViewRanking;
    /**
     * Replaced as a whole by each successful fetch in setAdapter. The adapters built in
     * viewRecyclerView are handed the object current at that moment, so a fetch is shown only once
     * they are rebuilt.
     */
    private List<ModelAgoraLiveUsers.Detail> list = new ArrayList<>();
    private AdapterAgoraLiveMain adapterAgoraLiveMain;
    private LiveMvvm liveMvvm;
    private ProgressBar progress_bar;
    List<HomeFilterModel> listFilter;
    private TextView card_no_live, noResponse;
    private RelativeLayout rlMain;
    private LiveHomeAdapter liveHomeAdapter;
    private SwipeRefreshLayout refreshLive;
    private RecyclerView recyclerView;
    AutoScrollViewPager viewPager;
    CountryListAdapter countryListAdapter;
    TextView tvRanking, tvPopular, tvRookie, tvRecommended, tvLiveStreamingUsers;
    RtmClient mRtmClient;
    LiveRankingUserListAdapter liveRankingUserListAdapter;
    private HashMap<String, ModelAgoraLiveUsers.Detail> mapLiveUsers = new HashMap<>();
    private String latitude = "";
    private String longitude = "";
    private String selectedCountry = "Japan";
    AdapterFilter adapterFilter;

    ArrayList<CountryModel> countryModelArrayList = new ArrayList<>();
    /**
     * Set by the filter chip callback. viewRecyclerView reads it to decide which of the two
     * adapters to attach after a reload, so the chosen layout survives refreshes.
     */
    private boolean isSelectRanking = false;
    boolean isLiveClicked = false;
    private ProfileMvvm profileMvvm;
    /**
     * Holds the id of the last tapped filter chip as a string; it is null until a chip is tapped.
     */
    private String filterId;

    /**
     * An empty Bundle is still attached, so getArguments is non-null for instances made here.
     */
    public static JapanLiveFragment newInstance() {
        JapanLiveFragment fragment = new JapanLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    public JapanLiveFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

    }

    /**
     * Kept across onCreateView calls, so the layout is inflated once and reused when the view is
     * recreated. findId and the setup calls below still run again each time.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_japan_live, container, false);
        }
        // Both view models are scoped to this fragment rather than its view, so they outlive a
        // destroyed and recreated view.
        liveMvvm = ViewModelProviders.of(JapanLiveFragment.this).get(LiveMvvm.class);
        profileMvvm = ViewModelProviders.of(JapanLiveFragment.this).get(ProfileMvvm.class);
        // findId must run first because the other setup calls use the views it binds. The banner
        // request it starts completes asynchronously on the main thread. By then
        // initRankingAdapter has created listFilter and adapterFilter, which that response fills.
        findId(view);
        initSwipeRefreshListener();
        setLiveData();
        initRankingAdapter();
        return view;
    }

    private void initSwipeRefreshListener() {
        // Refreshing re-registers the users listener. Firebase delivers the current value at once
        // on registration, so each pull starts a new fetch.
        refreshLive.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                setLiveData();

            }
        });
    }

    /**
     * Builds the horizontal strip of filter chips. Its callback both reloads the data and swaps
     * how rv_live lays it out.
     */
    private void initRankingAdapter() {
        listFilter = new ArrayList<>();
        adapterFilter = new AdapterFilter(requireActivity(), listFilter, new AdapterFilter.Select() {
            @Override
            public void click(int position, HomeFilterModel model) {
                // The id is recorded and a reload started before the selection and layout change,
                // so the reload runs whichever chip was tapped.
                filterId = String.valueOf(model.getId());
                setLiveData();
                for (HomeFilterModel data : listFilter) {
                    // Selection is by id comparison, so exactly the tapped chip ends selected.
                    // With chips 1, 2 and 3, tapping 3 leaves 1 and 2 unselected and 3 selected.
                    data.setSelected(data.getId() == model.getId());
                }
                adapterFilter.notifyDataSetChanged();

                // The match is on the display name. A chip named exactly "Ranking" gets a
                // one-column list with the ranking adapter, and every other chip gets a two-column
                // grid with the live adapter.
                if (model.getFilterName().equals("Ranking")) {
                    isSelectRanking = true;
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(liveRankingUserListAdapter);

                } else {
                    isSelectRanking = false;
                    recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
                    recyclerView.setAdapter(adapterAgoraLiveMain);

                }
            }
        });
        recyclerViewRanking.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewRanking.setAdapter(adapterFilter);
    }

    /**
     * The one listener currently on "users", or null when none is registered. setLiveData and
     * onDestroyView keep it that way.
     */
    private ValueEventListener usersEventListener;

    private void setLiveData() {
        // addValueEventListener fires once right away and again on every change under "users", and
        // each fire reloads the list. Each call to this method replaces the previous listener, so
        // refreshes and filter taps keep a single callback.
        if (usersEventListener != null) {
            FirebaseDatabase.getInstance().getReference().child("users").removeEventListener(usersEventListener);
        }
        usersEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // The listener can fire after the fragment has left its activity, and setAdapter
                // needs the activity for its requests.
                if (getActivity() != null) {
                    // true marks a reload from the listener. viewRecyclerView then hides the empty
                    // card and shows the list without the layout animation.
                    setAdapter(true);

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        // Registering the listener triggers the first fetch; nothing else in onCreateView loads
        // the live list.
        FirebaseDatabase.getInstance().getReference().child("users").addValueEventListener(usersEventListener);

    }

    ValueEventListener likeCountEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            /**
             * reset every like count to 0, then take the count stored
             * under the matching channel name if the snapshot has data
             */
            if (snapshot.exists()) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setLikeCount("0");
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                        String key = snapshot1.getKey();
                        String value = (String) snapshot1.getValue();
                        if (key.equals(list.get(i).getChannelName())) {
                            list.get(i).setLikeCount(value);
                        }
                    }
                }
                CommonUtils.userId(getActivity());
            } else {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setLikeCount("0");
                }
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            progress_bar.setVisibility(View.GONE);
        }
    };

    /**
     * One receiver handles two kinds of broadcast. An intent with a "connected" extra only shows
     * that text as a toast. Any other intent with extras is read as a location update.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                if (intent.hasExtra("connected")) {
                    String connectedMessage = intent.getExtras().getString("connected");
                    Toast.makeText(getActivity(), connectedMessage, Toast.LENGTH_SHORT).show();
                } else {
                    latitude = intent.getExtras().getString("latitude");
                    longitude = intent.getExtras().getString("longitude");
                    Log.i("location :", latitude + " : " + longitude);
                    // An update with either coordinate empty neither saves anything nor reloads.
                    if (!latitude.isEmpty() && !longitude.isEmpty()) {
                        String current_latitude = App.getSharedpref().getString("current_latitude");
                        String current_longitude = App.getSharedpref().getString("current_longitude");
                        // store the first known location
                        if (current_latitude.equalsIgnoreCase("") && current_longitude.equalsIgnoreCase("")) {
                            App.getSharedpref().saveString("current_latitude", latitude);
                            App.getSharedpref().saveString("current_longitude", longitude);
                        }
                        if (!TextUtils.isEmpty(current_latitude) && !TextUtils.isEmpty(current_longitude)) {
                            if (current_latitude == latitude && current_longitude == longitude) {
                                App.getSharedpref().saveString("current_latitude", latitude);
                                App.getSharedpref().saveString("current_longitude", longitude);

                                LatLng currentLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                            }
                        }
                        // false makes the reload attach the adapters with the left layout
                        // animation, and leaves the empty card and list visibility as they are.
                        setAdapter(false);
                    }
                }
            }
        }
    };
    private boolean isFromNotification = false;

    /**
     * Registered on attach and removed on detach rather than tied to the view. Broadcasts can
     * therefore arrive while no view exists, which is why setAdapter returns early when getView is
     * null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(broadcastReceiver,
                        new IntentFilter("LocationAction"));
    }

    @Override
    public void onResume() {
        // loginRTM calls login on this client, so it is fetched from the app's chat manager on
        // every resume, before any tap can reach the login step.
        mRtmClient = App.getInstance().getChatManager().getRtmClient();
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The app-wide EngineConfig; each join path writes the channel name into it before requesting
     * a token.
     */
    protected EngineConfig config() {
        return application().engineConfig();
    }

    protected App application() {
        // Needs an attached activity; after detach getActivity returns null.
        return (App) getActivity().getApplication();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Without removal the "users" listener would keep firing setAdapter after the view is
        // gone. Nulling it lets setLiveData on a new view skip the removal step.
        if (usersEventListener != null) {
            FirebaseDatabase.getInstance().getReference().child("users").removeEventListener(usersEventListener);
            usersEventListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Renders a fetched list. When a live is pending in AppConstants it joins that live instead of
     * building adapters. Otherwise it rebuilds both adapters over the current list. Either way it
     * then attaches one adapter if the fragment is visible.
     */
    private void viewRecyclerView(String loginUserId, boolean isfromListener) {


        Log.e("AdapterAgoraLiveMain:-", "rtmtoken= " + AppConstants.loginId + "\nliveId= " + AppConstants.liveId + "\nloginId= " + AppConstants.loginId);
        // A non-null loginId means a live is pending. generateOtherUserToken clears it, so this
        // branch runs until one join starts.
        if (AppConstants.loginId != null) {

            progress_bar.setVisibility(View.GONE);

            Log.e("AdapterAgoraLiveMain:-", " " + list.size());


            // In practice only the first entry is compared. If its user is the pending one, the
            // join uses that entry's data. Otherwise getOtherUserDetailForLive is called and the
            // loop breaks. With entries A, B and B pending, i=0 fails, so B's details come from
            // the profile lookup. After a match, loginId has already been cleared, so later
            // entries only log.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUserId().equals(AppConstants.loginId)) {
                    Log.e("AdapterAgoraLiveMain:-", "Clicked! ");
                    // isLiveClicked blocks a second join while a token request is running. It is
                    // cleared when the token request finishes.
                    if (!isLiveClicked) {
                        isLiveClicked = true;
                        config().setChannelName(list.get(i).getUsername());
                        // rtmtoken must be read here, before generateOtherUserToken nulls it.
                        App.getSingleton().setAgoraToken(AppConstants.rtmtoken);
                        generateOtherUserToken(list.get(i).getUsername(), list.get(i).getName(), list.get(i).getUserId(), list.get(i).getImage(),
                                list.get(i).getFollowerCount(), list.get(i).getFollowStatus(), list.get(i).getLikeCount(), list.get(i).getLikestatus(), list.get(i).getPurchasedCoin(), list.get(i).getName(), list.get(i).getUserLeval(), list.get(i).getStartCount(), list.get(i).getTitle(),list.get(i).getHashtag());
                    }

                } else {
                    if (AppConstants.loginId != null) {
                        getOtherUserDetailForLive();
                        break;
                    }
                    Log.e("AdapterAgoraLiveMain:-", " getUserId" + list.get(i).getUserId());
                    Log.e("AdapterAgoraLiveMain:-", " loginId" + AppConstants.loginId);
                }
            }

        } else {
            // This branch also builds no adapters if none existed before. In that case the block
            // below attaches whatever earlier calls left.
            progress_bar.setVisibility(View.GONE);

            // Rebuilt on every normal load so the grid shows the list just fetched, with the tap
            // callback bound to this fragment.
            adapterAgoraLiveMain = new AdapterAgoraLiveMain(loginUserId, getActivity(), list, new AdapterAgoraLiveMain.Select() {

                @Override
                public void clickLive(int position, String liveId, String channelName, String userName, String token, String follwId, String userId, String image, String followerCount, String followeStatus, String likeCount, Boolean likestatus, String purchasedCoin, String liveName, String levelName, String starno, String title, String hashtag) {
                    // The connecting toast shows on every tap. A tap while a request is running
                    // adds the wait message instead of starting another join.
                    Toast.makeText(getActivity(), getString(R.string.connecting), Toast.LENGTH_LONG).show();
                    // The tapped live's id is saved under the report key before the guard, so even
                    // a blocked tap overwrites it.
                    App.getSharedpref().saveAgoraLiveId("agora_report_live_id", liveId);
                    if (!isLiveClicked) {
                        isLiveClicked = true;
                        config().setChannelName(channelName);
                        // The tap uses the token carried by the list item. Pending joins use
                        // AppConstants.rtmtoken instead.
                        App.getSingleton().setAgoraToken(token);
                        generateOtherUserToken(channelName, userName, follwId, image, followerCount, followeStatus, likeCount, likestatus,
                                purchasedCoin, liveName, levelName, starno, title, hashtag);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.please_wait_connecting), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Built over the same list so switching to the ranking chip needs no extra fetch.
            liveRankingUserListAdapter = new LiveRankingUserListAdapter(getActivity(), list);

        }
        // Nothing is attached while the fragment is hidden or not added. The next reload attaches
        // the adapters again.
        if (isVisible()){
            if (isfromListener) {
                card_no_live.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (isSelectRanking) {
                    recyclerView.setAdapter(liveRankingUserListAdapter);
                } else {
                    recyclerView.setAdapter(adapterAgoraLiveMain);
                }
            } else {
                if (isSelectRanking) {
                    recyclerView.setAdapter(liveRankingUserListAdapter);
                } else {
                    recyclerView.setAdapter(adapterAgoraLiveMain);
                }
                // Only reloads not caused by the Firebase listener animate, so listener updates
                // redraw without sliding items in.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_anim_left);
                recyclerView.setLayoutAnimation(controller);            }
        }
    }

    /**
     * Returns without a view because the observer below needs getViewLifecycleOwner, which throws
     * when there is no view.
     */
    private void setAdapter(boolean isfromListener) {
        if (getView() == null) {
            return;
        }
        // The spinner stays on until the response arrives; the observer turns it off first,
        // whatever the result.
        refreshLive.setRefreshing(true);

        String current_latitude = App.getSharedpref().getString("current_latitude");
        String current_longitude = App.getSharedpref().getString("current_longitude");

        // Observing with the view's lifecycle owner drops the observer when the view is destroyed,
        // so results never reach a dead view.
        liveMvvm.getAgoraLiveUsers(getActivity(), CommonUtils.userId(getActivity()), "", "1", "", "").observe(getViewLifecycleOwner(), new Observer<ModelAgoraLiveUsers>() {
            @Override
            public void onChanged(ModelAgoraLiveUsers modelAgoraLiveUsers) {
                refreshLive.setRefreshing(false);
                // "1" stores the details and renders them. A "0" carrying the declined-account
                // message clears all preferences and goes back to login. Any other result falls
                // through to getOtherUserDetailForLive, which opens a pending live or shows the
                // empty card.
                if (modelAgoraLiveUsers.getSuccess().equalsIgnoreCase("1")) {
                    list = modelAgoraLiveUsers.getDetails();
                    String loginUserId = CommonUtils.userId(getActivity());
                    viewRecyclerView(loginUserId, isfromListener);

                } else if (modelAgoraLiveUsers.getSuccess().equals("0") && modelAgoraLiveUsers.getMessage().equals("Your Account has been declined. Please contact infoqstream@gmail.com")) {
                    App.getSharedpref().clearPreferences();
                    // The flags start login as the top of a fresh task, and the host activity is
                    // finished so back does not return here.
                    startActivity(new Intent(getActivity(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    getActivity().finish();
                } else {
                    getOtherUserDetailForLive();
                }

            }
        });

    }

    /**
     * The pending user's own profile is used to open the live, with that id passed as both
     * arguments. The observer is tied to this fragment and removes itself after one emission.
     */
    private void getOtherUserDetailForLive() {
        // With no pending live this shows the empty state, hiding the list and stopping both
        // spinners.
        if (AppConstants.loginId != null) {
            if (!isLiveClicked) {
                LiveData<OtherUserDataModel> profileData = profileMvvm.otherUserProfile(getActivity(), AppConstants.loginId, AppConstants.loginId);
                profileData.observe(JapanLiveFragment.this, new Observer<OtherUserDataModel>() {
                            @Override
                            public void onChanged(OtherUserDataModel model) {
                                profileData.removeObserver(this);
                                // The observer handles one emission, and does nothing if a join
                                // is already running.
                                if (isLiveClicked) {
                                    return;
                                }
                                isLiveClicked = true;
                                // The pending user's username is used as the channel name,
                                // matching how list entries pass their username in
                                // viewRecyclerView.
                                config().setChannelName(model.getDetails().getUsername());
                                // Read before generateOtherUserToken clears AppConstants.rtmtoken.
                                App.getSingleton().setAgoraToken(AppConstants.rtmtoken);
                                generateOtherUserToken(model.getDetails().getUsername(), model.getDetails().getName(), AppConstants.loginId, model.getDetails().getImage(),
                                        model.getDetails().getFollowers(), model.getDetails().getFollowStatus(), model.getDetails().getLikes(),
                                        false, model.getDetails().getPurchasedCoin(), model.getDetails().getName(), model.getDetails().getUserLeval(), model.getDetails().getStarCount(), model.getDetails().getBadgeTitle(),"");
                            }
                        });
            }
        } else {
            refreshLive.setRefreshing(false);
            progress_bar.setVisibility(View.GONE);
            card_no_live.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, seeds two country entries with Japan selected, starts the banner load, and
     * wires the four tabs. Those tab handlers only change backgrounds and do not filter the list.
     */
    private void findId(View view) {
        progress_bar = view.findViewById(R.id.progress_bar);
        card_no_live = view.findViewById(R.id.card_no_live);
        recyclerView = view.findViewById(R.id.rv_live);
        viewPager = view.findViewById(R.id.viewPager);

        tvRanking = view.findViewById(R.id.tvRanking);
        tvPopular = view.findViewById(R.id.tvPopular);
        tvRookie = view.findViewById(R.id.tvRookie);
        tvRecommended = view.findViewById(R.id.tvRecommended);

        recyclerViewRanking = view.findViewById(R.id.recyclerRanking);
        rlMain = view.findViewById(R.id.rl_main);
        refreshLive = view.findViewById(R.id.refresh_live);
        countryModelArrayList = new ArrayList<>();


        countryModelArrayList.add(new CountryModel("Japan", "ja", true));
        countryModelArrayList.add(new CountryModel("Korea", "ko", false));


        viewPager.setClipToPadding(false);

        // Fixed to the "ja" language code. The same response also supplies the filter chips.
        callGetBannerList("ja");


        tvRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // defaultColor resets all four tabs to gray, so after the tapped one gets the
                // gradient exactly one tab is highlighted.
                defaultColor();
                tvRanking.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
            }
        });

        tvRookie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultColor();
                tvRookie.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
            }
        });

        tvPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultColor();
                tvPopular.setBackground(getResources().getDrawable(R.drawable.bg_gradient));

            }
        });

        tvRecommended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultColor();
                tvRecommended.setBackground(getResources().getDrawable(R.drawable.bg_gradient));

            }
        });
    }

    /**
     * Resets the four tab backgrounds to bg_gray; each tab handler calls it before highlighting
     * its own tab.
     */
    public void defaultColor() {
        tvRecommended.setBackground(getResources().getDrawable(R.drawable.bg_gray));
        tvRookie.setBackground(getResources().getDrawable(R.drawable.bg_gray));
        tvPopular.setBackground(getResources().getDrawable(R.drawable.bg_gray));
        tvRanking.setBackground(getResources().getDrawable(R.drawable.bg_gray));
    }

    private void setCountryAdapter() {

        countryListAdapter = new CountryListAdapter(getActivity(), countryModelArrayList);
        countryListAdapter.setClickOnCountryInterface(new CountryListAdapter.countryListAdapterInterface() {
            @Override
            public void setCountry(int position) {
                for (int i = 0; i < countryModelArrayList.size(); i++) {
                    countryModelArrayList.get(i).setSelectedCountry(false);
                }
                countryModelArrayList.get(position).setSelectedCountry(true);
                countryListAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Requests the viewer token that loginRTM needs, carrying the live's details along to the
     * player screen. A pending live is marked consumed here, before the request, so reloads during
     * the request treat the list normally.
     */
    private void generateOtherUserToken(String channelName, String userName, String follwId, String image,
                                        String followerCount, String followeStatus, String likeCount, Boolean likestatus, String purchasedCoin,
                                        String liveName, String levelName, String starno, String title,String hashtag) {
        // Stays empty for list taps. For a pending live it becomes the pending live id, which is
        // sent with the request and saved as the report id.
        String liveid="";
        // a pending live opened from outside is consumed once
        if (AppConstants.loginId != null) {
            // liveId is copied out before the three AppConstants values are nulled. Callers have
            // already read rtmtoken, so clearing it here is safe for the current join.
            liveid=AppConstants.liveId;
            AppConstants.rtmtoken=null;
            AppConstants.liveId=null;
            AppConstants.loginId=null;
            isFromNotification=true;
            App.getSharedpref().saveAgoraLiveId("agora_report_live_id", liveid);
        }
        Log.i("Agora:ChannelName", channelName);
        if (CommonUtils.isNetworkConnected(getActivity())) {
            // Sends the current user id, the live id (empty for taps) and the device language
            // code.
            Call<Map> callOtherUserToken = ApiClient.getClient().create(ApiInterface.class).otherRtmToken(CommonUtils.userId(getActivity()),liveid, Locale.getDefault().getLanguage());
            callOtherUserToken.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(@NotNull Call<Map> call, @NotNull Response<Map> response) {
                    // Cleared as soon as any response arrives, before the body is checked, so a
                    // rejected request still allows another tap.
                    isLiveClicked = false;
                    // Retrofit gives a null body for non-2xx responses; those end here without a
                    // message.
                    if (response.body() != null) {
                        // Only "1" proceeds to RTM login with the returned token. Any other value
                        // shows the server's message as a toast.
                        if (response.body().get("success").toString().equalsIgnoreCase("1")) {
                            String otherUserToken = response.body().get("token").toString();
                            Log.i("Agora:OtherToken", otherUserToken);
                            loginRTM(otherUserToken, channelName, userName, follwId, image, followerCount, followeStatus, likeCount, likestatus, purchasedCoin, liveName, levelName, starno, title,hashtag);

                        } else {
                            Toast.makeText(getActivity(), response.body().get("message").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<Map> call, @NotNull Throwable t) {
                    // Network failures log and clear isLiveClicked so a live can be joined again.
                    isLiveClicked = false;
                    Log.i("Agora:OtherToken", String.valueOf(t.getMessage()));
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Logs the RTM client in as the current user with the token just issued, then opens the
     * player. The login callback can run off the main thread, so success is posted back with
     * runOnUiThread.
     */
    private void loginRTM(String rtmToken, String channelName, String userName, String follwId, String image,
                          String followerCount, String followeStatus, String likeCount, Boolean likestatus,
                          String purchasedCoin, String liveName, String levelName, String starno, String
                                  title,String hashtag) {
        if (CommonUtils.isNetworkConnected(getActivity())) {
            mRtmClient.login(rtmToken, CommonUtils.userId(getActivity()), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.i("Agora:Login", "login success");
                    Activity activity = getActivity();
                    // The fragment may have detached while login was running. Without an activity
                    // there is nothing to post to, so the player is not opened.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            redirectToLiveStreamView(rtmToken, channelName, userName, follwId, image, followerCount,
                                    followeStatus, likeCount, likestatus, purchasedCoin, liveName, levelName, starno,
                                    title,hashtag);
                        }
                    });
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    // An already-logged-in client is treated like success and goes straight to the
                    // player. Any other failure is only logged.
                    if (errorInfo.getErrorCode() == RtmStatusCode.LoginError.LOGIN_ERR_ALREADY_LOGIN) {
                        redirectToLiveStreamView(rtmToken, channelName, userName, follwId, image, followerCount,
                                followeStatus, likeCount, likestatus, purchasedCoin, liveName, levelName, starno,
                                title,hashtag);
                    }
                    Log.i("Agora:Login:onFailure", errorInfo.getErrorDescription() + " " + errorInfo.getErrorCode());
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens AgoraPlayerActivity as an audience member. The one token is passed under both
     * "agora_RTM_token" and "agora_token", and every live detail travels as an extra.
     */
    private void redirectToLiveStreamView(String rtlToken, String channelName, String userName, String follwId,
                                          String image, String followerCount, String followeStatus, String likeCount,
                                          Boolean likestatus, String purchasedCoin, String liveName, String levelName,
                                          String starno, String title,String hashtag) {

        // The streamer id saved is the follow id the caller passed, which is AppConstants.loginId
        // for pending lives.
        App.getSharedpref().saveStreamerId("streamer_id", follwId);

        Intent intent = new Intent(getActivity(), AgoraPlayerActivity.class);
        intent.putExtra("agora_channel", channelName);
        intent.putExtra("other_user_id", follwId);
        intent.putExtra("other_user_name", userName);
        intent.putExtra("agora_RTM_token", rtlToken);
        intent.putExtra("agora_live_image", image);
        intent.putExtra("followers", followerCount);
        intent.putExtra("follower_status", followeStatus);
        intent.putExtra("likes", likeCount);
        intent.putExtra("like_status", likestatus);
        intent.putExtra("user_level", levelName);
        intent.putExtra("user_star_count", starno);
        intent.putExtra("coin", purchasedCoin);
        intent.putExtra("live_real_name", liveName);
        intent.putExtra("title", title);
        intent.putExtra("hashtag", hashtag);
        intent.putExtra("role", Constants.CLIENT_ROLE_AUDIENCE);
        intent.putExtra("agora_token", rtlToken);
        startActivity(intent);
    }


    /**
     * Loads the home banners and the filter chips in one request. The slider is set up only on a
     * successful, non-error response. The chips are replaced whenever a body exists, even one that
     * reports an error.
     */
    private void callGetBannerList(String language) {
        Call<HomeBannerModel> callGetBanner = ApiClient.getClient().create(ApiInterface.class).
                getHomeBannerListApi(language, CommonUtils.userId(getActivity()), "", "", Locale.getDefault().getLanguage());

        callGetBanner.enqueue(new Callback<HomeBannerModel>() {
            @Override
            public void onResponse(@NonNull Call<HomeBannerModel> call, @NonNull Response<HomeBannerModel> response) {
                if (response.isSuccessful() && !response.body().getError()) {

                    AutoSliderViewPagerBannerAdapter autoImageSliderAdapter = new AutoSliderViewPagerBannerAdapter(getActivity(), response.body().getBanner(), new AutoSliderViewPagerBannerAdapter.Select() {
                        @Override
                        public void openDetail(int pos, HomeBannerSubModel model) {
                            Log.e("dataaaa", "openDetail: " + String.valueOf(response.body().getBanner().get(pos).getTitle()));
                            startActivity(new Intent(requireActivity(), BannerDetailActivity.class)
                                    .putExtra("model", model));

                        }
                    });

                    viewPager.setAdapter(autoImageSliderAdapter);
                    // Auto-scroll starts only after the adapter is set, so it always pages through
                    // the banners just loaded.
                    viewPager.startAutoScroll();

                }
                if (response.body() != null) {
                    // Refilled in place rather than reassigned, because this list object was
                    // handed to AdapterFilter and is iterated by the chip callback.
                    listFilter.clear();
                    listFilter.addAll(response.body().getFilters());
                    adapterFilter.notifyDataSetChanged();
                }
            }

            // A failed request leaves both the slider and the chip strip as they were, and nothing
            // is retried.
            @Override
            public void onFailure(@NonNull Call<HomeBannerModel> call, @NonNull Throwable t) {
            }
        });
    }

}
