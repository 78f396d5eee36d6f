/*
 * One ListView serves two stages. First it lists the gesture action names, and tapping a row other
 * than 7 or 8 stores that row's index as the action and finishes. Rows 7 and 8 instead refill the
 * same list with activities from the package manager; mApps, null until then, marks the second
 * stage and mAction remembers which one it is. Open app stores the pick at once, while run
 * shortcut waits for the chosen activity's result before storing and finishing.
 */
package com.p.launcher.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.p.launcher.setting.data.SettingData;
import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the action of one gesture (its preference key): the row's index in
 * pref_gesture_action_entries is the stored action code. "Open app" (7) then lists the apps and
 * stores the chosen one under the key's "_string" twin. "Run shortcut" (8) lists the activities
 * that create shortcuts, starts the chosen one for its result and stores the shortcut it returns,
 * named by its "shortcut_extra_name", with setShortcutIntent under the key.
 */
public class AppChooserActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra carrying the preference key of the gesture being set.
     */
    static final String EXTRA_KEY = "gesture_key";
    /**
     * These codes are row positions in the entries array, so reordering that array changes which
     * rows open the app lists.
     */
    static final int ACTION_OPEN_APP = 7;
    static final int ACTION_RUN_SHORTCUT = 8;
    private String mKey;
    private int mAction;
    private ListView mList;
    private List<ResolveInfo> mApps;

    public static void showAppChooserActivity(Activity activity, String key) {
        activity.startActivity(new Intent(activity, AppChooserActivity.class).putExtra(EXTRA_KEY, key));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey = getIntent().getStringExtra(EXTRA_KEY);
        mList = new ListView(this);
        mList.setOnItemClickListener(this);
        mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.pref_gesture_action_entries)));
        setContentView(mList);
    }

    private void showApps(Intent main, int title) {
        PackageManager pm = getPackageManager();
        // Matches are sorted by display label for an alphabetical list; mApps is kept so a tapped
        // position maps back to its ResolveInfo.
        mApps = pm.queryIntentActivities(main, 0);
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));
        List<String> labels = new ArrayList<>();
        for (ResolveInfo info : mApps) {
            labels.add(info.loadLabel(pm).toString());
        }
        setTitle(title);
        // labels are in the same order as mApps, so list positions index both.
        mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mApps still null means the first list is showing, so position is an action index.
        if (mApps == null) {
            mAction = position;
            if (position == ACTION_OPEN_APP) {
                showApps(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), R.string.gesture_choose_app);
                return;
            }
            if (position == ACTION_RUN_SHORTCUT) {
                showApps(new Intent(Intent.ACTION_CREATE_SHORTCUT), R.string.gesture_choose_shortcut);
                return;
            }
            // Any other action needs no extra data and is saved as its index, e.g. row 3 stores
            // "3".
            SettingData.setGestureAction(this, mKey, String.valueOf(position));
        } else if (mAction == ACTION_RUN_SHORTCUT) {
            // In the second list the position indexes mApps, not the action array.
            ResolveInfo info = mApps.get(position);
            // The request code reuses the action number, which onActivityResult checks; return
            // skips finish so the activity stays open until the result arrives.
            startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT)
                    .setClassName(info.activityInfo.packageName, info.activityInfo.name), ACTION_RUN_SHORTCUT);
            return;
        } else {
            ResolveInfo info = mApps.get(position);
            // The app is stored under key + "_string" before the action code, e.g. key "k" stores
            // "pkg;cls;Label" under "k_string".
            SettingData.setGestureAppsPkg(this, GestureActionUtil.toStringData(info.activityInfo.packageName,
                    info.activityInfo.name, info.loadLabel(getPackageManager())), mKey + "_string");
            SettingData.setGestureAction(this, mKey, String.valueOf(ACTION_OPEN_APP));
        }
        finish();
    }

    /** The shortcut the chosen activity created; a cancelled pick stores nothing. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result stores nothing and leaves the shortcut list open, so another
        // can be picked.
        if (requestCode == ACTION_RUN_SHORTCUT && resultCode == RESULT_OK && data != null) {
            Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            // The shortcut's name travels inside the stored intent as an extra, since only the URI
            // string is saved.
            shortcut.putExtra("shortcut_extra_name", data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            // toUri(0) flattens the intent, extras included, into one string.
            SettingData.setShortcutIntent(this, mKey, shortcut.toUri(0));
            SettingData.setGestureAction(this, mKey, String.valueOf(ACTION_RUN_SHORTCUT));
            finish();
        }
    }
}
