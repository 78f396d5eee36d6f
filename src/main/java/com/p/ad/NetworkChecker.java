/*
 * Answers two questions for the ad managers: whether ads can be used, which requires a configured
 * app id and initialises the SDK once, and whether a network is connected.
 */
package com.p.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.lib.ch.ChargingVersionService;

public final class NetworkChecker {

    public static String appId;// AdMob 应用号

    /**
     * 检查后台配置是否包含AdMob
     *
     * @param context 上下文对象
     * @return 如果能正常使用AdMob返回true
     */
    public static boolean init(Context context) {
        // Once an id is cached, this returns true without asking the service or reinitialising the
        // SDK. While the service returns an empty id, every call asks again and returns false.
        if (!TextUtils.isEmpty(appId)) {
            return true;
        }
        appId = ChargingVersionService.getAdMobAppid(context);
        if (!TextUtils.isEmpty(appId)) {
            //初始化msdk
            MobileAds.initialize(context, appId);
            return true;
        }
        return false;
    }

    /** Whether a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
