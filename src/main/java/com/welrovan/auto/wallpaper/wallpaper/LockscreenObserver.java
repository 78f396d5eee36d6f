/*
 * Ties the wallpaper engine's lock-screen state to a lifecycle. onCreate registers a preference
 * listener and replays the blur-disable key through it, which registers the screen broadcast
 * receiver when that setting is on; onDestroy unregisters both. The observer holds the context,
 * engine, receiver and registration flag, and PreferenceChangeListener and ScreenReceiver read and
 * write them, so all three share one registration state.
 */
package com.welrovan.auto.wallpaper.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.welrovan.auto.wallpaper.MuzeiWallpaperService;
import com.welrovan.auto.wallpaper.settings.Prefs;

public class LockscreenObserver implements DefaultLifecycleObserver {
    final Context context;
    final MuzeiWallpaperService.MuzeiWallpaperEngine engine;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);
    BroadcastReceiver screenReceiver = new ScreenReceiver(this);
    /**
     * Set and cleared here and by PreferenceChangeListener. Android throws
     * IllegalArgumentException when a receiver that is not registered is unregistered, so every
     * unregister checks this flag first.
     */
    boolean receiverRegistered = false;

    public LockscreenObserver(Context context, MuzeiWallpaperService.MuzeiWallpaperEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        SharedPreferences preferences = Prefs.getSharedPreferences(this.context);
        preferences.registerOnSharedPreferenceChangeListener(this.preferenceListener);
        // Apply the current setting right away
        this.preferenceListener.onSharedPreferenceChanged(preferences, "disable_blur_when_screen_locked_enabled");
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(this.screenReceiver);
            this.receiverRegistered = false;
        }
        Prefs.getSharedPreferences(this.context).unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
    }
}
