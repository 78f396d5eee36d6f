/*
 * One listener per bound row, holding that row's holder and label. On each toggle it adds or
 * removes the holder's position in the adapter's selectedApps map.
 */
package com.welrovan.sidebar;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps the adapter's selection (row position to label) in step with the row's box. */
final class AppCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ChooseAppsActivity.AppsAdapter adapter;
    private final RecyclerView.ViewHolder holder;
    private final String label;

    AppCheckedChangeListener(ChooseAppsActivity.AppsAdapter adapter, RecyclerView.ViewHolder holder, String label) {
        this.adapter = adapter;
        this.holder = holder;
        this.label = label;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The position is read from the holder when the box toggles, not at creation. Re-checking
        // overwrites the same key, and unchecking an absent key changes nothing.
        int position = ((ChooseAppsActivity.AppsAdapter.AppViewHolder) holder).position;
        if (checked) {
            adapter.selectedApps.put(position, label);
        } else {
            adapter.selectedApps.remove(position);
        }
    }
}
