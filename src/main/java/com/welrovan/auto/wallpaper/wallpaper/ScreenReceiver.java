/*
 * Turns screen and unlock broadcasts into lock-screen visibility calls on the observer's engine.
 */
package com.welrovan.auto.wallpaper.wallpaper;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {
    final LockscreenObserver observer;

    ScreenReceiver(LockscreenObserver lockscreenObserver) {
        this.observer = lockscreenObserver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                this.observer.engine.setLockScreenVisible(false);
            } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                this.observer.engine.setLockScreenVisible(true);
            } else if ("android.intent.action.SCREEN_ON".equals(intent.getAction()) && !((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                this.observer.engine.setLockScreenVisible(false);
            }
        }
    }
}
