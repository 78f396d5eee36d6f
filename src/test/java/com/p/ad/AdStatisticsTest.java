/*
 * Tests AdStatistics against a local HttpServer, which records the path and query of each GET
 * request. The checks cover the endpoint, the parameters, the timestamps kept in the pref_astatis
 * preferences, and the analytics events. Uploads finish off the test thread, so the tests wait
 * with await. Where a request must be shown not to happen, settle sends a marker event and the
 * requests that arrived before it are counted.
 */
package com.p.ad;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.analytics.core.AnalyticsHelper;
import com.liblauncher.prefs.PrefHelper;
import com.p.launcher.Launcher;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AdStatisticsTest extends AdTestBase {
    /**
     * Thread-safe list: the server's handler thread adds while the test thread reads.
     */
    private final List<String> requests = list();
    private HttpServer server;

    @After
    public void tearDown() {
        // Every test assigns server; this stops it with no delay.
        server.stop(0);
    }

    private SharedPreferences astatis() {
        return app().getSharedPreferences("pref_astatis", Context.MODE_PRIVATE);
    }

    /**
     * A click event from source "our" on placement "boost", whose values the tests read back from
     * the query.
     */
    private static AdStatistics.AdInfo click() {
        AdStatistics.AdInfo info = new AdStatistics.AdInfo();
        info.adSource = "our";
        info.adAction = "click";
        info.adPlacement = "boost";
        return info;
    }

    /** A marker event sent last: once it is in, the requests before it have been decided. */
    private void settle() throws Exception {
        // Reports go out in order, so once the marker is last, every earlier report that was going
        // to be sent has arrived. The 200 ms pause lets a late request show up and fail the
        // last-request check.
        int before = requests.size();
        AdStatistics.AdInfo marker = new AdStatistics.AdInfo();
        marker.adAction = "marker";
        AdStatistics.reportAdEvent(app(), marker);
        await(() -> requests.size() > before);
        Thread.sleep(200);
        assertTrue(requests.get(requests.size() - 1).contains("ad_action=marker"));
    }

    @Test
    public void aLauncherStartReportsItsLaunch() throws Exception {
        server = server(200, "ok".getBytes(), requests);
        // Starting the Launcher sends one launch report with just_service_upload_f 0 and marks
        // last_run_launcher.
        Robolectric.buildActivity(Launcher.class).setup();
        await(() -> requests.size() == 1);
        Uri launch = Uri.parse(requests.get(0));
        assertEquals("/user_retention_rates_statistics/get_user_retention_rates_data.php", launch.getPath());
        assertEquals("0", launch.getQueryParameter("just_service_upload_f"));
        assertTrue(astatis().contains("last_run_launcher"));
    }

    @Test
    public void reportsReachServerAndDailyThrottlesHold() throws Exception {
        server = server(200, "ok".getBytes(), requests);
        AdStatistics.reportAdEvent(app(), click());
        await(() -> requests.size() == 1);
        Uri event = Uri.parse(requests.get(0));
        assertEquals("/offer_statistical/get_offer_statistical_data.php", event.getPath());
        assertEquals("click", event.getQueryParameter("ad_action"));
        assertEquals("boost", event.getQueryParameter("ad_placement"));

        // The user report goes once a day: the time is stored on the 200 reply.
        AdStatistics.reportUserRetention(app());
        await(() -> astatis().contains("last_upload_ad_times"));
        // A second call on the same day is dropped because of the stored time.
        AdStatistics.reportUserRetention(app());
        // The launcher's report marks its run; the service then waits a day after it.
        AdStatistics.reportLaunchRetention(app(), false);
        await(() -> astatis().contains("last_upload_times"));
        // A service call (true) within a day of the launcher's run sends nothing.
        AdStatistics.reportLaunchRetention(app(), true);
        settle();
        // Four requests: the click, one user report, one launch report and the marker. The
        // repeated user report and the service launch report were held back.
        assertEquals(4, requests.size());
        assertTrue(requests.get(1).startsWith("/user_retention_rates_statistics/get_user_retention_rates_data.php"));
        assertEquals("0", Uri.parse(requests.get(2)).getQueryParameter("just_service_upload_f"));
        assertTrue(AnalyticsHelper.getEvents().contains("ad_our_static_connect_server_resp_code_para=succ"));

        // Moving last_run_launcher two days back lets the service report go, flagged with
        // just_service_upload_f 1.
        PrefHelper.getInstance(app()).putLong("pref_astatis", "last_run_launcher", System.currentTimeMillis() - 2 * 86400000L);
        AdStatistics.reportLaunchRetention(app(), true);
        await(() -> requests.size() == 5);
        assertEquals("1", Uri.parse(requests.get(4)).getQueryParameter("just_service_upload_f"));
    }

    @Test
    public void failedUploadIsLoggedAndRetried() throws Exception {
        // A 500 reply logs fail and an err_code event and stores no last_upload_times, so the next
        // call uploads again, giving two requests.
        server = server(500, new byte[0], requests);
        AdStatistics.reportLaunchRetention(app(), false);
        await(() -> AnalyticsHelper.getEvents().contains("ad_our_static_connect_server_resp_code_para=fail"));
        assertTrue(AnalyticsHelper.getEvents().stream().anyMatch(e -> e.startsWith("ad_our_static_connect_server_err_code_para=")));
        assertFalse(astatis().contains("last_upload_times"));
        AdStatistics.reportLaunchRetention(app(), false);
        await(() -> requests.size() == 2);
        assertEquals(2, requests.size());
    }

    @Test
    public void samplingVerdictIsKeptInAstatis() throws Exception {
        server = server(200, "ok".getBytes(), requests);
        // In sample mode with a stored verdict of false, none of the three reports is sent. The
        // verdict is turned true before settle, so the marker alone reaches the sampling endpoint.
        config().putString("our_statistics_full_or_sample", "sample").commit();
        PrefHelper.getInstance(app()).putBoolean("pref_astatis", "sample_send_user", false);
        AdStatistics.reportAdEvent(app(), click());
        AdStatistics.reportUserRetention(app());
        AdStatistics.reportLaunchRetention(app(), false);
        PrefHelper.getInstance(app()).putBoolean("pref_astatis", "sample_send_user", true);
        settle();
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("/offer_statistical/get_sampling_offer_statistical_data.php"));

        // A new device decides once; the ad event report stores its verdict where all three read it.
        astatis().edit().clear().commit();
        // With pref_astatis cleared there is no verdict; the first event draws one and stores it
        // only there, not in the default preferences.
        AdStatistics.reportAdEvent(app(), click());
        assertTrue(astatis().contains("sample_send_user"));
        assertFalse(app().getSharedPreferences(PrefHelper.getDefaultPrefName(app()), Context.MODE_PRIVATE)
                .contains("sample_send_user"));
        // The second event keeps the stored verdict instead of drawing again. If it sends, the
        // count goes from the marker's 1 to 3.
        boolean sends = astatis().getBoolean("sample_send_user", false);
        AdStatistics.reportAdEvent(app(), click());
        assertEquals(sends, astatis().getBoolean("sample_send_user", !sends));
        if (sends) {
            await(() -> requests.size() == 3);
            assertEquals(3, requests.size());
        }
    }
}
