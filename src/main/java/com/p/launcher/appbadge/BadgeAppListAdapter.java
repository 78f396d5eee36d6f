/*
 * Binds a list of apps to rows with an icon, a name and a badge switch, and turns a row tap into
 * one of three outcomes depending on the charge flag and on notification listener access. The set
 * of apps whose badges show lives in the preference string pref_show_badge_app, which both binding
 * and tapping read; a tap toggles the app's package in it and rebinds that row. The hosting
 * activity must be given with setActivity before a tap can open the access settings, while the
 * guide overlay and toast are optional and shown only when set.
 */
package com.p.launcher.appbadge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liblauncher.prefs.PrefHelper;
import com.p.ad.billing.PrimeActivity;
import com.p.launcher.AppInfo;
import com.welrovan.plauncher.R;

import java.util.ArrayList;

/**
 * The apps whose badges can be switched: icon, name and a switch. Badges are a prime feature and
 * need notification access: a non-prime tap goes to the prime offer, a tap without access opens the
 * access settings with the guide.
 */
public class BadgeAppListAdapter extends RecyclerView.Adapter<BadgeAppListAdapter.AppHolder> {
    /**
     * Request code for the access settings screen; its result returns to the activity given in
     * setActivity.
     */
    static final int REQUEST_NOTIFICATION_ACCESS = 1234; // DefaultBadgeAppsActivity.onActivityResult

    private final Context mContext;
    private final ArrayList<AppInfo> mApps;
    /**
     * Whether the prime feature is available; updateChargeState changes it and rebinds every row.
     */
    private boolean mIsCharge;
    private Activity mActivity;
    private NotificationAccessGuideAnimManager mGuideAnimManager;
    private GuideAnimToast mGuideAnimToast;

    public BadgeAppListAdapter(Context context, boolean isCharge, ArrayList<AppInfo> apps) {
        mContext = context;
        mIsCharge = isCharge;
        mApps = apps;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setGuideAnimManager(NotificationAccessGuideAnimManager manager) {
        mGuideAnimManager = manager;
    }

    public void setGuideAnimToast(GuideAnimToast toast) {
        mGuideAnimToast = toast;
    }

    public void updateChargeState(boolean isCharge) {
        mIsCharge = isCharge;
        notifyDataSetChanged();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.badge_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppHolder holder, int position) {
        final AppInfo app = mApps.get(position);
        // A cached bitmap is used when present; otherwise the icon comes from the package manager,
        // falling back to the system default icon when the component no longer resolves.
        if (app.iconBitmap != null) {
            holder.icon.setImageBitmap(app.iconBitmap);
        } else { // the model leaves the icon to the list
            PackageManager pm = mContext.getPackageManager();
            try {
                holder.icon.setImageDrawable(pm.getActivityIcon(app.componentName));
            } catch (PackageManager.NameNotFoundException e) {
                holder.icon.setImageDrawable(pm.getDefaultActivityIcon());
            }
        }
        holder.name.setText(app.title);
        // The switch reads on only when all three hold: prime, notification access granted, and
        // the package listed in the preference.
        holder.badgeSwitch.setChecked(mIsCharge
                && BadgeSettingData.isNotificationListenerServiceEnabled(mContext) && isShown(app));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // right after rows move.
                onAppClick(app, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }

    /**
     * The checks run in order: without prime the prime offer opens; without access the listener
     * settings open for a result and the guides start; only with both is the package toggled in
     * the preference string.
     */
    private void onAppClick(AppInfo app, int position) {
        if (!mIsCharge) {
            PrimeActivity.startPrimeActivity(mContext);
        } else if (!BadgeSettingData.isNotificationListenerServiceEnabled(mContext)) {
            mActivity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                    REQUEST_NOTIFICATION_ACCESS);
            if (mGuideAnimManager != null) {
                mGuideAnimManager.showGuideView();
            }
            if (mGuideAnimToast != null) {
                mGuideAnimToast.show();
            }
        } else {
            String pkg = app.componentName.getPackageName() + ";";
            String shown = BadgeSettingData.getShowBadgeApps(mContext);
            // Example with shown "a;b;": removing "a" prefixes ';' to get ";a;b;", replaces ";a;"
            // with ";" to get ";b;", and drops the leading ';' to leave "b;"; adding "c" appends
            // "c;" to give "a;b;c;". The leading ';' anchors the match at an entry boundary, so
            // removing "a;" leaves "ba;" untouched.
            shown = isShown(app) ? (";" + shown).replace(";" + pkg, ";").substring(1) : shown + pkg;
            PrefHelper.getInstance(mContext).putString(PrefHelper.getPrefName(mContext), "pref_show_badge_app", shown);
            // Only the tapped row rebinds, re-reading the preference for its switch.
            notifyItemChanged(position);
        }
    }

    /** pref_show_badge_app holds the packages whose badges show, each followed by ';'. */
    private boolean isShown(AppInfo app) {
        // Prefixing ';' lets the first entry match the same ";pkg;" pattern as the rest, and the
        // trailing ';' keeps "com.a" from matching "com.ab".
        return (";" + BadgeSettingData.getShowBadgeApps(mContext))
                .contains(";" + app.componentName.getPackageName() + ";");
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final CompoundButton badgeSwitch;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.badge_app_icon);
            name = itemView.findViewById(R.id.badge_app_name);
            badgeSwitch = itemView.findViewById(R.id.badge_app_switch);
        }
    }
}
