/*
 * Updates AdMobInterstitialManager's fields from ad callbacks: a load sets state 2, a failure sets
 * 3, and a close sets 1 and reloads the same ad object for the next tryShow. Opening an ad stamps
 * lastOpenTime, clicks are logged to analytics, and leaving the app is reported to AdStatistics as
 * a click while a placement is set. Closing also clears Launcher.sShowFocusCP.
 */
package com.p.ad;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.analytics.core.AnalyticsHelper;
import com.p.launcher.Launcher;
import com.p.launcher.LauncherApplication;
import com.p.launcher.util.MobclickAgentEvent;

final class InterstitialListener extends AdListener {
  final AdMobInterstitialManager owner;
  
  InterstitialListener(AdMobInterstitialManager owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onAdClicked() {
    super.onAdClicked();
    // Every click is logged with the current placement, even when it is empty, unlike the
    // AdStatistics click report, which needs a non-empty placement.
    MobclickAgentEvent.onEvent(LauncherApplication.getContext(), "newad_admob_click_place_para",
        owner.placement);
  }
  
  @Override
  public final void onAdClosed() {
    super.onAdClosed();
    // The state is set to 1 along with the reload so tryShow treats the ad as loading; the
    // placement is cleared so later callbacks do not carry the closed ad's placement.
    owner.state = 1;
    AdRequest adRequest = new AdRequest.Builder().build();
    owner.interstitialAd.loadAd(adRequest);
    owner.placement = "";
    // Clears the flag that tryShow and onAdLeftApplication check, so the extra "addition" events
    // cover only the ad shown while it was set.
    Launcher.sShowFocusCP = false;
  }
  
  @Override
  public final void onAdFailedToLoad(int errorCode) {
    super.onAdFailedToLoad(errorCode);
    owner.state = 3;
  }
  
  @Override
  public final void onAdImpression() {
    super.onAdImpression();
  }
  
  @Override
  public final void onAdLeftApplication() {
    super.onAdLeftApplication();
    if (!TextUtils.isEmpty(owner.placement)) {
      AdStatistics.AdInfo adInfo = new AdStatistics.AdInfo();
      adInfo.adSource = "admob";
      adInfo.adType = "interstitial";
      adInfo.adPlacement = owner.placement;
      adInfo.productName = "oreo_p";
      adInfo.adAction = "click";
      AdStatistics.reportAdEvent(LauncherApplication.getContext(), adInfo);
  
      // This extra click event fires only while the flag is still set, which is before onAdClosed
      // clears it.
      if (Launcher.sShowFocusCP) {
        AnalyticsHelper.onEvent(LauncherApplication.getContext(), "newad_admob_addition_pop_click");
      }
    }
  }
  
  @Override
  public final void onAdLoaded() {
    super.onAdLoaded();
    owner.state = 2;
  }
  
  @Override
  public final void onAdOpened() {
    super.onAdOpened();
    owner.lastOpenTime = System.currentTimeMillis();
  }
}
