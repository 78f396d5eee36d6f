package com.p.launcher.setting.data;

import android.content.Context;
import android.preference.PreferenceManager;

/** Icon settings kept in the default preferences. */
public final class IconSettingData {

    /** Whether the unread counter (the "counter" switch of the launcher settings) is shown. */
    public static boolean getIsShowCountName(Context context) {
        // False when the key was never written, so the counter starts off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("counter", false);
    }
}
