package com.p.launcher.welcomeguide;

import android.content.DialogInterface;

/**
 * Dismiss of the vivo instructions: as with the notice itself (DefaultLauncherDismissListener).
 */
final class VivoDismissListener implements DialogInterface.OnDismissListener {
    final DefaultLauncherClickListener outer;

    VivoDismissListener(final DefaultLauncherClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Same check as the other dismissal paths: a default launcher ends the process.
        new DefaultLauncherDismissListener(outer.quickSettingActivity).onDismiss(dialog);
    }
}
