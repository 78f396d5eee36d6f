package com.charging.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlOpener {
    private UrlOpener() {
    }

    /** Opens the url in the app that handles it; nothing happens when none does. */
    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Every failure of startActivity is swallowed, including ActivityNotFoundException when no
        // app handles the url.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no app for this url
        }
    }
}
