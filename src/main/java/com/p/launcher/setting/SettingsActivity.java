package com.p.launcher.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.p.ad.billing.PrimeActivity;
import com.p.launcher.setting.fragment.LauncherSettingFragment;
import com.p.launcher.util.AppUtil;

public class SettingsActivity extends PreferenceActivity {

    public boolean isCharge() {
        return AppUtil.isPrimeUser(this);
    }

    /** Whether the system's home app is this launcher. */
    public static boolean isDefaultKKLauncher(Context context) {
        // When several home apps exist and none is chosen, the system chooser resolves instead, so
        // the package check fails and this returns false.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /** Asks the system to choose the home app; throws when the device has no such screen. */
    public static void makeDefaultLauncherPre(Activity activity) {
        // DefaultLauncherClickListener depends on this throwing to show its vivo instructions.
        activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    /** The label of the home activity pkg/name, else of its application appPkg. */
    public static String getDefaultLauncherTitle(Context context, String appPkg, String appClass, String pkg, String name) {
        // Returns null only when neither the activity nor appPkg exists. appClass takes no part in
        // the lookup.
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
        // Checked once, when the preference is set up. The redirect stays until the screen is
        // built again. Prime users keep the preference's existing click behaviour.
        if (!AppUtil.isPrimeUser(context)) {
            preference.setOnPreferenceClickListener(p -> {
                PrimeActivity.startPrimeActivity(context);
                return true;
            });
        }
    }

    /**
     * Container id of the most recently attached fragment; onActivityResult looks the shown screen
     * up by it.
     */
    private int mFragmentContainerId;

    /** Opens on LauncherSettingFragment (preference_headers) unless asked for another screen. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which reads these extras to choose the first fragment
        // and hide the header list.
        if (!getIntent().hasExtra(EXTRA_SHOW_FRAGMENT)) {
            getIntent().putExtra(EXTRA_SHOW_FRAGMENT, LauncherSettingFragment.class.getName());
            getIntent().putExtra(EXTRA_NO_HEADERS, true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Returning false makes PreferenceActivity refuse the fragment named in the intent. So
        // only classes in the settings fragment package can be opened.
        return fragmentName.startsWith("com.p.launcher.setting.fragment.");
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        mFragmentContainerId = fragment.getId();
    }

    /** Results of activities started with this activity (ChooseLockPattern) reach the shown screen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = getFragmentManager().findFragmentById(mFragmentContainerId);
        // With no fragment in the container, the result is dropped after the activity's own
        // handling.
        if (shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }
}
