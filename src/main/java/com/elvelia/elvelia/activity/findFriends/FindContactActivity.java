/*
 * Reads every phone number from the device contacts, sends them in one request and lists the
 * matching accounts. The flow runs once from onCreate. contactNumbers builds the comma-joined
 * string, and findContacts sends it, or shows the empty state when there is nothing to send. show
 * then builds a fresh adapter over the answer. The list field is shared by show, the row callbacks
 * and follow, so row positions refer to the list that the current adapter was built on.
 */
package com.elvelia.elvelia.activity.findFriends;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.adapters.AdapterSearchFriends;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.models.ModelFindContacts;
import com.elvelia.elvelia.models.ModelSearchFriend;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The accounts whose phone number is in my contacts (contactList with the numbers, comma-separated), to follow or
 * to open. FindFriendsActivity opens it once READ_CONTACTS is granted.
 */
public class FindContactActivity extends AppCompatActivity {
    private RecyclerView rv_contacts;
    private TextView tvNoDataFound;
    /**
     * Replaced, not cleared, by each answer. The adapter gets the same reference, so a change to
     * an item here shows once notifyItemChanged is called.
     */
    private List<ModelSearchFriend.Detail> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_find_contact);
        CommonUtils.setStatusBarGradiant(this);
        rv_contacts = findViewById(R.id.rv_contacts);
        tvNoDataFound = findViewById(R.id.tvNoDataFound);
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        findContacts(contactNumbers());
    }

    /**
     * Joins the number column of every phone row with commas, in the provider's order: rows "A"
     * and "B" give "A,B". No rows or a null cursor give an empty string.
     */
    private String contactNumbers() {
        List<String> numbers = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
        }
        return String.join(",", numbers);
    }

    private void findContacts(String numbers) {
        // With no numbers the request is skipped and only the empty-state text appears.
        if (numbers.isEmpty()) {
            tvNoDataFound.setVisibility(View.VISIBLE);
            return;
        }
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        ApiClient.getClient().create(ApiInterface.class).findContacts(CommonUtils.userId(this), numbers, Locale.getDefault().getLanguage())
                .enqueue(new Callback<ModelFindContacts>() {
                    @Override
                    public void onResponse(Call<ModelFindContacts> call, Response<ModelFindContacts> response) {
                        // An HTTP error leaves body() null, which show treats like a failed
                        // request.
                        runOnUiThread(() -> show(response.body()));
                    }

                    @Override
                    public void onFailure(Call<ModelFindContacts> call, Throwable t) {
                        runOnUiThread(() -> show(null));
                    }
                });
    }

    /** Lists the accounts of a contactList answer (none when it failed). */
    private void show(ModelFindContacts body) {
        CommonUtils.dismissProgress();
        // Anything but success "1" with details becomes an empty list, so the adapter is never
        // built on null.
        list = body != null && "1".equals(body.getSuccess()) && body.getDetails() != null ? body.getDetails() : new ArrayList<>();
        tvNoDataFound.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        rv_contacts.setAdapter(new AdapterSearchFriends(FindContactActivity.this, list, new AdapterSearchFriends.Select() {
            @Override
            public void followUnfollow(int position) {
                follow(position);
            }

            @Override
            public void moveToId(int position) {
                startActivity(new Intent(FindContactActivity.this, OtherUserProfileActivity.class)
                        .putExtra("other_user_id", list.get(position).getId()));
            }
        }));
    }

    private void follow(int position) {
        // The reply map's message is always shown. Only on success is the item's follow status
        // updated from following_status and its row redrawn.
        new FollowUnfollowUser(this, map -> {
            CommonUtils.toast(this, String.valueOf(map.get("message")));
            if ("1".equals(map.get("success"))) {
                list.get(position).setFollowStatus(String.valueOf(map.get("following_status")));
                rv_contacts.getAdapter().notifyItemChanged(position);
            }
        }).followUnfollow(list.get(position).getId());
    }
}
