/*
 * Robolectric tests that drive the launcher's settings screens as a user would: they tap
 * preference rows through the fragment's ListView, answer dialogs by their button labels, draw
 * unlock patterns with touch events, and check the intents started and the values stored. Every
 * helper that clicks also idles the main looper, so posted listeners and dialogs exist before the
 * next assertion. Results of started activities are never returned automatically, so tests hand
 * them back with receiveResult on the activity that started them. The prime flag and the side bar
 * flag are static and are reset after each test.
 */
package com.p.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.billing.StoreBilling;
import com.p.ad.billing.PrimeActivity;
import com.p.ad.billing.PrimeUserChecker;
import com.p.launcher.Launcher;
import com.p.launcher.gesture.AppChooserActivity;
import com.p.launcher.locker.ChooseLockPattern;
import com.p.launcher.locker.UnlockPatternActivity;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.setting.fragment.DrawerPreFragment;
import com.p.launcher.setting.fragment.GesturePreFragment;
import com.p.launcher.setting.fragment.SideBarPreFragment;
import com.p.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.p.launcher.util.AppUtil;
import com.welrovan.plauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @After
    public void notPrime() {
        // Tests that own the prime SKU would otherwise leave later tests seeing a prime user.
        StoreBilling.setOwnedForTest(PrimeUserChecker.PRIME_SKU, false);
        Launcher.isSideBar = false;
    }

    private static void idle() {
        // Runs everything queued on the main looper, which is where click handlers post dialog
        // creation and activity starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest recorded start, or null when none is pending, so tests
        // can both read starts in order and prove that a click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SharedPreferences prefs() {
        // The same store the preference screens and SettingData write, so assertions here check
        // what a screen saved.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static PreferenceFragment shown(Activity activity) {
        // Flushes commits first, otherwise a sub screen just pushed by a click would not be listed
        // yet.
        activity.getFragmentManager().executePendingTransactions();
        List<android.app.Fragment> fragments = activity.getFragmentManager().getFragments();
        // The last fragment is taken as the one on screen; an activity with no fragments makes
        // this get(-1) and throw.
        return (PreferenceFragment) fragments.get(fragments.size() - 1);
    }

    /** Clicks the row of the preference in the fragment's list, as a tap does. */
    private static void click(PreferenceFragment fragment, String key) {
        // The key is passed along only to name the row in a failure message.
        click((ListView) fragment.getView().findViewById(android.R.id.list), fragment.findPreference(key), key);
    }

    private static void click(ListView list, Preference preference, String key) {
        // Rows are matched by identity with the Preference object, not by a fixed position, since
        // rows such as the default-launcher row can be absent and shift later positions.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                // A null view is enough for performItemClick to reach the list's item-click
                // listener, which is the path a real tap takes.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Reached when no adapter item is that object, for example when the key is absent or
        // belongs to another screen.
        fail("no row " + key);
    }

    private static View withText(View view, String text) {
        // Button extends TextView, so dialog buttons are found by their visible label; the match
        // is exact, with no case folding or trimming.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first search over children in order, so the first match in that order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Callers do not check for null, so a missing label ends in a NullPointerException at
        // performClick.
        return null;
    }

    private static void clickInLatestDialog(String text) {
        // Only the most recently shown dialog is searched, so the dialog under test must be the
        // last one opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    private static ActivityController<SettingsActivity> settings(Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its fragment has
        // a laid-out list to click.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    /** Opens the settings, then the sub screen of the row. */
    private static ActivityController<SettingsActivity> subScreen(String row) {
        ActivityController<SettingsActivity> screen = settings(null);
        click(shown(screen.get()), row);
        return screen;
    }

    /** The platform action bar shows the activity's title, with the content below it. */
    private static void assertTitleBar(Activity activity, String title) {
        assertTrue(activity.getActionBar().isShowing());
        assertEquals(title, activity.getActionBar().getTitle().toString());
        // The content's top equalling the bar's height shows the content starts directly below the
        // bar instead of under it.
        assertEquals(activity.getActionBar().getHeight(), activity.findViewById(android.R.id.content).getTop());
    }

    /** Draws a pattern through the given dots of the 3x3 grid. */
    private static void draw(Activity activity, int... dots) {
        // Dots are numbered 0 to 8 row by row: dot 5 is column 5 % 3 = 2 and row 5 / 3 = 1, so it
        // is touched at x = 2.5 * cell and y = 1.5 * height / 3.
        View view = activity.findViewById(R.id.lock_pattern_view);
        float cell = view.getWidth() / 3f;
        // All events share one timestamp; only their order and action types shape the gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (dots[i] % 3 + 0.5f) * cell, y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3f;
            // The first dot starts the gesture with ACTION_DOWN and each later dot extends it with
            // ACTION_MOVE.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP ends the gesture; its coordinates are not used to pick a dot.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void defaultLauncherRowSummaryDialogAndRemoval() {
        // No default home chosen: the system's chooser answers.
        ResolveInfo chooser = new ResolveInfo();
        // Making the home intent resolve to the framework resolver is how the test sets up the
        // case where no default home is chosen.
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        chooser.activityInfo.applicationInfo = new ApplicationInfo();
        chooser.activityInfo.applicationInfo.packageName = "android";
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The home intent matches on action plus category, so this answer is what the settings
        // screen gets when it resolves home.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(home, chooser);

        PreferenceFragment fragment = shown(settings(null).get());
        Preference row = fragment.findPreference("pref_set_default_launcher");
        assertEquals("P Launcher (not set as default launcher)", row.getSummary().toString());
        click(fragment, "pref_set_default_launcher");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles after the positive button so the activity start it posts is recorded before it is
        // read.
        idle();
        assertEquals(Settings.ACTION_HOME_SETTINGS, nextStarted().getAction());

        // This launcher is the home app: the row leaves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(home, "android");
        // A freshly built settings screen is needed because the row is decided when the screen is
        // created.
        assertNull(shown(settings(null).get()).findPreference("pref_set_default_launcher"));
    }

    @Test
    public void nonPrimeRowsGoToPrimeOffer() {
        PreferenceFragment fragment = shown(settings(null).get());
        assertTitleBar(fragment.getActivity(), "Launcher settings");
        // nextStarted consumes each start, so each loop pass sees only the start caused by its own
        // click.
        for (String key : new String[] {"pref_common_security_and_privacy", "pref_prime"}) {
            click(fragment, key);
            assertEquals(PrimeActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // The offer's buy button asks the store, which answers unpaid: nothing unlocks.
        PrimeActivity offer = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        assertTitleBar(offer, "P Launcher");
        // The buy flow runs against the test billing state, where the prime SKU is not owned.
        offer.findViewById(R.id.prime_buy).performClick();
        idle();
        assertFalse(AppUtil.isPrimeUser(offer));
        click(fragment, "pref_badge");
        // The badge row opens its own screen even for a non-prime user.
        assertEquals("com.p.launcher.appbadge.DefaultBadgeAppsActivity", nextStarted().getComponent().getClassName());
        click(fragment, "counter"); // turns the counter on: that is prime
        // The switch still flips and is saved even though the offer is started as well.
        assertTrue(prefs().getBoolean("counter", false));
        assertEquals(PrimeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The side bar screen: its switch is what the launcher follows.
        Launcher.isSideBar = true;
        // The side bar row swaps in a fragment inside the same activity, which is why no activity
        // start is recorded.
        click(fragment, "side_bar");
        PreferenceFragment sideBar = shown(fragment.getActivity());
        assertTrue(sideBar instanceof SideBarPreFragment);
        // Exactly one back-stack entry shows the row pushed its fragment a single time.
        assertEquals(1, fragment.getActivity().getFragmentManager().getBackStackEntryCount()); // once
        assertNull(nextStarted());
        assertTitleBar(fragment.getActivity(), "Side bar");
        click(sideBar, "pref_sidebar_enable");
        // Unchecking updates both the static flag and the stored preference.
        assertFalse(Launcher.isSideBar);
        assertFalse(prefs().getBoolean("pref_sidebar_enable", true));

        // The rate dialog's button opens the store page.
        click(shown(settings(null).get()), "pref_rate");
        // The rate dialog's button is found by its label and clicked.
        clickInLatestDialog("Rate us");
        assertEquals("market://details?id=com.welrovan.plauncher", nextStarted().getDataString());
    }

    @Test
    public void primeUserSetsPatternThenUnlocksSecuritySettings() {
        // Cleared again by the method run after each test.
        StoreBilling.setOwnedForTest(PrimeUserChecker.PRIME_SKU, true);
        SettingsActivity activity = settings(null).get();
        PreferenceFragment fragment = shown(activity);
        // The offer row is removed from the screen for a prime user.
        assertNull(fragment.findPreference("pref_prime"));

        // No pattern yet: the notice, then the pattern chooser.
        click(fragment, "pref_common_security_and_privacy");
        // The notice's OK leads to the pattern chooser being started.
        clickInLatestDialog("OK");
        Intent choose = nextStarted();
        assertEquals(ChooseLockPattern.class.getName(), choose.getComponent().getClassName());
        ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, choose).setup().get();
        assertTitleBar(chooser, "Draw an unlock pattern");
        // Three dots stay below the minimum the chooser accepts.
        draw(chooser, 0, 1, 2);
        assertFalse(chooser.isFinishing()); // three dots are too few
        draw(chooser, 0, 1, 2, 5, 8);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Worked example: drawing dots 0, 1, 2, 5, 8 stores "01258", the dot indices in drawing
        // order.
        assertEquals("01258", SettingData.getCommonChangeUnlockPattern(activity));
        // The chooser's OK is handed back to the settings activity by hand, with the same intent,
        // so its result handler then opens the security settings.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, null);
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With a pattern: it must be drawn again; a wrong one is refused.
        click(fragment, "pref_common_security_and_privacy");
        Intent unlock = nextStarted();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.getComponent().getClassName());
        UnlockPatternActivity unlocker = Robolectric.buildActivity(UnlockPatternActivity.class, unlock).setup().get();
        // Four dots that match only a prefix of the stored "01258" are rejected, and the activity
        // stays open.
        draw(unlocker, 0, 1, 2, 5);
        assertFalse(unlocker.isFinishing());
        assertEquals("Wrong pattern. Try again.", ((TextView) unlocker.findViewById(R.id.lock_pattern_message)).getText().toString());
        draw(unlocker, 0, 1, 2, 5, 8);
        assertTrue(unlocker.isFinishing());
        // Forwarding the unlocker's own result code means the next assertion passes only if the
        // correct pattern produced a success result.
        shadowOf(activity).receiveResult(unlock, shadowOf(unlocker).getResultCode(), null);
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The security settings: the lock switch SettingData reads, and a new pattern.
        CommonSecurityAndPrivacyPrefActivity security = Robolectric.buildActivity(CommonSecurityAndPrivacyPrefActivity.class).setup().get();
        // PreferenceActivity exposes its list directly; "lock" and "pattern" only label a failure.
        click(security.getListView(), security.findPreference("pref_common_lock_hidden_app"), "lock");
        // SettingData reads the switch that the row just turned on.
        assertTrue(SettingData.getCommonLockHiddenApp(security));
        click(security.getListView(), security.findPreference("pref_common_change_unlock_pattern"), "pattern");
        assertEquals(ChooseLockPattern.class.getName(), nextStarted().getComponent().getClassName());

        // Counter for a prime user: no offer.
        click(fragment, "counter");
        // For a prime user the counter row starts nothing.
        assertNull(nextStarted());

        // The side bar row opens its screen for a prime user too.
        click(fragment, "side_bar");
        // The side bar row opens its screen for a prime user as well.
        assertTrue(shown(activity) instanceof SideBarPreFragment);
    }

    private static void chooseInListDialog(int which) {
        // The list preference dialog is a platform AlertDialog; any other latest dialog makes this
        // cast throw.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // which is the row position in the dialog's list, matching the order of the preference's
        // entries.
        dialog.getListView().performItemClick(null, which, which);
        idle();
    }

    @Test
    public void drawerScreenStylesColourGridAndScale() {
        // subScreen opens the drawer screen, pushing it onto the same activity.
        ActivityController<SettingsActivity> screen = subScreen("pref_drawer");
        PreferenceFragment fragment = shown(screen.get());
        assertTrue(fragment instanceof DrawerPreFragment);

        click(fragment, "pref_drawer_bg_color_style");
        chooseInListDialog(0); // Light
        // Choosing Light also stores the dark label colour under ui_drawer_color.
        assertEquals(screen.get().getColor(R.color.allapps_icon_text_dark_color), prefs().getInt("ui_drawer_color", 0));
        click(fragment, "pref_drawer_bg_color_style");
        chooseInListDialog(4); // Custom: the colour picker
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The colour picker's positive button stores a background colour.
        idle();
        assertTrue(prefs().contains("pref_drawer_bg_color"));
        // Picking Custom leaves the label colour written by Light in place.
        assertEquals(screen.get().getColor(R.color.allapps_icon_text_dark_color), prefs().getInt("ui_drawer_color", 0));

        // 12 x 12 leaves cells narrower than an icon: icon and text shrink by width / icon size.
        click(fragment, "ui_drawer_portrait_grid");
        // Both pickers live in the grid dialog's own view tree, so they are looked up from its
        // decor view.
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) content.findViewById(R.id.picker1)).setValue(12);
        ((NumberPicker) content.findViewById(R.id.picker2)).setValue(12);
        clickInLatestDialog("OK");
        assertEquals(12, prefs().getInt("pref_drawer_grid_row_size", 0));
        assertEquals(12, prefs().getInt("pref_drawer_grid_cloumn_size", 0));
        // The summary is refreshed right after the dialog saves, with no resume needed.
        assertEquals("12 x 12", fragment.findPreference("ui_drawer_portrait_grid").getSummary().toString());
        com.p.launcher.DeviceProfile dp = new com.p.launcher.DeviceProfile(screen.get());
        // Cell width uses integer division before the float divide: for example, 1080 px of
        // available width with no padding gives 90 per cell, and 90 / 144 px icon = 0.625.
        float scale = ((dp.availableWidthPx - dp.getTotalWorkspacePadding().x) / 12) / (float) dp.iconSizePx;
        assertEquals(scale, prefs().getFloat("ui_drawer_icon_scale", 0), 1e-6);
        // The text size is stored with the same factor as the icon scale.
        assertEquals(scale, prefs().getFloat("ui_drawer_text_size", 0), 1e-6);
        // 3 x 3 cells fit an icon: the scale is left as it was.
        click(fragment, "ui_drawer_portrait_grid");
        content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) content.findViewById(R.id.picker1)).setValue(3);
        ((NumberPicker) content.findViewById(R.id.picker2)).setValue(3);
        clickInLatestDialog("OK");
        assertEquals(3, prefs().getInt("pref_drawer_grid_row_size", 0));
        // 3 x 3 is still saved, but the scale keeps the value computed for 12 x 12.
        assertEquals(scale, prefs().getFloat("ui_drawer_icon_scale", 0), 1e-6);

        // Only the horizontal style keeps the grid row enabled.
        click(fragment, "ui_drawer_style");
        chooseInListDialog(0); // vertical
        // Picking a style updates the grid row's enabled state at once.
        assertFalse(fragment.findPreference("ui_drawer_portrait_grid").isEnabled());
        click(fragment, "ui_drawer_style");
        chooseInListDialog(1); // horizontal
        assertTrue(fragment.findPreference("ui_drawer_portrait_grid").isEnabled());

        click(fragment, "pref_enable_recent_apps_section");
        // The recent apps section is a prime feature, so it opens the offer here.
        assertEquals(PrimeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void gestureScreenChoosesActionsAndApps() {
        ActivityController<SettingsActivity> screen = subScreen("pref_gesture");
        PreferenceFragment fragment = shown(screen.get());
        assertTrue(fragment instanceof GesturePreFragment);
        // Default summaries come from the stored default action codes before anything is chosen.
        assertEquals("Expand notifications", fragment.findPreference("pref_gesture_swipe_down").getSummary());
        assertEquals("Lock screen", fragment.findPreference("pref_gesture_desktop_double_tap").getSummary());

        // Open app: the chooser lists the apps; the chosen one is the summary on return.
        click(fragment, "pref_gesture_swipe_down");
        Intent intent = nextStarted();
        assertEquals(AppChooserActivity.class.getName(), intent.getComponent().getClassName());
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class, intent).setup().get();
        // The chooser's list is the first child of the content root.
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Position 7 is the open-app action, which replaces the list's rows with installed apps.
        list.performItemClick(null, 7, 7);
        assertTitleBar(chooser, "Choose app");
        int app = -1;
        // The loop keeps the last row whose item equals the label.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("P Launcher".equals(list.getAdapter().getItem(i))) {
                app = i;
            }
        }
        list.performItemClick(null, app, app);
        // Picking an app finishes the chooser right away.
        assertTrue(chooser.isFinishing());
        // The stored code stays the open-app code, 7; the chosen app is kept separately.
        assertEquals(7, SettingData.getGestureSwipeDown(chooser));
        // Pausing and resuming the settings screen makes its fragment reread the stored choices
        // into the summaries.
        screen.pause().resume();
        assertEquals("P Launcher", fragment.findPreference("pref_gesture_swipe_down").getSummary());

        // A plain action is stored as its code.
        click(fragment, "pref_gesture_swipe_up");
        chooser = Robolectric.buildActivity(AppChooserActivity.class, nextStarted()).setup().get();
        list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 15, 15);
        // A plain action is stored as its list position, here 15.
        assertEquals(15, SettingData.getGestureSwipeUp(chooser));

        // Run shortcut: the shortcut makers are listed; the chosen one is started for its result,
        // whose shortcut is stored under the key and named in the summary. A cancel stores nothing.
        ComponentName maker = new ComponentName("com.example.dialer", "com.example.dialer.DirectDial");
        // A maker is listed only if the package manager knows the activity and it declares an
        // ACTION_CREATE_SHORTCUT filter, so both are registered.
        ActivityInfo info = new ActivityInfo();
        info.packageName = maker.getPackageName();
        info.name = maker.getClassName();
        info.nonLocalizedLabel = "Direct dial";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        click(fragment, "pref_gesture_swipe_up");
        chooser = Robolectric.buildActivity(AppChooserActivity.class, nextStarted()).setup().get();
        list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Position 8 switches the list to the shortcut makers.
        list.performItemClick(null, 8, 8);
        assertEquals("Direct dial", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // The maker is started for a result, so the chooser's shadow records the start.
        Intent create = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.getAction());
        assertEquals(maker, create.getComponent());
        shadowOf(chooser).receiveResult(create, Activity.RESULT_CANCELED, null);
        // A cancel leaves the chooser open and the earlier code, 15, in place.
        assertFalse(chooser.isFinishing());
        assertEquals(15, SettingData.getGestureSwipeUp(chooser));
        shadowOf(chooser).receiveResult(create, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_CALL, Uri.parse("tel:123")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Ann"));
        assertTrue(chooser.isFinishing());
        // On success the run-shortcut code, 8, replaces the old action.
        assertEquals(8, SettingData.getGestureSwipeUp(chooser));
        screen.pause().resume();
        assertEquals("Call Ann", fragment.findPreference("pref_gesture_swipe_up").getSummary());

        // Extra gestures: prime offer for non-prime users, the chooser for prime users.
        click(fragment, "pref_gesture_pinch_in");
        assertEquals(PrimeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A new sub screen is built after the flag changes, and the pinch row there starts the
        // chooser instead of the offer.
        StoreBilling.setOwnedForTest(PrimeUserChecker.PRIME_SKU, true);
        fragment = shown(subScreen("pref_gesture").get());
        click(fragment, "pref_gesture_pinch_in");
        assertEquals(AppChooserActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
