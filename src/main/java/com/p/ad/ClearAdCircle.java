/*
 * Draws a circular progress gauge with a dark filled disc, a full-circle track, a colored arc
 * whose sweep in degrees is set by setProgress, and the matching percentage in the middle.
 * onSizeChanged computes the geometry once per size change and onDraw reuses it, so arcBounds
 * stays null until the view has been laid out. Callers set the target with animateTo and then run
 * the animation with startAnimation, which sizes its duration from that target.
 */
package com.p.ad;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.p.launcher.R;

public class ClearAdCircle extends View {

    private Paint paint;
    private float sweepAngle = 0f;
    private float lastSweepAngle = 0f;
    /**
     * Replaced in init by a dimension resource scaled by 1.5, so this starting value is never
     * drawn.
     */
    private float strokeWidth = 20;
    private float textHalfWidth = 0;
    private float textSize = 70;
    private int textColor = 0XFF757575;
    /**
     * This is the text size onDraw actually uses: the one-argument constructor keeps 20 px, and
     * the attribute constructor reads clearCircleTextSize with a 25 px default.
     */
    private int attrTextSize = 20;
    private float ringGap = 0f;

    ValueAnimator animator;
    private float radius;
    private float innerRadius = 0;
    private float trackRadius = 0f;
    private float margin = 0f;
    private float centerX, centerY;
    private RectF arcBounds;
    Rect textBounds = new Rect();
    float targetSweepAngle = 0;

    public ClearAdCircle(Context context) {
        super(context);
        init();
    }

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ClearAdCircle);
        attrTextSize = a.getDimensionPixelSize(R.styleable.ClearAdCircle_clearCircleTextSize, 25);
        a.recycle();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);


        strokeWidth = getResources().getDimension(com.welrovan.plauncher.R.dimen.clear_strokeWidth);
        // The stroke ends up 1.5 times the resource value, so 8 px becomes 12 px.
        strokeWidth = strokeWidth / 2 * 3;
        margin = getResources().getDimension(com.welrovan.plauncher.R.dimen.clear_circle_margin);
        textSize = getResources().getDimension(com.welrovan.plauncher.R.dimen.clear_textSize) * 3;
        paint.setTextSize(textSize);
        textSize = textSize / 4;

        animator = ValueAnimator.ofFloat(0, 270);
        animator.addUpdateListener(new CircleUpdateListener(this));
        animator.setInterpolator(new LinearInterpolator());
    }

    public final void animateTo(float to) {
        this.lastSweepAngle = this.sweepAngle;
        this.targetSweepAngle = to;
        // The animation runs from the current sweep down to 0 and then up to the target, for
        // example 200 to 0 to 270.
        animator.setFloatValues(lastSweepAngle, 0, targetSweepAngle);
    }

    public final void setTextColor(int color) {
        this.textColor = color;
    }

    public final void startAnimation(AnimatorListenerAdapter listenerAdapter) {
        animator.cancel();
        // The duration is 2 s per full turn of the target, and the cast is applied before
        // multiplying: a target of 270 gives 270 * 2000 / 360 = 1500 ms, and a fractional target
        // is truncated first.
        animator.setDuration(Math.abs((long) targetSweepAngle * 2000L / 360L));
        // Only the latest caller's listener stays attached.
        animator.removeAllListeners();
        animator.addListener(listenerAdapter);
        animator.start();
    }

    public final void setProgress(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw background circle
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0XD0000000);
        canvas.drawCircle(centerX, centerY, innerRadius + getPaddingLeft(), paint);

        // draw track
        paint.setColor(0X80CCCCCC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Starting at -90 puts 0 degrees at the top, so the arc grows clockwise from there.
        canvas.drawArc(arcBounds, -90, 360, false, paint);


        // draw progress
        if (sweepAngle >= 280) {
            paint.setColor( 0XFFFFE373);
        } else if (sweepAngle >= 180) {
            paint.setColor( 0XFFFFE373);
        } else {
            paint.setColor( 0XFF80ED56);
        }

        canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);

        // draw text
        paint.setColor(textColor);
        paint.setStrokeWidth(0);
        paint.setTextSize(attrTextSize);
        int degrees = (int) sweepAngle;
        // Degrees become a percent with integer math: 270 gives 2700 / 36 = 75, 359 gives 99 and
        // 360 gives 100.
        int percent = degrees * 10 / 36;
        String textStr = percent + "%";

        textHalfWidth = paint.measureText(textStr) / 2;
        paint.getTextBounds(textStr, 0, textStr.length() - 1, textBounds);
        // The text is shifted left by half its width and its baseline down by half its measured
        // height, so it sits centered on the gauge.
        canvas.drawText(textStr, centerX - textHalfWidth, centerY + textBounds.height() / 2, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radius comes from the smaller half-dimension, so a 400 x 300 view gives 150 minus
        // the left padding and the margin.
        int min = Math.min(w / 2, h / 2);
        radius = min - getPaddingLeft() - margin;
        innerRadius = radius;
        trackRadius = innerRadius - ringGap - strokeWidth;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The bounds are inset by padding, margin, half the ring gap and half the stroke, which
        // keeps the stroke's outer edge inside the view. With no padding, margin 10, stroke 30 and
        // gap 0 on a 400 px square, the arc spans 25 to 375.
        arcBounds = new RectF(getPaddingLeft() + margin + ringGap / 2 + strokeWidth / 2,
                getPaddingTop() + margin + ringGap / 2 + strokeWidth / 2,
                w - getPaddingRight() - margin - ringGap / 2 - strokeWidth / 2,
                h - getPaddingBottom() - margin - ringGap / 2 - strokeWidth / 2);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
