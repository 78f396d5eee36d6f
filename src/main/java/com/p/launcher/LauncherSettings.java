/*
 * Names the authority and content uri of the favorites table, and the itemType codes stored in its
 * rows.
 */
package com.p.launcher;

import android.net.Uri;

public final class LauncherSettings {
    public static final String AUTHORITY = "com.welrovan.plauncher.settings";

    public static final class Favorites {
        public static final String TABLE_NAME = "favorites";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final int ITEM_TYPE_SHORTCUT = 1;
        /**
         * LauncherModel matches itemType against these codes when it deletes shortcut and folder
         * rows.
         */
        public static final int ITEM_TYPE_FOLDER = 2;
    }
}
