package com.elvelia.elvelia.mvvm;

import static com.elvelia.elvelia.mvvm.AccountRulesTest.activity;
import static com.elvelia.elvelia.mvvm.AccountRulesTest.await;
import static com.elvelia.elvelia.mvvm.AccountRulesTest.followToggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.CoinModel;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.models.GiftModel;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelNotifications;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Posts, gifts, beads and notifications, through the ViewModels (uploads through the API, as UploadService does). */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {

    @Test
    public void aPostReachesAnotherUsersFeedWithItsLikeAndCommentCounts() throws Exception {
        String poster = TestBackend.signUp("poster@rules.example", "Poster").getDetails().getId();
        String viewer = TestBackend.signUp("viewer@rules.example", "Viewer").getDetails().getId();
        AppCompatActivity a = activity();
        VideoMvvm videos = ViewModelProviders.of(a).get(VideoMvvm.class);
        String postId = upload(poster, "first clip");

        assertEquals("0", feedRow(a, viewer, postId).getLikeCount());
        assertEquals("1", await(videos.likeVideo(a, viewer, postId, poster, "video")).get("success"));
        assertEquals("1", await(videos.addComments(a, viewer, postId, "Nice one", poster, "video", "", "", "", "")).getSuccess());
        GetFollowVideoPojo.Detail row = feedRow(a, viewer, postId);
        assertEquals("1", row.getLikeCount());
        assertTrue(row.getLikeStatus());
        assertEquals("1", row.getCommentCount());

        await(videos.likeVideo(a, viewer, postId, poster, "video"));
        assertEquals("0", feedRow(a, viewer, postId).getLikeCount());
    }

    @Test
    public void aLiveGiftMovesGemsFromTheSenderToTheStreamersBeads() throws Exception {
        ModelLoginRegister.Details streamer = TestBackend.signUp("streamer@rules.example", "Streamer").getDetails();
        String sender = TestBackend.logIn("fan@rules.example", "Fan").getDetails().getId();
        AppCompatActivity a = activity();
        VideoMvvm videos = ViewModelProviders.of(a).get(VideoMvvm.class);
        ProfileMvvm profiles = ViewModelProviders.of(a).get(ProfileMvvm.class);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        String liveId = api.setAgoraChannel(streamer.getUsername(), streamer.getId(), "", "", "Hello", "", "IN", "en")
                .execute().body().getDetails().getMainId();
        // gems bought as the wallet reports a Play purchase (its order id)
        CoinModel.Detail pack = await(videos.getCoin(a)).getDetails().get(0);
        String gems = String.valueOf(Long.parseLong(pack.getCoin()) + Long.parseLong(pack.getBonusCoins()));
        assertEquals("1", await(profiles.purchaseInAppCoins(a, sender, "", "GPA.1234-5678", gems, "",
                pack.getPrice(), pack.getCurrency())).getSuccess());
        GiftModel.Detail gift = null;
        for (GiftModel.Detail g : await(videos.sendLiveGift(a, sender)).getDetails()) {
            if (g.getGift_type().equals("Gem") && gift == null) gift = g;
        }
        assertNotNull(gift);
        long price = Long.parseLong(gift.getMerePaise());

        Map sent = await(videos.giftLiveSend(a, sender, liveId, gift.getMerePaise(), streamer.getId(), gift.getId(), "Gem"));

        assertEquals("" + sent.get("message"), "1", sent.get("success"));
        assertEquals(String.valueOf(Long.parseLong(gems) - price), profile(a, sender).getPurchasedCoin());
        assertEquals(String.valueOf(price), profile(a, streamer.getId()).getBeadsCount());
    }

    @Test
    public void beadsConvertToGemsAtTheRateTheServerStates() throws Exception {
        Backend backend = TestBackend.start();
        String id = TestBackend.signUp("converter@rules.example", "Converter").getDetails().getId();
        synchronized (backend.users) {
            backend.users.byId(id).beads = 500; // received from gifts
        }
        AppCompatActivity a = activity();
        ProfileMvvm profiles = ViewModelProviders.of(a).get(ProfileMvvm.class);

        Map answer = await(profiles.beadsToGem(a, id, "120"));

        assertEquals("1", answer.get("success"));
        long rate = Long.parseLong(answer.get("rate").toString());
        OtherUserDataModel.Details after = profile(a, id);
        assertEquals("380", after.getBeadsCount());
        assertEquals(String.valueOf(120 / rate), after.getPurchasedCoin());
        assertEquals("0", await(profiles.beadsToGem(a, id, "1000")).get("success"));
    }

    @Test
    public void followLikeAndCommentNotifyTheTargetAndReadingMarksOneRead() throws Exception {
        String target = TestBackend.signUp("noticed@rules.example", "Noticed").getDetails().getId();
        String actor = TestBackend.logIn("actor@rules.example", "Actor").getDetails().getId();
        AppCompatActivity a = activity();
        VideoMvvm videos = ViewModelProviders.of(a).get(VideoMvvm.class);
        NotificationsMvvm notifications = ViewModelProviders.of(a).get(NotificationsMvvm.class);
        String postId = upload(target, "notice me");

        followToggle(a, target);
        await(videos.likeVideo(a, actor, postId, target, "video"));
        await(videos.addComments(a, actor, postId, "Hi", target, "video", "", "", "", ""));

        List<ModelNotifications.Detail.Listdetail> rows = notes(await(notifications.notifications(a, target, "")));
        List<String> types = new ArrayList<>();
        for (ModelNotifications.Detail.Listdetail n : rows) {
            assertEquals(actor, n.getLoginId());
            assertEquals("0", n.getRead_status());
            types.add(n.getType());
        }
        assertTrue(types.toString(), types.containsAll(List.of("follow", "like", "comment")));

        await(notifications.notificationsRead(a, rows.get(0).getId()));
        assertEquals("1", notes(await(notifications.notifications(a, target, ""))).get(0).getRead_status());
    }

    /** A video post uploaded as UploadService sends it; returns the new post's id. */
    private static String upload(String userId, String description) throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        MediaType text = MediaType.parse("text/plain"), data = MediaType.parse("multipart/form-data");
        Map answer = api.uploadVideo(RequestBody.create(text, userId), RequestBody.create(text, ""),
                RequestBody.create(text, description), RequestBody.create(text, "1"), RequestBody.create(text, "1"),
                RequestBody.create(text, "1"),
                MultipartBody.Part.createFormData("videoPath", "clip.mp4", RequestBody.create(data, new byte[]{0, 0, 0, 24})),
                MultipartBody.Part.createFormData("image_thumb", "thumb.jpg", RequestBody.create(data, new byte[]{1, 2, 3})),
                RequestBody.create(text, "0"), RequestBody.create(text, ""), RequestBody.create(text, "3000"),
                RequestBody.create(text, "en")).execute().body();
        assertEquals("1", answer.get("success"));
        return ((Map) answer.get("details")).get("id").toString();
    }

    /** The post's row in viewer's video feed (as VideosFragment loads it). */
    private static GetFollowVideoPojo.Detail feedRow(AppCompatActivity a, String viewer, String postId) throws Exception {
        for (GetFollowVideoPojo.Detail d : await(ViewModelProviders.of(a).get(VideoMvvm.class)
                .getFollowVideoResults(a, viewer, "0", "video", "0")).getDetails()) {
            if (d.getId().equals(postId)) return d;
        }
        throw new AssertionError("post " + postId + " not in the feed");
    }

    private static OtherUserDataModel.Details profile(AppCompatActivity a, String id) throws Exception {
        return await(ViewModelProviders.of(a).get(ProfileMvvm.class).otherUserProfile(a, id, id)).getDetails();
    }

    private static List<ModelNotifications.Detail.Listdetail> notes(ModelNotifications m) {
        List<ModelNotifications.Detail.Listdetail> rows = new ArrayList<>();
        for (ModelNotifications.Detail day : m.getDetails()) rows.addAll(day.getListdetails());
        return rows;
    }
}
