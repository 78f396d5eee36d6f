/*
 * Runs the same load-then-show cycle as the EES manager, but for the ad unit from
 * ChargingVersionService.getAdMobCPPid, with InterstitialListener writing the shared state field
 * (0 idle, 1 loading, 2 loaded, 3 failed). tryShow starts a load on the first call and shows the
 * ad on a later call once it is loaded. The two interval checks compare the time since an ad last
 * opened, which the listener stamps into lastOpenTime, with intervals in minutes read from
 * ChargingVersionService.
 */
package com.p.ad;

import android.content.Context;
import android.text.TextUtils;

import com.analytics.core.AnalyticsHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lib.ch.ChargingVersionService;
import com.p.launcher.Launcher;
import com.p.launcher.LauncherApplication;
import com.p.launcher.util.MobclickAgentEvent;

public final class AdMobInterstitialManager {

    private static AdMobInterstitialManager instance;

    private String adUnitId;
    InterstitialAd interstitialAd;
    /**
     * Holds the values 0 to 3, set here when a load starts and by InterstitialListener on load,
     * failure and close.
     */
    int state = 0;
    private long lastLoadTime = -1;

    String placement = "";
    /**
     * Stays -1 until the first onAdOpened, so both interval checks pass before any ad has been
     * opened.
     */
    long lastOpenTime = -1;

    private AdListener adListener = new InterstitialListener(this);

    private AdMobInterstitialManager() {

    }

    /**
     * Lazily created singleton that needs no context; a context is passed only to tryShow, when an
     * ad object is built.
     */
    public static AdMobInterstitialManager getInstance() {
        if (instance == null) {
            instance = new AdMobInterstitialManager();
        }
        return instance;
    }
    public boolean tryShow(Context context, final String placement) {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            return false;
        }

        if (interstitialAd != null && (state == 3 || state == 0)) {
            interstitialAd = null;
        }

        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdListener(adListener);
            this.placement = placement;
            AdRequest adRequest = new AdRequest.Builder().build();
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = ChargingVersionService.getAdMobCPPid(context);
            }

            // Without a unit id the new ad object is left unloaded with its state unchanged, so
            // the next call discards it and retries the lookup.
            if (TextUtils.isEmpty(adUnitId)) {
                return false;
            }

            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(adRequest);
            state = 1;
            lastLoadTime = System.currentTimeMillis();
            // The call that starts a load always returns false; the ad can show only on a later
            // call, after onAdLoaded sets state 2.
            return false;
        } else if (state == 2) {
            this.placement = placement;
            if (interstitialAd != null && state == 2 && interstitialAd.isLoaded()) {
                interstitialAd.show();
                if (!TextUtils.isEmpty(placement)) {
                    AdStatistics.AdInfo adInfo = new AdStatistics.AdInfo();
                    adInfo.adSource = "admob";
                    adInfo.adType = "interstitial";
                    adInfo.adPlacement = placement;
                    adInfo.productName = "oreo_p";
                    adInfo.adAction = "show";
                    AdStatistics.reportAdEvent(LauncherApplication.getContext(), adInfo);
                    ChargingVersionService.savePopupAdShow(LauncherApplication.getContext());

                    MobclickAgentEvent.onEvent(LauncherApplication.getContext(), "newad_admob_show_place_para", placement);
                    // An extra show event is logged while the static Launcher.sShowFocusCP flag is
                    // set; InterstitialListener clears the flag when the ad closes.
                    if (Launcher.sShowFocusCP) {
                        AnalyticsHelper.onEvent(LauncherApplication.getContext(), "newad_admob_addition_pop_show");
                    }
                }
                return true;
            }
            return false;
        } else {
            // still loading
            return false;
        }
    }

    /**
     * 当前是 cp 弹窗时间间隔是否满足
     */
    public boolean isCpIntervalPassed() {
        long currentTimeMillis = System.currentTimeMillis();
        float cpInterval = ChargingVersionService.getCPInterval(LauncherApplication.getContext());
        // The interval is in minutes and is converted to milliseconds in float. For example, 2.5
        // gives 150000 ms, so an ad opened 100 s ago fails the check and one opened 200 s ago
        // passes.
        return !(currentTimeMillis - lastOpenTime < cpInterval * 60f * 1000);
    }

    /**
     * 全局弹窗时间间隔是否满足
     */
    public boolean isAllPopupIntervalPassed() {
        long currentTimeMillis = System.currentTimeMillis();
        float allPopupAdInterval = ChargingVersionService.getAllPopupAdInterval(LauncherApplication.getContext());
        // Applies the same test to the global popup interval against the same lastOpenTime, so it
        // measures only the time since this manager's last opened ad.
        return !(currentTimeMillis - lastOpenTime < allPopupAdInterval * 60f * 1000);
    }

}
