package com.p.launcher.welcomeguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Button of the OPPO instructions: opens the home (default launcher) settings, or Settings where
 * that screen cannot be started.
 */
final class OppoButtonClickListener implements DialogInterface.OnClickListener {
    final DefaultLauncherClickListener outer;

    OppoButtonClickListener(final DefaultLauncherClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Started from the quick setting activity. Only this start is guarded, so a failure of
            // the Settings fallback propagates.
            outer.quickSettingActivity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
        } catch (Exception e) {
            outer.quickSettingActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
