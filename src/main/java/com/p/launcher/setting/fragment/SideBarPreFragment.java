/*
 * The sidebar settings screen loads its preferences from XML and shows its switch from the static
 * Launcher.isSideBar flag. Each toggle writes the new value straight back into that flag. getTitle
 * supplies the screen's title from a string resource.
 */
package com.p.launcher.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.TwoStatePreference;

import com.p.launcher.Launcher;
import com.welrovan.plauncher.R;

/** The sidebar screen: its switch (key "pref_sidebar_enable") is what Launcher.isSideBar follows. */
public class SideBarPreFragment extends SettingPreFragment {

    public static SideBarPreFragment newInstance(Context context) {
        return new SideBarPreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_sidebar);
        // The switch is set from Launcher.isSideBar, not from the stored preference, so the
        // in-memory flag is what the screen shows on opening.
        Preference sideBar = findPreference("pref_sidebar_enable");
        ((TwoStatePreference) sideBar).setChecked(Launcher.isSideBar);
        sideBar.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true accepts the change, so the preference also stores the new value
                // under its key.
                Launcher.isSideBar = (Boolean) newValue;
                return true;
            }
        });
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.side_bar_title);
    }
}
