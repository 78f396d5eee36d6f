package com.p.launcher.util;

import android.content.Context;

public final class Themes {
    private Themes() {
    }

    /**
     * The colour the dark mode gives to the part named by which, or -1 when no dark mode colour
     * applies. This build has no dark mode theme, so none applies.
     */
    public static int getDarkModeColor(Context context, int which) {
        // As an ARGB int, -1 is opaque white. Callers must test for -1 before using the result as
        // a colour.
        return -1;
    }
}
