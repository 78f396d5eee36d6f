package com.p.launcher.welcomeguide;

import android.content.DialogInterface;
import android.os.Process;

import com.analytics.core.AnalyticsHelper;
import com.p.launcher.setting.SettingsActivity;

/**
 * Dismiss of the OPPO instructions: as with the notice itself, once this launcher is the default the
 * launcher restarts with the new settings; otherwise the apply page stays.
 */
final class QuickSettingActivity$2$1 implements DialogInterface.OnDismissListener {
    final QuickSettingActivity$2 outer;

    QuickSettingActivity$2$1(final QuickSettingActivity$2 outer) {
        this.outer = outer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (SettingsActivity.isDefaultKKLauncher(outer.quickSettingActivity)) {
            AnalyticsHelper.onKillProcess(outer.quickSettingActivity.getApplicationContext());
            Process.killProcess(Process.myPid());
        }
    }
}
