/*
 * Loads a single medium-rectangle ad view for the app using the same 0 idle, 1 loading, 2 loaded,
 * 3 failed states as the banner manager. The singleton's constructor registers a receiver, so a
 * reload broadcast triggers loadAd with an empty placement. release destroys the view and also
 * detaches it from its parent layout. The listener callbacks record load success or failure, log
 * impressions, and report clicks together with the time since the clear-ad dialog began showing
 * the ad.
 */
package com.p.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.analytics.core.AnalyticsHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lib.ch.ChargingVersionService;
import com.p.launcher.LauncherApplication;
import com.p.launcher.util.MobclickAgentEvent;

/**
 * 广告
 */
@Deprecated
public class InterstitialManager extends AdListener {

    static final String TAG = InterstitialManager.class.getPackage().getName() + ".i";
    private static InterstitialManager sInstance;
    /**
     * 0 idle, 1 request in flight, 2 loaded, 3 failed.
     */
    private int state = 0;// 加载广告的状态

    /**
     * 最后加载成功时间，使用 System.currentTimeMillis()<br>
     * 这个时间由 {@link #onAdLoaded()} 赋值
     */
    private long lastLoadTime = -1L;
    private AdView adView;
    private String placement = "";
    /**
     * Created with the field so that the constructor can register it.
     */
    private BroadcastReceiver reloadReceiver = new ReloadAdReceiver(this);

    private InterstitialManager() {
        Context context = LauncherApplication.getContext();
        try {
            // Registered for the lifetime of the singleton. Any failure, including a null
            // application context at first getInstance, is swallowed and leaves the manager
            // without reload broadcasts.
            context.registerReceiver(reloadReceiver, new IntentFilter("com.welrovan.plauncher_RELOAD_AD_ACTION"));
        } catch (Exception e) {
        }
    }

    public static InterstitialManager getInstance() {
        if (sInstance == null) {
            sInstance = new InterstitialManager();
        }
        return sInstance;
    }

    /**
     * 加载一条广告。
     *
     * @param context 上下文对象
     * @return 已加载成功时返回广告项，否则返回 null
     */
    public final AdView loadAd(Context context, String placement) {
        // Returns the view only in state 2; otherwise it returns null, after starting a request
        // when the state is 0 or 3.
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

        // Without an ads app id or a unit id, no request starts and the state stays 0 or 3.
        if (NetworkChecker.init(appContext)) {
            // Reads this class's own cached unit id, declared at the bottom of the class. The id
            // comes from the same small-banner lookup the banner manager uses but is requested at
            // 300x250 size.
            String bannerPid = sBannerPid;
            if (TextUtils.isEmpty(bannerPid)) {
                bannerPid = sBannerPid = ChargingVersionService.getAdMobSmallBannerPid(appContext);
            }
            if (!TextUtils.isEmpty(bannerPid)) {
                this.adView = new AdView(appContext);
                this.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                this.adView.setAdUnitId(bannerPid);
                this.adView.setAdListener(this);

                final AdRequest.Builder builder = new AdRequest.Builder();
                this.adView.loadAd(builder.build());
                // State stays 1 until onAdLoaded or onAdFailedToLoad runs.
                state = 1;
            }
        }
        return null;
    }

    /** 释放广告资源 */
    public final void release(Context context) {
        Context appContext = context.getApplicationContext();
        placement = "";
        if (adView != null) {
            adView.destroy();
            // Removes the destroyed view from any layout still holding it; a failed cast or
            // removal is ignored.
            if (adView.getParent() != null) {
                try {
                    ViewGroup viewGroup = (ViewGroup) adView.getParent();
                    viewGroup.removeView(adView);
                } catch (Exception e) {
                }
            }
            // Only reset when a view existed, so the next loadAd builds a new one.
            state = 0;
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Failure state 3 allows the next loadAd to retry.
        state = 3;
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Context context = LauncherApplication.getContext();
        AnalyticsHelper.logEvent(context, "ad_enter_product_banner_show_callback");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        lastLoadTime = System.currentTimeMillis();
        // Unlike the banner manager, no ready broadcast is sent; the ad is picked up by the next
        // loadAd call.
        state = 2;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdStatistics.AdInfo info = new AdStatistics.AdInfo();
        info.adSource = "admob";
        info.adAction = "click";
        info.adPlacement = TextUtils.isEmpty(placement) ? "unlock_screen" : placement;
        info.adType = "banner";
        info.productName = "oreo_p";
        Context context = LauncherApplication.getContext();
        AdStatistics.reportAdEvent(context, info);
        MobclickAgentEvent.onEvent(context, "newad_admob_click_place_para",
                TextUtils.isEmpty(placement) ? "unlock_screen" : placement);

        // Only a positive dialog start time is measured. The duration is rounded down to whole 100
        // ms steps, for example 2,345 ms is reported as 2300.
        if (ClearAdDialogActivity.adShowStartTime > 0) {
            int duration = (int) (System.currentTimeMillis() - ClearAdDialogActivity.adShowStartTime);
            int roundedDuration = duration / 100 * 100;
            MobclickAgentEvent.onEvent(context, "admob_show_begin_clickend_time_ms_p", String.valueOf(roundedDuration));
        }
    }

    /**
     * This class's own unit id cache, filled on the first non-empty lookup.
     */
    private static String sBannerPid = "";

}
