/*
 * Stand-in for the AdMob SDK's MobileAds (Google's ad service): keeps the app id it was
 * initialised with; nothing is contacted.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static String sAppId;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }
}
