/*
 * Makes posts through the same multipart API the upload service uses and reads them back for a
 * chosen viewer. Each test sets the App singleton list that matches the single_video_type under
 * test, opens SelectedVideoActivity on it, and checks the page's caption, its player's media item,
 * and the server side of like, follow, report, hide and privacy. State shared across steps is the
 * singleton lists, the logged-in model in shared preferences and SettingsEndpoints.reports.
 * waitUntil polls while idling the main looper, so answers posted to the main thread get handled.
 * Several helpers are package-visible and used by PostImageDetailActivityTest.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.ModelNotifications;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.elvelia.server.SettingsEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The vertical player (SelectedVideoActivity) as its callers open it: the list handed over through
 * App.getSingleton(), the "single_video_type" and the position. The player can't decode here, so a
 * page's result is the media item its player was given.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedVideoActivityTest {

    /** No call of a test is left to be answered in the next one. */
    @After
    public void drainCalls() throws InterruptedException {
        TestBackend.drainCalls();
    }

    @Test
    public void eachCallersListShowsThePostAndPlaysIt() throws Exception {
        // The owner's whole login model is kept because it is saved later as the current user.
        ModelLoginRegister owner = TestBackend.signUp("svp-lists-owner@mail.example", "Lists Owner");
        String ownerId = owner.getDetails().getId();
        String postId = upload(ownerId, "Harbour at dawn", "#harbour", "harbour.mp4");
        String viewerId = TestBackend.logIn("svp-lists-viewer@mail.example", "Lists Viewer").getDetails().getId();

        // the feed (FeedTabFragment, NotificationsFragment's post detail) and the home list (VideosFragment)
        App.getSingleton().setPostDetailOrFeedVideoList(postList(viewerId, postId));
        // Each type reads its own singleton list, so that list is set just before the screen with
        // that type opens.
        assertPlays(open("type_post_detail_and_feed_video"), "Harbour at dawn", "harbour.mp4");
        App.getSingleton().setHomeVideosList(postList(viewerId, postId));
        assertPlays(open("HOME"), "Harbour at dawn", "harbour.mp4");
        // another user's posts (OtherUserProfileActivity)
        ModelMyUploadedVideos theirs = api().getProfileVideos(ownerId, viewerId, "en").execute().body();
        // The other user's list is fetched with the viewer's id, as the profile screen would have
        // it.
        App.getSingleton().setListMyUploaded(theirs.getDetails());
        SelectedVideoActivity otherUser = open("other_user");
        assertPlays(otherUser, "Harbour at dawn", "harbour.mp4");
        // each page counts a view
        waitUntil(() -> viewCount(postId) > 0);
        // viewCount polls a raw detail call that gives 0 until a view is stored, and the expected
        // total is 1 even though three screens were opened for this viewer above.
        assertEquals(1, viewCount(postId));

        // the owner's own posts (ProfileHomeFragment) and a notification about a like (NotificationsFragment)
        api().likeVideo(viewerId, postId, ownerId, "video", "en").execute();
        // The viewer's like gives the owner a notification about this post for the last list, and
        // saving the owner's model under register_login_data makes the owner the current user for
        // the screens opened next.
        App.getSharedpref().saveModel("register_login_data", owner);
        App.getSingleton().setListMyUploaded(api().getProfileVideos(ownerId, ownerId, "en").execute().body().getDetails());
        assertPlays(open("type_uploaded"), "Harbour at dawn", "harbour.mp4");
        ModelNotifications notes = api().getNotifications(ownerId, "", "UTC", "en").execute().body();
        // The notification list is handed to the player as it is, and its like entry refers to the
        // post.
        App.getSingleton().setNotificationVideoList(notes.getDetails());
        assertPlays(open("video_click_from_noti"), "Harbour at dawn", "harbour.mp4");
    }

    @Test
    public void likeFollowReportAndHideReachTheServer() throws Exception {
        String ownerId = TestBackend.signUp("svp-acts-owner@mail.example", "Acts Owner").getDetails().getId();
        String kites = upload(ownerId, "Kites on the beach", "#kites", "kites.mp4");
        String dunes = upload(ownerId, "Dunes", "", "dunes.mp4");
        String viewerId = TestBackend.logIn("svp-acts-viewer@mail.example", "Acts Viewer").getDetails().getId();
        // The posts keep their order: page 0 is the Kites post and page 1 is Dunes, until the
        // report removes the first.
        App.getSingleton().setPostDetailOrFeedVideoList(postList(viewerId, kites, dunes));
        SelectedVideoActivity activity = open("type_post_detail_and_feed_video");
        RecyclerView pages = activity.findViewById(R.id.recycler_video_single);
        // Row 0 is kept for the like and follow checks, since no page is removed before the
        // report.
        View row = row(activity, 0);

        row.findViewById(R.id.btn_like_video).performClick();
        TextView likes = row.findViewById(R.id.tv_likes_video_home);
        waitUntil(() -> likes.getText().toString().equals("1"));
        assertEquals("1", likes.getText().toString());
        // The count on screen is checked against the server's like count for the same viewer.
        assertEquals("1", post(viewerId, kites).getLikeCount());

        row.findViewById(R.id.followVideo).performClick();
        // The toast shows that the follow answer came back, so the following list is read after
        // it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.following_user), ShadowToast.getTextOfLatestToast());
        assertEquals(ownerId, api().getFollowingList(viewerId, "en").execute().body().getDetails().get(0).getFollowingUserId());

        // report: the report screen sends the chosen reason, and its result takes the post off the pages
        row.findViewById(R.id.ll_spam).performClick();
        // The post's ll_spam menu offers tv_report_abuse, which starts the report screen instead
        // of reporting directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_abuse).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportStreamerActivity.class.getName(), report.getComponent().getClassName());
        // The report screen is built from the started intent, so it gets the post's ids exactly as
        // the player sent them.
        ReportStreamerActivity reporting = Robolectric.buildActivity(ReportStreamerActivity.class, report).setup().get();
        RecyclerView reasons = reporting.findViewById(R.id.recycler_report);
        // Waiting for the holder at position 0 covers both the reasons arriving and the first row
        // being bound.
        waitUntil(() -> reasons.findViewHolderForAdapterPosition(0) != null);
        reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reason).performClick();
        waitUntil(reporting::isFinishing);
        // The last stored report is the one just sent, naming the Kites post and the viewer.
        Map<String, String> sent = SettingsEndpoints.reports().get(SettingsEndpoints.reports().size() - 1);
        assertEquals(kites, sent.get("video_id"));
        assertEquals(viewerId, sent.get("userId"));
        // Robolectric does not pass results between these activities by itself, so the report
        // screen's code and intent are handed to the player directly.
        shadowOf(activity).receiveResult(report, shadowOf(reporting).getResultCode(), shadowOf(reporting).getResultIntent());
        // One page is left of the two.
        assertEquals(1, pages.getAdapter().getItemCount());

        // not interested: "Dunes" leaves the pages and the viewer's feed
        row(activity, 0).findViewById(R.id.ll_spam).performClick();
        // After the removal Dunes is at position 0, so row 0 is looked up again instead of reusing
        // the old view, and its menu's tv_not_intrested hides it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_not_intrested).performClick();
        // The page goes once the server answers, leaving the adapter empty.
        waitUntil(() -> pages.getAdapter().getItemCount() == 0);
        assertEquals(0, pages.getAdapter().getItemCount());
        assertFalse(inFeed(viewerId, dunes));
    }

    @Test
    public void aLikeOnASwipedToNotificationPageLikesThatPost() throws Exception {
        // Here the owner logs in, and the fan is only signed up, with the fan's likes made through
        // the API.
        ModelLoginRegister owner = TestBackend.logIn("svp-noti-owner@mail.example", "Nora Notes");
        String ownerId = owner.getDetails().getId();
        String first = upload(ownerId, "First light", "", "first.mp4");
        String second = upload(ownerId, "Second wind", "", "second.mp4");
        String fanId = TestBackend.signUp("svp-noti-fan@mail.example", "Nick Fan").getDetails().getId();
        // Each of the fan's likes gives the owner one notification and sets that post's count to
        // 1.
        api().likeVideo(fanId, first, ownerId, "video", "en").execute();
        api().likeVideo(fanId, second, ownerId, "video", "en").execute();
        App.getSharedpref().saveModel("register_login_data", owner);
        // With the owner saved as current user, the owner's notifications are fetched and handed
        // to the player as its list.
        App.getSingleton().setNotificationVideoList(api().getNotifications(ownerId, "", "UTC", "en").execute().body().getDetails());
        SelectedVideoActivity activity = open("video_click_from_noti");

        // newest notification first: page 0 is "Second wind"; the user swipes to "First light" and likes it
        RecyclerView pages = activity.findViewById(R.id.recycler_video_single);
        // scrollToPosition binds page 1, which row then waits for.
        pages.scrollToPosition(1);
        row(activity, 1).findViewById(R.id.btn_like_video).performClick();
        // likes reads as the owner, who is the one liking now. First light goes from 1 to 2 while
        // Second wind stays at 1, so the like reached the page on screen and not page 0.
        waitUntil(() -> "2".equals(likes(ownerId, first)));
        assertEquals("2", likes(ownerId, first));
        assertEquals("1", likes(ownerId, second));
    }

    @Test
    public void theOwnerMakesAPostPrivate() throws Exception {
        ModelLoginRegister owner = TestBackend.logIn("svp-privacy@mail.example", "Pia Private");
        String ownerId = owner.getDetails().getId();
        String postId = upload(ownerId, "Only for me", "", "mine.mp4");
        // type_uploaded reads the owner's own list, fetched with the owner as viewer too.
        App.getSingleton().setListMyUploaded(api().getProfileVideos(ownerId, ownerId, "en").execute().body().getDetails());
        SelectedVideoActivity activity = open("type_uploaded");

        // layout_view_only opens the privacy AlertDialog.
        row(activity, 0).findViewById(R.id.layout_view_only).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // actViewVideoPrivacy is the drop-down that offers the privacy choices.
        AutoCompleteTextView choice = dialog.findViewById(R.id.actViewVideoPrivacy);
        // the user picks "Private", the first entry of the drop-down
        choice.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The item listener is called with a null parent and view, so it has to work from the
        // position alone; btn_ok then sends the choice to the server.
        dialog.findViewById(R.id.btn_ok).performClick();

        // The server's view_video value for the only post becomes 1 once the choice is stored, and
        // the id check shows it is the same post.
        waitUntil(() -> "1".equals(ownPost(ownerId).getViewVideo()));
        assertEquals("1", ownPost(ownerId).getViewVideo());
        assertEquals(postId, ownPost(ownerId).getId());
    }

    @Test
    public void aGuestIsAskedToSignIn() throws Exception {
        String ownerId = TestBackend.signUp("svp-guest-owner@mail.example", "Guest Owner").getDetails().getId();
        String postId = upload(ownerId, "Snow day", "#snow", "snow.mp4");
        // The feed is read for an account that is only signed up; this test never calls logIn.
        String viewerId = TestBackend.signUp("svp-guest-feed@mail.example", "Feed Reader").getDetails().getId();
        App.getSingleton().setHomeVideosList(postList(viewerId, postId));
        SelectedVideoActivity activity = open("HOME");

        // Liking with no login shows the sign-in dialog, which is then the latest dialog.
        row(activity, 0).findViewById(R.id.btn_like_video).performClick();
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertNotNull(signIn);
        signIn.findViewById(R.id.btn_signin_dialog).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Starting LoginActivity logs no one in, as the check on the stored preferences shows.
        assertFalse(App.getSharedpref().isLogin(activity));
    }

    /**
     * Every caller starts at position 0, and the type names the singleton list the screen reads.
     */
    private static SelectedVideoActivity open(String type) throws InterruptedException {
        SelectedVideoActivity activity = Robolectric.buildActivity(SelectedVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectedVideoActivity.class)
                        .putExtra("position", 0).putExtra("single_video_type", type)).setup().get();
        // Waiting for row 0 before returning means the first page is bound before a test acts on
        // it.
        row(activity, 0);
        return activity;
    }

    static View row(SelectedVideoActivity activity, int position) throws InterruptedException {
        RecyclerView pages = activity.findViewById(R.id.recycler_video_single);
        // If the holder never appears within waitUntil's limit, the dereference below throws and
        // fails the test.
        waitUntil(() -> pages.findViewHolderForAdapterPosition(position) != null);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The page shows the post's caption and its player was given the post's file. */
    static void assertPlays(SelectedVideoActivity activity, String description, String fileName) throws InterruptedException {
        View row = row(activity, 0);
        assertEquals(description, ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
        Player player = ((PlayerView) row.findViewById(R.id.playerview)).getPlayer();
        assertNotNull(player);
        // Only the end of the uri is compared, for example ...-harbour.mp4, so whatever comes
        // before the hyphen does not matter.
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("-" + fileName));
        // playWhenReady shows the page started playing the item it was given.
        assertTrue(player.getPlayWhenReady());
    }

    /** The posts as the feed and the post-detail endpoint give them to the viewer, in this order. */
    static List<GetFollowVideoPojo.Detail> postList(String viewerId, String... postIds) throws Exception {
        // Each post is fetched for the given viewer as a video, in the order of the ids passed.
        List<GetFollowVideoPojo.Detail> list = new ArrayList<>();
        for (String postId : postIds) {
            list.add(post(viewerId, postId));
        }
        return list;
    }

    /** Whether the post is on any page of the viewer's feed. */
    static boolean inFeed(String viewerId, String postId) throws Exception {
        // There is no limit on pages: the scan stops at the first match, which gives true, or at
        // the first page whose details are null or empty, which gives false.
        for (int page = 0; ; page++) {
            GetFollowVideoPojo feed = api().getVideos(viewerId, String.valueOf(page), "", "UTC", "1", "en").execute().body();
            if (feed.getDetails() == null || feed.getDetails().isEmpty()) {
                return false;
            }
            for (GetFollowVideoPojo.Detail d : feed.getDetails()) {
                if (d.getId().equals(postId)) {
                    return true;
                }
            }
        }
    }

    /**
     * Always asks for type video, which is why PostImageDetailActivityTest calls getPostDetails
     * with image itself.
     */
    private static GetFollowVideoPojo.Detail post(String viewerId, String postId) throws Exception {
        return api().getPostDetails(viewerId, postId, "video", "en").execute().body().getData().get(0);
    }

    /**
     * Checked exceptions become AssertionError, so this can be called inside a BooleanSupplier,
     * which cannot throw them.
     */
    private static String likes(String viewerId, String postId) {
        try {
            return post(viewerId, postId).getLikeCount();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same wrapping as likes, for use inside waitUntil; entry 0 is the owner's only post in the
     * test that calls it.
     */
    private static ModelMyUploadedVideos.Detail ownPost(String ownerId) {
        try {
            return api().getProfileVideos(ownerId, ownerId, "en").execute().body().getDetails().get(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Views the server counted, from the post's detail row. */
    private static int viewCount(String postId) {
        try {
            // The detail is fetched with a plain OkHttp call and an empty userId, then parsed into
            // an untyped Gson map to reach viewCount.
            okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(TestBackend.start().url() + "/Elvelia/index.php/api/Nex/get_post_detail")
                    .post(new okhttp3.FormBody.Builder().add("userId", "").add("post_id", postId).build()).build()).execute();
            Map detail = (Map) ((java.util.List) new com.google.gson.Gson().fromJson(answer.body().string(), Map.class).get("data")).get(0);
            // parseInt needs the value's text to be a plain integer such as 1; anything else
            // throws and is caught below.
            return Integer.parseInt(detail.get("viewCount").toString());
        } catch (Exception e) {
            // Any failure counts as 0 views, so a poll tries again instead of stopping with an
            // error.
            return 0;
        }
    }

    static ApiInterface api() {
        // start comes first so the backend is running before the client sends anything, and each
        // call returns a new interface.
        TestBackend.start();
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** A post as the upload service sends it: the media file (and a thumbnail for a video). */
    static String upload(String ownerId, String description, String hashtags, String fileName) throws Exception {
        MediaType text = MediaType.parse("text/plain");
        // The file name picks the kind: harbour.mp4 goes to uploadVideo with a thumbnail part, and
        // tide.jpg goes to uploadImagePost without one.
        boolean video = fileName.endsWith(".mp4");
        // The media part is named videoPath for both kinds, and its file name is what assertPlays
        // later finds at the end of the player's uri.
        MultipartBody.Part media = MultipartBody.Part.createFormData("videoPath", fileName,
                RequestBody.create(MediaType.parse(video ? "video/mp4" : "image/jpeg"), new byte[]{1, 2, 3}));
        MultipartBody.Part thumb = MultipartBody.Part.createFormData("image_thumb", "thumb.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{4, 5}));
        Map answer = video
                ? api().uploadVideo(RequestBody.create(text, ownerId), RequestBody.create(text, hashtags),
                RequestBody.create(text, description), RequestBody.create(text, "1"), RequestBody.create(text, "1"),
                RequestBody.create(text, "1"), media, thumb, RequestBody.create(text, "0"),
                RequestBody.create(text, ""), RequestBody.create(text, "10"), RequestBody.create(text, "en")).execute().body()
                : api().uploadImagePost(RequestBody.create(text, ownerId), RequestBody.create(text, hashtags),
                RequestBody.create(text, description), RequestBody.create(text, "1"), RequestBody.create(text, "1"),
                RequestBody.create(text, "1"), media, RequestBody.create(text, "0"),
                RequestBody.create(text, ""), RequestBody.create(text, ""), RequestBody.create(text, "en")).execute().body();
        // The new post's id is read from details.id in the answer and turned into a String with
        // toString, whatever type Gson gave it.
        return ((Map) answer.get("details")).get("id").toString();
    }

    /**
     * Tests the condition before each sleep, for up to 150 rounds of 20 ms, about 3 s. It returns
     * without failing when the time runs out, so callers follow it with their own assertion.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling the main looper after each sleep runs callbacks posted there, such as the
            // answers to the screens' server calls.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
