package com.p.launcher;

import android.animation.TimeInterpolator;

/** Fast start, long logarithmic tail: 1 - base^-t, scaled so that t = 1 maps to 1. */
public class LogDecelerateInterpolator implements TimeInterpolator {
    private static final int BASE = 100;
    /**
     * 1 / (1 - 1/100) = 100/99, so t = 1 maps to exactly 1; t = 0.5 gives 0.9 * 100/99, about
     * 0.91.
     */
    private final float mLogScale = 1f / computeLog(1f);

    private static float computeLog(float t) {
        return 1f - (float) Math.pow(BASE, -t);
    }

    @Override
    public float getInterpolation(float t) {
        return computeLog(t) * mLogScale;
    }
}
