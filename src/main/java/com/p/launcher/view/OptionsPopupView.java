/*
 * A floating menu placed in the launcher's DragLayer. showDefaultOptions inflates it, wires the
 * settings item, measures it against the layer, sets margins, marks it open and adds it. A click
 * on the settings item opens SettingsActivity and closes the popup without animation. handleClose
 * fades the popup out and then detaches it, or detaches it at once.
 */
package com.p.launcher.view;

import android.content.Intent;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.p.launcher.AbstractFloatingView;
import com.p.launcher.Launcher;
import com.p.launcher.dragndrop.DragLayer;
import com.p.launcher.setting.SettingsActivity;
import com.welrovan.plauncher.R;

/** The launcher's options menu, shown where the home screen was long-pressed. */
public class OptionsPopupView extends AbstractFloatingView implements View.OnClickListener {

    public OptionsPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the popup in the launcher's DragLayer centred on x, y, kept inside the layer. */
    public static void showDefaultOptions(Launcher launcher, float x, float y) {
        DragLayer dragLayer = launcher.getDragLayer();
        // Inflated with the layer as parent only to resolve layout params; it is not attached
        // until addView below, with its own params.
        OptionsPopupView popup = (OptionsPopupView) LayoutInflater.from(launcher)
                .inflate(R.layout.options_popup, dragLayer, false);
        popup.findViewById(R.id.options_settings).setOnClickListener(popup);
        // AT_MOST yields the popup's wrap-content size capped at the layer's size, which the
        // margin maths below needs.
        popup.measure(View.MeasureSpec.makeMeasureSpec(dragLayer.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dragLayer.getHeight(), View.MeasureSpec.AT_MOST));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the popup on the touch point, then keeps it inside the layer. With layer width
        // 1080 and popup 400: x 1000 gives 800, over 680, so 680; x 100 gives -100, so 0.
        lp.leftMargin = clamp(x - popup.getMeasuredWidth() / 2f, dragLayer.getWidth() - popup.getMeasuredWidth());
        lp.topMargin = clamp(y - popup.getMeasuredHeight() / 2f, dragLayer.getHeight() - popup.getMeasuredHeight());
        popup.mIsOpen = true;
        dragLayer.addView(popup, lp);
    }

    private static int clamp(float value, int max) {
        // When the popup is larger than the layer, max is negative and the result is 0, pinning it
        // to the left or top edge.
        return (int) Math.max(0, Math.min(value, max));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.options_settings) {
            getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
            close(false);
        }
    }

    @Override
    protected void handleClose(boolean animate) {
        if (animate) {
            // The view stays in the layer through the 150 ms fade and is removed only when it
            // ends.
            animate().alpha(0).setDuration(150).withEndAction(this::removeFromParent).start();
        } else {
            removeFromParent();
        }
    }

    private void removeFromParent() {
        // The parent check makes removal a no-op once the view is already detached, for example on
        // a second close.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
