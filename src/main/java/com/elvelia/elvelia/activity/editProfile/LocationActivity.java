/*
 * Shows the current location, loads the country names from an asset into a tappable list and, on a
 * tap, sends that country as a profile update. Loading happens once in onCreate before the list is
 * wired, so the adapter and the click handler share the same filled list. A successful answer is
 * copied into the stored login model and handed back as the result before the screen closes. A
 * failed one only shows its message, and the screen stays open.
 */
package com.elvelia.elvelia.activity.editProfile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the user's country from assets/countryCodes.json: it is saved on the server (updateUserInformation) and
 * in the saved login, and returned to the caller as "placename". The extra "location" is the current one.
 */
public class LocationActivity extends AppCompatActivity {
    private ProfileMvvm profileMvvm;
    /**
     * Country names in asset order. The adapter and the click handler both index into this list,
     * so a tap at position i saves entry i.
     */
    private final List<String> countries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        CommonUtils.setStatusBarGradiant(this);
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        // A null or empty extra falls back to the global string inside the parentheses.
        String location = getIntent().getStringExtra("location");
        ((TextView) findViewById(R.id.tv_current_location)).setText(getString(R.string.location) + " ("
                + (TextUtils.isEmpty(location) ? getString(R.string.global) : location) + ")");
        findViewById(R.id.iv_backArrow).setOnClickListener(v -> onBackPressed());

        try (InputStream is = getAssets().open("countryCodes.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Chunks of up to 4096 bytes are appended until read returns -1 at the end of the
            // stream, which ends the loop.
            for (int n; (n = is.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                countries.add(array.getJSONObject(i).getString("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView lv_countries = findViewById(R.id.lv_countries);
        lv_countries.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        lv_countries.setOnItemClickListener((parent, view, position, id) -> saveCountry(countries.get(position)));
    }

    private void saveCountry(String country) {
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        // empty fields are left unchanged by the server
        profileMvvm.upDateProfile(this, "", "", "", CommonUtils.userId(this), "", "", "", "", "", country).observe(this, result -> {
            // On success it is the country in the server's answer, not the tapped one, that gets
            // stored and returned.
            if (result.getSuccess().equals("1")) {
                ModelLoginRegister model = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class);
                model.getDetails().setCountry(result.getDetails().getCountry());
                App.getSharedpref().saveModel("register_login_data", model);
                setResult(RESULT_OK, new Intent().putExtra("placename", result.getDetails().getCountry()));
                finish();
            } else {
                CommonUtils.toast(this, result.getMessage());
            }
        });
    }
}
