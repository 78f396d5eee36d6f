/*
 * Runs when the popup's circle animation ends and hands control back to the dialog activity's
 * static end handler.
 */
package com.p.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** 动画结束后的回调 */
final class PopupShownListener extends AnimatorListenerAdapter {

    final ClearAdDialogActivity activity;

    PopupShownListener(ClearAdDialogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ClearAdDialogActivity.onCircleAnimationEnd(activity);
    }
}
