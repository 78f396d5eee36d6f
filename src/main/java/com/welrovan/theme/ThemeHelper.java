package com.welrovan.theme;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the launcher's theme: the package name of the applied theme, in the default preferences.
 */
public final class ThemeHelper {
    private static final String PREF_THEME_PACKAGE = "pref_theme_package";
    private static final String DEFAULT_THEME = "com.oro.launcher.o";

    public static void applyTheme(Context context, String pkg) {
        // apply() updates the in-memory value at once and writes to disk later, so getAppliedTheme
        // sees the new package straight away.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_THEME_PACKAGE, pkg).apply();
    }

    public static String getAppliedTheme(Context context) {
        // Returns the default theme package until a theme has been applied.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_THEME_PACKAGE, DEFAULT_THEME);
    }
}
