/*
 * Compares AppItems with a Collator for the current configuration locale, treating a null label as
 * an empty one.
 */
package com.welrovan.sidebar;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

/** Orders apps by label as the user's language sorts words. */
final class AppLabelComparator implements Comparator<AppItem> {
    private final Collator collator;

    AppLabelComparator(Context context) {
        collator = Collator.getInstance(context.getResources().getConfiguration().locale);
    }

    @Override
    public int compare(AppItem a, AppItem b) {
        // Null labels compare as "", so unlabelled apps sort before any named app.
        return collator.compare(a.label == null ? "" : a.label, b.label == null ? "" : b.label);
    }
}
