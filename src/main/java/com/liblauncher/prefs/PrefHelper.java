package com.liblauncher.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes preferences into a named file. Every getter in the app reads the default preferences, so
 * the file name to write to is getPrefName / getDefaultPrefName.
 */
public final class PrefHelper {
    private static PrefHelper sInstance;
    private final Context mContext;

    private PrefHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Keyed on the application context: the same one returns the same helper, a different one
     * replaces it.
     */
    public static synchronized PrefHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PrefHelper(app);
        }
        return sInstance;
    }

    /** The file PreferenceManager.getDefaultSharedPreferences reads. */
    public static String getDefaultPrefName(Context context) {
        // For example, package com.example.app reads and writes com.example.app_preferences.
        return context.getPackageName() + "_preferences";
    }

    public static String getPrefName(Context context) {
        return getDefaultPrefName(context);
    }

    private SharedPreferences prefs(String file) {
        return mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Unset reads true: the first-run flags are read this way. */
    public boolean getBoolean(String file, String key) {
        return prefs(file).getBoolean(key, true);
    }

    public void putLong(String file, String key, long value) {
        // commit() writes synchronously and blocks the calling thread; its success flag isn't
        // checked.
        prefs(file).edit().putLong(key, value).commit();
    }

    public void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).commit();
    }

    public void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).commit();
    }

    public void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).commit();
    }
}
