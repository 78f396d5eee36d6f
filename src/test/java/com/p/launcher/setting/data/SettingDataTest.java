/*
 * Robolectric tests of SettingData's static getters and setters, which read and write the default
 * SharedPreferences: first-run flags, gesture action codes and stored app strings, and the drawer
 * colour styles with the label colour each writes.
 */
package com.p.launcher.setting.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingDataTest {
    /**
     * The application context, whose default preferences SettingData uses and labelColor reads
     * directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunFlagsStartTrueAndAreClearedBySetters() {
        assertTrue(SettingData.getIsFirstRunWelcome(context));
        assertTrue(SettingData.getIsFirstRunGuide(context));
        // Each setter takes no value and only clears its flag.
        SettingData.setIsFirstRunWelcome(context);
        SettingData.setIsFirstRunGuide(context);
        assertFalse(SettingData.getIsFirstRunWelcome(context));
        assertFalse(SettingData.getIsFirstRunGuide(context));
    }

    @Test
    public void gestureCodesAndAppPackagesReadBack() {
        assertTrue(SettingData.getSwiperGestureOn(context));
        SettingData.setGestureAction(context, "pref_gesture_swipe_down", "0");
        SettingData.setGestureAction(context, "pref_gesture_swipe_up", "0");
        // Setting both swipe gestures to "0" turns the swipe flag off.
        assertFalse(SettingData.getSwiperGestureOn(context));
        SettingData.setGestureAction(context, "pref_gesture_pinch_in", "7");
        // Codes are stored as strings and read back as ints, so "7" comes back as 7.
        assertEquals(7, SettingData.getGesturePinchIn(context));
        // Setting one pinch gesture to a nonzero code is enough to turn the pinch flag on.
        assertTrue(SettingData.getPinchGestureOn(context));

        SettingData.setGestureAppsPkg(context, "com.example.mail;com.example.mail.Main;Mail", "pref_gesture_pinch_in_string");
        assertEquals("com.example.mail;com.example.mail.Main;Mail",
                SettingData.getGestureAppsPkg(context, "pref_gesture_pinch_in_string"));
        assertNull(SettingData.getGestureAppsPkg(context, "pref_gesture_pinch_out_string"));
        // A key that SettingData does not recognise is not written, so reading it back still gives
        // null.
        SettingData.setGestureAppsPkg(context, "ignored", "pref_unknown_string");
        assertNull(SettingData.getGestureAppsPkg(context, "pref_unknown_string"));
    }

    @Test
    public void drawerColourStylesSetLabelColourAndBackground() {
        SettingData.setDrawerBgColorStyle(context, "Light");
        // Each named style writes the background colour and the label colour together.
        assertEquals(0xFFF2F2F2, SettingData.getDrawerBgColor(context));
        assertEquals(0xFF000000, labelColor());
        SettingData.setDrawerBgColorStyle(context, "Dark");
        assertEquals(0x60000000, SettingData.getDrawerBgColor(context));
        assertEquals(0xFFFFFFFF, labelColor());

        SettingData.setDrawerIconBgColor(context, 0xFF123456);
        // Custom uses the colour set just before it instead of a fixed value.
        SettingData.setDrawerBgColorStyle(context, "Custom");
        assertEquals("Custom", SettingData.getDrawerBgColorStyle(context));
        assertEquals(0xFF123456, SettingData.getDrawerBgColor(context));
        assertEquals(0xFFFFFFFF, labelColor());
    }

    private int labelColor() {
        // The default of 1 equals none of the asserted colours, so a missing key cannot pass.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_icon_label_color", 1);
    }
}
