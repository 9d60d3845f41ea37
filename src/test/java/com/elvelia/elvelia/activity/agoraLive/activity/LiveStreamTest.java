/*
 * End-to-end Robolectric tests of a live stream with the broadcast and viewing screens running
 * side by side. startLive builds both through the real start and list screens and waits until the
 * broadcaster counts one viewer. Before each side acts, as() saves that side's login. waitUntil
 * and settle advance the main looper while network answers arrive on other threads, and drainCalls
 * after each test keeps late answers from leaking into the next one. Server-side results are read
 * through the API or directly from the in-process backend.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.WalletActivity;
import com.elvelia.elvelia.activity.agoraLive.UpdateStatisticsService;
import com.elvelia.elvelia.activity.agoraLive.ui.GiftAnimWindow;
import com.elvelia.elvelia.activity.agoraLive.utils.services.LiveExitService;
import com.elvelia.elvelia.activity.agoraLive.utils.services.PlayerExitService;
import com.elvelia.elvelia.activity.chat.MessageActivity;
import com.elvelia.elvelia.fragments.OtherUserProfileFragment;
import com.elvelia.elvelia.fragments.homefrags.live.JapanLiveFragment;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.server.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.agora.rtc2.video.BeautyOptions;

/**
 * A streamer goes live from the launcher and a viewer joins from the live list, in one process: the RTM and
 * Firebase database stand-ins carry comments, likes, viewers and gifts between the two screens; the RTC engine is
 * a stand-in without media. The app keeps one saved login, so the test saves the login of whoever acts next.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    /**
     * Logins from startLive, reused by as() to switch sides and by listed() to filter the live
     * list.
     */
    private ModelLoginRegister streamer, viewer;
    /**
     * The intent that started the broadcast screen. Job 4 reads the live id from it.
     */
    private Intent liveIntent;
    /**
     * The controller is kept so Job 4 can drive the broadcast screen through pause, stop and
     * destroy.
     */
    private ActivityController<AgoraGoLiveActivity> broadcasting;
    private AgoraGoLiveActivity broadcaster;
    /**
     * A bare activity hosting the live list fragment, standing in for the home screen.
     */
    private AppCompatActivity home;
    private AgoraPlayerActivity player;

    /** The streamer goes live (launcher → broadcast screen), then the viewer opens the live from the list. */
    private void startLive(String who) throws Exception {
        // The streamer logs in first, so the start screen and broadcast screen act with the
        // streamer's saved login.
        streamer = TestBackend.logIn(who + "-streamer@mail.example", who + " Streamer");
        AgoraLiveMainActivity main = Robolectric.buildActivity(AgoraLiveMainActivity.class).setup().get();
        // Waits until the latest dialog no longer shows, so the start screen is ready before the
        // title is typed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) main.findViewById(R.id.txtLiveTitle)).setText(who + " live");
        main.findViewById(R.id.ll_live).performClick();
        main.findViewById(R.id.lnrStartLive).performClick();
        // peek leaves the intent in the queue, so the next line can take it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        liveIntent = shadowOf(main).getNextStartedActivity();
        broadcasting = Robolectric.buildActivity(AgoraGoLiveActivity.class, liveIntent).setup();
        broadcaster = broadcasting.get();
        settle();

        // The viewer's login is saved before the list is built, so the list is fetched as the
        // viewer.
        viewer = TestBackend.logIn(who + "-viewer@mail.example", who + " Viewer");
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist for the lookup below.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, JapanLiveFragment.newInstance())
                .commitNow();
        RecyclerView lives = home.findViewById(R.id.rv_live);
        waitUntil(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() > 0);
        // Rows get view holders only after a layout pass, which findViewHolderForAdapterPosition
        // needs.
        layOut(lives);
        // The new live is expected at position 0 of the list.
        assertEquals(who + " live", text(lives.findViewHolderForAdapterPosition(0).itemView, R.id.tv_categoryName));
        lives.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        player = Robolectric.buildActivity(AgoraPlayerActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // The viewer's join has reached the broadcaster once the viewer count shows "1".
        waitUntil(() -> text(broadcaster, R.id.tv_views_live).equals("1"));
        TestBackend.drainCalls(); // the viewer's own call to the live's viewer count
    }

    /** No call of a test is left to be answered in the next one. */
    @After
    public void drainCalls() throws InterruptedException {
        TestBackend.drainCalls();
    }

    /** Job 1: the live is listed while it runs; comments both ways; beauty reaches the engine; a kick. */
    @Test
    public void goLiveCommentsBeautyAndKick() throws Exception {
        startLive("golive");
        // The viewer's screen and the server list must agree with the broadcaster's count of one.
        assertEquals("1", text(player, R.id.tv_views_live));
        assertEquals("1", listed().getViewersCount());

        as(streamer);
        type(broadcaster, R.id.edit_text_comment, "Welcome everyone");
        broadcaster.findViewById(R.id.img_send_comment).performClick();
        waitUntil(() -> comments(player).contains("Welcome everyone"));
        assertTrue(comments(broadcaster).contains("Welcome everyone"));

        as(viewer);
        type(player, R.id.edit_text_comment, "Hello streamer");
        player.findViewById(R.id.img_send).performClick();
        waitUntil(() -> comments(broadcaster).contains("Hello streamer"));
        assertTrue(comments(player).contains("Hello streamer"));
        // The broadcaster also shows the viewer's join as a comment line.
        assertTrue(comments(broadcaster).contains("Joined the room"));

        as(streamer);
        broadcaster.findViewById(R.id.live_btn_beautification).performClick();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((SeekBar) sheet.findViewById(R.id.seekbar_smoothness)).setProgress(9);
        sheet.findViewById(R.id.btn_set_beauty).performClick();
        // The engine's applied options are read from its private field, since the test asserts on
        // what reached the engine.
        BeautyOptions applied = ReflectionHelpers.getField(App.getInstance().rtcEngine(), "beautyOptions");
        assertEquals(0.9f, applied.smoothnessLevel, 0.001f);

        // the streamer taps the viewer and bans them from the profile sheet; the viewer's screen compares the id
        // with the saved login when the message arrives
        RecyclerView watching = broadcaster.findViewById(R.id.recycler_top_gifters);
        layOut(watching);
        watching.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> sheet(broadcaster) != null);
        sheet(broadcaster).getView().findViewById(R.id.ivBanViewer).performClick();
        as(viewer);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvStreamEnded) != null);
        assertEquals("Unfortunately, the streamer has prohibited you from this stream",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvStreamEnded)).getText().toString());
        // After the ban, the broadcaster's count and then the server's listing must both drop to
        // zero.
        waitUntil(() -> text(broadcaster, R.id.tv_views_live).equals("0"));
        waitUntil(() -> "0".equals(listed().getViewersCount()));
        assertEquals("0", listed().getViewersCount());
    }

    /** Job 1's check: the broadcaster's comment with a word of the server's list is refused. */
    @Test
    public void badWordCommentIsRefused() throws Exception {
        startLive("badword");
        as(streamer);
        type(broadcaster, R.id.edit_text_comment, "you idiot");
        broadcaster.findViewById(R.id.img_send_comment).performClick();
        settle();
        // The server refuses the word and the screen shows the refusal as a toast.
        assertEquals("Your text contains an inappropriate word", ShadowToast.getTextOfLatestToast());
        // The refused text must appear on neither screen.
        assertFalse(comments(broadcaster).contains("you idiot"));
        assertFalse(comments(player).contains("you idiot"));
    }

    /** Job 1's beauty sheet, recreated by the system (as on a change of language), closes instead of crashing. */
    @Test
    public void recreatedBeautySheetCloses() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The sheet is shown over a bare host with fixed options and a no-op callback, so
        // recreating the host recreates only the sheet.
        new AgoraBeautifyFragment(new BeautyOptions(0, 0.7f, 0.5f, 0.1f, 0), true, (options, enabled) -> { })
                .show(host.get().getSupportFragmentManager(), "beauty");
        settle();
        host.recreate();
        settle();
        // After recreation the fragment manager holds no fragment, so the sheet closed instead of
        // being restored.
        assertTrue(host.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    /** Job 2: the viewer likes (both sides count it), follows the streamer and sends a gift. */
    @Test
    public void watchLikeFollowAndGift() throws Exception {
        startLive("watch");
        Backend backend = TestBackend.start();
        String me = viewer.getDetails().getId(), them = streamer.getDetails().getId();
        synchronized (backend.users) {
            // Sets the viewer's balance to 20 gems under the user store's lock before the gift
            // sheet reads it.
            backend.users.byId(me).gems = 20;
        }
        as(viewer);
        player.findViewById(R.id.btn_like_video).performClick();
        waitUntil(() -> text(broadcaster, R.id.tv_likes_video_home).equals("1"));
        // The like counts on both screens.
        assertEquals("1", text(player, R.id.tv_likes_video_home));

        player.findViewById(R.id.img_follow_unfollow).performClick();
        // Follow is checked on the server first, then on the toast.
        waitUntil(() -> backend.users.follows(me, them));
        waitUntil(() -> "You are now following this user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("You are now following this user", ShadowToast.getTextOfLatestToast());

        Dialog gifts = openGifts();
        assertEquals("20", ((TextView) gifts.findViewById(R.id.tv_coinBalance)).getText().toString());
        // The 5-priced gift takes the balance from 20 to 15, and the streamer gets 5 beads, as
        // asserted next.
        giftAt(gifts, "5").performClick(); // Heart
        waitUntil(() -> text(broadcaster, R.id.tvBeadsPortrait).equals("5"));
        assertEquals(15, backend.users.byId(me).gems);
        assertEquals(5, backend.users.byId(them).beads);
        // Each side gets its own wording: the sender's name for the broadcaster, "You" for the
        // viewer.
        assertTrue(comments(broadcaster).contains("watch Viewer sent Heart(5 Beads)"));
        assertTrue(comments(player).contains("You sent Heart(5 Beads)"));
        assertTrue(giftShownOn(broadcaster));
        assertTrue(giftShownOn(player));
    }

    /** Job 2's check: a viewer without enough gems is asked to add some and sent to the wallet. */
    @Test
    public void giftWithoutEnoughGemsOpensTheWallet() throws Exception {
        startLive("poor");
        as(viewer);
        Dialog gifts = openGifts();
        // With no gems set, the 5-priced gift cannot be paid and the screen asks instead.
        giftAt(gifts, "5").performClick(); // Heart
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("You do not have enough gems. Please add some gems.",
                ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        ask.findViewById(R.id.tvYes).performClick();
        assertEquals(WalletActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // The streamer's beads stay at 0, so nothing was charged.
        assertEquals(0, TestBackend.start().users.byId(streamer.getDetails().getId()).beads);
    }

    /** Job 3: the streamer ends the live: the figures, the server archives it, the viewer is told. */
    @Test
    public void endTheLive() throws Exception {
        startLive("ending");
        as(viewer);
        player.findViewById(R.id.btn_like_video).performClick();
        waitUntil(() -> text(broadcaster, R.id.tv_likes_video_home).equals("1"));

        as(streamer);
        // Back shows the same stop question. The screen is not finishing until that question is
        // answered.
        broadcaster.onBackPressed(); // back asks first too; No keeps the live going
        assertFalse(broadcaster.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        broadcaster.findViewById(R.id.img_leave).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to stop streaming?", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        confirm.findViewById(R.id.tvYes).performClick();
        Intent end = shadowOf(broadcaster).getNextStartedActivity();
        assertEquals(EndStaticstics_Activity.class.getName(), end.getComponent().getClassName());
        EndStaticstics_Activity figures = Robolectric.buildActivity(EndStaticstics_Activity.class, end).setup().get();
        // The figures screen takes one like, one total viewer and no beads from this live.
        assertEquals("1", text(figures, R.id.tv_EndStream_Like));
        assertEquals("1", text(figures, R.id.tv_EndStream_TotalView));
        assertEquals("0", text(figures, R.id.tv_EndStream_Bead));
        // The duration is written as hours:minutes:seconds, and this live lasts under ten minutes.
        assertTrue(text(figures, R.id.tv_EndStream_Duration).matches("00:0\\d:\\d\\d"));
        // The live must leave the server's list once it has ended.
        waitUntil(() -> listed() == null);
        assertNull(listed());

        // the RTC engine's word that the broadcaster quit (reason 0), which the stand-in engine can't send: it
        // carries no remote users
        as(viewer);
        // The viewer's screen is told the broadcaster's user left.
        player.onUserOffline(10001, 0);
        Dialog ended = ShadowDialog.getLatestDialog();
        assertEquals("The stream has been ended by the streamer", ((TextView) ended.findViewById(R.id.tvStreamEnded)).getText().toString());
        ended.findViewById(R.id.tvOkStreamEnd).performClick();
        // Confirming the ended dialog finishes the viewer's screen.
        assertTrue(player.isFinishing());
    }

    /** Job 4: closing the task ends the viewing and the live; the statistics service reports the figures. */
    @Test
    public void closingTheTaskReachesTheServer() throws Exception {
        startLive("closing");
        // Both exit services are taken from the started-service queue before anything else
        // consumes it. startedService drops entries of other classes on the way.
        Intent liveExit = startedService(LiveExitService.class), playerExit = startedService(PlayerExitService.class);
        as(viewer);
        // The service is created and started with the same intent the screen sent.
        PlayerExitService watching = Robolectric.buildService(PlayerExitService.class, playerExit).create().startCommand(0, 1).get();
        // A removed task means the viewer's departure must reach the broadcaster's count.
        watching.onTaskRemoved(null);
        waitUntil(() -> text(broadcaster, R.id.tv_views_live).equals("0"));
        assertEquals("0", text(broadcaster, R.id.tv_views_live));

        as(streamer);
        String liveId = liveIntent.getStringExtra("agora_live_id");
        LiveExitService live = Robolectric.buildService(LiveExitService.class, liveExit).create().startCommand(0, 1).get();
        live.onTaskRemoved(null);
        waitUntil(() -> listed() == null);
        assertNull(listed());
        // Removing the streamer's task archives the live on the server, besides taking it off the
        // list.
        assertEquals("archived", serverLive(liveId, "status"));

        // the broadcast screen goes with the task and sends its figures through the statistics service
        initWorkManager();
        broadcasting.pause().stop().destroy();
        Robolectric.buildService(UpdateStatisticsService.class, startedService(UpdateStatisticsService.class))
                .create().startCommand(0, 1);
        // The server receives the figures as reportedViewers 1 and reportedLikes 0, matching the
        // one viewer and no likes of this live.
        waitUntil(() -> Long.valueOf(1).equals(serverLive(liveId, "reportedViewers")));
        assertEquals(1L, (long) serverLive(liveId, "reportedViewers"));
        assertEquals(0L, (long) serverLive(liveId, "reportedLikes"));
    }

    /** Job 5: the profile sheet from the live screens: the viewer follows and messages the streamer from it; the streamer sees the ban icon. */
    @Test
    public void profileSheetFromTheLive() throws Exception {
        startLive("sheet");
        as(viewer);
        player.findViewById(R.id.tv_Streamer_name).performClick();
        // The sheet loads asynchronously, so the wait lasts until the name is filled.
        waitUntil(() -> sheet(player) != null && text(sheet(player).getView(), R.id.tv_user_name).equals("sheet Streamer"));
        View details = sheet(player).getView();
        assertEquals("sheet Streamer", text(details, R.id.tv_user_name));
        assertEquals("Follow", text(details, R.id.btn_follow_user));
        // The viewer's sheet of the streamer has no ban icon. The streamer's sheet below has one.
        assertEquals(View.GONE, details.findViewById(R.id.ivBanViewer).getVisibility());
        details.findViewById(R.id.btn_follow_user).performClick();
        // The button turns to Unfollow once the follow call answers, and the server records the
        // follow.
        waitUntil(() -> text(details, R.id.btn_follow_user).equals("Unfollow"));
        assertTrue(TestBackend.start().users.follows(viewer.getDetails().getId(), streamer.getDetails().getId()));
        details.findViewById(R.id.llFollowersTab).performClick();
        // The followers tab shows the followers list and hides the videos list.
        assertEquals(View.VISIBLE, details.findViewById(R.id.recycler_followers).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.recycler_videos_profile).getVisibility());
        details.findViewById(R.id.chat_other_user).performClick();
        Intent chat = shadowOf(player).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the streamer as the other user.
        assertEquals(streamer.getDetails().getId(), chat.getStringExtra("other_user_id"));
        details.findViewById(R.id.img_back_other_user).performClick();
        settle();
        // The back button of the sheet removes it, so no sheet with a view remains.
        assertNull(sheet(player));

        as(streamer);
        RecyclerView watching = broadcaster.findViewById(R.id.recycler_top_gifters);
        layOut(watching);
        watching.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> sheet(broadcaster) != null && text(sheet(broadcaster).getView(), R.id.tv_user_name).equals("sheet Viewer"));
        assertEquals(View.VISIBLE, sheet(broadcaster).getView().findViewById(R.id.ivBanViewer).getVisibility());
    }

    /** Job 5's check: the sheet of a user without a display name shows, and the chat takes, the user name. */
    @Test
    public void profileSheetOfAUserWithoutADisplayName() throws Exception {
        String them = TestBackend.signUp("noname-streamer@mail.example", "Nameless").getDetails().getId();
        Backend backend = TestBackend.start();
        String username;
        synchronized (backend.users) {
            // The display name is cleared under the user store's lock, and the user name is kept
            // for the assertions.
            backend.users.byId(them).name = null;
            username = backend.users.byId(them).username;
        }
        viewer = TestBackend.logIn("noname-viewer@mail.example", "noname Viewer");
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The sheet is shown directly over a bare screen, with no live running.
        new OtherUserProfileFragment(them, "Viewer", status -> { }).show(screen.getSupportFragmentManager(), "profile");
        // The main content becomes visible once the profile has loaded.
        waitUntil(() -> sheet(screen) != null && sheet(screen).getView().findViewById(R.id.ll_main_after_shimmer).getVisibility() == View.VISIBLE);
        View details = sheet(screen).getView();
        assertEquals(username, text(details, R.id.tv_user_name));
        details.findViewById(R.id.btn_follow_user).performClick();
        // The chat button is waited for after following, which shows it.
        waitUntil(() -> details.findViewById(R.id.chat_other_user).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.chat_other_user).performClick();
        // The chat title falls back to the user name.
        assertEquals(username, shadowOf(screen).getNextStartedActivity().getStringExtra("other_user_name"));
        synchronized (backend.users) {
            backend.users.byId(them).name = "Nameless"; // the backend's own searches read every name
        }
    }

    /** Job 5's check: the viewer tapping their own face among the viewers gets no sheet. */
    @Test
    public void ownFaceAmongTheViewersShowsNoSheet() throws Exception {
        startLive("ownface");
        as(viewer);
        RecyclerView watching = player.findViewById(R.id.recycler_top_gifters);
        layOut(watching);
        watching.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        // The toast names the viewer's own user name instead of opening a sheet.
        assertEquals("This is your profile: ownfaceviewer", ShadowToast.getTextOfLatestToast());
        assertEquals(null, sheet(player));
    }

    /**
     * Returns the first profile sheet that still has a view, so a dismissed sheet counts as none.
     */
    private static OtherUserProfileFragment sheet(AppCompatActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof OtherUserProfileFragment && f.getView() != null) return (OtherUserProfileFragment) f;
        }
        return null;
    }

    /** The next started service of that class (services are not run by themselves here). */
    private static Intent startedService(Class<?> service) {
        Intent started;
        // Reading the queue consumes it. Services of other classes met on the way are dropped, and
        // nothing matching throws.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(service.getName())) return started;
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** A field of the server's record of the live (the backend replacement keeps it in memory). */
    @SuppressWarnings("unchecked")
    private static <T> T serverLive(String liveId, String field) {
        // The live records sit in a static map of the backend's live endpoints, keyed by live id.
        // The field is read by name and cast to what the caller expects.
        Map<String, Object> lives = ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(Backend.class.getClassLoader(), "com.elvelia.server.LiveEndpoints"), "LIVES");
        return ReflectionHelpers.getField(lives.get(liveId), field);
    }

    /** What the library's InitializationProvider does at app start (Robolectric doesn't run manifest providers). */
    private static void initWorkManager() {
        // getInstance throws IllegalStateException when WorkManager was never initialized, and
        // only then is it initialized with a default configuration.
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
    }

    private Dialog openGifts() throws InterruptedException {
        player.findViewById(R.id.img_gifts).performClick();
        // The gift sheet is ready once its gift list exists, it is showing, and the balance has
        // loaded into a non-empty text.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_coins) != null
                && ShadowDialog.getLatestDialog().isShowing()
                && !((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coinBalance)).getText().toString().isEmpty());
        settle();
        return ShadowDialog.getLatestDialog();
    }

    /** The gift of that price in the sheet's (Global) list. */
    private static View giftAt(Dialog gifts, String price) {
        // Only rows laid out in the 1080 by 5000 px pass exist, and the first row whose price text
        // matches is returned.
        RecyclerView list = gifts.findViewById(R.id.rv_coins);
        layOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(item, R.id.textview).equals(price)) return item;
        }
        throw new AssertionError("no gift at " + price);
    }

    /** Whether a gift animation window was shown over that screen. */
    private static boolean giftShownOn(Activity screen) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The dialog's context wraps the screen it was shown over, so comparing the base
            // context finds the right screen.
            if (d instanceof GiftAnimWindow && ((ContextWrapper) d.getContext()).getBaseContext() == screen) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers ----

    private static void as(ModelLoginRegister login) {
        // The app reads the current user from this saved key, so whoever acts next must be saved
        // here first.
        App.getSharedpref().saveModel("register_login_data", login);
    }

    /** The streamer's live as the server lists it to the viewer now, null when not listed. */
    private ModelAgoraLiveUsers.Detail listed() {
        try {
            // Asks as the viewer and returns the streamer's entry, or null once the live is gone.
            ModelAgoraLiveUsers lives = ApiClient.getClient().create(ApiInterface.class)
                    .getAgoraLiveList(viewer.getDetails().getId(), "", "1", "", "", "en").execute().body();
            for (ModelAgoraLiveUsers.Detail live : lives.getDetails()) {
                if (live.getUserId().equals(streamer.getDetails().getId())) return live;
            }
            return null;
        } catch (java.io.IOException e) {
            // The checked IOException is rethrown unchecked, so listed() can be called inside the
            // waitUntil lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The comment texts the screen shows. */
    private static List<String> comments(Activity a) {
        // Lays the list out first, so that rows have holders to read.
        RecyclerView list = a.findViewById(R.id.recycler_comment);
        layOut(list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Rows without a holder, outside the 5000 px pass, are skipped.
            if (holder != null) shown.add(text(holder.itemView, R.id.txt_user_comment));
        }
        return shown;
    }

    private static void layOut(View v) {
        // An exact 1080 by 5000 px measure and layout let a RecyclerView bind every row that fits,
        // with no window attached.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 5000);
    }

    /** Lets the posted events and network answers of the moment arrive. */
    private static void settle() throws InterruptedException {
        // 20 rounds of 20 ms real sleep and 50 ms of looper time: about 0.4 s for other threads
        // and 1 s for posted main-thread work.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Stops as soon as the condition holds, or after 100 rounds (about 2 s real, 5 s looper
        // time) without failing, so the caller's assertion afterwards reports a timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
