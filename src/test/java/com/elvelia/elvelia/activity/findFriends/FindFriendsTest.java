/*
 * Covers the find-friends screens. A name search lists a user and follows them, and a search with
 * no match shows the empty view. Contacts already on the app are listed and followed, others get
 * an SMS invite, and a user without a phone number is asked to add one. Contacts is registered
 * under the contacts authority, so the contact screens' queries return one row built from its
 * static name and number, which contact sets first. firstRow waits for a filled adapter before
 * laying out, while firstRowNow only lays out again and is used once rows exist.
 */
package com.elvelia.elvelia.activity.findFriends;

import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;
import com.elvelia.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Find friends: search by name and follow; contacts on the app and inviting contacts. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    /** The device's contacts: one person with a phone number. */
    public static class Contacts extends ContentProvider {
        /**
         * Kept static so the provider instance that Robolectric creates reads the values contact
         * set; it serves one contact at a time.
         */
        static String name = "", number = "";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are the caller's projection, so every requested column exists;
            // the projection must not be null.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Each column gets the number if it is Phone.NUMBER and the name otherwise. A
                // query for display name and number therefore yields "Contact Friend" and "555 000
                // 2222".
                row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? number : name;
            }
            // Exactly one row is returned, whatever uri, selection, arguments or sort order are
            // passed.
            cursor.addRow(row);
            return cursor;
        }

        /**
         * Only query is used by the screens under test; getType and the write methods do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static View firstRow(RecyclerView list) throws InterruptedException {
        // The wait covers both an adapter not yet set and one set but still empty.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void contact(String name, String number) {
        Contacts.name = name;
        Contacts.number = number;
        // Registering under ContactsContract.AUTHORITY routes content resolver queries for contact
        // URIs to this class.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void searchByNameListsTheUserAndFollowsThem() throws Exception {
        Backend backend = TestBackend.start();
        String found = TestBackend.signUp("findable@mail.example", "Findable Person").getDetails().getId();
        String me = TestBackend.logIn("searcher@mail.example", "Searcher").getDetails().getId();

        Activity find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        // Tapping the search field opens SearchFriendsActivity instead of letting the user type in
        // place.
        find.findViewById(R.id.et_search_friends).performClick();
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(SearchFriendsActivity.class.getName(), next.getComponent().getClassName());

        Activity search = Robolectric.buildActivity(SearchFriendsActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.et_search_friends)).setText("findable");
        View row = firstRow(search.findViewById(R.id.rv_search_friends));
        assertEquals("Findable Person", ((TextView) row.findViewById(R.id.tv_following_name)).getText().toString());

        row.findViewById(R.id.btn_follow_user).performClick();
        RecyclerView list = search.findViewById(R.id.rv_search_friends);
        // The button's label changes to Unfollow once the follow call completes. The row is laid
        // out again on each check, so the freshly bound label is read.
        waitUntil(() -> "Unfollow".equals(followLabel(list)));
        // The follow must also exist in the backend, not just in the button's label.
        assertTrue(backend.users.follows(me, found));
        assertEquals("Unfollow", followLabel(list));

        firstRowNow(list).performClick();
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(found, next.getStringExtra("other_user_id"));
    }

    private static View firstRowNow(RecyclerView list) {
        // A fresh layout rebinds rows whose data changed, so the returned view shows current text.
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String followLabel(RecyclerView list) {
        return ((TextView) firstRowNow(list).findViewById(R.id.btn_follow_user)).getText().toString();
    }

    @Test
    public void aSearchWithoutMatchShowsNoData() throws Exception {
        TestBackend.logIn("searcher-nomatch@mail.example", "Searcher Nomatch");
        Activity search = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_friends)).setText("nobody-has-this-name");
        waitUntil(() -> search.findViewById(R.id.tvNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvNoDataFound).getVisibility());
    }

    @Test
    public void contactsOnTheAppAreListedAndOthersInvited() throws Exception {
        Backend backend = TestBackend.start();
        String friend = TestBackend.signUp("contact-friend@mail.example", "Contact Friend").getDetails().getId();
        // The friend's phone is set directly in the backend store, under the users object's lock,
        // so the device contact can match it.
        synchronized (backend.users) {
            backend.users.byId(friend).phone = "+15550002222";
        }
        ModelLoginRegister login = TestBackend.logIn("contact-owner@mail.example", "Contact Owner");
        // The owner's phone is set on the login model and saved again, because without a phone
        // number the contacts screen asks for one instead of opening.
        login.getDetails().setPhone("+15550001111");
        App.getSharedpref().saveModel("register_login_data", login);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The device contact's number "555 000 2222" is written differently from the backend's
        // "+15550002222", yet the listing below must still match them.
        contact("Contact Friend", "555 000 2222");

        Activity find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        find.findViewById(R.id.rl_find_contact).performClick();
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(FindContactActivity.class.getName(), next.getComponent().getClassName());
        Activity contacts = Robolectric.buildActivity(FindContactActivity.class, next).setup().get();
        View row = firstRow(contacts.findViewById(R.id.rv_contacts));
        assertEquals("Contact Friend", ((TextView) row.findViewById(R.id.tv_following_name)).getText().toString());
        row.findViewById(R.id.btn_follow_user).performClick();
        // Draining lets the follow request finish before the backend is checked.
        TestBackend.drainCalls();
        assertTrue(backend.users.follows(login.getDetails().getId(), friend));

        find.findViewById(R.id.rl_invite_friends).performClick();
        next = shadowOf(find).getNextStartedActivity();
        assertEquals(InviteFriendsActivity.class.getName(), next.getComponent().getClassName());
        Activity invite = Robolectric.buildActivity(InviteFriendsActivity.class, next).setup().get();
        firstRow(invite.findViewById(R.id.rv_contacts)).findViewById(R.id.btn_invite).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The contact's number goes into an smsto URI with spaces encoded as %20, so "555 000
        // 2222" becomes "555%20000%202222".
        assertEquals("smsto:555%20000%202222", sms.getDataString());
        // The message body must contain a store link built from the app's package name.
        assertTrue(sms.getStringExtra("sms_body").contains("details?id=" + app.getPackageName()));
    }

    @Test
    public void withoutAPhoneNumberTheAppAsksToAddOne() throws Exception {
        TestBackend.logIn("contact-nophone@mail.example", "Contact Nophone");
        // Contact permission is granted, so the phone prompt below comes from the missing phone
        // number, not from a permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        Activity find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        find.findViewById(R.id.rl_find_contact).performClick();

        assertEquals("Add phone number", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        // No screen is started while the phone number is missing.
        assertEquals(null, shadowOf(find).getNextStartedActivity());
    }
}
