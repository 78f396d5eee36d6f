/*
 * Stand-in for the AdMob SDK's InterstitialAd (Google's ad service). loadAd answers through the
 * listener as the SDK does (see AdLoading); show() opens a loaded ad once (onAdOpened,
 * onAdImpression). close() and click() stand for the user closing or tapping the shown ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Without an ad unit id this stub reports ERROR_CODE_INVALID_REQUEST; the SDK throws
     * IllegalStateException from loadAd instead.
     */
    public void loadAd(AdRequest request) {
        loaded = false;
        AdLoading.load(context, adUnitId, adListener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || showing) {
            return;
        }
        loaded = false;
        showing = true;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdImpression();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void click() {
        if (showing && adListener != null) {
            adListener.onAdClicked();
            adListener.onAdLeftApplication();
        }
    }

    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
