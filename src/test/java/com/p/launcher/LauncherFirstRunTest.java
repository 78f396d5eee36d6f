/*
 * Robolectric test of the launcher's first start: the terms view sits in the DragLayer, its start
 * button opens the quick-setting guide for a result, and opening the guide clears the first-run
 * flag. Later launcher instances built in the same test read that stored state, so the terms do
 * not come back and the tutorial plays on one start only.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.p.launcher.setting.data.SettingData;
import com.p.launcher.welcomeguide.LauncherLoadingTermsView;
import com.p.launcher.welcomeguide.QuickSettingActivity;
import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherFirstRunTest {

    @Test
    public void firstStartShowsTermsWhoseStartOpensTheGuideOnce() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        LauncherLoadingTermsView terms = findTerms(launcher);
        assertNotNull(terms);

        launcher.findViewById(R.id.terms_start).performClick();
        // The guide is started after a delay; idling the main looper for a second lets that start
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(QuickSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Launcher.REQUEST_QUICK_SETTING, started.requestCode);
        assertEquals(android.view.View.GONE, terms.getVisibility());

        // The guide records the first run as soon as it opens; the next start (Apply restarts the
        // process) shows no terms but plays the tutorial, once.
        Robolectric.buildActivity(QuickSettingActivity.class, started.intent).setup();
        assertFalse(SettingData.getIsFirstRunWelcome(launcher));
        Launcher restarted = Robolectric.buildActivity(Launcher.class).setup().get();
        assertNull(findTerms(restarted));
        assertNotNull(restarted.mTeachView);
        restarted.mTeachView.cancelTeaching();
        // After cancelTeaching, a third start shows no tutorial at all.
        assertNull(Robolectric.buildActivity(Launcher.class).setup().get().mTeachView);
    }

    /**
     * Looks only at direct children of the DragLayer and returns the first terms view found, or
     * null when none is attached.
     */
    private static LauncherLoadingTermsView findTerms(Launcher launcher) {
        for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
            if (launcher.getDragLayer().getChildAt(i) instanceof LauncherLoadingTermsView) {
                return (LauncherLoadingTermsView) launcher.getDragLayer().getChildAt(i);
            }
        }
        return null;
    }
}
