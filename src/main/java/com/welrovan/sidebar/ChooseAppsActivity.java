/*
 * Shows every app from the application's AppsProvider as a checkable row, sorted by label, with
 * the apps already saved for the sidebar checked. onCreate builds AppItem rows from the provider,
 * loads the saved labels and sorts, and only then creates the adapter, whose constructor marks
 * rows by their position in that sorted list. The adapter's selectedApps map holds the selection
 * and binding reflects it. A tap on a row flips that row's checkbox through OnCheckClickListener,
 * and one spacer row at the end pads the list above the navigation bar.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.AppsProvider;
import com.example.search.model.AppInfo;
import com.p.launcher.Utilities;
import com.welrovan.sidebar.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseAppsActivity extends AppCompatActivity {
    public static final String TAG = "ChooseAppsActivity";
    /**
     * Labels read from the sidebar's saved set. The adapter matches rows against it by label only,
     * so two apps with the same label are checked together.
     */
    List<String> savedApps = new ArrayList<>();
    SharedPreferences.Editor editor;
    private ChooseAppsActivity.AppsAdapter adapter;
    AppsProvider appsProvider;
    private ArrayList<AppInfo> allApps = new ArrayList<>();
    private List<AppItem> appItems = new ArrayList<>();
    private Handler handler = new Handler();
    private SharedPreferences preferences;
    int count = 0;
    private Toolbar toolbar;
    private LinearLayout actionLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_apps);
        Window window = getWindow();
        this.toolbar = findViewById(R.id.toolbar);
        Utilities.setStatusColor(this, Color.parseColor("#00a8ff"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS together let the window
            // draw behind colored system bars.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Content then extends under the status bar, so the toolbar's parent is pushed down by
            // the status-bar height.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Black at alpha 0x4D out of 0xFF, about 30% opaque, so content stays visible behind
            // the navigation bar.
            window.setNavigationBarColor(Color.parseColor("#4D000000"));
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) this.toolbar.getParent()).getLayoutParams();
            marginLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
            ((ViewGroup) this.toolbar.getParent()).setLayoutParams(marginLayoutParams);
        }
        setSupportActionBar(this.toolbar);
        getSupportActionBar().show();
        this.toolbar.setNavigationIcon(R.drawable.ic_back);
        this.toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        this.toolbar.setTitle(R.string.choose_apps_title);
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        this.actionLayout = findViewById(R.id.action_layout);
        this.actionLayout.setOnClickListener(new ActionLayoutClickListener(this));
        // If the application is not an AppsProvider, the list stays empty and the screen shows
        // only the spacer row.
        if (getApplication() instanceof AppsProvider) {
            this.appsProvider = (AppsProvider) getApplication();
            this.allApps = this.appsProvider.getAllApps();
            if (this.allApps != null && !this.allApps.isEmpty()) {
                for (AppInfo app : this.allApps) {
                    AppItem item = new AppItem();
                    item.label = app.label;
                    item.icon = app.icon;
                    this.appItems.add(item);
                }
            }
        }
        // The clear affects only the old list; the next line replaces it with the list returned by
        // SidebarContainerView.
        this.savedApps.clear();
        this.savedApps = SidebarContainerView.getSavedApps(this);
        // Sorting must come before the adapter is built, because selectedApps is keyed by position
        // in this order; sorting afterwards would check the wrong rows.
        Collections.sort(this.appItems, new AppLabelComparator(this));
        this.recyclerView = findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ChooseAppsActivity.AppsAdapter(this, this.appItems);
        this.recyclerView.setAdapter(this.adapter);
        this.preferences = getSharedPreferences("SharedPreTools", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public interface OnCheckClickListener {
        void onCheckClick(View view);
    }

    final class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnCheckClickListener {
        Context context;
        /**
         * Maps row position to app label: seeded once with the saved apps, then kept by the boxes'
         * change listeners. Binding only shows it.
         */
        HashMap<Integer, String> selectedApps = new HashMap<>();
        private List<AppItem> items;
        private LayoutInflater mInflater;

        public AppsAdapter(Context context, List<AppItem> list) {
            this.context = context;
            this.items = list;
            this.mInflater = LayoutInflater.from(context);
            // Runs once. Example: with sorted labels [Calc, Mail, Maps] and saved [Maps],
            // selectedApps becomes {2: Maps}.
            for (int k = 0; k < list.size(); k++) {
                if (ChooseAppsActivity.this.savedApps != null && ChooseAppsActivity.this.savedApps.contains(list.get(k).label)) {
                    this.selectedApps.put(k, list.get(k).label);
                }
            }
        }

        @Override
        public final void onCheckClick(View view) {
            // setChecked fires the box's change listener when the state flips, the same path a
            // direct tap on the box takes.
            CheckBox checkBox = (CheckBox) view;
            checkBox.setChecked(!checkBox.isChecked());
        }

        @Override
        public final int getItemCount() {
            // One extra row for the bottom spacer
            return this.items.size() + 1;
        }

        /**
         * Each position is its own view type, so a holder is only reused at the position it was
         * created for, and the spacer is recognised by its type alone. With n apps, the spacer is
         * type n.
         */
        @Override
        public final int getItemViewType(int position) {
            return position;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            int itemCount = getItemCount();
            boolean checked = false;
            // The last position, items.size(), is the spacer; every other position indexes items
            // directly.
            if (itemViewType != itemCount - 1) {
                String label = this.items.get(position).label;
                AppViewHolder appViewHolder = (AppViewHolder) holder;
                appViewHolder.position = position;
                appViewHolder.icon.setImageDrawable(this.items.get(position).icon);
                appViewHolder.label.setText(this.items.get(position).label);
                CheckBox checkBox = appViewHolder.checkBox;
                if (this.selectedApps.containsKey(appViewHolder.position)) {
                    checked = true;
                }
                checkBox.setChecked(checked);
                appViewHolder.checkBox.setOnCheckedChangeListener(new AppCheckedChangeListener(this, holder, label));
            } else if (Utilities.hasNavBar(this.context.getResources())) {
                // Keep the last row clear of the navigation bar
                SpacerViewHolder spacerViewHolder = (SpacerViewHolder) holder;
                // Without a navigation bar, the spacer keeps the height from its layout.
                ViewGroup.LayoutParams layoutParams = spacerViewHolder.spacerView.getLayoutParams();
                layoutParams.height = Utilities.getNavBarHeight(this.context.getResources());
                spacerViewHolder.spacerView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Uses the same last-position rule as binding, and passes the adapter itself as each
            // app row's check-click listener.
            return viewType == getItemCount() - 1 ? new SpacerViewHolder(this.mInflater.inflate(R.layout.item_spacer, viewGroup, false)) : new AppViewHolder(this.mInflater.inflate(R.layout.item_choose_app, viewGroup, false), this);
        }

        final class SpacerViewHolder extends RecyclerView.ViewHolder {
            private View spacerView;

            public SpacerViewHolder(View view) {
                super(view);
                this.spacerView = view.findViewById(R.id.spacer);
            }
        }

        final class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CheckBox checkBox;
            private ImageView icon;
            private TextView label;
            private OnCheckClickListener listener;
            /**
             * Set at bind time; with one view type per position, it equals the adapter position.
             */
            int position;

            public AppViewHolder(View view, OnCheckClickListener onCheckClickListener) {
                super(view);
                this.icon = view.findViewById(R.id.app_icon);
                this.label = view.findViewById(R.id.app_label);
                this.checkBox = view.findViewById(R.id.app_checkbox);
                view.setOnClickListener(this);
                this.listener = onCheckClickListener;
            }

            @Override
            public final void onClick(View view) {
                // Taps anywhere on the row go to the adapter, which toggles this row's checkbox.
                if (this.listener != null) {
                    getPosition();
                    this.listener.onCheckClick(this.checkBox);
                }
            }
        }
    }
}
