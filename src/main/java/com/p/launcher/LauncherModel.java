package com.p.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.p.launcher.setting.data.SettingData;

import java.util.ArrayList;

public class LauncherModel {
    /** The launchable apps. */
    public static class AllAppsList {
        public final ArrayList<AppInfo> data = new ArrayList<>();
    }

    public final AllAppsList mBgAllAppsList = new AllAppsList();

    /**
     * Filled once when the model is built; nothing here refreshes it later.
     */
    LauncherModel(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : LauncherApplication.queryLaunchableApps(context)) {
            mBgAllAppsList.data.add(new AppInfo(new ComponentName(info.activityInfo.packageName,
                    info.activityInfo.name), info.loadLabel(pm)));
        }
    }

    /**
     * Drops the folder rows whose apps are all hidden or moved to the private folder: the desktop
     * is laid out from the favorites table, so those rows would show empty folders.
     */
    public static void removeFoldersByHideOrPfolderSave() {
        Context context = LauncherApplication.getContext();
        // Before the application's onCreate has run there is no context; nothing is deleted then.
        if (context == null) {
            return;
        }
        // Deletes every folder row that no other row names as its container, that is, every folder
        // with no items.
        context.getContentResolver().delete(LauncherSettings.Favorites.CONTENT_URI,
                "itemType = ? AND NOT EXISTS (SELECT 1 FROM favorites AS f WHERE f.container = favorites._id)",
                new String[] {String.valueOf(LauncherSettings.Favorites.ITEM_TYPE_FOLDER)});
    }

    /**
     * Removes the desktop shortcuts of the apps being hidden, when hiding is system-wide. pkg is
     * the new hidden list, package names each followed by ";".
     */
    public static void removeShortcutByHideSystemWide(Context context, String pkg) {
        if (!SettingData.getPrefHideAppsIsSystemWide(context) || TextUtils.isEmpty(pkg)) {
            return;
        }
        // split drops trailing empty strings, and the check below skips empty ones, so "a;;b;"
        // yields only a and b.
        for (String p : pkg.split(";")) {
            if (!p.isEmpty()) {
                // Matches shortcut rows whose stored intent contains "component=<pkg>/", e.g.
                // "com.a.b" matches "component=com.a.b/.Main".
                context.getContentResolver().delete(LauncherSettings.Favorites.CONTENT_URI,
                        "itemType = ? AND intent LIKE ?",
                        new String[] {String.valueOf(LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT),
                                "%component=" + p + "/%"});
            }
        }
    }
}
