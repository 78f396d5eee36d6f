/*
 * Each test starts with reset, which empties the ad managers' static singletons and ids by
 * reflection, zeroes the dialog's show time and clears the recorded analytics events. This stops
 * state from one test reaching the next. Helpers give the application, its shadow, an editor on
 * the config preferences, and ways to run the main looper. server points the ad.statistics.server
 * system property at a fresh local port.
 */
package com.p.ad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.analytics.core.AnalyticsHelper;
import com.lib.ch.ChargingVersionService;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Shared by the ad tests: fresh singletons, the remote config, a statistics server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowApplication shadowApp() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Before
    public void reset() throws Exception {
        // Static fields to clear, as class and field-name pairs; getDeclaredField throws if a name
        // does not match a field.
        Object[][] statics = {{AdMobInterstitialManager.class, "instance"}, {AdMobEESInterstitialManager.class, "instance"},
                {BannerAdManager.class, "sInstance"}, {BannerAdManager.class, "sBannerPid"}, {InterstitialManager.class, "sInstance"},
                {InterstitialManager.class, "sBannerPid"}, {VideoAdManager.class, "sInstance"}, {NetworkChecker.class, "appId"}};
        for (Object[] s : statics) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            // String fields become empty except appId, which is set to null like the instance
            // fields.
            f.set(null, f.getType() == String.class && !s[1].equals("appId") ? "" : null);
        }
        ClearAdDialogActivity.adShowStartTime = 0;
        AnalyticsHelper.clear();
    }

    static SharedPreferences.Editor config() {
        return app().getSharedPreferences(ChargingVersionService.PREF_NAME, Context.MODE_PRIVATE).edit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of about 10 ms, roughly 5 s. On timeout it returns without failing,
        // leaving the caller's assertion to fail. The final idle runs work posted after the
        // condition turned true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** An HTTP server on 127.0.0.1 answering {@code status}; the request urls land in {@code requests}. */
    static HttpServer server(int status, byte[] body, List<String> requests) throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI().toString());
            // A length of -1 sends no body, as for the 500 reply with an empty body.
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        System.setProperty("ad.statistics.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    static List<String> list() {
        // Copy-on-write so the handler thread can add while a test reads.
        return new CopyOnWriteArrayList<>();
    }
}
