/*
 * Closes the clear-ad dialog activity when the charge button is tapped.
 */
package com.p.ad;

import android.view.View;

/** 点击事件 */
final class ChargeClickListener implements View.OnClickListener {

    final ClearAdDialogActivity activity;

    ChargeClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
