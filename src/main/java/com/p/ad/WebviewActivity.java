/*
 * Shows a web page in a WebView, with launch choosing the page from the country code and onCreate
 * loading it. Back steps through page history before closing the activity. onDestroy detaches and
 * destroys the WebView, then logs whether the progress bar is still referenced, and onResume and
 * onPause bracket the analytics session.
 */
package com.p.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.analytics.core.AnalyticsHelper;
import com.charging.views.LockScreenView;
import com.welrovan.plauncher.R;
import com.p.launcher.util.MobclickAgentEvent;

public class WebviewActivity extends Activity {

    WebView webView;
    ProgressBar progressBar;
    boolean showLoading = true;


    @SuppressWarnings({"Annotator", "setJavaScriptEnabled"})
    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_main);

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.web_loading);


        Bundle bundle = getIntent().getExtras();
        String url;
        if (bundle != null) {
            // With extras but no url_name, the page meant for code "id" loads; with no extras at
            // all, the page for "in" loads.
            url = bundle.getString("url_name", "http://iflow.ucnews.id/?app=galaxys8launcher_h5_iflow&entry=galaxys8launcher&entry1=icon&mi=&lang=indonesian&ver=&sver=&bver&syver=&lt=&ct=&na=indonesia&nt=&fr=android&nw=");
        } else {
            url = "http://iflow.ucnews.in/?app=galaxys8launcher_h5_iflow&entry=galaxys8launcher&entry1=icon&mi=&lang=english&ver=&sver=&bver&syver=&lt=&ct=&na=india&nt=&fr=android&nw=";
        }

        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage and database storage are enabled for the page, and local file
        // access is turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(false);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.loadUrl(url);
    }

    private static final String TAG = "com.p.ad.WebviewActivity";

    protected void onDestroy() {
        if (webView != null) {
            try {
                // The WebView is detached from its parent and stopped before destroy, and any
                // exception is dropped so super.onDestroy still runs.
                ViewGroup parentView = (ViewGroup) webView.getParent();
                if (parentView != null) {
                    parentView.removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
            }
        }
        String event;
        // The event reports "loading" while progressBar is non-null and "loadend" otherwise.
        if (progressBar != null) {
            event = "loading";
        } else {
            event = "loadend";
        }

        MobclickAgentEvent.onEvent(getApplicationContext(), "new_click_desktop_news_para", event);

        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed to return to the previous page; with no history, the activity handles
        // back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.onResume(getApplicationContext());
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, WebviewActivity.class);
        boolean in;
        // Only codes "in" and "id" add a URL, so for any other country no extras are sent and
        // onCreate loads its no-extras default.
        String country = LockScreenView.getCountryCode(context);
        in = TextUtils.equals("in", country);

        if (in) {
            intent.putExtra("url_name", "http://iflow.ucnews.in/?app=galaxys8launcher_h5_iflow&entry=galaxys8launcher&entry1=icon&mi=&lang=english&ver=&sver=&bver&syver=&lt=&ct=&na=india&nt=&fr=android&nw=");
        } else if (TextUtils.equals("id", country)) {
            intent.putExtra("url_name", "http://iflow.ucnews.id/?app=galaxys8launcher_h5_iflow&entry=galaxys8launcher&entry1=icon&mi=&lang=indonesian&ver=&sver=&bver&syver=&lt=&ct=&na=indonesia&nt=&fr=android&nw=");
        }

        // Any exception from startActivity is swallowed, so launch never throws to its caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // do nothing
        }
    }
}
