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
 * stores the chosen one under the key's "_string" twin.
 */
public class AppChooserActivity extends Activity implements AdapterView.OnItemClickListener {
    static final String EXTRA_KEY = "gesture_key";
    static final int ACTION_OPEN_APP = 7;
    private String mKey;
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

    private void showApps() {
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        mApps = pm.queryIntentActivities(main, 0);
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));
        List<String> labels = new ArrayList<>();
        for (ResolveInfo info : mApps) {
            labels.add(info.loadLabel(pm).toString());
        }
        setTitle(R.string.gesture_choose_app);
        mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mApps == null) {
            if (position == ACTION_OPEN_APP) {
                showApps();
                return;
            }
            SettingData.setGestureAction(this, mKey, String.valueOf(position));
        } else {
            ResolveInfo info = mApps.get(position);
            SettingData.setGestureAppsPkg(this, GestureActionUtil.toStringData(info.activityInfo.packageName,
                    info.activityInfo.name, info.loadLabel(getPackageManager())), mKey + "_string");
            SettingData.setGestureAction(this, mKey, String.valueOf(ACTION_OPEN_APP));
        }
        finish();
    }
}
