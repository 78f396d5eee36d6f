/*
 * Finishes the ChooseAppsActivity it was built with on any click, whatever view was tapped; the
 * listener holds that activity for as long as it lives.
 */
package com.welrovan.sidebar;

import android.view.View;

/** The toolbar's back icon: leaves without saving. */
final class NavigationClickListener implements View.OnClickListener {
    private final ChooseAppsActivity activity;

    NavigationClickListener(ChooseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
