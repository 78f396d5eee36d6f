/*
 * Turns a reload broadcast into an InterstitialManager.loadAd call on the owning manager.
 */
package com.p.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReloadAdReceiver extends BroadcastReceiver {

    final InterstitialManager owner;

    ReloadAdReceiver(InterstitialManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Empty placement, so clicks on the resulting ad report unlock_screen.
        owner.loadAd(context, "");
    }
}
