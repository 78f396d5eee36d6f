/*
 * Reads and writes launcher settings kept in the default SharedPreferences: app lock, drawer look,
 * widget ids, first-run flags, hidden and private-folder apps, dock labels and gesture bindings.
 * Getters call PreferenceManager directly with a default per key, while most setters go through
 * PrefHelper with the default pref name, so a value round-trips only if both resolve to the same
 * store and key. Gesture actions are kept as numeric strings and parsed on read; the
 * getSwiperGestureOn-style methods combine two of those parsed codes. Hiding apps and saving
 * private-folder apps also trigger LauncherModel cleanups around the write.
 */
package com.p.launcher.setting.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welrovan.plauncher.R;
import com.liblauncher.prefs.PrefHelper;
import com.p.launcher.Launcher;
import com.p.launcher.LauncherApplication;
import com.p.launcher.LauncherModel;
import com.p.launcher.util.Themes;

/**
 * Static accessors over the default SharedPreferences. Getters read those preferences directly.
 * Most setters write through PrefHelper, and the value read back depends on that call persisting to the
 * same file under the same key.
 */
public final class SettingData {
    /**
     * Used only as the getString fallback in getGestureAppsPkg, so an unset gesture package reads
     * back as null rather than an empty string.
     */
    private static final String DEFAULT_GESTURE_APPS_PKG = null;

