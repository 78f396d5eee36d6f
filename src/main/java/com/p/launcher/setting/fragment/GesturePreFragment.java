/*
 * Shows the gesture settings screen, where each of nine gesture entries opens an app chooser keyed
 * by that entry's preference key, and keeps every entry's summary in step with the action stored
 * for it. Summaries are rebuilt from SettingData in onCreate and again in every onResume, so a
 * choice made in the chooser appears once this screen is back in front. An action code indexes the
 * gesture action entry array, except code 7, which shows the chosen app's label, and code 8, which
 * shows the name carried by a stored shortcut intent. When the host is a SettingsActivity whose
 * isCharge reports false, seven entries, all but the two swipe gestures, get the click handling
 * from SettingsActivity.setupPrimePreferenceClick.
 */
package com.p.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.plauncher.R;
import com.p.launcher.gesture.AppChooserActivity;
import com.p.launcher.gesture.GestureActionUtil;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.data.SettingData;

import java.net.URISyntaxException;

public class GesturePreFragment extends SettingPreFragment {
    /**
     * Each reference stays null when the XML has no entry with its key. Both the listener setup
     * and the summary refresh skip a null entry.
     */
    private Preference pref_gesture_desktop_double_tap;
    private Preference pref_gesture_pinch_in;
    private Preference pref_gesture_pinch_out;
    private Preference pref_gesture_swipe_down;
    private Preference pref_gesture_swipe_up;
    private Preference pref_gesture_two_fingers_down;
    private Preference pref_gesture_two_fingers_rotate_ccw;
    private Preference pref_gesture_two_fingers_rotate_cw;
    private Preference pref_gesture_two_fingers_up;

    /**
     * Refreshes the summary of every gesture entry that exists. For each one it reads the stored
     * action code, then derives the summary text from that code, the shared entry array and, for
     * app actions, the companion key made of the preference key plus "_string".
     */
    private void setAllGestureSummary() {
        int currentGesture;
        // The entry array is read once and shared by all nine lookups, so an action code is an
        // index into this array.
        String[] itemEntrys = getResources().getStringArray(R.array.pref_gesture_action_entries);
        if (this.pref_gesture_swipe_down != null) {
            currentGesture = SettingData.getGestureSwipeDown(getActivity());
            try {
                setGestureSummary(getActivity(), currentGesture, "pref_gesture_swipe_down_string", this.pref_gesture_swipe_down, itemEntrys);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_swipe_down_string", this.pref_gesture_swipe_down, itemEntrys);
            }
        }
        if (this.pref_gesture_swipe_up != null) {
            currentGesture = SettingData.getGestureSwipeUp(getActivity());
            try {
                setGestureSummary(getActivity(), currentGesture, "pref_gesture_swipe_up_string", this.pref_gesture_swipe_up, itemEntrys);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_swipe_up_string", this.pref_gesture_swipe_up, itemEntrys);
            }
        }
        if (this.pref_gesture_pinch_in != null) {
            currentGesture = SettingData.getGesturePinchIn(getActivity());
            try {
                setGestureSummary(getActivity(), currentGesture, "pref_gesture_pinch_in_string", this.pref_gesture_pinch_in, itemEntrys);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_pinch_in_string", this.pref_gesture_pinch_in, itemEntrys);
            }
        }
        if (this.pref_gesture_pinch_out != null) {
            currentGesture = SettingData.getGesturePinchOut(getActivity());
            try {
                setGestureSummary(getActivity(), currentGesture, "pref_gesture_pinch_out_string", this.pref_gesture_pinch_out, itemEntrys);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_pinch_out_string", this.pref_gesture_pinch_out, itemEntrys);
            }
        }
        if (this.pref_gesture_desktop_double_tap != null) {
            currentGesture = SettingData.getGestureDesktopDoubleTap(getActivity());
            try {
                setGestureSummary(getActivity(), currentGesture, "pref_gesture_desktop_double_tap_string", this.pref_gesture_desktop_double_tap, itemEntrys);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_desktop_double_tap_string", this.pref_gesture_desktop_double_tap, itemEntrys);
            }
        }
        if (this.pref_gesture_two_fingers_up != null) {
            currentGesture = SettingData.getGestureTwoFingersUp(getActivity());
            try {
                setGestureSummary(getActivity(), currentGesture, "pref_gesture_two_fingers_up_string", this.pref_gesture_two_fingers_up, itemEntrys);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_up_string", this.pref_gesture_two_fingers_up, itemEntrys);
            }
        }
        if (this.pref_gesture_two_fingers_down != null) {
            currentGesture = SettingData.getGestureTwoFingersDown(getActivity());
            try {
                setGestureSummary(getActivity(), currentGesture, "pref_gesture_two_fingers_down_string", this.pref_gesture_two_fingers_down, itemEntrys);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_down_string", this.pref_gesture_two_fingers_down, itemEntrys);
            }
        }
        if (this.pref_gesture_two_fingers_rotate_ccw != null) {
            currentGesture = SettingData.getGestureTwoFingersRotateCCW(getActivity());
            try {
                setGestureSummary(getActivity(), currentGesture, "pref_gesture_two_fingers_rotate_ccw_string", this.pref_gesture_two_fingers_rotate_ccw, itemEntrys);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_rotate_ccw_string", this.pref_gesture_two_fingers_rotate_ccw, itemEntrys);
            }
        }
        if (this.pref_gesture_two_fingers_rotate_cw != null) {
            currentGesture = SettingData.getGestureTwoFingersRotateCW(getActivity());
            try {
                setGestureSummary(getActivity(), currentGesture, "pref_gesture_two_fingers_rotate_cw_string", this.pref_gesture_two_fingers_rotate_cw, itemEntrys);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_rotate_cw_string", this.pref_gesture_two_fingers_rotate_cw, itemEntrys);
            }
        }
    }

