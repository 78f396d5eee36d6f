/*
 * Robolectric tests of the badge settings screen: it reads position, colour and size from the
 * default shared preferences, shows a preview with one tinted badge, and writes each change back
 * at once. The colour picker dialog, the size dialog and the up arrow are driven through
 * Robolectric's dialog and menu shadows. The helpers here are shared with the badge apps list
 * test, whose screen shows the same preview.
 */
package com.p.launcher.appbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.p.launcher.colorpicker.ui.TestStateDrawable;
import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BadgeSettingActivityTest {
    /**
     * Index-aligned with BADGES and with the stored position value: 0 top left, 1 top right, 2
     * bottom left, 3 bottom right.
     */
    static final int[] RADIOS = {R.id.badge_position_top_left, R.id.badge_position_top_right,
            R.id.badge_position_bottom_left, R.id.badge_position_bottom_right};
    static final int[] BADGES = {R.id.badge_tl, R.id.badge_tr, R.id.badge_bl, R.id.badge_br};

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Only the badge of the position shows, tinted in the colour. */
    static void assertPreview(android.app.Activity a, int position, int color) {
        for (int i = 0; i < 4; i++) {
            ImageView badge = a.findViewById(BADGES[i]);
            assertEquals("badge " + i, i == position ? View.VISIBLE : View.GONE, badge.getVisibility());
        }
        // PorterDuffColorFilter equality compares colour and mode, so this pins both the exact
        // colour and SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) a.findViewById(BADGES[position])).getColorFilter());
    }

    /**
     * Walks depth-first with each parent before its children, so matches come out in layout order;
     * the picker's bars below rely on that order.
     */
    static void collect(View v, Class<?> type, ArrayList<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void positionColourAndSizeAreShownAndStored() {
        // Position 2 is bottom left, and size 0 must read "Small".
        prefs().edit().putInt("pref_badge_position", 2).putInt("pref_badge_color", Color.BLUE)
                .putInt("pref_badge_size", 0).commit();
        BadgeSettingActivity a = Robolectric.buildActivity(BadgeSettingActivity.class).setup().get();
        assertTrue(((RadioButton) a.findViewById(R.id.badge_position_bottom_left)).isChecked());
        assertPreview(a, 2, Color.BLUE);
        assertEquals("Small", ((TextView) a.findViewById(R.id.tv_badge_size)).getText().toString());

        a.findViewById(R.id.badge_position_top_right).performClick();
        // The click is stored straight away, without any confirm step.
        assertEquals(1, prefs().getInt("pref_badge_position", -1));
        assertPreview(a, 1, Color.BLUE);
        assertTrue(!((RadioButton) a.findViewById(R.id.badge_position_bottom_left)).isChecked());

        // colour: the picker has R, G, B bars (no alpha bar, no hex field); OK stores and tints
        a.findViewById(R.id.ll_badge_color).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> bars = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), SeekBar.class, bars);
        // The first bar is the hidden alpha bar, so the next two are red and green.
        assertEquals(View.GONE, bars.get(0).getVisibility());
        ((SeekBar) bars.get(1)).setProgress(0x11);
        ((SeekBar) bars.get(2)).setProgress(0x88);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Blue starts as 0xFF0000FF; red 0x11 and green 0x88 replace its zero channels while alpha
        // and blue stay 0xFF, giving 0xFF1188FF.
        int picked = 0xFF1188FF;
        assertEquals(picked, prefs().getInt("pref_badge_color", 0));
        assertPreview(a, 1, picked);
        TestStateDrawable swatch = (TestStateDrawable) ((ImageView) a.findViewById(R.id.iv_badge_color)).getDrawable();
        assertEquals(picked, swatch.getColor().getDefaultColor());

        // size: on this small screen its row lies below the edge, and the screen scrolls to it
        View sizeRow = a.findViewById(R.id.ll_badge_size);
        Rect shown = new Rect();
        // Before scrolling, the row is either off screen or cut off at the bottom.
        assertFalse(sizeRow.getGlobalVisibleRect(shown) && shown.height() == sizeRow.getHeight());
        sizeRow.requestRectangleOnScreen(new Rect(0, 0, sizeRow.getWidth(), sizeRow.getHeight()), true);
        ShadowLooper.idleMainLooper();
        assertTrue(sizeRow.getGlobalVisibleRect(shown) && shown.height() == sizeRow.getHeight());
        // the single-choice dialog stores the size and resizes the preview
        a.findViewById(R.id.ll_badge_size).performClick();
        // Item 2 is the large size: it is stored as 2, labelled "Large", and the visible top-right
        // badge takes the large drawable's width.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, prefs().getInt("pref_badge_size", -1));
        assertEquals("Large", ((TextView) a.findViewById(R.id.tv_badge_size)).getText().toString());
        assertEquals(a.getDrawable(R.drawable.badge_large).getIntrinsicWidth(),
                ((ImageView) a.findViewById(R.id.badge_tr)).getDrawable().getIntrinsicWidth());

        // the toolbar's up arrow goes back
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachStoredPositionIsCheckedAndPreviewed() {
        // Each stored position gets a fresh activity, which must check only its radio button,
        // leave the preference as it was, and show the same preview as the badge apps list.
        for (int position = 0; position < 4; position++) {
            prefs().edit().putInt("pref_badge_position", position).putInt("pref_badge_color", Color.GREEN).commit();
            BadgeSettingActivity a = Robolectric.buildActivity(BadgeSettingActivity.class).setup().get();
            for (int i = 0; i < 4; i++) {
                assertEquals(i == position, ((RadioButton) a.findViewById(RADIOS[i])).isChecked());
            }
            assertPreview(a, position, Color.GREEN);
            assertEquals(position, prefs().getInt("pref_badge_position", -1));
            DefaultBadgeAppsActivity list = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();
            assertPreview(list, position, Color.GREEN);
        }
    }
}
