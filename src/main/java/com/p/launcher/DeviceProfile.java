package com.p.launcher;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** Sizes of the screen as the launcher lays out its grids. */
public class DeviceProfile {
    private static final float ICON_SIZE_DP = 60f;
    private static final float WORKSPACE_PADDING_DP = 8f;

    public final int availableWidthPx;
    public final int availableHeightPx;
    public final int iconSizePx;
    private final int mWorkspacePaddingPx;

    public DeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        availableWidthPx = dm.widthPixels;
        availableHeightPx = dm.heightPixels;
        iconSizePx = Utilities.pxFromDp(ICON_SIZE_DP, dm);
        mWorkspacePaddingPx = Utilities.pxFromDp(WORKSPACE_PADDING_DP, dm);
    }

    /** Padding on both sides: x across the width, y across the height. */
    public Point getTotalWorkspacePadding() {
        // For example, a side padding of 24 px gives Point(48, 48).
        return new Point(2 * mWorkspacePaddingPx, 2 * mWorkspacePaddingPx);
    }

    /**
     * Integer division drops the remainder: 1000 px over 3 columns gives 333, leaving 1 px unused;
     * a count of 0 throws ArithmeticException.
     */
    public static int calculateCellWidth(int width, int countX) {
        return width / countX;
    }

    public static int calculateCellHeight(int height, int countY) {
        return height / countY;
    }
}
