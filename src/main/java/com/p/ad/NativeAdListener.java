/*
 * Relays native ad callbacks to the owning NativeAdManager: a click is reported with the owner's
 * placement and a load failure sets the owner's state to 2, while the other callbacks only call
 * the base class.
 */
package com.p.ad;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.p.launcher.LauncherApplication;

final class NativeAdListener extends AdListener {

    /**
     * 所属的原生广告管理器
     */
    final NativeAdManager owner;

    NativeAdListener(NativeAdManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        // A click with no placement set, as after release, is not reported.
        if (!TextUtils.isEmpty(owner.placement)) {
            AdStatistics.AdInfo info = new AdStatistics.AdInfo();
            info.adSource = "admob";
            info.adAction = "click";
            info.adPlacement = owner.placement;
            info.adType = "native";
            info.productName = "oreo_p";
            AdStatistics.reportAdEvent(LauncherApplication.getContext(), info);
        }
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // 2 is the failure value in the manager's states.
        owner.state = 2;
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
    }
}
