package com.welrovan.sidebar;

import android.graphics.drawable.Drawable;

/** One row of ChooseAppsActivity. */
public class AppItem {
    /**
     * May be null. AppLabelComparator sorts a null label as the empty string.
     */
    public String label;
    public Drawable icon;
}
