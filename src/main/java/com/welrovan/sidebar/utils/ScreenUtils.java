package com.welrovan.sidebar.utils;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtils {

    /** The system's status bar height in px, 0 where the platform names none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when no such resource exists, which gives 0 px here.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
