package com.p.launcher.welcomeguide;

import android.content.DialogInterface;
import android.os.Process;

import com.analytics.core.AnalyticsHelper;
import com.p.launcher.setting.SettingsActivity;

/**
 * Dismiss of the default launcher notice. Once this launcher is the default, the guide ends as
 * apply does, restarting the launcher with the new settings; otherwise the apply page stays.
 */
final class DefaultLauncherDismissListener implements DialogInterface.OnDismissListener {
    final QuickSettingActivity quickSettingActivity;

    DefaultLauncherDismissListener(final QuickSettingActivity quickSettingActivity) {
        this.quickSettingActivity = quickSettingActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (SettingsActivity.isDefaultKKLauncher(quickSettingActivity)) {
            // Analytics are told first; nothing after killProcess runs in this process.
            AnalyticsHelper.onKillProcess(quickSettingActivity.getApplicationContext());
            Process.killProcess(Process.myPid());
        }
    }
}
