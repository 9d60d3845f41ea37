/*
 * Reads the device's phone rows once in onCreate, sorted by display name, into an in-memory list
 * that the inner adapter renders as one row per number. Tapping a row's button builds a text
 * message addressed to that number. The message holds the invite text with a store address made
 * from the package name, and it is handed to whichever messaging app handles it. A contact with
 * several numbers appears once per number.
 */
package com.elvelia.elvelia.activity.findFriends;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My contacts (name and number), each with "Invite": a text message to that number with the app's store link.
 * FindFriendsActivity opens it once READ_CONTACTS is granted.
 */
public class InviteFriendsActivity extends AppCompatActivity {
    /**
     * Each entry is {display name, number}, the order of the projection columns read below.
     */
    private final List<String[]> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_invite_friends);
        CommonUtils.setStatusBarGradiant(this);
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        // The sort order argument makes the provider return rows ordered by display name.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        findViewById(R.id.tvNoDataFound).setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        ((RecyclerView) findViewById(R.id.rv_contacts)).setAdapter(new ContactsAdapter());
    }

    private void invite(String number) {
        // Uri.encode keeps characters such as '+' or spaces in the number from breaking the smsto
        // address.
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number)));
        sms.putExtra("sms_body", getString(R.string.invite_text, "https://play.google.com/store/apps/details?id=" + getPackageName()));
        try {
            startActivity(sms);
        } catch (ActivityNotFoundException e) {
            CommonUtils.toast(this, getString(R.string.something_went_wrong));
        }
    }

    /**
     * Reads straight from the activity's contacts list, which is filled before this adapter is set
     * and not changed afterward.
     */
    private class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(InviteFriendsActivity.this).inflate(R.layout.list_invite_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_contact_name.setText(contacts.get(position)[0]);
            holder.tv_contact_number.setText(contacts.get(position)[1]);
            // The position is read at click time through the holder rather than captured at bind
            // time, so a recycled holder sends the number of the row it shows now.
            holder.btn_invite.setOnClickListener(v -> invite(contacts.get(holder.getAdapterPosition())[1]));
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_contact_name, tv_contact_number;
            private final Button btn_invite;

            ViewHolder(View view) {
                super(view);
                tv_contact_name = view.findViewById(R.id.tv_contact_name);
                tv_contact_number = view.findViewById(R.id.tv_contact_number);
                btn_invite = view.findViewById(R.id.btn_invite);
            }
        }
    }
}
