/*
 * Performs the GET for AdStatistics.reportUserRetention and, only on HTTP 200, stores the given
 * timestamp under "last_upload_ad_times", the key that method checks before reporting again. Any
 * other outcome is logged to analytics and stores nothing, so the report is due again on the next
 * call.
 */
package com.p.ad;

import android.content.Context;
import android.os.Bundle;

import com.welrovan.theme.store.util.CloseUtil;
import com.liblauncher.prefs.PrefHelper;
import com.p.launcher.LauncherApplication;
import com.p.launcher.util.MobclickAgentEvent;
import com.p.launcher.util.UrlUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class UploadAdTimeTask implements Runnable {
  final String url;
  final Bundle params;
  final Context context;
  /**
   * This is the time the caller decided to report, not the time the response arrives.
   */
  final long timestamp;
  
  UploadAdTimeTask(String url, Bundle params, Context context, long timestamp) {
    this.url = url;
    this.params = params;
    this.context = context;
    this.timestamp = timestamp;
  }
  
  @Override
  public final void run() {
    try {
      URL requestUrl = UrlUtil.buildUrl(url, params);
      HttpURLConnection con = (HttpURLConnection) requestUrl.openConnection();
      con.setConnectTimeout(30000);
      con.setReadTimeout(30000);
      con.addRequestProperty("Cache-Control", "no-cache,max-age=0");
      con.addRequestProperty("Pragma", "no-cache");
      con.setRequestMethod("GET");
      con.connect();
      
      InputStream inputStream = null;
      try {
        // Error statuses of 400 and above make getInputStream throw, so they skip this check and
        // are logged by the catch block.
        inputStream = con.getInputStream();
        int code = con.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
          MobclickAgentEvent.onEvent(LauncherApplication.getContext(), "ad_our_static_connect_server_err_code_para",
              String.valueOf(code));
        } else {
          PrefHelper.getInstance(context).putLong("pref_astatis", "last_upload_ad_times", timestamp);
        }
        
      } finally {
        CloseUtil.closeQuietly(inputStream);
      }
    } catch (Exception e) {
      MobclickAgentEvent.onEvent(LauncherApplication.getContext(), "ad_our_static_connect_server_err_code_para",
          e.getMessage());
    }
  }
}
