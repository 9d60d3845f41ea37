/*
 * Shows either the terms or the data policy in a WebView, chosen by the "type" intent extra.
 * initViews reads the extra and sets the title, and loadWebView builds the page path from the same
 * value, so initViews must run first. Any value other than "terms_conditions" gets the data policy
 * title, while the page path still uses the raw value.
 */
package com.elvelia.elvelia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Locale;

public class TermsDataPolicyActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back_dalog;
    TextView tvTitle;
    WebView webView;
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_data_policy);
        initViews();
        loadWebView();
        setClickListeners();
    }

    private void initViews() {
        img_back_dalog = findViewById(R.id.img_back_dalog);
        tvTitle = findViewById(R.id.tvTitle);
        webView = findViewById(R.id.webView);
        type = getIntent().getStringExtra("type");
        if (type.equals("terms_conditions"))
            tvTitle.setText(getString(R.string.terms_condition));
        else
            tvTitle.setText(getString(R.string.data_policy));
    }

    private void setClickListeners() {
        img_back_dalog.setOnClickListener(this);
    }

    private void loadWebView() {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The shared progress indicator is closed when the page finishes loading or fails.
                CommonUtils.dismissProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                CommonUtils.dismissProgress();
            }
        });
        // A Japanese or Korean device language adds a "/japan" or "/korea" suffix to the path. Any
        // other language loads the base page for the type.
        if(Locale.getDefault().getLanguage().equalsIgnoreCase("JA")) {
            webView.loadUrl("https://app-pages.example/site/index.php/welcome/" +type+"/japan");
        } else if(Locale.getDefault().getLanguage().equalsIgnoreCase("KO")) {
            webView.loadUrl("https://app-pages.example/site/index.php/welcome/" +type+"/korea");
        } else {
            webView.loadUrl("https://app-pages.example/site/index.php/welcome/" +type);
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon acts like the system back button.
        if (v.getId() == R.id.img_back_dalog) {
            onBackPressed();
        }
    }
}
