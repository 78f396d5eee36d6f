/*
 * Robolectric tests of the list of apps whose badges can be switched on: what a row tap does
 * depends on prime ownership and on notification-listener access, which the tests set through
 * billing and the secure setting. The model's all-apps list is replaced with one app, so the list
 * has a single row. Broadcasts of the register action are counted to check that access is
 * registered once per grant. Prime ownership is reset after each test.
 */
package com.p.launcher.appbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.billing.StoreBilling;
import com.p.ad.billing.PrimeActivity;
import com.p.ad.billing.PrimeUserChecker;
import com.p.launcher.AppInfo;
import com.p.launcher.LauncherAppState;
import com.p.launcher.notification.NotificationListener;
import com.welrovan.plauncher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class DefaultBadgeAppsActivityTest {
    /**
     * Counted among the application's broadcasts; each one is a registration of the notification
     * listener.
     */
    static final String REGISTER = "com.welrovan.plauncher.action_register_notification_listener";
    /**
     * The platform's notification listener settings action.
     */
    static final String ACCESS_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the model's background list and adding one mail app leaves exactly one row, at
        // index 0.
        java.util.ArrayList<AppInfo> apps = LauncherAppState.getInstance(app).getModel().mBgAllAppsList.data;
        apps.clear();
        apps.add(new AppInfo(new ComponentName("com.mail", "com.mail.Main"), "Mail"));
    }

    @After
    public void tearDown() {
        StoreBilling.setOwnedForTest(PrimeUserChecker.PRIME_SKU, false);
    }

    void setAccess(boolean granted) {
        // Granted means the listener component is named in enabled_notification_listeners; an
        // empty string means no listener has access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                granted ? new ComponentName(app, NotificationListener.class).flattenToString() : "");
    }

    static View row(DefaultBadgeAppsActivity a) {
        // Measuring and laying out at 1000 x 1000 makes the RecyclerView bind its rows now; the
        // helper is called again after each change so the row shows the current state.
        RecyclerView list = a.findViewById(R.id.default_badge_apps_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(0);
    }

    static boolean switchOn(DefaultBadgeAppsActivity a) {
        return ((CompoundButton) row(a).findViewById(R.id.badge_app_switch)).isChecked();
    }

    /**
     * Counts every broadcast with the register action recorded by the application shadow.
     */
    int registerBroadcasts() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            n += REGISTER.equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void primeUserWithAccessSwitchesBadgesAndOpensSettings() {
        StoreBilling.setOwnedForTest(PrimeUserChecker.PRIME_SKU, true);
        setAccess(true);
        DefaultBadgeAppsActivity a = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();

        // the first-request notice asks for the permissions, once
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The first-request flag is cleared as soon as the notice shows.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_first_request_permission", true));
        java.util.ArrayList<View> buttons = new java.util.ArrayList<>();
        BadgeSettingActivityTest.collect(notice.getWindow().getDecorView(), android.widget.Button.class, buttons);
        // The OK button is picked out by its text among all buttons in the dialog.
        for (View b : buttons) {
            if (app.getString(R.string.ok_string).equals(((android.widget.Button) b).getText().toString())) {
                b.performClick();
            }
        }
        assertFalse(notice.isShowing());
        // OK asks for permissions under request code 321, READ_SMS among them.
        assertEquals(321, shadowOf(a).getLastRequestedPermission().requestCode);
        assertTrue(java.util.Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.READ_SMS"));
        // the newly granted access was registered on resume
        assertEquals(1, registerBroadcasts());
        // Once access is registered, the first-enable flag is cleared.
        assertFalse(BadgeSettingData.isFirstEnableListenerService(app));

        assertFalse(switchOn(a));
        // With prime and access a tap toggles the switch: on stores "com.mail;",
        // semicolon-terminated, and off leaves an empty list.
        row(a).performClick();
        assertTrue(switchOn(a));
        assertEquals("com.mail;", BadgeSettingData.getShowBadgeApps(app));
        row(a).performClick();
        assertFalse(switchOn(a));
        assertEquals("", BadgeSettingData.getShowBadgeApps(app));

        // The tip shows a toast and opens the access settings; the settings icon opens the badge
        // settings screen.
        a.findViewById(R.id.tv_badge_tip).performClick();
        assertEquals(app.getString(R.string.access_notification_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.iv_badge_setting).performClick();
        assertEquals(BadgeSettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowFollowsPrimeStateAndNotificationAccess() {
        // Marking the permissions as already requested keeps the notice from showing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_first_request_permission", false).commit();
        setAccess(false);
        DefaultBadgeAppsActivity a = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Without prime, a tap only opens PrimeActivity and stores nothing.
        row(a).performClick();
        assertEquals(PrimeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BadgeSettingData.getShowBadgeApps(app));

        // prime, no access: the row opens the access settings with the guide; resume removes it
        StoreBilling.setOwnedForTest(PrimeUserChecker.PRIME_SKU, true);
        // The overlay permission lets the row add its guide window, which is counted through the
        // window manager shadow.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<DefaultBadgeAppsActivity> c = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup();
        a = c.get();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int windows = wm.getViews().size();
        row(a).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ACCESS_SETTINGS, request.getAction());
        // The tap starts the access settings for a result and adds one window, while the switch
        // stays off.
        assertEquals(windows + 1, wm.getViews().size());
        assertFalse(switchOn(a));
        // Coming back removes the guide window; without access nothing is registered and the
        // first-enable flag stays set.
        c.pause().resume();
        assertEquals(windows, wm.getViews().size());
        assertEquals(0, registerBroadcasts());
        assertTrue(BadgeSettingData.isFirstEnableListenerService(app));

        // access granted while away: registered once, the row now switches
        setAccess(true);
        // Two resumes with access granted register it only once.
        c.pause().resume();
        c.pause().resume();
        assertEquals(1, registerBroadcasts());
        row(a).performClick();
        assertTrue(switchOn(a));

        // access taken back: the next grant registers again
        setAccess(false);
        // Losing access sets the first-enable flag again, so the next grant registers anew.
        c.pause().resume();
        assertTrue(BadgeSettingData.isFirstEnableListenerService(app));
    }
}
