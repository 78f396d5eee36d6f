/*
 * Robolectric tests for the ad managers. Each manager is driven through its states using a
 * shadowed network, ad unit ids written to the config preferences, and main-looper idling to
 * deliver load results. The tests check the numeric state, which ad object is kept, the analytics
 * events, the broadcast sent and the AdView returned. They rely on AdTestBase resetting the
 * singletons before each test.
 */
package com.p.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.analytics.core.AnalyticsHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AdManagersTest extends AdTestBase {

    /**
     * Sets or clears the active network on the shadow ConnectivityManager: on gives a connected
     * Wi-Fi NetworkInfo, off gives none.
     */
    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void interstitialLoadsShowsClosesAndReloads() {
        AdMobInterstitialManager m = AdMobInterstitialManager.getInstance();
        // With no network, tryShow returns false and creates no interstitial object.
        network(false);
        assertFalse(m.tryShow(app(), "home"));
        assertNull(m.interstitialAd);
        network(true);
        // No ad unit id: nothing loads and the state stays idle.
        assertFalse(m.tryShow(app(), "home"));
        assertEquals(0, m.state);

        // With an id in the config, tryShow starts a load (state 1) and returns false; idling the
        // looper delivers it (state 2).
        config().putString("admob_cp_pid", "cp").commit();
        assertFalse(m.tryShow(app(), "home"));
        assertEquals(1, m.state);
        idle();
        assertEquals(2, m.state);
        assertTrue(m.isCpIntervalPassed());

        assertTrue(m.tryShow(app(), "home"));
        InterstitialAd ad = m.interstitialAd;
        assertTrue(ad.isShowing());
        // The show event carries the placement passed to tryShow.
        assertTrue(AnalyticsHelper.getEvents().contains("newad_admob_show_place_para=home"));
        // Just opened: neither interval has passed (5 and 2 minutes by default).
        assertFalse(m.isCpIntervalPassed());
        assertFalse(m.isAllPopupIntervalPassed());

        // Closing starts a reload on the same InterstitialAd object, which assertSame confirms
        // once it has loaded again.
        ad.close();
        assertEquals(1, m.state);
        idle();
        assertEquals(2, m.state);
        assertSame(ad, m.interstitialAd);
    }

    @Test
    public void interstitialLoadFailureIsRetriedWithNewAd() {
        config().putString("admob_cp_pid", "cp").putString("admob_ees_cp_pid", "ees").commit();
        AdMobInterstitialManager m = AdMobInterstitialManager.getInstance();
        assertFalse(m.tryShow(app(), "home"));
        InterstitialAd first = m.interstitialAd;
        // The network drops after the load request, so the looper delivers a failure: state 3.
        network(false);
        idle();
        assertEquals(3, m.state);
        network(true);
        // After a failure, tryShow builds a new InterstitialAd and loads again instead of reusing
        // the failed one.
        assertFalse(m.tryShow(app(), "home"));
        assertNotSame(first, m.interstitialAd);
        assertEquals(1, m.state);

        // The EES manager: a failed preload is replaced on the next one; a loaded one is ready.
        AdMobEESInterstitialManager ees = AdMobEESInterstitialManager.getInstance(app());
        network(false);
        assertFalse(ees.preload(app(), "boost"));
        idle();
        assertEquals(3, ees.state);
        network(true);
        // preload returns true only once an ad has loaded: this call starts a new load, and idling
        // finishes it.
        assertFalse(ees.preload(app(), "boost"));
        idle();
        assertTrue(ees.preload(app(), "boost"));
        assertTrue(ees.tryShow(app(), "boost"));
        // Closing the shown ad puts the manager back to state 1, loading again.
        ees.interstitialAd.close();
        assertEquals(1, ees.state);
    }

    @Test
    public void bannerLoadsBroadcastsRefreshesAndReleases() {
        BannerAdManager m = BannerAdManager.getInstance();
        // No AdMob app id: nothing requested.
        assertNull(m.loadAd(app(), "app_lock"));
        config().putString("admob_app_id", "app").putString("admob_small_banner_pid", "banner").commit();
        // With both ids set, the first loadAd only starts a load and returns null; the result goes
        // out as the add-ad broadcast, and later calls return the view.
        assertNull(m.loadAd(app(), "app_lock"));
        idle();
        List<Intent> broadcasts = shadowApp().getBroadcastIntents();
        assertEquals("com.welrovan.plauncher_add_ad_intent", broadcasts.get(broadcasts.size() - 1).getAction());
        AdView view = m.loadAd(app(), "app_lock");
        assertNotNull(view);
        // refresh keeps the same AdView.
        m.refresh(app());
        assertSame(view, m.loadAd(app(), "app_lock"));

        // release drops the view: the next loadAd returns null and starts a fresh load, which
        // yields a different view.
        m.release(app());
        assertNull(m.loadAd(app(), "app_lock"));
        idle();
        assertNotSame(view, m.loadAd(app(), "app_lock"));
    }

    @Test
    public void reloadBroadcastLoadsInterstitialBannerUnlessReleased() throws Exception {
        config().putString("admob_app_id", "app").putString("admob_small_banner_pid", "banner").commit();
        InterstitialManager m = InterstitialManager.getInstance();
        VideoAdManager video = VideoAdManager.getInstance();

        // A reload that is scheduled and then released loads nothing, even after 3 s.
        video.scheduleReload();
        video.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(m.loadAd(app(), "unlock_screen"));
        m.release(app());

        // reset clears the singletons again, so the second half starts with fresh managers.
        reset();
        m = InterstitialManager.getInstance();
        VideoAdManager.getInstance().scheduleReload();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AdView view = m.loadAd(app(), "unlock_screen");
        assertNotNull(view);
        // A click on the view logs an event with its placement.
        view.click();
        assertTrue(AnalyticsHelper.getEvents().contains("newad_admob_click_place_para=unlock_screen"));
    }
}
