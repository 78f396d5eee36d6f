/*
 * Robolectric tests of the tutorial the launcher plays once the quick-setting result arrives: its
 * timed steps, exit, replay and rotation, and how it holds the sidebar still while it runs. Every
 * step is a task on the main looper, so the tests drive time by hand: advance() idles the looper
 * for a span, while at() stops exactly at an offset from the tutorial's start, worked out from the
 * first scheduled step. The static Launcher flags are cleared after each test. A last test covers
 * the options popup opened by a long press on the workspace.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.TextView;

import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.view.OptionsPopupView;
import com.p.launcher.view.TeachingView;
import com.welrovan.plauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The tutorial the Launcher plays after the quick-setting guide, and the options popup. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @After
    public void reset() {
        // Launcher keeps these flags in static fields, so without this reset a tutorial left
        // showing in one test would still count as showing in the next.
        Launcher.isShowTeachingView = false;
        Launcher.isSideBar = false;
    }

    static void advance(long ms) {
        // Runs every main-looper task due within ms and moves the clock forward by ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drags from the right edge of the launcher to its middle. */
    static void swipeFromEdge(Launcher launcher) {
        // The touch starts 2 px inside the right edge, reaches the centre 50 ms later and lifts at
        // 100 ms; on a 480 px wide layer that is 478 to 240. The 500 ms idle lets the sliding menu
        // finish settling.
        View root = launcher.getDragLayer();
        float w = root.getWidth(), y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 2, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w / 2, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w / 2, y, 0));
        advance(500);
    }

    static boolean sidebarShown(Launcher launcher) {
        // The panel counts as shown only when it is visible and fully slid in, with no horizontal
        // offset left.
        View panel = launcher.getSlidingMenu().findViewById(R.id.sidebar_panel);
        return panel.getVisibility() == View.VISIBLE && panel.getTranslationX() == 0;
    }

    /**
     * Kept so the rotation test can drive a configuration change on the same launcher.
     */
    private ActivityController<Launcher> controller;

    private Launcher launcherAfterGuide() {
        // The sidebar is switched on before the launcher is built, so a swipe that opens nothing
        // can only come from the tutorial holding it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_sidebar_enable", true).commit();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        Intent guide = new Intent(launcher, SettingsActivity.class);
        // Delivering RESULT_OK for REQUEST_QUICK_SETTING is what makes the launcher start the
        // tutorial in these tests.
        launcher.startActivityForResult(guide, Launcher.REQUEST_QUICK_SETTING);
        shadowOf(launcher).receiveResult(guide, Activity.RESULT_OK, null);
        return launcher;
    }

    /** Runs the main looper's tasks one by one up to start + ms (idleFor lets animations run on). */
    static void at(long start, long ms) {
        // runToNextTask moves the clock only to the task it runs, so the loop can halt between two
        // steps. The next scheduled time reads as zero when the queue is empty, which ends the
        // loop; otherwise each task due at or before start + ms runs, and the clock is then pushed
        // on to exactly start + ms. Example: start 3000 and ms 2700 run the tasks up to 5700 and
        // leave the clock at 5700.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long next;
        while ((next = looper.getNextScheduledTaskTime().toMillis()) > 0 && next <= start + ms) {
            looper.runToNextTask();
        }
        if (SystemClock.uptimeMillis() < start + ms) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(start + ms - SystemClock.uptimeMillis()));
        }
    }

    @Test
    public void tutorialPlaysEachStepThenLeaves() {
        Launcher launcher = launcherAfterGuide();
        TeachingView teach = launcher.mTeachView;
        assertSame(launcher.getDragLayer(), teach.getParent());
        assertTrue(Launcher.isShowTeachingView);
        assertFalse(SettingData.getIsFirstRunGuide(launcher));
        // Running the tasks already due shows the first step and leaves the later steps queued.
        advance(0);
        // the long-press step is the next task, 2600 ms after the play began
        long start = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - 2600;
        TextView title = teach.findViewById(R.id.teaching_title);
        assertEquals(launcher.getString(R.string.cing_hold_background_explain), title.getText().toString());
        assertEquals(View.VISIBLE, teach.teaching_setting_view.getVisibility());
        // the sidebar stays still while the tutorial plays
        swipeFromEdge(launcher);
        assertFalse(sidebarShown(launcher));

        at(start, 2700); // the long-press ring plays, then the options popup opens
        assertEquals(View.GONE, teach.teaching_setting_view.getVisibility());
        AbstractFloatingView popup = AbstractFloatingView.getTopOpenView(launcher);
        assertTrue(popup instanceof OptionsPopupView);
        // By 6500 ms the popup has closed and left the DragLayer.
        at(start, 6500);
        assertNull(AbstractFloatingView.getTopOpenView(launcher));
        assertNull(popup.getParent());

        at(start, 8100);
        assertEquals(launcher.getString(R.string.user_guide_drawer), title.getText().toString());
        // the swipe-up demo: the hand drifts up trailing its arrow, then the home screen bounces
        // (Robolectric plays a started animator through at its first frame)
        at(start, 10700);
        View hand = teach.findViewById(R.id.teaching_hand);
        View trail = teach.findViewById(R.id.teaching_gesture_slide_way_top);
        // The hand ended above its start and the trail grew, yet both are hidden again once the
        // demo is over.
        assertTrue(hand.getTranslationY() < 0);
        assertTrue(trail.getLayoutParams().height > 0);
        assertEquals(View.GONE, hand.getVisibility());
        assertEquals(View.GONE, trail.getVisibility());
        at(start, 15800); // asks for the wallpaper permission and leaves
        // The last step asks for a permission under request code 29, removes the view and returns
        // the workspace offset to zero, after which the sidebar opens again.
        assertEquals(29, shadowOf(launcher).getLastRequestedPermission().requestCode);
        assertNull(launcher.mTeachView);
        assertNull(teach.getParent());
        assertFalse(Launcher.isShowTeachingView);
        assertEquals(0f, launcher.mWorkspace.getTranslationY(), 0.1f);
        swipeFromEdge(launcher);
        assertTrue(sidebarShown(launcher));
    }

    @Test
    public void exitCancelsTheTutorialAndItShowsOnlyOnce() {
        Launcher launcher = launcherAfterGuide();
        TeachingView teach = launcher.mTeachView;
        // Exiting at 2700 ms, after the popup step, must cancel every queued step: 20 s later
        // there is no popup, no permission request and no workspace offset.
        advance(2700);
        teach.findViewById(R.id.teaching_exit).performClick();
        assertFalse(Launcher.isShowTeachingView);
        assertNull(launcher.mTeachView);
        assertNull(teach.getParent());
        advance(20000); // no further step runs
        assertNull(AbstractFloatingView.getTopOpenView(launcher));
        assertEquals(0f, launcher.mWorkspace.getTranslationY(), 0f);
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        swipeFromEdge(launcher);
        assertTrue(sidebarShown(launcher));

        // A second guide result builds no new tutorial, since it shows only once.
        Intent guide = new Intent(launcher, SettingsActivity.class);
        launcher.startActivityForResult(guide, Launcher.REQUEST_QUICK_SETTING);
        shadowOf(launcher).receiveResult(guide, Activity.RESULT_OK, null);
        assertNull(launcher.mTeachView);
    }

    @Test
    public void exitDuringTheLongPressRingOpensNoOptions() {
        Launcher launcher = launcherAfterGuide();
        TeachingView teach = launcher.mTeachView;
        advance(0);
        // Stopping one millisecond short of the long-press step leaves the ring unstarted, so the
        // exit below lands while the ring is playing.
        long start = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - 2600;
        at(start, 2599);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the long-press step starts the ring
        shadowOf(Looper.getMainLooper()).runOneTask(); // its first frame
        Animation ring = teach.findViewById(R.id.teaching_longclick_bg).getAnimation();
        assertTrue(ring.hasStarted() && !ring.hasEnded());
        teach.findViewById(R.id.teaching_exit).performClick();
        // The popup opens once the ring has played; exiting mid-ring must keep it from opening.
        assertNull(AbstractFloatingView.getTopOpenView(launcher));
    }

    @Test
    public void replayStartsOverAndDropsTheStepsOfTheRunItReplaces() {
        Launcher launcher = launcherAfterGuide();
        TeachingView teach = launcher.mTeachView;
        TextView title = teach.findViewById(R.id.teaching_title);
        advance(15000); // the first run is one step short of its end
        // Replay comes at 15000 ms, 800 ms before the first run would end. 7000 ms later the old
        // run's remaining steps have passed without effect and the new run still shows its first
        // title; about 8200 ms into the new run the drawer title is up, and by about 16200 ms the
        // new run has ended.
        teach.findViewById(R.id.teaching_replay).performClick();
        advance(0);
        assertEquals(launcher.getString(R.string.cing_hold_background_explain), title.getText().toString());
        advance(7000); // past the end the first run had
        assertSame(teach, launcher.mTeachView);
        assertTrue(Launcher.isShowTeachingView);
        assertEquals(launcher.getString(R.string.cing_hold_background_explain), title.getText().toString());
        advance(1200);
        assertEquals(launcher.getString(R.string.user_guide_drawer), title.getText().toString());
        advance(8000);
        assertNull(launcher.mTeachView);
    }

    @Test
    public void rotationDuringTheTutorialEndsItAndLeavesTheSidebarSliding() {
        // At 3000 ms the popup step has run; rotating to landscape recreates the activity, which
        // must drop the tutorial and clear its static flag.
        launcherAfterGuide();
        advance(3000);
        RuntimeEnvironment.setQualifiers("+land");
        Launcher rotated = controller.configurationChange().visible().get();
        assertFalse(Launcher.isShowTeachingView);
        assertNull(rotated.mTeachView);
        advance(20000); // the old run's steps do nothing
        assertNull(shadowOf(rotated).getLastRequestedPermission());
        swipeFromEdge(rotated);
        assertTrue(sidebarShown(rotated));
    }

    @Test
    public void longPressOpensOptionsWhoseSettingsEntryOpensSettings() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View workspace = launcher.mWorkspace;
        long t = SystemClock.uptimeMillis();
        // Holding past the long-press timeout at (100, 200) opens the options popup inside the
        // DragLayer.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        advance(ViewConfiguration.getLongPressTimeout() + 100);
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 200, 0));
        AbstractFloatingView popup = AbstractFloatingView.getTopOpenView(launcher);
        assertNotNull(popup);
        assertSame(launcher.getDragLayer(), popup.getParent());
        // After a layout pass the popup is centred on the touch x of 100, within 1 px.
        advance(100);
        assertEquals(100f, popup.getX() + popup.getWidth() / 2f, 1f);

        popup.findViewById(R.id.options_settings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Choosing settings removes the popup from the DragLayer at once.
        assertNull(popup.getParent());
        assertNull(AbstractFloatingView.getTopOpenView(launcher));

        OptionsPopupView.showDefaultOptions(launcher, 50, 50);
        popup = AbstractFloatingView.getTopOpenView(launcher);
        popup.close(true); // fades out, then leaves the DragLayer
        // close(true) stops the popup counting as open straight away, but it is detached only
        // after its fade, checked 300 ms later.
        assertNull(AbstractFloatingView.getTopOpenView(launcher));
        advance(300);
        assertNull(popup.getParent());
    }
}
