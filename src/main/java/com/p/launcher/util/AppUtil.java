package com.p.launcher.util;

import android.content.Context;

import com.p.ad.billing.PrimeUserChecker;

public final class AppUtil {
    private AppUtil() {
    }

    public static boolean isPrimeUser(Context context) {
        return PrimeUserChecker.isPrimeUser(context);
    }
}