    /**
     * Sets one entry's summary from its action code. PrefKey names the stored app data used by
     * code 7, while the shortcut for code 8 is looked up by the preference's own key. Codes other
     * than 7 and 8 index itemEntrys directly, so an out-of-range code throws to the caller, which
     * retries with 0.
     */
    private static void setGestureSummary(Context context, int currentGesture, String PrefKey, Preference pref, String[] itemEntrys) {
        String hiddenAppsPkg = SettingData.getHideAppsPkg(context);
        // The hidden apps are stored as one ";"-separated string. Splitting "a;b" gives ["a", "b"]
        // for the membership check below.
        String[] hiddenAppPackageList = hiddenAppsPkg.split(";");
        if (currentGesture == 7) {
            String pkg = SettingData.getGestureAppsPkg(context, PrefKey);
            // Only items 0 and 2 of the parsed data are read: item 0 is compared against the
            // hidden package list, and item 2 becomes the summary. A null result leaves the
            // summary unchanged.
            String[] data = GestureActionUtil.initStringData(pkg);
            if (data != null) {
                // Any exception inside this block is swallowed and leaves the summary as it was,
                // so code 7 never reaches the caller's retry.
                try {
                    int i = 0;
                    // Walks the hidden list in order. With hidden apps ["a", "b"] and data[0]
                    // equal to "b", the second step matches and the summary falls back to
                    // itemEntrys[0]. If nothing matches, the stored label data[2] is shown.
                    while (true) {
                        if (i < hiddenAppPackageList.length) {
                            if (!TextUtils.equals(hiddenAppPackageList[i], data[0])) {
                                i++;
                            } else {
                                pref.setSummary(itemEntrys[0]);
                                break;
                            }
                        } else {
                            pref.setSummary(data[2]);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (currentGesture == 8) {
            String shortcutUri = SettingData.getShortcutIntent(context, pref.getKey());
            String name;
            try {
                // The stored shortcut is an intent URI. When it fails to parse or carries no
                // "shortcut_extra_name" extra, the generic label itemEntrys[8] is used.
                Intent intent = Intent.parseUri(shortcutUri, 0);
                name = intent.getStringExtra("shortcut_extra_name");
                if (name == null) {
                    name = itemEntrys[currentGesture];
                }
            } catch (URISyntaxException e) {
                name = itemEntrys[currentGesture];
            }
            pref.setSummary(name);
        } else {
            // Every remaining code maps straight to its label, for example code 0 shows
            // itemEntrys[0].
            pref.setSummary(itemEntrys[currentGesture]);
        }
    }

    /**
     * The chooser is told which preference key to configure, so the gesture it saves is the one
     * whose entry was tapped.
     */
    public static void showAppChooserAcivity(Activity context, Preference preference) {
        AppChooserActivity.showAppChooserActivity(context, preference.getKey());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_gesture);
        this.pref_gesture_swipe_down = findPreference("pref_gesture_swipe_down");
        if (this.pref_gesture_swipe_down != null) {
            // Returning true marks the click as handled, so only the chooser opens. The same
            // pattern repeats for each gesture below.
            this.pref_gesture_swipe_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    GesturePreFragment.showAppChooserAcivity(GesturePreFragment.this.getActivity(), GesturePreFragment.this.pref_gesture_swipe_down);
                    return true;
                }
            });
        }
        this.pref_gesture_swipe_up = findPreference("pref_gesture_swipe_up");
        if (this.pref_gesture_swipe_up != null) {
            this.pref_gesture_swipe_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    GesturePreFragment.showAppChooserAcivity(GesturePreFragment.this.getActivity(), GesturePreFragment.this.pref_gesture_swipe_up);
                    return true;
                }
            });
        }
        this.pref_gesture_pinch_in = findPreference("pref_gesture_pinch_in");
        if (this.pref_gesture_pinch_in != null) {
            this.pref_gesture_pinch_in.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    GesturePreFragment.showAppChooserAcivity(GesturePreFragment.this.getActivity(), GesturePreFragment.this.pref_gesture_pinch_in);
                    return true;
                }
            });
        }
        this.pref_gesture_pinch_out = findPreference("pref_gesture_pinch_out");
        if (this.pref_gesture_pinch_out != null) {
            this.pref_gesture_pinch_out.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    GesturePreFragment.showAppChooserAcivity(GesturePreFragment.this.getActivity(), GesturePreFragment.this.pref_gesture_pinch_out);
                    return true;
                }
            });
        }
        this.pref_gesture_desktop_double_tap = findPreference("pref_gesture_desktop_double_tap");
        if (this.pref_gesture_desktop_double_tap != null) {
            this.pref_gesture_desktop_double_tap.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    GesturePreFragment.showAppChooserAcivity(GesturePreFragment.this.getActivity(), GesturePreFragment.this.pref_gesture_desktop_double_tap);
                    return true;
                }
            });
        }
        this.pref_gesture_two_fingers_up = findPreference("pref_gesture_two_fingers_up");
        if (this.pref_gesture_two_fingers_up != null) {
            this.pref_gesture_two_fingers_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    GesturePreFragment.showAppChooserAcivity(GesturePreFragment.this.getActivity(), GesturePreFragment.this.pref_gesture_two_fingers_up);
                    return true;
                }
            });
        }
        this.pref_gesture_two_fingers_down = findPreference("pref_gesture_two_fingers_down");
        if (this.pref_gesture_two_fingers_down != null) {
            this.pref_gesture_two_fingers_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    GesturePreFragment.showAppChooserAcivity(GesturePreFragment.this.getActivity(), GesturePreFragment.this.pref_gesture_two_fingers_down);
                    return true;
                }
            });
        }
        this.pref_gesture_two_fingers_rotate_ccw = findPreference("pref_gesture_two_fingers_rotate_ccw");
        if (this.pref_gesture_two_fingers_rotate_ccw != null) {
            this.pref_gesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    GesturePreFragment.showAppChooserAcivity(GesturePreFragment.this.getActivity(), GesturePreFragment.this.pref_gesture_two_fingers_rotate_ccw);
                    return true;
                }
            });
        }
        this.pref_gesture_two_fingers_rotate_cw = findPreference("pref_gesture_two_fingers_rotate_cw");
        if (this.pref_gesture_two_fingers_rotate_cw != null) {
            this.pref_gesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    GesturePreFragment.showAppChooserAcivity(GesturePreFragment.this.getActivity(), GesturePreFragment.this.pref_gesture_two_fingers_rotate_cw);
                    return true;
                }
            });
        }
        // The first fill happens here, after every reference above is looked up, because the
        // refresh skips any entry still null. onResume repeats it straight after.
        setAllGestureSummary();
        Activity activity = getActivity();
        // Only a settings screen without the in-app purchase locks the extra gestures.
        boolean isInAppPurchasedToUnlockFeatures = activity instanceof SettingsActivity ? ((SettingsActivity) activity).isCharge() : true;
        if (!isInAppPurchasedToUnlockFeatures) {
            // The two swipe gestures are left out of this list, so they keep only the chooser
            // listener set above.
            SettingsActivity.setupPrimePreferenceClick(activity, this.pref_gesture_pinch_in);
            SettingsActivity.setupPrimePreferenceClick(activity, this.pref_gesture_pinch_out);
            SettingsActivity.setupPrimePreferenceClick(activity, this.pref_gesture_desktop_double_tap);
            SettingsActivity.setupPrimePreferenceClick(activity, this.pref_gesture_two_fingers_up);
            SettingsActivity.setupPrimePreferenceClick(activity, this.pref_gesture_two_fingers_down);
            SettingsActivity.setupPrimePreferenceClick(activity, this.pref_gesture_two_fingers_rotate_ccw);
            SettingsActivity.setupPrimePreferenceClick(activity, this.pref_gesture_two_fingers_rotate_cw);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, picking up any action saved by the app chooser while
        // this fragment was in the background.
        setAllGestureSummary();
    }
}
