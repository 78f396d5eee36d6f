package com.welrovan.auto.wallpaper.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

/**
 * The wallpaper's settings file. It lives in device-protected storage, so the wallpaper can read it
 * before the user unlocks the device (LockscreenObserver handles that case).
 */
public class Prefs {
    private static final String NAME = "wallpaper_preferences";

    public static SharedPreferences getSharedPreferences(Context context) {
        Context storageContext = ContextCompat.createDeviceProtectedStorageContext(context);
        // ContextCompat returns null below API 24, which has no device-protected storage; the
        // given context's storage is used there.
        if (storageContext == null) {
            storageContext = context;
        }
        // Writers must use this method too. Otherwise they write to a different file than the one
        // the wallpaper reads.
        return storageContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
