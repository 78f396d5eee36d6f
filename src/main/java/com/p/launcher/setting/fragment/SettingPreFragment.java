/*
 * Every settings fragment built on this base gets a one-pixel list divider height, applied once
 * when the view is created and again on each resume. That way a subclass that swaps the divider
 * drawable in onViewCreated still ends with height 1. getContext has a fallback for API levels
 * before Marshmallow.
 */
package com.p.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.analytics.core.AnalyticsHelper;
import com.p.launcher.Utilities;

/**
 * Base for the settings fragments. It keeps an application context in mContext and forwards pause
 * and resume to AnalyticsHelper.
 */
public class SettingPreFragment extends BasePreferenceFragment {

    @Override
    public Context getContext() {
        // Fragment.getContext exists only from API 23, so older devices get the host activity,
        // which is null while the fragment is detached.
        if (Utilities.ATLEAST_MARSHMALLOW) {
            return super.getContext();
        }

        return getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes an attached activity. The application context outlives it, so listeners in
        // subclasses can keep using mContext.
        mContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            ListView list = v.findViewById(android.R.id.list);
            if (list != null) {
                list.setDividerHeight(1);
            }
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onResume(getActivity());
        View v = getView();
        if (v != null) {
            ListView list = v.findViewById(android.R.id.list);
            if (list != null) {
                list.setDividerHeight(1);
            }
        }
    }
}
