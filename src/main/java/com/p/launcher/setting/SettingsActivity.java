package com.p.launcher.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.p.ad.billing.PrimeActivity;
import com.p.launcher.util.AppUtil;

public class SettingsActivity extends PreferenceActivity {

    public boolean isCharge() {
        return AppUtil.isPrimeUser(this);
    }

    /** Whether the system's home app is this launcher. */
    public static boolean isDefaultKKLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /** Asks the system to choose the home app; throws when the device has no such screen. */
    public static void makeDefaultLauncherPre(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    /** The label of the home activity pkg/name, else of its application appPkg. */
    public static String getDefaultLauncherTitle(Context context, String appPkg, String appClass, String pkg, String name) {
        PackageManager pm = context.getPackageManager();
        try {
            return String.valueOf(pm.getActivityInfo(new ComponentName(pkg, name), 0).loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            try {
                return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(appPkg, 0)));
            } catch (PackageManager.NameNotFoundException e2) {
                return null;
            }
        }
    }

    /** A non-prime user's click on the preference goes to the prime offer instead. */
    public static void setupPrimePreferenceClick(final Context context, Preference preference) {
        if (!AppUtil.isPrimeUser(context)) {
            preference.setOnPreferenceClickListener(p -> {
                PrimeActivity.startPrimeActivity(context);
                return true;
            });
        }
    }
}
