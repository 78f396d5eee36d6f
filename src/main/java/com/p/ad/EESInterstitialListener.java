/*
 * Updates AdMobEESInterstitialManager's package-private fields from ad callbacks: a load sets
 * state 2, a failure sets 3, and a close sets 1 and reloads the same ad object so it is ready for
 * the next tryShow. Opening an ad stamps lastOpenTime. Leaving the app counts as a click, which is
 * reported to AdStatistics only while a placement is set.
 */
package com.p.ad;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.p.launcher.LauncherApplication;

final class EESInterstitialListener extends AdListener {
  final AdMobEESInterstitialManager owner;
  
  EESInterstitialListener(AdMobEESInterstitialManager owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onAdClicked() {
    super.onAdClicked();
  }
  
  @Override
  public final void onAdClosed() {
    super.onAdClosed();
    // The state is set to 1 along with the reload so tryShow treats the ad as loading; the
    // placement is cleared so later callbacks are not attributed to the closed ad's placement.
    owner.state = 1;
    AdRequest adRequest = new AdRequest.Builder().build();
    owner.interstitialAd.loadAd(adRequest);
    owner.placement = "";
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
