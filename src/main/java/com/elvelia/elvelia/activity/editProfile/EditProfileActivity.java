/*
 * Uses ProfileMvvm for both the load and the save. otherUserProfile fills the fields when its
 * LiveData answers, and upDateProfile's LiveData carries the save result. Name and username must
 * be non-empty after trimming; the bio may be empty. On success the saved login model in App's
 * shared preferences takes the new details before the screen finishes.
 */
package com.elvelia.elvelia.activity.editProfile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Edits my name, username and bio: the fields start from my profile (userInfo), "Save" sends them
 * (updateUserInformation); on success the saved login model takes the new details and the screen closes with
 * RESULT_OK, so the caller reloads the profile.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_name, et_username, et_bio;
    private ProfileMvvm profileMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_edit_profile);
        CommonUtils.setStatusBarGradiant(this);
        // The ViewModel is scoped to this activity and kept by the activity's ViewModelStore.
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        et_name = findViewById(R.id.et_name);
        et_username = findViewById(R.id.et_username);
        et_bio = findViewById(R.id.et_bio);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_save_profile).setOnClickListener(this);
        String userId = CommonUtils.userId(this);
        // Passes my id for both user arguments, so my own profile is loaded. The fields are filled
        // only on success; otherwise they stay empty.
        profileMvvm.otherUserProfile(this, userId, userId).observe(this, profile -> {
            if ("1".equals(profile.getSuccess()) && profile.getDetails() != null) {
                et_name.setText(profile.getDetails().getName());
                et_username.setText(profile.getDetails().getUsername());
                et_bio.setText(profile.getDetails().getBio());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_save_profile) {
            save();
        }
    }

    private void save() {
        String name = et_name.getText().toString().trim();
        String username = et_username.getText().toString().trim();
        // Checks run in order, name before username, so only the first empty field shows an error
        // and nothing is sent.
        if (name.isEmpty()) {
            et_name.setError(getString(R.string.name_cannot_be_empty));
            return;
        }
        if (username.isEmpty()) {
            et_username.setError(getString(R.string.username_cannot_be_empty));
            return;
        }
        // The progress dialog is shown before the request is made.
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        // Empty values leave dob, location, gender and country as they are.
        profileMvvm.upDateProfile(this, name, username, et_bio.getText().toString().trim(), CommonUtils.userId(this),
                "", "", "", "", "", "").observe(this, model -> {
            // The server message is shown whether or not the save succeeded.
            CommonUtils.toast(this, model.getMessage());
            if ("1".equals(model.getSuccess()) && model.getDetails() != null) {
                // Only details are replaced, and the other fields of the stored model are kept.
                // When no model is stored nothing is written, but the screen still closes with
                // RESULT_OK.
                ModelLoginRegister login = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class);
                if (login != null) {
                    login.setDetails(model.getDetails());
                    App.getSharedpref().saveModel("register_login_data", login);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
