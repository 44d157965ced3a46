/*
 * Shows the web page named by the intent's "url" extra in a WebView with JavaScript and DOM
 * storage on. A progress bar tracks loading, and the top padding follows the window inset. The
 * page can call a JavaScript bridge to say the user answered. That stores a preference flag and
 * posts an EventBus message for other screens. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy.
 */
package com.coloros.healthcheck.diagnosis;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.coloros.healthcheck.diagnosis.view.BaseActivity;

import k2.MessageEvent;

import o6.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.InsetsHelper;
import p2.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import com.coloros.healthcheck.R;

/**
 * Class for assessment activity.
 */
public class AssessmentActivity extends BaseActivity {
    private static final String TAG = "AssessmentActivity";

    public WebView mWebView;

    public ProgressBar mProgressBar;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a subscriber with no @Subscribe method; onEvent exists so this
        // registration succeeds.
        EventBus.getDefault().register(this);

        final FrameLayout layout = findViewById(R.id.fragment_container);
        mProgressBar = findViewById(R.id.progressBar);
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Every inset change re-applies the top padding so the content stays below the inset area.
        InsetsHelper.addListener(this, topInset -> {
            setLayoutPadding(layout, topInset);
        });

        String loadUrl = getIntent().getStringExtra("url");
        mWebView.loadUrl(loadUrl);
        // Pages reach JsBridge through this name on the JavaScript side.
        mWebView.addJavascriptInterface(new JsBridge(), "CMY_APP_JS_Bridge");
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again with that progress, so
                // a reload brings it back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        };
        mWebView.setWebChromeClient(wvcc);
    }

    static void setLayoutPadding(final FrameLayout layout, final int inset) {
        layout.setPadding(0, inset, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_assessment;
    }

    @Override
    public void onDestroy() {
        // The WebView is cleared and destroyed before being nulled, and the null check stops a
        // second teardown.
        if (mWebView != null) {
            mWebView.loadUrl(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only logs.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        Log.d(TAG, "nothing todo");
    }

    public class JsBridge {
        @JavascriptInterface
        public void callUserAnswered() {
            Logger.d(TAG, "callUserAnswered");
            // Stores false under show_assessment_view so the view is not offered again, then
            // announces hide_assessment_view to any EventBus subscribers. Runs on the thread
            // WebView uses for bridge calls, not necessarily the main thread.
            PrefsUtil.putBoolean(getApplication(), "show_assessment_view", false);
            MessageEvent messageEvent = new MessageEvent("hide_assessment_view");
            EventBus.getDefault().post(messageEvent);
        }

    }

}
