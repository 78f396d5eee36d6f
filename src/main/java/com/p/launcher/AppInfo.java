/*
 * A launchable app in the launcher's model. The no-argument form also serves as a bare holder that
 * ImageLoader fills with an icon.
 */
package com.p.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/** A launchable app as the launcher's model keeps it. */
public class AppInfo {
    public CharSequence title;
    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;

    public AppInfo() {
    }

    public AppInfo(ComponentName componentName, CharSequence title) {
        this.componentName = componentName;
        this.title = title;
        // The intent is MAIN with category LAUNCHER, aimed at the given component, so it starts
        // that activity directly.
        this.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName);
    }
}
