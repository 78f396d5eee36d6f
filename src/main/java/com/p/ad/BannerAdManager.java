/*
 * Keeps one shared banner ad view for the app and moves it through a small state machine: 0 is
 * idle, 1 is a request in flight, 2 is loaded and 3 is failed. Callers ask for the view with
 * loadAd, which returns the loaded view or starts a new request and returns null. refresh forces a
 * new request once a loaded ad is more than thirty minutes old, and release destroys the view and
 * resets the state. This manager registers itself as the listener on each new view, so its
 * callbacks move the state forward, record the load time, broadcast that an ad is ready and report
 * clicks with the current placement.
 */
package com.p.ad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lib.ch.ChargingVersionService;
import com.p.launcher.LauncherApplication;
import com.p.launcher.util.MobclickAgentEvent;

public class BannerAdManager extends AdListener {
    public static final String TAG = BannerAdManager.class.getPackage().getName() + ".m";

    private static BannerAdManager sInstance;
    /**
     * Ad unit id, cached after the first non-empty lookup; while the service returns nothing it
     * stays empty and is looked up again on every load.
     */
    private static String sBannerPid = "";

    /**
     * 加载广告的状态
     */
    private int state = 0;
    /**
     * 最后加载成功时间，使用 System.currentTimeMillis()<br>
     * 这个时间由 {@link #onAdLoaded()} 赋值
     */
    private long lastLoadTime = -1L;

    /**
     * The only view handed out to callers; each load replaces it with a new instance after the old
     * one has been destroyed.
     */
    private AdView adView;

    /**
     * 用户指定的放置位置，为空则使用默认值
     */
    private String placement = "";

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new BannerAdManager();
        }
        return sInstance;
    }

    /**
     * Starts a fresh request. It returns without touching state when the ads SDK has no app id or
     * no banner unit id is configured, so a caller in state 0 or 3 stays there and can retry
     * later.
     */
    private void loadBanner(Context appContext) {
        if (!NetworkChecker.init(appContext)) {
            return;
        }
        String pid = sBannerPid;
        if (TextUtils.isEmpty(pid)) {
            pid = sBannerPid = ChargingVersionService.getAdMobSmallBannerPid(appContext);
        }
        if (TextUtils.isEmpty(pid)) {
            return;
        }

        // The caller has already destroyed the previous view, so a new one is built for every
        // request.
        adView = new AdView(appContext);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(pid);
        // Registers this manager so that its callbacks update state for this view.
        adView.setAdListener(this);

        AdRequest.Builder builder = new AdRequest.Builder();
        adView.loadAd(builder.build());
        // The load finishes asynchronously, so state stays 1 until onAdLoaded sets 2 or
        // onAdFailedToLoad sets 3.
        state = 1;
    }

    /**
     * Returns the view only in state 2. It returns null in state 1, and also after starting a new
     * request from state 0 or 3. Example: a first call in state 0 returns null and sets state 1; a
     * call after onAdLoaded returns the view and records the placement.
     */
    public final AdView loadAd(Context context, String placement) {
        Context appContext = context.getApplicationContext();

        // 如果现有广告且已加载成功，则直接返回
        if (adView != null && state == 2) {
            this.placement = placement;
            return adView;
        }

        // 非初始状态、上一次请求没有失败，则直接返回
        if (state != 3 && state != 0) {
            return null;
        }

        // 销毁已有广告
        if (this.adView != null) {
            this.adView.destroy();
        }

        loadBanner(appContext);

        return null;
    }

    /**
     * 释放广告资源
     */
    public final void release(Context context) {
        Context appContext = context.getApplicationContext();
        // Clearing the placement makes later clicks report the default placement; state returns to
        // 0 only when a view existed, so the next loadAd builds a new one.
        placement = "";
        if (adView != null) {
            adView.destroy();
            state = 0;
        }
    }

    public final void refresh(Context context) {
        Context appContext = context.getApplicationContext();
        long curTime = System.currentTimeMillis();
        // Thirty minutes: 30 × 60 × 1000 = 1,800,000 ms.
        long interval = 30 * 60 * 1000L;
        // Example: an ad loaded at time t and refreshed at t+10 min is kept, while a refresh at
        // t+31 min reloads it.
        if (adView != null && state == 2 && (curTime - lastLoadTime) < interval) {
            // 已成功加载的广告，但距上次加载还未超过30分钟
            return;
        }

        // States 0 and 3 fall through to a reload; only an in-flight request is left alone.
        if (state == 1) { // 正在加载中
            return;
        }
        // 销毁已有广告
        if (adView != null) {
            adView.destroy();
        }

        loadBanner(appContext);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // State 3 lets the next loadAd or refresh start a new request.
        state = 3;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        lastLoadTime = System.currentTimeMillis();
        state = 2;

        // Tells receivers elsewhere in the app that a banner is ready, so they can call loadAd
        // again and get the view.
        Intent intent = new Intent("com.welrovan.plauncher_add_ad_intent");
        Context context = LauncherApplication.getContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdStatistics.AdInfo info = new AdStatistics.AdInfo();
        info.adSource = "admob";
        info.adAction = "click";
        // An empty placement, as after release, is reported as app_lock.
        info.adPlacement = TextUtils.isEmpty(placement) ? "app_lock" : placement;
        info.adType = "banner";
        info.productName = "oreo_p";
        Context context = LauncherApplication.getContext();
        AdStatistics.reportAdEvent(context, info);
        MobclickAgentEvent.onEvent(context, "newad_admob_click_place_para",
                TextUtils.isEmpty(placement) ? "app_lock" : placement);
    }

}
