/*
 * Handles the positive button of the default-launcher prompt. On one device brand it shows a
 * brand-specific instructions dialog. Otherwise it asks SettingsActivity to start the
 * default-launcher request for the guide activity, and if that call throws on a matching board
 * value it shows a second instructions dialog.
 */
package com.p.launcher.welcomeguide;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.plauncher.R;
import com.p.launcher.setting.SettingsActivity;

final class DefaultLauncherClickListener implements DialogInterface.OnClickListener {
    /**
     * Used only to build the instruction dialogs; the guide activity is passed separately for the
     * default-launcher request.
     */
    final Context context;
    final QuickSettingActivity quickSettingActivity;


    DefaultLauncherClickListener(final QuickSettingActivity quickSettingActivity, final Context context) {
        this.quickSettingActivity = quickSettingActivity;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The comparison ignores case, so any capitalisation of the brand string matches.
        if(Build.BRAND.equalsIgnoreCase("oppo")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.oppo_set_default_launcher_title);
            builder.setMessage(R.string.oppo_set_default_launcher_content);
            builder.setPositiveButton(R.string.oppo_set_default_launcher_button, new OppoButtonClickListener(this))
                    .setOnDismissListener(new OppoDismissListener(this)).show();
        } else {
            try {
                SettingsActivity.makeDefaultLauncherPre(quickSettingActivity);
                // Cleared only when makeDefaultLauncherPre returns without throwing.
                quickSettingActivity.isUpdataDefaultLauncherSummarry = false;
            } catch (Exception e) {
                // On any other board the exception is swallowed and no dialog appears.
                if(Build.BOARD.equalsIgnoreCase("vivo")) {
                    (new AlertDialog.Builder(context)).setTitle(R.string.vivo_set_default_launcher_title).setMessage(R.string.vivo_set_default_launcher_content).setPositiveButton(R.string.vivo_set_default_launcher_button, new VivoButtonClickListener(this)).setOnDismissListener(new VivoDismissListener(this)).show();
                }
            }
        }
    }
}
