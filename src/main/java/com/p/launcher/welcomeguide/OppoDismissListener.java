package com.p.launcher.welcomeguide;

import android.content.DialogInterface;

/**
 * Dismiss of the OPPO instructions: as with the notice itself (DefaultLauncherDismissListener).
 */
final class OppoDismissListener implements DialogInterface.OnDismissListener {
    final DefaultLauncherClickListener outer;

    OppoDismissListener(final DefaultLauncherClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, however the instructions were closed.
        new DefaultLauncherDismissListener(outer.quickSettingActivity).onDismiss(dialog);
    }
}
