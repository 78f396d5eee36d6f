/*
 * Runs the Launcher under Robolectric with the sidebar preference on and opens the sidebar with a
 * simulated swipe from the right edge. Tests then click its bubbles and check the started intent,
 * the latest toast or the stored torch state. install registers fake launchable activities in the
 * shadow package manager, and these become both sidebar apps and ChooseAppsActivity rows.
 * ChooseAppsActivity tests tick rows by position and check the list
 * SidebarContainerView.getSavedApps reads back, including after a reload and after scrolling.
 * After each test the static Launcher.isSideBar is reset.
 */
package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p.launcher.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The sidebar's actions and apps, and ChooseAppsActivity, as the Launcher shows them. */
@RunWith(RobolectricTestRunner.class)
public class SidebarTest {
    /**
     * Its getNextStartedActivity consumes intents one at a time, so each click's intent is read
     * once.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        // Committed before any Launcher is built, so every test's Launcher starts with the sidebar
        // enabled.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_sidebar_enable", true).commit();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void reset() {
        // A static flag outlives the Launcher instance, so it is cleared to keep one test from
        // starting another with it set.
        Launcher.isSideBar = false;
    }

    /**
     * The MAIN/LAUNCHER filter makes the activity launchable. nonLocalizedLabel becomes the label
     * that bubbles and chooser rows are matched by.
     */
    private static void install(String pkg, String cls, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = cls;
        info.nonLocalizedLabel = label;
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(pkg, cls), filter);
    }

    private static void idle() {
        // 500 ms of main-looper time lets posted work and animations settle after a swipe or
        // scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Swipes the sidebar in from the right edge (unless it is in) and returns the bubble labelled label. */
    private static BubbleTextView bubble(Launcher launcher, String label) {
        // Swipes only while the panel is hidden, so repeated calls reuse an open sidebar.
        if (launcher.getSlidingMenu().findViewById(R.id.sidebar_panel).getVisibility() != View.VISIBLE) {
            View root = launcher.getDragLayer();
            // The gesture starts 2 px inside the right edge at mid-height and moves to the middle
            // of the screen: ACTION_DOWN at t, ACTION_MOVE at t+50, ACTION_UP at t+100.
            float w = root.getWidth(), y = root.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 2, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w / 2, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w / 2, y, 0));
            idle();
        }
        ViewGroup list = launcher.getSlidingMenu().findViewById(R.id.sidebar_list);
        for (int k = 0; k < list.getChildCount(); k++) {
            // Every child of sidebar_list is cast to BubbleTextView. A child of another type would
            // throw here.
            BubbleTextView b = (BubbleTextView) list.getChildAt(k);
            if (label.equals(b.getText().toString())) {
                return b;
            }
        }
        // Returns null when no bubble has that label, which the test of removed apps relies on.
        return null;
    }

    /**
     * Kept so a test can pause, stop, restart and resume the same Launcher.
     */
    private ActivityController<Launcher> controller;

    private Launcher launcher() {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        return controller.get();
    }

    /**
     * Gives the class name for an explicit intent, the action for an implicit one, and null when
     * nothing was started.
     */
    private String nextStarted() {
        Intent intent = app.getNextStartedActivity();
        return intent == null ? null
                : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void builtInActionsStartTheirApps() {
        install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
        install("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        Launcher launcher = launcher();
        // Built-in bubbles carry fixed labels, and install makes the calculator and clock apps
        // resolvable.
        bubble(launcher, "Calc").performClick();
        assertEquals("com.android.calculator2.Calculator", nextStarted());
        bubble(launcher, "Alarm").performClick();
        assertEquals("com.android.deskclock.DeskClock", nextStarted());
        bubble(launcher, "Battery").performClick();
        assertEquals("android.intent.action.POWER_USAGE_SUMMARY", nextStarted());
        bubble(launcher, "Camera").performClick();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", nextStarted());

        // the torch: a device without flash gets the toast; with one, taps switch it on and off
        bubble(launcher, "Torch").performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // The bubble is looked up again after the flash feature is set, and the torch state is
        // then read from SharedPreTools.
        shadowOf(launcher.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        BubbleTextView torch = bubble(launcher, "Torch");
        torch.performClick();
        // The default passed is the opposite of the expected value, so a missing key fails the
        // assertion instead of passing.
        assertTrue(launcher.getSharedPreferences("SharedPreTools", 0).getBoolean("light_on_off", false));
        torch.performClick();
        assertFalse(launcher.getSharedPreferences("SharedPreTools", 0).getBoolean("light_on_off", true));
    }

    @Test
    public void cameraAndAppFailuresToast() {
        install("com.example.notes", "com.example.notes.Main", "Notes");
        // Saved apps are stored by label, before the Launcher is built so its sidebar loads Notes.
        SidebarContainerView.saveApps(RuntimeEnvironment.getApplication()
                .getSharedPreferences("SharedPreTools", 0).edit(), Collections.singletonList("Notes"));
        Launcher launcher = launcher();
        bubble(launcher, "Notes").performClick();
        assertEquals("com.example.notes.Main", nextStarted());

        // From here a start whose intent no installed activity handles fails. The launcher turns
        // that failure into the toasts checked below.
        app.checkActivities(true); // now nothing answers an intent no activity declares
        bubble(launcher, "Camera").performClick();
        assertEquals(launcher.getString(R.string.camera_open_failed), ShadowToast.getTextOfLatestToast());
        // With the activity removed, the explicit start of Notes fails as well.
        shadowOf(launcher.getPackageManager()).removeActivity(new ComponentName("com.example.notes", "com.example.notes.Main"));
        bubble(launcher, "Notes").performClick();
        assertEquals(launcher.getString(R.string.app_launch_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * row is the RecyclerView child index, that is, the laid-out row, which equals the list
     * position only while the list is scrolled to the top.
     */
    private static CheckBox box(ChooseAppsActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.getChildAt(row).findViewById(R.id.app_checkbox);
    }

    private static String label(ChooseAppsActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return ((TextView) list.getChildAt(row).findViewById(R.id.app_label)).getText().toString();
    }

    @Test
    public void chosenAppsAreSavedReloadedAndShownInTheSidebar() {
        install("com.example.zeta", "com.example.zeta.Main", "Zeta");
        install("com.example.alpha", "com.example.alpha.Main", "Alpha");
        install("com.example.mid", "com.example.mid.Main", "Mid");
        Launcher launcher = launcher();
        bubble(launcher, launcher.getString(R.string.sidebar_edit_apps)).performClick();
        Intent open = app.getNextStartedActivity();
        assertEquals(ChooseAppsActivity.class.getName(), open.getComponent().getClassName());

        // Stopping the Launcher and sending GONE covers it as opening another activity would, so
        // the sidebar can reload when it becomes visible again.
        controller.pause().stop();
        View window = launcher.getWindow().getDecorView();
        window.dispatchWindowVisibilityChanged(View.GONE); // as the system does; Robolectric does not
        ChooseAppsActivity choose = Robolectric.buildActivity(ChooseAppsActivity.class, open).setup().get();
        // Rows are sorted by label and include the app under test's own launchable entry.
        assertEquals(Arrays.asList("Alpha", "Mid", "P Launcher", "Zeta"),
                Arrays.asList(label(choose, 0), label(choose, 1), label(choose, 2), label(choose, 3)));
        ((RecyclerView) choose.findViewById(R.id.recycler_view)).getChildAt(3).performClick(); // the row ticks its box
        box(choose, 0).performClick();
        box(choose, 1).performClick();
        box(choose, 1).performClick(); // ticked and unticked again
        // action_layout saves the ticked apps and finishes the activity.
        choose.findViewById(R.id.action_layout).performClick();
        assertTrue(choose.isFinishing());
        // Alpha was ticked, Mid was ticked and then unticked, and Zeta was ticked, so the saved
        // list is Alpha, Zeta in row order.
        assertEquals(Arrays.asList("Alpha", "Zeta"), SidebarContainerView.getSavedApps(choose));
        controller.restart().resume(); // back on the launcher, the open sidebar shows the new set
        window.dispatchWindowVisibilityChanged(View.VISIBLE);
        // className is the activity the bubble launches, taken from the installed app.
        assertEquals("com.example.zeta.Main", bubble(launcher, "Zeta").className);
        assertEquals("com.example.alpha.Main", bubble(launcher, "Alpha").className);
        assertNull(bubble(launcher, "Mid"));

        // reopened, the saved apps are ticked; unticking one and saving drops it
        choose = Robolectric.buildActivity(ChooseAppsActivity.class, open).setup().get();
        assertTrue(box(choose, 0).isChecked());
        assertFalse(box(choose, 1).isChecked());
        assertTrue(box(choose, 3).isChecked());
        box(choose, 0).performClick();
        choose.findViewById(R.id.action_layout).performClick();
        assertEquals(Collections.singletonList("Zeta"), SidebarContainerView.getSavedApps(choose));

        // the back arrow leaves without saving
        choose = Robolectric.buildActivity(ChooseAppsActivity.class, open).setup().get();
        box(choose, 0).performClick();
        // Child 1 of the toolbar is the back arrow here. Leaving through it keeps the saved list
        // unchanged.
        androidx.appcompat.widget.Toolbar bar = choose.findViewById(R.id.toolbar);
        ((View) bar.getChildAt(1)).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Collections.singletonList("Zeta"), SidebarContainerView.getSavedApps(choose));
    }

    @Test
    public void aLongListSavesTheRowsNeverShownAndKeepsAnUntickedRowOff() {
        // %02d pads the labels, App 00 to App 29, so their alphabetical order is also numeric. The
        // app's own entry sorts after them, which keeps App 01 at row 1.
        for (int k = 0; k < 30; k++) {
            install("com.example.a" + k, "com.example.a" + k + ".Main", String.format("App %02d", k));
        }
        SidebarContainerView.saveApps(RuntimeEnvironment.getApplication()
                .getSharedPreferences("SharedPreTools", 0).edit(), Arrays.asList("App 01", "App 28"));
        // Built without an intent, unlike the chooser opened from the Launcher.
        ChooseAppsActivity choose = Robolectric.buildActivity(ChooseAppsActivity.class).setup().get();
        assertEquals(choose.getString(R.string.choose_apps_title),
                ((androidx.appcompat.widget.Toolbar) choose.findViewById(R.id.toolbar)).getTitle().toString());
        // App 01 starts ticked because it was saved, so this click unticks it.
        box(choose, 1).performClick(); // unticks App 01
        RecyclerView list = choose.findViewById(R.id.recycler_view);
        // Scrolling away recycles the first rows' views while App 28 is never bound. Back at the
        // top, App 01 must still be unticked, so its state is kept outside the view.
        list.scrollToPosition(20); // away, with App 28 still out of view
        idle();
        list.scrollToPosition(0);
        idle();
        assertEquals("App 01", label(choose, 1));
        assertFalse(box(choose, 1).isChecked());
        choose.findViewById(R.id.action_layout).performClick();
        // App 28 was never shown yet stays saved, while the unticked App 01 is dropped.
        assertEquals(Collections.singletonList("App 28"), SidebarContainerView.getSavedApps(choose));
    }
}
