/*
 * Subclasses the platform check box preference with its two usual constructors so settings XML can
 * name it; behaviour stays the platform's.
 */
package com.p.launcher.setting.pref;

import android.content.Context;
import android.util.AttributeSet;

/** The settings screens' check box row. */
public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context) {
        super(context);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
