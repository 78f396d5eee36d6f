/*
 * One launchable activity as getAllApps lists it.
 */
package com.example.search.model;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public class AppInfo {
    public String label;
    public Drawable icon;
    public String packageName;
    public ComponentName componentName;
}
