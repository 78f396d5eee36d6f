/*
 * Performs one GET of a URL built from a base and Bundle parameters, with 30-second timeouts and
 * no-cache headers, and reads the whole response body without keeping it. Non-200 codes and
 * exceptions are logged as analytics events rather than thrown.
 */
package com.p.ad;

import android.os.Bundle;

import com.welrovan.theme.store.util.CloseUtil;
import com.p.launcher.LauncherApplication;
import com.p.launcher.util.MobclickAgentEvent;
import com.p.launcher.util.UrlUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class SimpleGetTask implements Runnable {
  final String url;
  final Bundle params;
  
  SimpleGetTask(String url, Bundle params) {
    this.url = url;
    this.params = params;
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
      BufferedReader reader = null;
      try {
        // HttpURLConnection.getInputStream throws for statuses of 400 and above, so those reach
        // the catch block and are logged with the exception message; the code check below sees
        // other non-200 codes.
        inputStream = con.getInputStream();
        int code = con.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
          MobclickAgentEvent.onEvent(LauncherApplication.getContext(), "ad_our_static_connect_server_err_code_para",
              String.valueOf(code));
        }
        
        if (inputStream != null) {
          reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
          
          String line;
          StringBuffer buffer = new StringBuffer();
          while ((line = reader.readLine()) != null) {
            buffer.append(line);
          }
        }
      } finally {
        // The closes are in finally, so they are attempted even when reading throws.
        CloseUtil.closeQuietly(inputStream);
        CloseUtil.closeQuietly(reader);
      }
    } catch (Exception e) {
      MobclickAgentEvent.onEvent(LauncherApplication.getContext(), "ad_our_static_connect_server_err_code_para",
          e.getMessage());
    }
  }
}
