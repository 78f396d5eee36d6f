/*
 * Robolectric tests of the welcome guide QuickSettingActivity. Each test builds the guide and then
 * drives it with its Next and Previous buttons and its radio choices. They check that each choice
 * is written at once to preferences or the theme, and that going back shows the stored choices
 * again. The tests also cover how skip and apply write widget rows into the launcher's favorites
 * provider, and when apply restarts the process or shows the default-launcher notice. A process
 * kill is only recorded by ShadowProcess, so tests keep running after it.
 */
package com.p.launcher.welcomeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.p.launcher.LauncherSettings;
import com.p.launcher.setting.data.SettingData;
import com.welrovan.plauncher.R;
import com.welrovan.theme.ThemeHelper;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingActivityTest {
    private QuickSettingActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // setup() runs the guide to resumed, which already clears the first-run welcome flag.
        activity = Robolectric.buildActivity(QuickSettingActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A device creates the provider when the app starts; Robolectric does so on first use.
        assertEquals("", widgetRows());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles so that what the click posts, such as page changes, dialogs and provider writes,
        // is finished before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    /** Rows of the favorites table: provider class name and cellY of each widget row. */
    private String widgetRows() {
        StringBuilder sb = new StringBuilder();
        // Only widget rows, itemType 5, are read, ordered by cellY so the string's order is
        // stable.
        try (Cursor c = activity.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] {"appWidgetProvider", "cellY"}, "itemType = 5", null, "cellY")) {
            while (c.moveToNext()) {
                String provider = c.getString(0);
                // Each row becomes its provider's simple class name, '@' and its cellY, for
                // example "WeatherWidget@0".
                sb.append(provider.substring(provider.lastIndexOf('.') + 1)).append('@').append(c.getInt(1)).append(' ');
            }
        }
        // An empty table gives "".
        return sb.toString().trim();
    }

    /** Next through every page, leaving each page's choice as it opens. */
    private void nextToApplyPage() {
        // Five Next clicks go from the welcome page through the theme, desktop, drawer style and
        // icon size pages to the apply page.
        for (int i = 0; i < 5; i++) {
            click(R.id.right_btn);
        }
        // Reaching the apply page is checked by the right button's label.
        assertEquals(activity.getString(R.string.apply), text(R.id.right_btn));
    }

    @Test
    public void walkingTheGuideWritesEachChoiceAtOnceAndPreviousKeepsThem() {
        assertFalse(SettingData.getIsFirstRunWelcome(activity));
        // On the welcome page the left button is Skip.
        assertEquals(activity.getString(R.string.skip), text(R.id.left_btn));

        click(R.id.right_btn); // theme
        assertEquals(activity.getString(R.string.previous), text(R.id.left_btn));
        assertTrue(checked(R.id.left_radio));
        click(R.id.right_select);
        // Picking a theme applies it at once, before any apply.
        assertEquals("com.oro.launcher.o.round", ThemeHelper.getAppliedTheme(activity));
        assertTrue(checked(R.id.right_radio) && !checked(R.id.left_radio));

        click(R.id.right_btn); // desktop: shows the dock search bar (the default) and writes it on open
        assertTrue(checked(R.id.right_radio));
        click(R.id.left_select);
        // The left choice turns off the dock search bar and also writes the search bar background,
        // logo and dock background keys.
        assertFalse(prefs.getBoolean("pref_hotseat_search", true));
        assertEquals(1, prefs.getInt("ui_desktop_search_bar_background", -1));
        assertEquals(0, prefs.getInt("ui_desktop_search_bar_logo", -1));
        assertFalse(prefs.getBoolean("ui_dock_background_enable", true));

        click(R.id.right_btn); // drawer style
        assertTrue(checked(R.id.rb_small));
        click(R.id.rb_normal);
        // The normal choice stores the horizontal drawer style.
        assertEquals("horizontal", prefs.getString("ui_drawer_style", null));
        assertTrue(checked(R.id.rb_normal) && !checked(R.id.rb_small));

        click(R.id.right_btn); // icon size
        assertTrue(checked(R.id.rb_normal));
        click(R.id.rb_large);
        // Large writes a scale of 1.0 for both the desktop and the drawer icons.
        assertEquals(1.0f, prefs.getFloat("ui_desktop_icon_scale", 0f), 0f);
        assertEquals(1.0f, prefs.getFloat("ui_drawer_icon_scale", 0f), 0f);

        click(R.id.right_btn); // apply page
        assertEquals(activity.getString(R.string.apply), text(R.id.right_btn));

        // Back to the theme page: every page shows what was chosen, and nothing is rewritten.
        click(R.id.left_btn);
        // Going back restores each page's radio buttons from the stored values.
        assertTrue(checked(R.id.rb_large) && !checked(R.id.rb_normal));
        click(R.id.left_btn);
        assertTrue(checked(R.id.rb_normal));
        click(R.id.left_btn);
        assertTrue(checked(R.id.left_radio) && !checked(R.id.right_radio));
        click(R.id.left_btn);
        assertTrue(checked(R.id.right_radio));
        // Walking back rewrote nothing: the theme and the stored values are still the ones chosen.
        assertEquals("com.oro.launcher.o.round", ThemeHelper.getAppliedTheme(activity));
        assertEquals("horizontal", prefs.getString("ui_drawer_style", null));
        assertEquals(1.0f, prefs.getFloat("ui_desktop_icon_scale", 0f), 0f);
        assertFalse(prefs.getBoolean("pref_hotseat_search", true));
    }

    @Test
    public void skipOnTheWelcomePageFinishesAndOnFirstRunLaysOutTheWeatherWidget() {
        // Skip on the welcome page finishes the guide with RESULT_OK.
        click(R.id.left_btn);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // On first run a single weather widget row is written at cellY 0.
        assertEquals("WeatherWidget@0", widgetRows());
        // The weather widget's id is stored as well; -1 is treated as no widget.
        assertTrue(SettingData.getPrefWeatherWidgetId(activity) != -1);
    }

    @Test
    public void applyReplacesTheWidgetRowsAndRestartsWhenAskedLater() {
        // Committed before the pages are walked, so the guide starts from this stored value.
        prefs.edit().putBoolean("pref_hotseat_search", false).commit();
        nextToApplyPage();
        // With the default launcher set for later, apply needs no notice.
        click(R.id.below_radio); // set the default later
        click(R.id.right_btn);
        // With this setup, apply lays out a search widget at row 0 and the weather widget at row
        // 1.
        assertEquals("SearchWidget@0 WeatherWidget@1", widgetRows());
        // Apply restarts by killing its own process, which here is only recorded.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A second apply replaces the rows instead of adding more.
        ShadowProcess.clearKilledProcesses();
        // Kills are cleared first, so a second apply is checked on its own.
        click(R.id.right_btn);
        assertEquals("SearchWidget@0 WeatherWidget@1", widgetRows());
    }

    @Test
    public void applyWithNothingChangedShowsTheDefaultLauncherNotice() {
        // Another app is the default home.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.other.home";
        other.activityInfo.name = "com.other.home.Home";
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // The home intent now resolves to another package.
        pm.setResolveInfosForIntent(home, Collections.singletonList(other));
        nextToApplyPage();
        click(R.id.right_btn);
        // Apply then writes only the weather row, does not restart, and shows the notice.
        assertEquals("WeatherWidget@0", widgetRows());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        // The notice's button asks for the default launcher; dismissing it keeps the guide open
        // while this launcher is not the default.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button closes the notice, while the guide and the process stay alive.
        assertFalse(notice.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // On OPPO the button shows the OPPO steps, whose button opens the home settings.
        ShadowBuild.setBrand("OPPO");
        // Earlier starts are cleared so the next one read comes from the second dialog.
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.right_btn);
        AlertDialog oppoNotice = (AlertDialog) ShadowDialog.getLatestDialog();
        oppoNotice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog oppo = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the brand set, the positive button opens a second, different dialog instead of
        // closing.
        assertNotSame(oppoNotice, oppo);
        assertTrue(oppo.isShowing());
        oppo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // That dialog's button opens the system home settings.
        assertEquals(Settings.ACTION_HOME_SETTINGS, started.getAction());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Once this launcher has become the default, closing the notice restarts it as apply does.
        click(R.id.right_btn);
        AlertDialog last = (AlertDialog) ShadowDialog.getLatestDialog();
        // The home answer now points at this app's Launcher, so the notice's dismiss handler sees
        // this launcher as the default.
        other.activityInfo.packageName = activity.getPackageName();
        other.activityInfo.name = "com.p.launcher.Launcher";
        last.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the notice once this launcher is the default restarts the process, as apply
        // does.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
