/*
 * Closes the clear-ad dialog activity when its close button is tapped.
 */
package com.p.ad;

import android.view.View;

/** 点击事件 */
final class CloseClickListener implements View.OnClickListener {

    final ClearAdDialogActivity activity;

    CloseClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
