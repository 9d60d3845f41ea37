/*
 * Shows the help center screen: on creation it inflates its layout and applies the shared status
 * bar styling, and a view click handler leaves it through normal back navigation.
 */
package com.elvelia.elvelia.activity.privacysettings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.CommonUtils;

public class HelpCenterActivity extends AppCompatActivity {
    private WebView webView_help_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        CommonUtils.setStatusBarGradiant(this);
    }


    public void backPress(View view) {
        onBackPressed();
    }
}