    /**
     * Returns the stored lock-time choice, or the literal string "pref_app_lock_time_exit_app"
     * when none has been saved; setAppLockTime writes this same key through PrefHelper.
     */
    public static String getAppLockTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_app_lock_time", "pref_app_lock_time_exit_app");
    }

    /**
     * False until setAppNeedLock stores otherwise under the same key.
     */
    public static boolean getAppNeedLock(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_app_lock_time_turns_off_is_need_lock", false);
    }

    /**
     * Yields the empty string when no pattern has been stored; setAppLockUnlockPattern writes the
     * value.
     */
    public static String getAppLockUnlockPattern(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_app_lock_unlock_pattern", "");
    }

    public static String getCommonChangeUnlockPattern(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_common_change_unlock_pattern", "");
    }

    /**
     * Same key as setCommonPrivateFolderApps, which also removes folders right after writing it;
     * the empty string is returned when unset.
     */
    public static String getCommonPrivateFolderApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_common_enable_private_folder_apps", "");
    }

    public static boolean getCommonLockHiddenApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_common_lock_hidden_app", false);
    }

    /**
     * Maps the stored drawer style to a color int, with "Dark" assumed when no style is stored.
     * For example, "Light" gives 0xFFF2F2F2, "Transparent" gives 0, and a style outside the four
     * named ones falls through to the custom color.
     */
    public static int getDrawerBgColor(Context context) {
        String style = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_bg_color_style", "Dark");
        if (TextUtils.equals(style, "Light"))
            return 0xFFF2F2F2;
        if (TextUtils.equals(style, "Dark")) {
            // With the Dark style, any result other than -1 from Themes.getDarkModeColor makes the
            // drawer background 0, otherwise 0x60000000 is used.
            if (Themes.getDarkModeColor(context, 2) != -1) {
                return 0;
            }
            return 0x60000000;
        }
        if (TextUtils.equals(style, "Transparent"))
            return 0;
        // "Blur wallpaper" returns 0xFF000000 no matter what custom color is stored under
        // pref_drawer_bg_color.
        if (TextUtils.equals(style, "Blur wallpaper"))
            return 0xFF000000;
        // Only reached for an unrecognised style string; reads the value setDrawerIconBgColor
        // writes, defaulting to 0xFF000000 like getDrawerCustomBgColor.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_bg_color", 0xFF000000);
    }

    /**
     * Reads the custom color without regard to the current style, unlike getDrawerBgColor.
     */
    public static int getDrawerCustomBgColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_bg_color", 0xFF000000);
    }

    public static String getDrawerBgColorStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_bg_color_style", "Dark");
    }

    /**
     * Defaults to true, so wallpaper scrolling is on until the key is stored as false.
     */
    public static boolean getDesktopEnableWallpaperScrolling(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_wallpaper_scrolling", true);
    }

    /**
     * A stored id of -1 means no search widget id has been saved yet. setPrefSearchWidgetId writes
     * this key through PrefHelper as a long.
     */
    public static long getPrefSearchWidgetId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_search_widget_id", -1);
    }

    /**
     * Returns -1 until setPrefWeatherWidgetId stores an id; the key must hold a long, since
     * SharedPreferences.getLong throws ClassCastException for a value of another type.
     */
    public static long getPrefWeatherWidgetId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_weather_widget_id", -1);
    }

    public static String getThemeSelectFont(Context context) {
        // The fallback is a fixed semicolon-delimited string returned as is; any parsing of its
        // fields happens in the callers.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
    }

    public static String getFolderStyle(Context context) {
        // The fallback comes from the folder_default_style string resource, so it follows the
        // app's resource configuration.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ui_folder_style", context.getResources().getString(R.string.folder_default_style));
    }

    public static boolean getNotficationIconsIsDark(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_dark_icons", false);
    }

    public static boolean getNotificationIsTransparent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_transparent_notification_bar", true);
    }

    public static boolean getDesktopHideNotificationBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_hide_notification_bar", false);
    }

    /**
     * Starts true and setIsFirstUseAppLock only ever writes false, so through this class the flag
     * can go from true to false but never back.
     */
    public static boolean getIsFirstUseAppLock(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_first_use_app_lock", true);
    }

    public static boolean getDesktopLockDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_lock_desktop", false);
    }

    public static boolean getDesktopUnLockDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_unlock_desktop", false);
    }

    public static boolean getIsFirstRunWelcome(Context context) {
        // Unlike the other getters, this read goes through PrefHelper instead of the default
        // SharedPreferences directly, so its fallback when unset is whatever PrefHelper returns.
        return PrefHelper.getInstance(context).getBoolean(PrefHelper.getDefaultPrefName(context), "pref_first_run_welcome");
    }

    /**
     * Defaults to true; setIsFirstRunGuide only writes false, so the guide flag flips once and
     * stays off.
     */
    public static boolean getIsFirstRunGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_first_run_guide", true);
    }

    public static String getSelectedApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_app_lock_selected_apps", "");
    }

    /**
     * The key is the package name with "_shortcut_intent" appended, so a null package gives the
     * key "null_shortcut_intent". When nothing is stored, the result is the URI string of an
     * explicit Intent for the Launcher activity built with toUri(0).
     */
    public static String getShortcutIntent(Context context, String packageName) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(packageName + "_shortcut_intent", (new Intent(context, Launcher.class)).toUri(0));
    }

    public static boolean getPrefHideAppsIsRestart(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hide_apps_launcher_is_restart", false);
    }

    /**
     * Defaults to true, so hidden apps count as hidden system-wide until
     * setPrefHideAppsIsSystemWide stores false.
     */
    public static boolean getPrefHideAppsIsSystemWide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hide_apps_system_wide", true);
    }

    public static boolean getDrawerHideAppsIsShowing(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hide_apps_isshowing", false);
    }

    /**
     * Returns the list last written by setHideAppsPkg, or the empty string when none has been
     * saved.
     */
    public static String getHideAppsPkg(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hide_apps", "");
    }

    public static void setAppLockTime(Context context, String lockTime) {
        PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_app_lock_time", lockTime);
    }

    /**
     * Writes pref_add_allapp, the key read by getShowAllAppButtonSetting with a default of true.
     */
    public static void setShowAllAppButtonSetting(Context context, Boolean b) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_add_allapp", b);
    }

    /**
     * Writes pref_show_allapp, the key read by isNoAllAppButton with a default of true.
     */
    public static void setNoAllAppButton(Context context, Boolean b) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_show_allapp", b);
    }

    public static Boolean getShowAllAppButtonSetting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_add_allapp", true);
    }

    public static Boolean isNoAllAppButton(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_show_allapp", true);
    }

    public static void setAppNeedLock(Context context, boolean isNeedLock) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_app_lock_time_turns_off_is_need_lock", isNeedLock);
    }

    /**
     * Commits straight to the default SharedPreferences rather than through PrefHelper; this is
     * the key getDrawerCustomBgColor reads and getDrawerBgColor falls back to.
     */
    public static void setDrawerIconBgColor(Context context, int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_drawer_bg_color", color).commit();
    }

    /**
     * Stores the style and, for known styles, a matching label color in one editor commit, so both
     * values land together. For example, "Light" stores label color 0xFF000000, while "Dark" or
     * "Transparent" store 0xFFFFFFFF.
     */
    public static void setDrawerBgColorStyle(Context context, String style) {
        boolean isLightMode = TextUtils.equals(style, "Light");
        // 100 marks any other style, for which the stored label color is left unchanged
        int color = isLightMode ? 0xFF000000 : TextUtils.equals(style, "Dark") || TextUtils.equals(style, "Transparent") ? 0xFFFFFFFF : 100;
        // A single editor is used so that the label color and the style are written in one
        // synchronous commit, with no point where only one has changed.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (color != 100) {
            editor.putInt("pref_drawer_icon_label_color", color);
        }
        editor.putString("pref_drawer_bg_color_style", style);
        editor.commit();
    }

    public static void setQuickSettingIsShowing(Context context, boolean isShowing) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_is_quick_setting_showing", isShowing);
    }

    /**
     * Only ever writes false; getIsFirstRunWelcome reads the key back through PrefHelper.
     */
    public static void setIsFirstRunWelcome(Context context) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_first_run_welcome", false);
    }

    public static void setIsFirstRunGuide(Context context) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_first_run_guide", false);
    }

    public static void setIsFirstUseAppLock(Context context) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_first_use_app_lock", false);
    }

    public static void setPrefHideAppsIsRestart(Context context, boolean isRestart) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_hide_apps_launcher_is_restart", isRestart);
    }

    public static void setPrefHideAppsIsSystemWide(Context context, boolean isSystem) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_hide_apps_system_wide", isSystem);
    }

    public static void setPrefSearchWidgetId(Context context, long prefSearchWidgetId) {
        PrefHelper.getInstance(context).putLong(PrefHelper.getDefaultPrefName(context), "pref_search_widget_id", prefSearchWidgetId);
    }

    /**
     * Gesture actions are stored as numeric strings and parsed here, so a non-numeric stored value
     * makes Integer.parseInt throw NumberFormatException. The default for swipe down is "2".
     */
    public static int getGestureSwipeDown(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_swipe_down", "2"));
    }

    /**
     * Defaults to "5"; parsed the same way as the other gesture getters.
     */
    public static int getGestureSwipeUp(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_swipe_up", "5"));
    }

    /**
     * Pinch out, pinch in and all the two-finger rotate gestures default to "0", which the
     * getXxxOn methods below treat as off.
     */
    public static int getGesturePinchOut(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_pinch_out", "0"));
    }

    public static int getGesturePinchIn(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_pinch_in", "0"));
    }

    public static int getGestureDesktopDoubleTap(Context context) {
        // Defaults to "15"; the same parse rules apply.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_desktop_double_tap", "15"));
    }

    public static int getGestureTwoFingersUp(Context context) {
        // Defaults to "1", so getTwoFingersUpDownOn is true when nothing is stored.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_up", "1"));
    }

    public static int getGestureTwoFingersDown(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_down", "0"));
    }

    public static int getGestureTwoFingersRotateCCW(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_rotate_ccw", "0"));
    }

    public static int getGestureTwoFingersRotateCW(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_rotate_cw", "0"));
    }

    public static Boolean getShowDockAppLabel(Context context) {
        // The fallback is read from the show_app_name boolean resource through
        // LauncherApplication.getContext(), not from the context argument.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_show_label", LauncherApplication.getContext().getResources().getBoolean(R.bool.show_app_name));
    }

    public static void setAppLockUnlockPattern(Context context, String unlockPattern) {
        PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_app_lock_unlock_pattern", unlockPattern);
    }

    public static void setCommonChangeUnlockPattern(Context context, String key) {
        PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_common_change_unlock_pattern", key);
    }

    public static void setCommonSelectApplication(Context context, String key) {
        PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_common_select_application", key);
    }

    /**
     * Writes the new private-folder app list first and only then calls
     * removeFoldersByHideOrPfolderSave, so that call runs after the new value has been handed to
     * PrefHelper.
     */
    public static void setCommonPrivateFolderApps(Context context, String key) {
        PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_common_enable_private_folder_apps", key);
        LauncherModel.removeFoldersByHideOrPfolderSave();
    }

    public static void setCommonSetHiddenAppsForGuestMode(Context context, String pkg) {
        PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_common_set_hidden_apps_for_guest_mode", pkg);
    }

    public static void setSelectedApps(Context context, String packageName) {
        PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_app_lock_selected_apps", packageName);
    }

    public static void setShortcutIntent(Context context, String packageName, String intent) {
        // Uses the same package-plus-suffix key as getShortcutIntent, so both must be given the
        // same package string to match.
        PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), packageName + "_shortcut_intent", intent);
    }

    public static void setPrefWeatherWidgetId(Context context, long weatherWidgetId) {
        // Stored as a long so that getPrefWeatherWidgetId's getLong can read it back.
        PrefHelper.getInstance(context).putLong(PrefHelper.getDefaultPrefName(context), "pref_weather_widget_id", weatherWidgetId);
    }

    public static void setShowDockAppLabel(Context context, Boolean b) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_dock_show_label", b);
    }

    /**
     * Takes no value and always stores false for pref_eye_protection.
     */
    public static void setEyeProtection(Context context) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_eye_protection", false);
    }

    /**
     * The key is caller-supplied, so this can write any preference name through PrefHelper.
     */
    public static void setGestureAction(Context context, String key, String packageName) {
        PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), key, packageName);
    }

    /**
     * Order matters here. Shortcuts and folders are removed by LauncherModel before the new hidden
     * list is written through PrefHelper.
     */
    public static void setHideAppsPkg(Context context, String pkg) {
        // Both LauncherModel calls run before the write, so during them getHideAppsPkg still
        // returns the previous list while pkg holds the new one.
        LauncherModel.removeShortcutByHideSystemWide(context, pkg);
        LauncherModel.removeFoldersByHideOrPfolderSave();
        PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_hide_apps", pkg);
    }

    public static void setDrawerHideAppsIsShowing(Context context, boolean isShowing) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getDefaultPrefName(context), "pref_hide_apps_isshowing", isShowing);
    }

    /**
     * Writes pkg only when key is one of the nine gesture string keys; the same key string is used
     * for the write. A null key throws NullPointerException from the string switch.
     */
    public static void setGestureAppsPkg(Context context, String pkg, String key) {
        int c;
        // The first switch turns the key into an index from 0 to 8, or -1 for any other key.
        switch (key) {
            case "pref_gesture_swipe_down_string":
                c = 0;
                break;
            case "pref_gesture_swipe_up_string":
                c = 1;
                break;
            case "pref_gesture_pinch_in_string":
                c = 2;
                break;
            case "pref_gesture_pinch_out_string":
                c = 3;
                break;
            case "pref_gesture_desktop_double_tap_string":
                c = 4;
                break;
            case "pref_gesture_two_fingers_up_string":
                c = 5;
                break;
            case "pref_gesture_two_fingers_down_string":
                c = 6;
                break;
            case "pref_gesture_two_fingers_rotate_ccw_string":
                c = 7;
                break;
            case "pref_gesture_two_fingers_rotate_cw_string":
                c = 8;
                break;
            default:
                c = -1;
                break;

        }
        // Each case writes under the same key that chose it, and the index -1 matches no case, so
        // an unknown key writes nothing and raises no error.
        switch (c) {
            case 0:
                PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_gesture_swipe_down_string", pkg);
                break;
            case 1:
                PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_gesture_swipe_up_string", pkg);
                break;
            case 2:
                PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_gesture_pinch_in_string", pkg);
                break;
            case 3:
                PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_gesture_pinch_out_string", pkg);
                break;
            case 4:
                PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_gesture_desktop_double_tap_string", pkg);
                break;
            case 5:
                PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_gesture_two_fingers_up_string", pkg);
                break;
            case 6:
                PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_gesture_two_fingers_down_string", pkg);
                break;
            case 7:
                PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_gesture_two_fingers_rotate_ccw_string", pkg);
                break;
            case 8:
                PrefHelper.getInstance(context).putString(PrefHelper.getDefaultPrefName(context), "pref_gesture_two_fingers_rotate_cw_string", pkg);
                break;

        }
    }

    /**
     * Returns the stored package string for one of the nine gesture keys. The result is null when
     * the key is unknown or when nothing has been stored, because DEFAULT_GESTURE_APPS_PKG is
     * null. Callers must handle null in both cases. A null key throws NullPointerException.
     */
    public static String getGestureAppsPkg(Context context, String key) {
        int c;
        // Same key-to-index mapping as setGestureAppsPkg, so a key accepted by one is accepted by
        // the other.
        switch (key) {
            case "pref_gesture_swipe_down_string":
                c = 0;
                break;
            case "pref_gesture_swipe_up_string":
                c = 1;
                break;
            case "pref_gesture_pinch_in_string":
                c = 2;
                break;
            case "pref_gesture_pinch_out_string":
                c = 3;
                break;
            case "pref_gesture_desktop_double_tap_string":
                c = 4;
                break;
            case "pref_gesture_two_fingers_up_string":
                c = 5;
                break;
            case "pref_gesture_two_fingers_down_string":
                c = 6;
                break;
            case "pref_gesture_two_fingers_rotate_ccw_string":
                c = 7;
                break;
            case "pref_gesture_two_fingers_rotate_cw_string":
                c = 8;
                break;
            default:
                c = -1;
                break;

        }
        switch (c) {
            case 0:
                return  PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_swipe_down_string", DEFAULT_GESTURE_APPS_PKG);
            case 1:
                return  PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_swipe_up_string", DEFAULT_GESTURE_APPS_PKG);
            case 2:
                return  PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_pinch_in_string", DEFAULT_GESTURE_APPS_PKG);
            case 3:
                return  PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_pinch_out_string", DEFAULT_GESTURE_APPS_PKG);
            case 4:
                return  PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_desktop_double_tap_string", DEFAULT_GESTURE_APPS_PKG);
            case 5:
                return  PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_up_string", DEFAULT_GESTURE_APPS_PKG);
            case 6:
                return  PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_down_string", DEFAULT_GESTURE_APPS_PKG);
            case 7:
                return  PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_rotate_ccw_string", DEFAULT_GESTURE_APPS_PKG);

            case 8:
                return  PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_rotate_cw_string", DEFAULT_GESTURE_APPS_PKG);

        }
        // Reached only when the key matched none of the nine gesture keys.
        return null;
    }

    /**
     * True when either swipe code is non-zero. With nothing stored, swipe down defaults to 2 and
     * swipe up to 5, so the result is true; a parse failure in either getter propagates.
     */
    public static boolean getSwiperGestureOn(Context context) {
        boolean enableSwiperDownGesture = (getGestureSwipeDown(context) != 0);
        boolean enableSwiperUpGesture = (getGestureSwipeUp(context) != 0);
        return (enableSwiperDownGesture || enableSwiperUpGesture);
    }

    /**
     * With both pinch codes at their "0" default the result is false; setting either one to a
     * non-zero code makes it true.
     */
    public static boolean getPinchGestureOn(Context context) {
        boolean enablePinchInGesture = (getGesturePinchIn(context) != 0);
        boolean enablePinchOutGesture = (getGesturePinchOut(context) != 0);
        return (enablePinchInGesture || enablePinchOutGesture);
    }

    /**
     * True with nothing stored, because two fingers up defaults to 1 even though two fingers down
     * defaults to 0.
     */
    public static boolean getTwoFingersUpDownOn(Context context) {
        boolean enableTwoFingersUpGesture = (getGestureTwoFingersUp(context) != 0);
        boolean enableTwoFingersDownGesture = (getGestureTwoFingersDown(context) != 0);
        return (enableTwoFingersUpGesture || enableTwoFingersDownGesture);
    }

    /**
     * False until either rotate direction is given a non-zero code, because both default to "0".
     */
    public static boolean getTwoFingersRotateOn(Context context) {
        boolean enableTwoFingersRotateCCWGesture = (getGestureTwoFingersRotateCCW(context) != 0);
        boolean enableTwoFingersRotateCWGesture = (getGestureTwoFingersRotateCW(context) != 0);
        return (enableTwoFingersRotateCCWGesture || enableTwoFingersRotateCWGesture);
    }
}
