/*
 * Collects the selection from the apps list's adapter and orders it by row position. It hands the
 * labels to SidebarContainerView.saveApps with the activity's editor, then finishes the activity.
 */
package com.welrovan.sidebar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** The toolbar's save action: stores the ticked labels, in list order, for the sidebar and closes. */
final class ActionLayoutClickListener implements View.OnClickListener {
    private final ChooseAppsActivity activity;

    ActionLayoutClickListener(ChooseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ChooseAppsActivity.AppsAdapter adapter = (ChooseAppsActivity.AppsAdapter) list.getAdapter();
        // Copying into a TreeMap sorts by row position. Rows 5, 2 and 9 ticked in that order save
        // as the labels of rows 2, 5 and 9.
        List<String> labels = new ArrayList<>(new TreeMap<>(adapter.selectedApps).values());
        SidebarContainerView.saveApps(activity.editor, labels);
        activity.finish();
    }
}
