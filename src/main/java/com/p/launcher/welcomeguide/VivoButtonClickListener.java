package com.p.launcher.welcomeguide;

import android.content.DialogInterface;

/**
 * Button of the vivo instructions: opens the home settings, as the OPPO button does
 * (OppoButtonClickListener).
 */
final class VivoButtonClickListener implements DialogInterface.OnClickListener {
    final DefaultLauncherClickListener outer;

    VivoButtonClickListener(final DefaultLauncherClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Delegates, so vivo gets the same home settings start and Settings fallback.
        new OppoButtonClickListener(outer).onClick(dialog, which);
    }
}
