/*
 * Drives a MuzeiWallpaperService engine under Robolectric through the lock-screen preference
 * switch, the screen and user-present broadcasts and destroy. It checks two things: how many
 * screen receivers are registered, and which colour the engine painted last. The fake surface
 * records every drawColor into fills, so lastFill shows the engine's latest choice and an
 * unchanged fills size shows it did not redraw. The preference is always written with commit, and
 * broadcasts idle the main looper, so each assertion sees the engine after it has reacted.
 */
package com.welrovan.auto.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.UserManager;
import android.view.SurfaceHolder;

import androidx.lifecycle.Lifecycle;

import com.welrovan.auto.wallpaper.settings.Prefs;
import com.welrovan.auto.wallpaper.wallpaper.LockscreenObserver;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MuzeiWallpaperServiceTest {
    /**
     * Writing true here makes the engine register its screen receiver, and false unregisters it,
     * as the assertions below show.
     */
    private static final String KEY = "disable_blur_when_screen_locked_enabled";

    private final Application app = RuntimeEnvironment.getApplication();
    /** Colours the engine filled its surface with, in order. */
    private final List<Integer> fills = new ArrayList<>();

    /** A surface whose canvas records the colour it is filled with. */
    private SurfaceHolder recordingHolder() {
        // Only drawColor is overridden, so fills sees colour fills and nothing else the engine may
        // draw.
        Canvas canvas = new Canvas() {
            @Override
            public void drawColor(int color) {
                fills.add(color);
            }
        };
        // The proxy answers lockCanvas with the recording canvas and null for every other
        // SurfaceHolder method, so the engine's other calls on the holder reach nothing.
        return (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> "lockCanvas".equals(method.getName()) ? canvas : null);
    }

    /**
     * Counts only receivers whose class is in LockscreenObserver's package, which keeps receivers
     * from elsewhere out of the count.
     */
    private int screenReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver().getClass().getPackage() == LockscreenObserver.class.getPackage()) {
                n++;
            }
        }
        return n;
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Sending only queues delivery on the main looper; idling runs the receivers before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int lastFill() {
        // Assumes at least one fill has been recorded; on an empty list the get throws.
        return fills.get(fills.size() - 1);
    }

    @Test
    public void engineFollowsSwitchAndScreenBroadcasts() {
        MuzeiWallpaperService service = Robolectric.setupService(MuzeiWallpaperService.class);
        SharedPreferences prefs = Prefs.getSharedPreferences(service);
        prefs.edit().putBoolean(KEY, true).commit();
        // A user not yet unlocked is what makes the engine start out assuming the lock screen.
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE)).setUserUnlocked(false);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);

        MuzeiWallpaperService.MuzeiWallpaperEngine engine =
                (MuzeiWallpaperService.MuzeiWallpaperEngine) service.onCreateEngine();
        // Registration and the first draw both happen here, before any broadcast.
        engine.onCreate(recordingHolder());

        // switch on at create: the receiver is registered; a user not yet unlocked sees the lock screen
        assertEquals(1, screenReceivers());
        // COLOR_SHARP is the locked-screen colour and COLOR_BLURRED the unlocked one, as the
        // sequence below shows.
        assertEquals(MuzeiWallpaperService.MuzeiWallpaperEngine.COLOR_SHARP, lastFill());

        // The user is unlocked before USER_PRESENT is sent, so the broadcast is followed by the
        // unlocked colour.
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE)).setUserUnlocked(true);
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(MuzeiWallpaperService.MuzeiWallpaperEngine.COLOR_BLURRED, lastFill());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(MuzeiWallpaperService.MuzeiWallpaperEngine.COLOR_SHARP, lastFill());
        // screen on behind the keyguard: still locked, nothing redrawn
        shadowOf(keyguard).setInRestrictedInputMode(true);
        // The fills size is saved so the next check proves no draw at all, not just the same
        // colour.
        int drawn = fills.size();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(drawn, fills.size());
        // screen on without keyguard: unlocked
        shadowOf(keyguard).setInRestrictedInputMode(false);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(MuzeiWallpaperService.MuzeiWallpaperEngine.COLOR_BLURRED, lastFill());

        // switch off: unregistered; broadcasts no longer reach the engine
        prefs.edit().putBoolean(KEY, false).commit();
        // The preference listener reacts during commit, so the receiver is already gone without
        // idling the looper.
        assertEquals(0, screenReceivers());
        drawn = fills.size();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(drawn, fills.size());

        // switch on again while unlocked: registered, no lock screen assumed
        prefs.edit().putBoolean(KEY, true).commit();
        assertEquals(1, screenReceivers());
        // Re-enabling while unlocked registers the receiver but triggers no draw.
        assertEquals(drawn, fills.size());

        // destroy: the receiver and the preference listener are gone
        engine.onDestroy();
        assertEquals(Lifecycle.State.DESTROYED, engine.getLifecycle().getCurrentState());
        assertEquals(0, screenReceivers());
        // Flipping the switch after destroy must not register a receiver again, which shows the
        // preference listener was removed too.
        prefs.edit().putBoolean(KEY, false).commit();
        prefs.edit().putBoolean(KEY, true).commit();
        assertEquals(0, screenReceivers());
        assertTrue(fills.size() == drawn);
    }
}
