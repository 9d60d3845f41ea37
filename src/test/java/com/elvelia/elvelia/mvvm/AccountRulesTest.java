package com.elvelia.elvelia.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.models.ModelFollowers;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.OtherUserDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Account and social-graph rules, through the ViewModels (and the follow helper) as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    static AppCompatActivity activity() {
        TestBackend.start();
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Observes data and idles the main looper until its value arrives (answers come on OkHttp threads). */
    static <T> T await(LiveData<T> data) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(value::set);
        for (int i = 0; i < 250 && value.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer arrived", value.get());
        return value.get();
    }

    @Test
    public void aNewUserLogsInAndUserInfoShowsWhatTheProfileEditStored() throws Exception {
        AppCompatActivity a = activity();
        LoginRegisterMvvm accounts = ViewModelProviders.of(a).get(LoginRegisterMvvm.class);
        ProfileMvvm profiles = ViewModelProviders.of(a).get(ProfileMvvm.class);

        ModelLoginRegister signedUp = await(accounts.signup(a, "", "Ada", "1990-05-01", "India", "dev-ada",
                "fcm", "ada@rules.example", "UTC", "email"));
        assertEquals("1", signedUp.getSuccess());
        String id = signedUp.getDetails().getId();
        ModelLoginRegister login = await(profiles.loginEmailPhone(a, "Android", "ada@rules.example", "fcm", "dev-ada",
                "UTC", "true", "email"));
        assertEquals("1", login.getSuccess());
        assertEquals(id, login.getDetails().getId());

        assertEquals("1", await(profiles.upDateProfile(a, "Ada L", "ada_l", "Counts things", id, "1990-05-02",
                "London", "51.5", "-0.1", "female", "United Kingdom")).getSuccess());
        OtherUserDataModel.Details info = await(profiles.otherUserProfile(a, id, id)).getDetails();
        assertEquals("Ada L", info.getName());
        assertEquals("ada_l", info.getUsername());
        assertEquals("Counts things", info.getBio());
        assertEquals("1990-05-02", info.getDob());
        assertEquals("female", info.getGender());
        assertEquals("United Kingdom", info.getCountry());
    }

    @Test
    public void anUnknownEmailCannotLogIn() throws Exception {
        AppCompatActivity a = activity();
        ModelLoginRegister login = await(ViewModelProviders.of(a).get(ProfileMvvm.class)
                .loginEmailPhone(a, "Android", "nobody@rules.example", "fcm", "dev-x", "UTC", "true", "email"));
        assertEquals("0", login.getSuccess());
    }

    @Test
    public void followThenUnfollowShowsInTheListsOfBothUsers() throws Exception {
        String other = TestBackend.signUp("followed@rules.example", "Followed").getDetails().getId();
        String me = TestBackend.logIn("follower@rules.example", "Follower").getDetails().getId();
        AppCompatActivity a = activity();
        FollowMvvm follows = ViewModelProviders.of(a).get(FollowMvvm.class);

        assertEquals("1", followToggle(a, other).get("success"));
        assertTrue(ids(await(follows.getfollowing(a, me)), true).contains(other));
        assertTrue(ids(await(follows.getFollowersList(a, other)), false).contains(me));

        Map answer = followToggle(a, other);
        assertEquals("0", answer.get("following_status"));
        assertFalse(ids(await(follows.getfollowing(a, me)), true).contains(other));
        assertFalse(ids(await(follows.getFollowersList(a, other)), false).contains(me));
    }

    @Test
    public void aSecondDevicesLoginLogsTheFirstOut() throws Exception {
        AppCompatActivity a = activity();
        String id = TestBackend.signUp("two-devices@rules.example", "Two Devices").getDetails().getId();
        String firstDevice = "device-two-devices@rules.example";
        NotificationsMvvm sessions = ViewModelProviders.of(a).get(NotificationsMvvm.class);
        assertEquals("false", await(sessions.checkNewNotification(a, id, firstDevice)).getLogout());

        assertEquals("1", await(ViewModelProviders.of(a).get(ProfileMvvm.class).loginEmailPhone(a, "Android",
                "two-devices@rules.example", "fcm", "second-device", "UTC", "false", "email")).getSuccess());

        assertEquals("true", await(sessions.checkNewNotification(a, id, firstDevice)).getLogout());
        assertEquals("false", await(sessions.checkNewNotification(a, id, "second-device")).getLogout());
    }

    /** Follows or unfollows as the screens do (the logged-in user) and waits for the callback's map. */
    static Map followToggle(AppCompatActivity a, String otherId) throws InterruptedException {
        AtomicReference<Map> answer = new AtomicReference<>();
        new FollowUnfollowUser(a, answer::set).followUnfollow(otherId);
        for (int i = 0; i < 250 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no follow answer", answer.get());
        return answer.get();
    }

    /** The other side's ids in a following list (followingUserId) or a followers list (userId). */
    private static List<String> ids(ModelFollowers list, boolean following) {
        List<String> ids = new ArrayList<>();
        if (list.getDetails() != null) {
            for (ModelFollowers.Detail d : list.getDetails()) ids.add(following ? d.getFollowingUserId() : d.getUserId());
        }
        return ids;
    }
}
