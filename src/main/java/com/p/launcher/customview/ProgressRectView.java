/*
 * Draws count equal rectangles across the view's width, separated by gaps as wide as the view is
 * tall, filling the first curStep in solid white and the rest in translucent white; either setter
 * redraws.
 */
package com.p.launcher.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of count segments; the segments up to the current step are drawn highlighted.
 */
public class ProgressRectView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurStep;

    public ProgressRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        mCount = count;
        invalidate();
    }

    public void setCurStep(int curStep) {
        mCurStep = curStep;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no segments there is nothing to divide, which also avoids dividing by zero below.
        if (mCount <= 0) {
            return;
        }
        float gap = getHeight();
        // E.g. width 100, height 4, count 5: four gaps take 16, leaving 84 / 5 = 16.8 per segment.
        float width = (getWidth() - gap * (mCount - 1)) / mCount;
        for (int i = 0; i < mCount; i++) {
            // curStep 0 leaves all segments dim; curStep at or above count lights all of them.
            mPaint.setColor(i < mCurStep ? Color.WHITE : 0x66FFFFFF);
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), mPaint);
        }
    }
}
