/*
 * Sends the app's own usage and ad statistics to a configurable HTTP server as GET query
 * parameters, handing each request to TaskExecutor as a Runnable. All three reports share one
 * sampling rule: when the remote setting is "sample", a one-in-twenty draw is made once and stored
 * under "sample_send_user". That stored result decides on later calls whether this install
 * reports, and it switches reports to the sampling endpoints. Both retention reports are throttled
 * by timestamps in the "pref_astatis" preferences, which the upload tasks store only after an HTTP
 * 200. Ad events are sent on every call.
 */
package com.p.ad;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.charging.util.GaidUtil;
import com.example.search.utils.TaskExecutor;
import com.lib.ch.ChargingVersionService;
import com.liblauncher.prefs.PrefHelper;
import com.p.launcher.Utilities;

import java.util.Random;

/**
 * 自己的上报数据
 */

public final class AdStatistics {

  /** The statistics server: the system property "ad.statistics.server", by default the given one. */
  static String server() {
    return System.getProperty("ad.statistics.server", "http://203.0.113.10:8010");
  }
  
  /**
   * 每天最多上报一次用户统计数据.
   *
   * @param context 上下文
   */
  public static void reportUserRetention(Context context) {
    if( !ChargingVersionService.isSendAdStatistic(context) ){
      return;
    }
    
    if (context == null) {
      return;
    }
  
    String url = server() + "/user_retention_rates_statistics/get_user_retention_rates_data.php";
    // Any value other than "sample" means full reporting to the default endpoint, with no draw.
    boolean isSample = TextUtils.equals(ChargingVersionService.getOurStatisticsFullOrSample(context), "sample");
    if (isSample) {
      SharedPreferences preferences = context.getSharedPreferences("pref_astatis", Context.MODE_PRIVATE);
      boolean isSendUser;
      // A stored result is used when present; the random draw runs only when none has been saved
      // yet.
      if(preferences.contains("sample_send_user")){
        isSendUser = preferences.getBoolean("sample_send_user", true);
        if(!isSendUser){
          return;
        }
      } else {
        // nextInt(20) returns 0 to 19, so only a 0 (one chance in twenty) enrolls this install,
        // and the outcome is saved either way so the draw happens once.
        int random = new Random().nextInt(20);
        if(random != 0) {
          PrefHelper.getInstance(context).putBoolean("pref_astatis", "sample_send_user", false);
          return;
        }
        PrefHelper.getInstance(context).putBoolean("pref_astatis", "sample_send_user", true);
      }
      url = server() + "/user_retention_rates_statistics/get_sampling_user_retention_rates_data.php";
    }
  
    long currentTimeMillis = System.currentTimeMillis();
    SharedPreferences preferences = context.getSharedPreferences("pref_astatis", Context.MODE_PRIVATE);
    // This is the key that UploadAdTimeTask writes after a 200 response; the default of -1 makes a
    // first report due immediately.
    long lastUploadTime = preferences.getLong("last_upload_ad_times", -1);
    // With a last upload 23 hours ago nothing is sent, while at 25 hours a new request goes out; a
    // failed upload stores nothing, so the next call retries.
    if (currentTimeMillis - lastUploadTime > AlarmManager.INTERVAL_DAY) {
      
      Bundle bundle = new Bundle();
      bundle.putString("gaid", GaidUtil.getGaid(context));
      bundle.putString("country_mobile", Utilities.getCountryString(context));
      bundle.putString("product_version", "6.1");
      bundle.putString("product_name", "oreo_p");
      
      // 统计字段，没有就留null
      bundle.putString("ad_action", "null");
      
      new StringBuilder("广告统计:").append(bundle.toString());
      // The timestamp passed is the time the report was decided, and it is stored only if the
      // server answers 200.
      TaskExecutor.execute(new UploadAdTimeTask(url, bundle, context, currentTimeMillis));
    }
  }
  
  /**
   * Holds the values that reportAdEvent turns into request parameters; fields left null are
   * omitted from the request.
   */
  public final static class AdInfo {

    public String productName;

    public String adSource;

    public String adPlacement;

    public String adType;

    public String adAction;
  }
  
