/*
 * Shows a landing screen after the splash, optionally replacing its picture with an image URL
 * saved in shared preferences under "skip_image", then waits for the floating button. A tap opens
 * the home screen when the stored login check passes and the login screen otherwise.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

public class AfterSplashActivity extends AppCompatActivity {

    private ImageView img_after_splash;
    private FloatingActionButton fab_after;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_splash);

        CommonUtils.setStatusBarGradiant(this);

        img_after_splash =  (ImageView)findViewById(R.id.img_after_splash);
        fab_after =  (FloatingActionButton)findViewById(R.id.fab_after);

        // Null and empty values both keep the picture from the layout; only a non-empty URL is
        // loaded, with the logo shown while it arrives.
        if (App.getSharedpref().getString("skip_image") != null && !App.getSharedpref().getString("skip_image").equalsIgnoreCase("")){
            String url = App.getSharedpref().getString("skip_image");
            Glide.with(this).load(url).placeholder(R.drawable.logo).into(img_after_splash);
            Log.i("SkipImage",url);
        }

        fab_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (App.getSharedpref().isLogin(AfterSplashActivity.this)){
                    startActivity(new Intent(AfterSplashActivity.this,HomeActivity.class));
                }else {
                    startActivity(new Intent(AfterSplashActivity.this,LoginActivity.class));
                }
                // finishAffinity closes this screen and those beneath it in the task, so Back from
                // the next screen leaves the app instead of returning here.
                finishAffinity();
            }
        });
    }
}
