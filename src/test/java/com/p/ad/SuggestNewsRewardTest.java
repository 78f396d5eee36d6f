/*
 * Robolectric tests for three ad-side features: the suggested-app loader that turns stored offer
 * JSON into launcher entries, the news web page opened from the launcher, and the reward screen
 * that leads to the prime purchase page. Offers are written straight into the MobiOfferService
 * preferences, and their icons come from a local HTTP server, so the loader runs against known
 * input. The inherited helpers app(), config(), server() and shadowApp() supply the context,
 * remote config, server and application shadow. Billing ownership is switched on only inside a try
 * block and switched back in its finally.
 */
package com.p.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.analytics.core.AnalyticsHelper;
import com.billing.StoreBilling;
import com.charging.model.MobiOfferService;
import com.p.ad.billing.PrimeActivity;
import com.p.ad.billing.PrimeUserChecker;
import com.p.launcher.AppInfo;
import com.p.launcher.LauncherApplication;
import com.p.launcher.SuggestAppInfo;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.plauncher.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.*;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SuggestNewsRewardTest extends AdTestBase {

    /**
     * Builds one offer as a JSON object; the package name doubles as the title, and every offer
     * shares the pid_head "head" and campaign_id 7, which the loader is expected to expose as the
     * string "7".
     */
    private static String offer(String pkg, int type, String icon) {
        return "{\"package\":\"" + pkg + "\",\"title\":\"" + pkg + "\",\"icon\":\"" + icon + "\",\"type\":" + type
                + ",\"pid_head\":\"head\",\"market_url\":\"https://example.org/m\",\"campaign_id\":7}";
    }

    /**
     * Replaces the whole stored offer list with a JSON array of the given objects; commit() writes
     * synchronously, so the loader sees the new list on its very next call.
     */
    private static void offers(String... items) {
        app().getSharedPreferences(MobiOfferService.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("offers", "[" + String.join(",", items) + "]").commit();
    }

    @Test
    public void suggestedAppsAreTypedOffersWithIconsNotInstalled() throws Exception {
        // A blank 8x8 PNG gives the icon download real image bytes to decode.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
        List<String> requests = list();
        HttpServer server = server(200, png.toByteArray(), requests);
        String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        try {
            // Marks one package as installed in a semicolon-terminated list; its offer must be
            // dropped while the other two are kept.
            LauncherApplication.S_ALLAPPS_PKG = "com.installed.app;";
            // Three offers of types 6, 8 and 3; the query suffixes give each offer its own icon
            // URL.
            offers(offer("com.rs.app", 6, icon), offer("com.direct.app", 8, icon + "?2"),
                    offer("com.installed.app", 3, icon + "?3"));
            ArrayList<AppInfo> apps = SuggestAppLoader.getSuggestApps(app());
            // Only the offers for packages not installed survive: 3 in, 2 out.
            assertEquals(2, apps.size());
            Set<Integer> types = new HashSet<>();
            for (AppInfo a : apps) {
                SuggestAppInfo s = (SuggestAppInfo) a;
                types.add(s.infoType);
                // Whichever offer comes out with info type 107 keeps the pid_head; the other must
                // carry none.
                assertEquals(s.infoType == 107 ? "head" : null, s.mPidHead);
                assertEquals("7", s.campId);
            }
            assertEquals(Set.of(104, 107), types);

            // Any other type is 105; the installed one is left out, and so is one whose icon fails.
            offers(offer("com.click.app", 1, icon), offer("com.installed.app", 3, icon), offer("com.noicon.app", 3, ""));
            apps = SuggestAppLoader.getSuggestApps(app());
            assertEquals(1, apps.size());
            assertEquals(105, ((SuggestAppInfo) apps.get(0)).infoType);
            assertEquals("com.click.app", ((SuggestAppInfo) apps.get(0)).mPkgName);

            // Offers come only when the remote order names "our" and the switch allows them.
            config().putString("recent_ad_ctr", "admob_mopub").commit();
            // The offers from the previous step are still stored, so an empty result here comes
            // from the changed order alone.
            assertTrue(SuggestAppLoader.getSuggestApps(app()).isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void newsOpensCountryPageAndBackWalksHistory() {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country picks the news page: "in" must yield a URL carrying na=india.
        shadowOf(tm).setSimCountryIso("in");
        // Opened from an activity (the launcher): launch adds no new-task flag.
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WebviewActivity.launch(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertTrue(intent.getStringExtra("url_name").contains("na=india"));

        // The activity is built from the exact intent that launch produced, so the loaded URL can
        // be compared with its url_name extra.
        ActivityController<WebviewActivity> c = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        WebviewActivity activity = c.get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(intent.getStringExtra("url_name"), shadowOf(web).getLastLoadedUrl());

        // With history available, BACK is consumed: the web view goes back once and the activity
        // stays open.
        shadowOf(web).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Finishing a page load removes the loading spinner: the field is cleared and the view is
        // gone from the hierarchy.
        shadowOf(web).getWebViewClient().onPageFinished(web, "x");
        assertNull(activity.progressBar);
        assertNull(activity.findViewById(R.id.web_loading));
        // The load-end analytics event is checked only after the full pause, stop and destroy
        // cycle.
        c.pause().stop().destroy();
        assertTrue(AnalyticsHelper.getEvents().contains("new_click_desktop_news_para=loadend"));
    }

    @Test
    public void rewardScreenLeadsToPrimeOffer() {
        // The reward screen is started without an activity, so its intent is read from the
        // application shadow, carrying the ad place.
        VideoAdManager.showPremiumDialog("sidebar");
        Intent intent = shadowApp().getNextStartedActivity();
        assertEquals(MyIncentiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sidebar", intent.getStringExtra("extra_ad_place"));

        MyIncentiveActivity activity = Robolectric.buildActivity(MyIncentiveActivity.class, intent).setup().get();
        View prime = activity.findViewById(R.id.reward_prime);
        assertEquals(View.VISIBLE, prime.getVisibility());
        // While the prime SKU is not owned, both the prime entry and the open button lead to
        // PrimeActivity.
        prime.performClick();
        assertEquals(PrimeActivity.class.getName(), shadowApp().getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.reward_open).performClick();
        assertEquals(PrimeActivity.class.getName(), shadowApp().getNextStartedActivity().getComponent().getClassName());

        // Once the SKU is owned, the same click shows the prime-user toast and closes the screen
        // instead; the finally block restores non-ownership for later tests.
        StoreBilling.setOwnedForTest(PrimeUserChecker.PRIME_SKU, true);
        try {
            prime.performClick();
            assertEquals(app().getString(R.string.prime_user), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            StoreBilling.setOwnedForTest(PrimeUserChecker.PRIME_SKU, false);
        }
    }
}
