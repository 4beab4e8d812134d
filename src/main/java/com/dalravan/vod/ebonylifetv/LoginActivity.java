package com.dalravan.vod.ebonylifetv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.android.volley.VolleyLog;
import com.midedex.SmvManager;
import com.midedex.analytics.SmvAnalytics;
import com.dalravan.vod.ebonylifetv.adapters.ContentView;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.models.PresetAppResponse;
import com.dalravan.vod.ebonylifetv.presenters.AuthCodeContract;
import com.dalravan.vod.ebonylifetv.presenters.EmailPresenter;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.dalravan.vod.ebonylifetv.utils.PresetView;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity implements PresetView, ContentView {

    @BindView(R.id.button_login_webview)
    Button button;
    /**
     * Has no binding annotation; it is assigned only by findViewById in onCreate.
     */
    WebView webView;

    private void openMainActivity() {

        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // Clearing the task means the back button from MainActivity cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    private void showWebView() {
        webView.loadUrl(AppUtils.getLoginUrl());
        button.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }


    private void setupWebView() {
        // Created once and captured by the WebView client, so every callback redirect goes through
        // the same presenter.
        AuthCodeContract codePresenter = new EmailPresenter(this, this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("internal://oauth-callback")) {

                    String[] parts = url.split("\\?");
                    for (String each : parts) {
                        for (String s : each.split("&")) {
                            if (s.contains("code")) {
                                String code = s.substring(s.indexOf("=") + 1);
                                SharedPreferences sharedPreferences = getSharedPreferences("mSharedPreference", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("authorization_code", code);
                                // commit writes synchronously, so the code is on disk before the
                                // exchange starts.
                                editor.commit();
                                codePresenter.exchangeCode(code);
                                AppUtils.cancelVolleyRequests(LoginActivity.this);
                                SmvAnalytics.Companion.getInstance().logScreenName("my_account");
                            }
                        }
                    }
                    // Returning true stops the WebView from trying to load the callback scheme;
                    // any other URL returns false and loads normally.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void showPreset(PresetAppResponse appResponse) {
        openMainActivity();
    }

    @Override
    public void openSerie(String key, boolean comingSoon) {

    }

    @Override
    public void showMovies(ArrayList<Movie> movies) {

    }

    @Override
    public void onEmailAttachFailed() {
        webView.loadUrl(AppUtils.getLoginUrl());

    }

    @Override
    public void onEmailAttached() {
        openMainActivity();

    }

    @Override
    public void onBackPressed() {

        // Back first closes the WebView and restores the button; only a second press leaves the
        // activity.
        if (webView.getVisibility() == View.VISIBLE) {
            button.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else
            super.onBackPressed();

    }

    @Override
    public Context getContext() {
        // Callers receive the application context, not the activity.
        return this.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Turns on Volley's debug logging for the whole process, not just this screen.
        VolleyLog.DEBUG = true;
        webView = findViewById(R.id.login_webView);
        button = findViewById(R.id.button_login_webview);
        // The attach step of the login needs the endpoint key that init stores.
        SmvManager.ConfigStore.get().init(this);

        setupWebView();


        button.setOnClickListener(view -> showWebView());


        // Exclude this view hierarchy from autofill
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The activity finishes whenever it loses the foreground, including when MainActivity
        // starts, so a return to login always builds a new instance.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SmvAnalytics.Companion.getInstance().logScreenName("landing_page");
    }
}
