package com.p.ad;

import android.animation.ValueAnimator;

final class CircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ClearAdCircle circle;

    CircleUpdateListener(ClearAdCircle circle) {
        this.circle = circle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float percentage = (Float) animation.getAnimatedValue();
        circle.setProgress(percentage);

        // Exact float comparison: the animator is cancelled early only when the value equals
        // targetSweepAngle exactly.
        if (percentage == circle.targetSweepAngle) {
            circle.animator.cancel();
        }
    }
}
