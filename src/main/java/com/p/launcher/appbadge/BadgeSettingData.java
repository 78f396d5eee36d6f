package com.p.launcher.appbadge;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.liblauncher.prefs.PrefHelper;
import com.p.launcher.notification.NotificationListener;

public final class BadgeSettingData {

    static public int getBadgePosition(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getInt("pref_badge_position", 1);  // top right
    }

    static public int getBadgeColor(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getInt("pref_badge_color", 0xFFFF0000);  // red
    }

    static public int getBadgeSize(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getInt("pref_badge_size", 1);  // middle
    }

    static public void setBadgePosition(Context context, int position) {
        PrefHelper.getInstance(context).putInt(PrefHelper.getPrefName(context), "pref_badge_position", position);
    }

    static public boolean isNotificationListenerServiceEnabled(Context context) {
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null && !flat.isEmpty()) {
            return flat.contains(NotificationListener.class.getName());
        }
        return false;
    }

    static public String getNotificationDockDefaultPhoneCom(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getString("pref_more_missed_call_count_dock_default", "com.android.contacts" + ";" + "com.android.contacts.activities.DialtactsActivity" + ";");
    }

    static public String getShowBadgeApps(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getString("pref_show_badge_app", "");
    }

    static public boolean isFirstEnableListenerService(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean("pref_first_enable_permission", true);
    }

    static public void setFirstEnableListenerService(Context context, boolean enabled) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getPrefName(context), "pref_first_enable_permission", enabled);
    }
}