  /**
   * 上报广告事件统计
   *
   * @param context 上下文
   * @param adInfo 广告的相关信息
   */
  public static void reportAdEvent(Context context, AdInfo adInfo) {
    // There is no daily limit here: every call that passes the switch and the sampling check sends
    // a request.
    if( !ChargingVersionService.isSendAdStatistic(context) ){
      return;
    }
    
    if (context == null) {
      return;
    }
    
    String url = server() + "/offer_statistical/get_offer_statistical_data.php";
    // Uses the same sampling verdict as the other reports.
    boolean isSample = TextUtils.equals(ChargingVersionService.getOurStatisticsFullOrSample(context), "sample");
    if (isSample) {
      SharedPreferences preferences = context.getSharedPreferences("pref_astatis", Context.MODE_PRIVATE);
      boolean isSendUser;
      if(preferences.contains("sample_send_user")){
        isSendUser = preferences.getBoolean("sample_send_user", true);
        if(!isSendUser){
          return;
        }
      } else {
        int random = new Random().nextInt(20);
        if(random != 0) {
          // Written to "pref_astatis", the file read above, so the stored verdict is found on the
          // next call.
          PrefHelper.getInstance(context).putBoolean("pref_astatis", "sample_send_user", false);
          return;
        }
        PrefHelper.getInstance(context).putBoolean("pref_astatis", "sample_send_user", true);
      }
      url = server() + "/offer_statistical/get_sampling_offer_statistical_data.php";
    }
    
    Bundle bundle = new Bundle();
    bundle.putString("gaid", GaidUtil.getGaid(context));
    bundle.putString("country_mobile", Utilities.getCountryString(context));
    bundle.putString("product_version", "6.1");
  
    // 以下字段值根据具体参数自己对照
    if (adInfo.productName != null) {
      bundle.putString("product_name", adInfo.productName);
    }
    if (adInfo.adSource != null) {
      bundle.putString("ad_source", adInfo.adSource);
    }
    if (adInfo.adPlacement != null) {
      bundle.putString("ad_placement", adInfo.adPlacement);
    }
    if (adInfo.adType != null) {
      bundle.putString("ad_type", adInfo.adType);
    }
    if (adInfo.adAction != null) {
      bundle.putString("ad_action", adInfo.adAction);
    }
  
    new StringBuilder("广告统计:").append(bundle.toString());
    TaskExecutor.execute(new SimpleGetTask(url, bundle));
  }
  
  /**
   * 上报用户留存率统计
   *
   * @param context 上下文
   * @param fromService 是否从服务启动
   */
  public static void reportLaunchRetention(Context context, boolean fromService) {
  
    // This report has no isSendAdStatistic check, so it depends only on sampling and the stored
    // timestamps.
    if (context == null) {
      return;
    }
  
    String url = server() + "/user_retention_rates_statistics/get_user_retention_rates_data.php";
    boolean isSample = TextUtils.equals(ChargingVersionService.getOurStatisticsFullOrSample(context), "sample");
    if (isSample) {
      SharedPreferences preferences = context.getSharedPreferences("pref_astatis", Context.MODE_PRIVATE);
      boolean isSendUser;
      if(preferences.contains("sample_send_user")){
        isSendUser = preferences.getBoolean("sample_send_user", true);
        if(!isSendUser){
          return;
        }
      } else {
        int random = new Random().nextInt(20);
        if(random != 0) {
          PrefHelper.getInstance(context).putBoolean("pref_astatis", "sample_send_user", false);
          return;
        }
        PrefHelper.getInstance(context).putBoolean("pref_astatis", "sample_send_user", true);
      }
      url = server() + "/user_retention_rates_statistics/get_sampling_user_retention_rates_data.php";
    }
    
    long currentTimeMillis = System.currentTimeMillis();
    SharedPreferences preferences = context.getSharedPreferences("pref_astatis", Context.MODE_PRIVATE);
    // From the launcher, the throttle uses "last_upload_times", which UploadTimeTask writes after
    // a 200 response.
    long lastUploadTime = preferences.getLong("last_upload_times", -1);
  
    // From the service, the throttle uses the last launcher run instead, so the service reports
    // only when the launcher has not run for over a day. The service path never updates that key,
    // so after such a gap every service call sends again.
    if (fromService) {
      lastUploadTime = preferences.getLong("last_run_launcher", -1);
    } else {
      // Each launcher call stamps its run time before the check; later service calls read it.
      PrefHelper.getInstance(context).putLong("pref_astatis", "last_run_launcher", currentTimeMillis);
    }
    
    if (currentTimeMillis - lastUploadTime > AlarmManager.INTERVAL_DAY) {
      Bundle bundle = new Bundle();
      bundle.putString("gaid", GaidUtil.getGaid(context));
      bundle.putString("country_mobile", Utilities.getCountryString(context));
      bundle.putString("product_version", "6.1");
      bundle.putString("product_name", "oreo_p");
      
      bundle.putString("android_version", "" + Build.VERSION.SDK_INT);
      
      long firstInstallTime = -1;
      PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        try {
          // Gets the first install time of a fixed package; if the lookup fails or throws, the
          // value stays -1.
          PackageInfo packageInfo = packageManager.getPackageInfo("com.welrovan.plauncher", 0);
          if (packageInfo != null) {
            firstInstallTime = packageInfo.firstInstallTime;
          }
        } catch (Exception e) {
          
        }
      }
      
      // Sent in seconds since the epoch; the -1 fallback becomes "0" because integer division
      // truncates toward zero.
      bundle.putString("install_date", "" + (firstInstallTime / 1000));
      
      bundle.putString("upload_date", "" + (System.currentTimeMillis() / 1000));
  
      // Tells the server which path triggered the upload: "1" for the service and "0" for the
      // launcher.
      bundle.putString("just_service_upload_f", fromService ? "1" : "0");
      
      new StringBuilder("广告统计:").append(bundle.toString());
      TaskExecutor.execute(new UploadTimeTask(url, bundle, context, currentTimeMillis));
    }
  }
}
