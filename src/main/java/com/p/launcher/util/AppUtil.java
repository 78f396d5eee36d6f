package com.p.launcher.util;

import android.content.Context;

import com.p.ad.MyIncentiveActivity;
import com.p.ad.billing.PrimeUserChecker;

public final class AppUtil {
    private AppUtil() {
    }

    public static boolean isPrimeUser(Context context) {
        // Prime status exactly as PrimeUserChecker reports it.
        return PrimeUserChecker.isPrimeUser(context);
    }

    /** Offers prime from any context: the reward screen, whose buttons lead to the prime offer. */
    public static void showPremiumDialog(Context context, String source) {
        // source is passed on unchanged; the offer type is always "prime".
        MyIncentiveActivity.start(context, source, "prime");
    }
}
