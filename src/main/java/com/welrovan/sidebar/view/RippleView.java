/*
 * The press position is captured on ACTION_DOWN, then performClick starts a ValueAnimator that
 * grows mRadius from 0 to the view's diagonal over DURATION ms. Each frame invalidates, so onDraw
 * paints a translucent circle at that point over the text. When the animator ends, the circle is
 * cleared and the listener, if one is set, is called. mAnimating links these steps: it blocks a
 * second ripple while one runs and gates the drawing.
 */
package com.welrovan.sidebar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/** A button whose press spreads a ripple from the touch point; its end is reported. */
public class RippleView extends TextView {
    public interface OnRippleCompleteListener {
        void onComplete();
    }

    private static final long DURATION = 400;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener mListener;
    private float mX;
    private float mY;
    private float mRadius;
    private boolean mAnimating;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent white: alpha 0x55 over full RGB.
        mPaint.setColor(0x55FFFFFF);
        // Clickable so the base TextView's touch handling turns a tap into performClick.
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // A click during a ripple still runs the normal click handling but starts no new ripple,
        // so onComplete fires once per ripple.
        if (!mAnimating) {
            startRipple();
        }
        return handled;
    }

    private void startRipple() {
        mAnimating = true;
        // The diagonal as end radius covers the whole view from any touch point; for example,
        // 300x400 gives 500.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) Math.hypot(getWidth(), getHeight()));
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            mRadius = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                mRadius = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onComplete();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimating) {
            canvas.drawCircle(mX, mY, mRadius, mPaint);
        }
    }
}
