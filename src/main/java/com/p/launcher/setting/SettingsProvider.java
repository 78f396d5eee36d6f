/*
 * Static reads and writes over the app's default SharedPreferences. The boolean and string getters
 * take their fallback from a resource id, which is resolved from resources on every call. The int
 * and float getters take a literal fallback instead. Each setter commits synchronously.
 */
package com.p.launcher.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Launcher settings over the default preferences; resource ids give the defaults. */
public final class SettingsProvider {
    private SettingsProvider() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, int defaultResId) {
        // The resource default is looked up even when the key is stored, so a bad resource id
        // throws Resources.NotFoundException either way.
        return prefs(context).getBoolean(key, context.getResources().getBoolean(defaultResId));
    }

    public static String getString(Context context, String key, int defaultResId) {
        return prefs(context).getString(key, context.getResources().getString(defaultResId));
    }

    public static int getIntCustomDefault(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static float getFloatCustomDefault(Context context, String key, float def) {
        return prefs(context).getFloat(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit blocks until the write reaches disk; it returns a success flag, which these
        // setters do not pass on to callers.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
