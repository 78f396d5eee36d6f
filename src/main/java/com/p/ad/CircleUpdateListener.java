/*
 * Drives a ClearAdCircle from a ValueAnimator, pushing each animated sweep angle into the circle
 * as progress and stopping the animator once the circle's target angle is reached.
 */
package com.p.ad;

import android.animation.ValueAnimator;

final class CircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ClearAdCircle circle;

    CircleUpdateListener(ClearAdCircle circle) {
        this.circle = circle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float sweepAngle = (Float) animation.getAnimatedValue();
        circle.setProgress(sweepAngle);

        // Exact float equality, so the animator is cancelled only when an update lands on the
        // target value itself.
        if (sweepAngle == circle.targetSweepAngle) {
            circle.animator.cancel();
        }
    }
}
