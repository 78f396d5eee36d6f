/*
 * A list preference whose summary is the chosen entry's label. It falls back to the plain summary
 * when the current value matches no entry.
 */
package com.kk.preferencelib.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/** A list preference whose summary is the chosen entry. */
public class SummaryListPreference extends ListPreference {

    public SummaryListPreference(Context context) {
        super(context);
    }

    public SummaryListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        // getEntry gives null when no value is set or the value is not among the entry values.
        CharSequence entry = getEntry();
        return entry != null ? entry : super.getSummary();
    }
}
