package com.p.launcher.colorpicker.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/** A round colour swatch with a thin grey ring, so that light colours stay visible. */
public class TestStateDrawable extends GradientDrawable {
    private final int mSize;

    public TestStateDrawable(Resources res, int color) {
        float density = res.getDisplayMetrics().density;
        // 24 dp square: 72 px at density 3.
        mSize = Math.round(24 * density);
        setShape(OVAL);
        setColor(color);
        // The ring is 1 dp, rounded, and never thinner than 1 px.
        setStroke(Math.max(1, Math.round(density)), Color.GRAY);
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }
}
