/*
 * Keeps the application context for static access. At startup it records the package of every
 * launcher activity in S_ALLAPPS_PKG. Both this class and LauncherModel get the activity list from
 * queryLaunchableApps. getAllApps rebuilds the search list from that query, with labels and icons,
 * on every call.
 */
package com.p.launcher;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.example.search.AppsProvider;
import com.example.search.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class LauncherApplication extends Application implements AppsProvider {
    private static Context sContext;
    /** The installed apps' packages, each followed by ";". */
    public static String S_ALLAPPS_PKG;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        StringBuilder pkgs = new StringBuilder();
        for (ResolveInfo info : queryLaunchableApps(this)) {
            // Each package is added once for each launcher activity it has. For example, packages
            // a.b and c.d give "a.b;c.d;".
            pkgs.append(info.activityInfo.packageName).append(';');
        }
        S_ALLAPPS_PKG = pkgs.toString();
    }

    public static Context getContext() {
        return sContext;
    }

    static List<ResolveInfo> queryLaunchableApps(Context context) {
        // Finds activities that declare MAIN with LAUNCHER, the ones a home screen lists.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(main, 0);
    }

    @Override
    public ArrayList<AppInfo> getAllApps() {
        // Labels and icons are loaded from PackageManager on every call; nothing is cached.
        PackageManager pm = getPackageManager();
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : queryLaunchableApps(this)) {
            AppInfo app = new AppInfo();
            app.label = String.valueOf(info.loadLabel(pm));
            app.icon = info.loadIcon(pm);
            app.packageName = info.activityInfo.packageName;
            // The component pairs the package with the activity class, so each list entry names
            // one activity.
            app.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            apps.add(app);
        }
        return apps;
    }
}
