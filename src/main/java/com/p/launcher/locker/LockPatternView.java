/*
 * Keeps the drawn pattern as a string of digits in mPattern, shared by touch handling and drawing.
 * Touch down clears it and starts a drag; each down and move tests the finger against all nine dot
 * circles, appends any new dot hit and redraws; up ends the drag and reports the pattern when it
 * is not empty. Drawing links the chosen dots in order, adds a trailing line to the finger while
 * dragging, and paints chosen dots blue over grey ones. clearPattern empties the string from
 * outside, e.g. after a rejected pattern.
 */
package com.p.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of dots. A drag links the dots it passes over; on release the listener gets the
 * pattern as the dots' indices (0..8, row by row), e.g. "0148".
 */
public class LockPatternView extends View {
    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    private final StringBuilder mPattern = new StringBuilder();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    /**
     * Last finger position, for the trailing line drawn while dragging.
     */
    private float mTouchX, mTouchY;
    private boolean mDrawing;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        mLinePaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void clearPattern() {
        mPattern.setLength(0);
        invalidate();
    }

    private float centerX(int dot) {
        // The column is dot % 3 and each cell a third of the width, centred at half a cell: in a
        // 300-wide view dot 5 (column 2) sits at x = 250.
        return (dot % 3 + 0.5f) * getWidth() / 3f;
    }

    private float centerY(int dot) {
        // The row is dot / 3 in integer division, so dot 5 is row 1, at y = 150 in a 300-high
        // view.
        return (dot / 3 + 0.5f) * getHeight() / 3f;
    }

    private float radius() {
        // The hit circle is 30% of a cell wide in radius; drawn dots use half of it.
        return Math.min(getWidth(), getHeight()) / 3f * 0.3f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square on the smaller side, so cells are square and the hit circles match the
        // drawn grid.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPattern.setLength(0);
                mDrawing = true;
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                mTouchY = event.getY();
                float r = radius();
                for (int dot = 0; dot < 9; dot++) {
                    float dx = mTouchX - centerX(dot), dy = mTouchY - centerY(dot);
                    // At 0.3 of a cell the circles do not overlap, so one touch point hits at most
                    // one dot; a dot already in the pattern is skipped, so no digit repeats.
                    if (dx * dx + dy * dy <= r * r && mPattern.indexOf(String.valueOf(dot)) < 0) {
                        mPattern.append(dot);
                    }
                }
                invalidate();
                // Returning true keeps the rest of the gesture's events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                mDrawing = false;
                invalidate();
                // A tap or drag that touched no dot reports nothing.
                if (mPattern.length() > 0 && mListener != null) {
                    mListener.onPatternDetected(mPattern.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < mPattern.length(); i++) {
            // Each char is a digit, so subtracting '0' gives the dot index.
            int a = mPattern.charAt(i - 1) - '0', b = mPattern.charAt(i) - '0';
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mLinePaint);
        }
        // Only while dragging does a line run from the last dot to the finger.
        if (mDrawing && mPattern.length() > 0) {
            int last = mPattern.charAt(mPattern.length() - 1) - '0';
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
        }
        float r = radius() / 2;
        for (int dot = 0; dot < 9; dot++) {
            boolean on = mPattern.indexOf(String.valueOf(dot)) >= 0;
            // Chosen dots take the same blue as the lines.
            mDotPaint.setColor(on ? Color.rgb(0x33, 0x99, 0xFF) : Color.GRAY);
            canvas.drawCircle(centerX(dot), centerY(dot), r, mDotPaint);
        }
    }
}
