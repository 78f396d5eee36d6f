package com.p.launcher.setting.fragment;

import android.content.Context;
import android.preference.PreferenceFragment;

/**
 * Base of the settings screens: mContext is set by subclasses in onCreate, and a non-null
 * getTitle() becomes the activity's title when the screen resumes.
 */
public class BasePreferenceFragment extends PreferenceFragment {
    protected Context mContext;

    /**
     * Subclasses override this to name their screen. Null leaves the activity title unchanged.
     */
    public String getTitle() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = getTitle();
        // getActivity() is null once the fragment is detached.
        if (title != null && getActivity() != null) {
            getActivity().setTitle(title);
        }
    }
}
