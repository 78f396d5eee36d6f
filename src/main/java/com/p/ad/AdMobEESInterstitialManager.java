/*
 * Keeps one shared interstitial ad for a single ad unit and tracks it with a numeric state that
 * the EESInterstitialListener callbacks update: 0 before any load, 1 while loading, 2 once loaded
 * and 3 after a failed load. tryShow and preload both start a new load when there is no ad, or
 * when it is in state 0 or 3. Only tryShow displays the ad, and only once state is 2 and the SDK
 * also reports it loaded. The first tryShow therefore returns false, so a caller must call it
 * again later or call preload ahead of time.
 */
package com.p.ad;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lib.ch.ChargingVersionService;
import com.p.launcher.LauncherApplication;
import com.p.launcher.util.MobclickAgentEvent;

public final class AdMobEESInterstitialManager {

    private static AdMobEESInterstitialManager instance;

    /**
     * Resolved from ChargingVersionService on the first load attempt and kept once non-empty; an
     * empty result makes that attempt return false, and the lookup is retried on the next call.
     */
    private String adUnitId;
    InterstitialAd interstitialAd;
    /**
     * Takes the values 0 to 3 described above, written here when a load starts and by the listener
     * on load, failure and close.
     */
    int state = 0;
    private long lastLoadTime = -1;

    /**
     * Read by the listener to tag click reports and reset to "" when the ad closes, so a click is
     * reported only while this is non-empty.
     */
    String placement = "";
    long lastOpenTime = -1;

    /**
     * This one listener is attached to every InterstitialAd built here, so callbacks from any of
     * them write into this manager's fields.
     */
    private AdListener adListener = new EESInterstitialListener(this);

    private AdMobEESInterstitialManager(Context context) {
        context = context.getApplicationContext();
    }

    /**
     * Lazily created singleton; only the first caller's context reaches the constructor, and the
     * argument on later calls is ignored.
     */
    public static AdMobEESInterstitialManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdMobEESInterstitialManager(context);
        }
        return instance;
    }

    public boolean tryShow(Context context, final String placement) {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            return false;
        }

        // An ad that never loaded or failed to load is dropped, so the branch below starts a fresh
        // request instead of taking the still-loading return.
        if (interstitialAd != null && (state == 3 || state == 0)) {
            interstitialAd = null;
        }

        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdListener(adListener);
            this.placement = placement;
            AdRequest adRequest = new AdRequest.Builder().build();

            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = ChargingVersionService.getAdMobEESCPPid(context);
            }

            // With no unit id the new ad object is left unloaded and the state is unchanged (0 or
            // 3), so the next call discards it and tries again.
            if (TextUtils.isEmpty(adUnitId)) {
                return false;
            }

            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(adRequest);
            state = 1;
            lastLoadTime = System.currentTimeMillis();
            // Starting a load shows nothing; the caller gets false and has to call again after
            // onAdLoaded sets state 2.
            return false;
        } else if (state == 2) {
            this.placement = placement;
            if (interstitialAd != null && state == 2 && interstitialAd.isLoaded()) {
                interstitialAd.show();
                // A show with an empty placement still returns true, but no statistics, popup
                // count or analytics event is recorded.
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
     * Returns true only when an ad is already loaded; otherwise it may start a load, and it
     * returns false. Unlike tryShow it skips the network check. In state 1 it does nothing, so
     * repeated calls do not start overlapping requests.
     */
    public boolean preload(Context context, final String placement) {
        if (interstitialAd != null && state == 2 && interstitialAd.isLoaded()) {
            return true;
        }

        if (interstitialAd == null || state == 3 || state == 0) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdListener(adListener);
            this.placement = placement;
            AdRequest adRequest = new AdRequest.Builder().build();

            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = ChargingVersionService.getAdMobEESCPPid(context);
            }

            if (TextUtils.isEmpty(adUnitId)) {
                return false;
            }

            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(adRequest);
            state = 1;
            lastLoadTime = System.currentTimeMillis();
        }

        return false;
    }

}
