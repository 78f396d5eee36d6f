package com.charging.views;

import android.content.Context;

import com.p.launcher.Utilities;

import java.util.Locale;

public final class LockScreenView {
    private LockScreenView() {
    }

    /** The user's country as a lower-case ISO code, e.g. "in". */
    public static String getCountryCode(Context context) {
        // Locale.US keeps the lower-casing independent of the device language (under Turkish, "IN"
        // would not become "in").
        return Utilities.getCountryString(context).toLowerCase(Locale.US);
    }
}
