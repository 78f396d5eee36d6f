package com.p.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.p.launcher.dragndrop.DragLayer;

/** A view that floats over the launcher in its DragLayer until it is closed. */
public abstract class AbstractFloatingView extends LinearLayout {
    /**
     * Subclasses set this when they show; a view left false is ignored by close and
     * getTopOpenView.
     */
    protected boolean mIsOpen;

    public AbstractFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Closes this view, with its closing animation when animate is true. */
    public final void close(boolean animate) {
        // Cleared before handleClose, so a close called again from inside handleClose does
        // nothing.
        if (mIsOpen) {
            mIsOpen = false;
            handleClose(animate);
        }
    }

    protected abstract void handleClose(boolean animate);

    /** The open floating view on top of the launcher's DragLayer, or null. */
    public static AbstractFloatingView getTopOpenView(Launcher launcher) {
        DragLayer dragLayer = launcher.getDragLayer();
        if (dragLayer == null) {
            return null;
        }
        // From the last child down: later children draw over earlier ones, so the first open view
        // found is the topmost.
        for (int k = dragLayer.getChildCount() - 1; k >= 0; k--) {
            View child = dragLayer.getChildAt(k);
            if (child instanceof AbstractFloatingView && ((AbstractFloatingView) child).mIsOpen) {
                return (AbstractFloatingView) child;
            }
        }
        return null;
    }
}
