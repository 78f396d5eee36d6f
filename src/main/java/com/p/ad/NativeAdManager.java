/*
 * Holds one native ad for the app. The constructor builds the ad options and a NativeAdListener,
 * the loaded callback stores the ad and sets state 4, and release destroys the ad and resets state
 * to 1 and placement to empty. The listener writes state 2 on failure and reads placement on
 * click, which is why both fields have package access.
 */
package com.p.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

@Deprecated
public final class NativeAdManager implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private static NativeAdManager sInstance;

    /**
     * 1 initial or released, 2 failed, 4 loaded.
     */
    int state = 1;
    private String lastPlacement = "";
    private UnifiedNativeAd nativeAd;
    private NativeAdOptions options;
    private AdListener listener;
    // 用户指定的放置位置
    String placement = "";

    private NativeAdManager(Context context) {
        // Asks the SDK to deliver image assets as images rather than only their URLs.
        options = new NativeAdOptions.Builder().setReturnUrlsForImageAssets(false).build();
        listener = new NativeAdListener(this);

        // Initialises the ads SDK early; the result is not used.
        NetworkChecker.init(context);
    }

    public static NativeAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NativeAdManager(context);
        }
        return sInstance;
    }

    /**
     * Does nothing when no ad is held, so a failed state 2 and any placement are kept.
     */
    public final void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
            state = 1;
            placement = "";
        }
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        state = 4;
        nativeAd = unifiedNativeAd;
    }
}
