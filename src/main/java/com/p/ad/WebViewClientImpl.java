/*
 * Web view client for WebviewActivity. When the first page finishes on the main thread, it removes
 * the activity's progress bar. After that, a finished page clears the activity's showLoading flag
 * if it is set, and otherwise logs an in-app jump event. The other overrides only call the base
 * class.
 */
package com.p.ad;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.analytics.core.AnalyticsHelper;

final class WebViewClientImpl extends WebViewClient {

    final WebviewActivity activity;

    WebViewClientImpl(WebviewActivity webviewActivity) {
        super();
        this.activity = webviewActivity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs only on the main thread and while the bar still exists; after removal the field is
        // nulled, so later page finishes skip this block.
        if (activity.progressBar != null
                && activity.getMainLooper().getThread() == Thread.currentThread()) {
            activity.progressBar.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) activity.progressBar
                    .getParent();
            if (parent != null) {
                parent.removeView(activity.progressBar);
                activity.progressBar = null;
                // The finish that removes the bar returns here, so it neither clears showLoading
                // nor logs.
                return;
            }
        }
        // Example: with showLoading set, the next finish only clears it, and each finish after
        // that logs the jump event.
        if (activity.showLoading) {
            activity.showLoading = false;
            return;
        }
        AnalyticsHelper.logEvent(activity.getApplicationContext(), "new_news_inside_click_jump");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

}
