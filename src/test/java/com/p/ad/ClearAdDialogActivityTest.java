/*
 * Robolectric tests for ClearAdDialogActivity. They cover the clean task that measures memory and
 * starts the dialog, the boost entry that stays open for its ring, and the charging entry's
 * channel order. That order runs from an offer stored in MobiOfferService preferences to an
 * interstitial preloaded by AdMobEESInterstitialManager. Each test checks what the dialog shows,
 * whether it finishes, the event naming the chosen channel, and the activities started.
 */
package com.p.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.analytics.core.AnalyticsHelper;
import com.charging.model.MobiOfferService;
import com.charging.views.FacebookAdRecommendView;
import com.lib.ch.ChargingVersionService;
import com.welrovan.plauncher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ClearAdDialogActivityTest extends AdTestBase {

    @Test
    public void cleanTaskMeasuresFreesAndOpensDialog() throws Exception {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 3 GB total and 1 GB free: the used share, 2/3 of 360 degrees, gives the sweepAngle of
        // 240 checked below.
        info.totalMem = 3L << 30;
        info.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(info);

        ClearAdDialogActivity.startCleanTask(app());
        Intent[] started = new Intent[1];
        // The array lets the lambda hand the started intent back; the clean task starts it from
        // background work, hence await.
        await(() -> (started[0] = shadowApp().getNextStartedActivity()) != null);

        assertEquals(ClearAdDialogActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(240f, started[0].getFloatExtra("sweepAngle", 0), 0.01f);
        assertEquals(app().getString(R.string.cleaner_widget_toast_have_nothing_to_release), started[0].getStringExtra("message"));

        // The charging entry with no ad to show closes at once.
        ClearAdDialogActivity dialog = Robolectric.buildActivity(ClearAdDialogActivity.class, started[0]).setup().get();
        assertTrue(dialog.isFinishing());
        assertTrue(AnalyticsHelper.getEvents().contains("newad_enter_launcher_pop_para=no"));
    }

    @Test
    public void boostDialogStaysForRingAndBackClosesAfterIt() {
        // A message and sweep angle with no charging extra make the boost entry.
        ClearAdDialogActivity dialog = Robolectric.buildActivity(ClearAdDialogActivity.class,
                new Intent(app(), ClearAdDialogActivity.class).putExtra("message", "12 MB").putExtra("sweepAngle", 90f)).setup().get();
        // Nothing to show: the boost entry stays open for the ring and its message, without the close button.
        assertFalse(dialog.isFinishing());
        assertEquals("12 MB", ((TextView) dialog.findViewById(R.id.clean_circle_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
        assertTrue(AnalyticsHelper.getEvents().contains("newad_boost_pop_para=no"));
        // setup() runs the ring to its end: back works again and the show time is marked.
        assertTrue(dialog.backEnabled);
        assertTrue(ClearAdDialogActivity.adShowStartTime > 0);
        dialog.onBackPressed();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void channelOrderStopsAtTheOfferOrShowsTheInterstitialOnClose() throws Exception {
        // The config holds the popup and ees ids, and popup_ad_ctr lists our before admob.
        config().putString("admob_popup_pid", "popup").putString("admob_ees_cp_pid", "ees")
                .putString("popup_ad_ctr", "our_admob").commit();
        // One stored offer of type 6 makes the offer channel available.
        app().getSharedPreferences(MobiOfferService.PREF_NAME, Context.MODE_PRIVATE).edit().putString("offers",
                "[{\"package\":\"com.offer.a\",\"title\":\"Offer A\",\"icon\":\"http://127.0.0.1:1/a.png\","
                        + "\"market_url\":\"https://example.org/rs\",\"type\":6}]").commit();
        Intent intent = new Intent(app(), ClearAdDialogActivity.class).putExtra("extra_charging_ad", true)
                .putExtra("extra_ad_place", "unlock_screen");

        // The offer is the first channel that shows: the dialog stays with it and admob is not asked.
        ActivityController<ClearAdDialogActivity> c = Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup();
        ClearAdDialogActivity dialog = c.get();
        assertFalse(dialog.isFinishing());
        ViewGroup container = dialog.findViewById(R.id.container);
        assertTrue(container.getChildAt(0) instanceof FacebookAdRecommendView);
        assertTrue(AnalyticsHelper.getEvents().contains("newad_enter_launcher_pop_para=our"));
        assertTrue(app().getSharedPreferences(ChargingVersionService.PREF_NAME, Context.MODE_PRIVATE)
                .contains("last_show_charging_time"));
        // State 0: the interstitial manager was not asked to load while the offer showed.
        assertEquals(0, AdMobEESInterstitialManager.getInstance(app()).state);

        // The offer's click opens its rs link with the placement id.
        container.getChildAt(0).performClick();
        Intent open = shadowApp().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The view intent's data carries the pid placement parameter.
        assertEquals("ypidplb", open.getData().getQueryParameter("pid"));
        // A tap on root_layout finishes the dialog.
        dialog.findViewById(R.id.root_layout).performClick();
        assertTrue(dialog.isFinishing());
        // The first dialog is torn down before the second run builds another from the same intent.
        c.pause().stop().destroy();

        // With no offer, the loaded admob interstitial is shown as the dialog goes.
        app().getSharedPreferences(MobiOfferService.PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        AdMobEESInterstitialManager ees = AdMobEESInterstitialManager.getInstance(app());
        // preload returns false as it starts a load; idling completes it (state 2) before the
        // dialog is built.
        assertFalse(ees.preload(app(), "unlock_screen"));
        idle();
        assertEquals(2, ees.state);
        c = Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup();
        dialog = c.get();
        assertFalse(dialog.isFinishing());
        assertTrue(AnalyticsHelper.getEvents().contains("newad_enter_launcher_pop_para=admob"));
        // A tap outside closes.
        dialog.findViewById(R.id.root_layout).performClick();
        assertTrue(dialog.isFinishing());
        c.pause().stop().destroy();
        // The interstitial shows only after the dialog is destroyed, and its show event carries
        // the placement from extra_ad_place.
        assertTrue(ees.interstitialAd.isShowing());
        assertTrue(AnalyticsHelper.getEvents().contains("newad_admob_show_place_para=unlock_screen"));
    }
}
