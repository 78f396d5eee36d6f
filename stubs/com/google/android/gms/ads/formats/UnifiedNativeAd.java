/*
 * Stand-in for the AdMob SDK's UnifiedNativeAd (Google's ad service): a loaded native ad, with
 * the listener a loader hands it to.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract void destroy();
}
