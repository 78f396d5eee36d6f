/*
 * Stand-in for the AdMob SDK's AdListener (com.google.android.gms.ads, Google's ad service):
 * the callbacks an ad runs while it loads, shows and closes. Every callback does nothing here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
