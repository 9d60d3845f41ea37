/*
 * Forwards straight to OtherUserProfileActivity, passing on its own other_user_id extra, and
 * finishes at once, so it never stays on the back stack.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;

public class MovetoUserProfileACtivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moveto_user_profile);
        startActivity(new Intent(MovetoUserProfileACtivity.this,OtherUserProfileActivity.class).putExtra("other_user_id",getIntent().getStringExtra("other_user_id")));
        finish();
    }
}
