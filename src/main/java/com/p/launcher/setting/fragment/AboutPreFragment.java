/*
 * Opens this app's store listing, trying the market: scheme first and falling back to the web page
 * when no app handles it.
 */
package com.p.launcher.setting.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** The about screen's rate action: opens this app's store page. */
public final class AboutPreFragment {

    public static void rate(Activity activity) {
        // A null activity opens nothing.
        if (activity == null) {
            return;
        }
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            // If nothing handles the web link either, this call throws ActivityNotFoundException
            // to the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
