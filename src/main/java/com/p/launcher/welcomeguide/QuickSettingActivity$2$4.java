package com.p.launcher.welcomeguide;

import android.content.DialogInterface;

/**
 * Button of the vivo instructions: opens the home settings, as the OPPO button does
 * (QuickSettingActivity$2$2).
 */
final class QuickSettingActivity$2$4 implements DialogInterface.OnClickListener {
    final QuickSettingActivity$2 outer;

    QuickSettingActivity$2$4(final QuickSettingActivity$2 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new QuickSettingActivity$2$2(outer).onClick(dialog, which);
    }
}
