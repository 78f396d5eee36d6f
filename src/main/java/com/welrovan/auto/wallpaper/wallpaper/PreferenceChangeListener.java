/*
 * Starts or stops the observer's screen broadcast receiver when the blur-disable preference
 * changes. It updates the observer's registration flag each time, so later changes and onDestroy
 * know whether there is anything to unregister.
 */
package com.welrovan.auto.wallpaper.wallpaper;

import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.core.os.UserManagerCompat;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final LockscreenObserver observer;

    PreferenceChangeListener(LockscreenObserver lockscreenObserver) {
        this.observer = lockscreenObserver;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("disable_blur_when_screen_locked_enabled".equals(key)) {
            // A missing value counts as false, so with nothing stored the receiver stays off.
            if (sharedPreferences.getBoolean("disable_blur_when_screen_locked_enabled", false)) {
                // Screen off marks the lock screen visible, and screen on or user present may
                // clear it, as handled in ScreenReceiver.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.USER_PRESENT");
                intentFilter.addAction("android.intent.action.SCREEN_OFF");
                intentFilter.addAction("android.intent.action.SCREEN_ON");
                this.observer.context.registerReceiver(this.observer.screenReceiver, intentFilter);
                this.observer.receiverRegistered = true;
                // The broadcasts only report later transitions, so the current state is seeded
                // here: the lock screen is marked visible when the user is not yet unlocked. When
                // unlocked, nothing is set.
                if (!UserManagerCompat.isUserUnlocked(this.observer.context)) {
                    this.observer.engine.setLockScreenVisible(true);
                }
                return;
            }
            // Turning the setting off only unregisters when a registration exists. A false value
            // replayed at startup, before anything was registered, therefore does nothing.
            if (this.observer.receiverRegistered) {
                this.observer.context.unregisterReceiver(this.observer.screenReceiver);
                this.observer.receiverRegistered = false;
            }
        }
    }
}
