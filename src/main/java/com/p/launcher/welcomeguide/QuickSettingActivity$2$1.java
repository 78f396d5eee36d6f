package com.p.launcher.welcomeguide;

import android.content.DialogInterface;

/**
 * Dismiss of the OPPO instructions: as with the notice itself (QuickSettingActivity$1).
 */
final class QuickSettingActivity$2$1 implements DialogInterface.OnDismissListener {
    final QuickSettingActivity$2 outer;

    QuickSettingActivity$2$1(final QuickSettingActivity$2 outer) {
        this.outer = outer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        new QuickSettingActivity$1(outer.quickSettingActivity).onDismiss(dialog);
    }
}
