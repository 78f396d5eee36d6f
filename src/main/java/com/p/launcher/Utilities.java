/*
 * Static helpers for launcher setup: version and build-variant flags read once at class load, the
 * device's country code, the navigation bar's size and presence read from the platform's own
 * resources, dp-to-pixel conversion and status bar colouring. No helper keeps state between calls,
 * and the private constructor keeps the class from being instantiated.
 */
package com.p.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

public final class Utilities {
    /**
     * Evaluated once when the class loads, so callers test these flags instead of the SDK number.
     */
    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean ATLEAST_NOUGAT_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    /** Build variants: this build is the P launcher; GN8 and GS8 are other builds. */
    public static final boolean IS_P_LAUNCHER = true;
    public static final boolean IS_GN8_LAUNCHER = false;
    public static final boolean IS_GS8_LAUNCHER = false;

    private Utilities() {
    }

    /** The SIM's country, else the locale's, upper case. */
    public static String getCountryString(Context context) {
        String country = null;
        // The SIM country comes first; when the service is missing or the SIM reports nothing
        // (null or empty), the default locale's country is used, and either is upper-cased, e.g.
        // "us" from the SIM becomes "US".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.US);
    }

    public static int getNavBarHeight(Resources res) {
        // Looks the framework's own dimension up by name; an id of 0 means this platform build
        // lacks it, so the height falls back to 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavBar(Resources res) {
        // Same lookup as the height: a missing framework flag counts as no navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        // Rounds to whole pixels, e.g. 16 dp at density 2.75 gives 44.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    public static void setStatusColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // that flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
