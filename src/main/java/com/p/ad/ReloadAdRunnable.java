/*
 * Sends the reload broadcast that InterstitialManager's receiver turns into a new ad request.
 */
package com.p.ad;

import android.content.Intent;

import com.p.launcher.LauncherApplication;

final class ReloadAdRunnable implements Runnable {

    final VideoAdManager scheduler;

    ReloadAdRunnable(VideoAdManager sch) {
        this.scheduler = sch;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("com.welrovan.plauncher_RELOAD_AD_ACTION");
        // Requires the application context to be set by the time the runnable runs.
        LauncherApplication.getContext().sendBroadcast(intent);
    }
}
