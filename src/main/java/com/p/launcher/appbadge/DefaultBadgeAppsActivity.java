package com.p.launcher.appbadge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.analytics.core.AnalyticsHelper;
import com.welrovan.plauncher.R;
import com.liblauncher.prefs.PrefHelper;
import com.liblauncher.util.ContextHelper;
import com.p.launcher.AppInfo;
import com.p.launcher.LauncherAppState;
import com.p.launcher.LauncherModel;
import com.p.launcher.Utilities;
import com.p.launcher.dialog.MaterialDialog;
import com.p.launcher.util.AppUtil;
import com.p.launcher.util.MiuiUtil;

import java.util.ArrayList;

public class DefaultBadgeAppsActivity extends AppCompatActivity {
    Context mContext;
    LauncherModel mModel;
    private ArrayList<AppInfo> mApps;
    private BadgeAppListAdapter mBadgeAppListAdapter;
    private RecyclerView mDefaultBadgeList;
    private boolean isServiceEnabled;
    private boolean isCharge;
    private final int REQUEST_TO_GRANT_PERMISSION = 321;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DefaultBadgeAppsActivity.class));
    }

    private void checkAndRequestPermissions() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, "android.permission.GET_ACCOUNTS") != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, "android.permission.READ_SMS") != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, "com.google.android.gm.permission.READ_CONTENT_PROVIDER") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_CALL_LOG", "android.permission.GET_ACCOUNTS",
                    "android.permission.READ_SMS", "com.google.android.gm.permission.READ_CONTENT_PROVIDER"},
                    REQUEST_TO_GRANT_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BadgeAppListAdapter.REQUEST_NOTIFICATION_ACCESS) {
            isServiceEnabled = BadgeSettingData.isNotificationListenerServiceEnabled(mContext);
            if (isServiceEnabled) {
                mBadgeAppListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_badge_apps);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Utilities.setStatusColor(this, ContextCompat.getColor(this, R.color.choose_badge_app_color));
        }


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.choose_badge_app_color));
        }

        mContext = getApplicationContext();
        mModel = LauncherAppState.getInstance(mContext).getModel();
        mApps = (ArrayList<AppInfo>) mModel.mBgAllAppsList.data.clone();
        mDefaultBadgeList = findViewById(R.id.default_badge_apps_list);
        mDefaultBadgeList.setLayoutManager(new LinearLayoutManager(this));

        isServiceEnabled = BadgeSettingData.isNotificationListenerServiceEnabled(mContext);
        if (TextUtils.equals("Xiaomi", android.os.Build.BRAND) && MiuiUtil.getMiuiVersion() >= 8 &&
                !Utilities.ATLEAST_NOUGAT_MR1) { // toast guide on MIUI 8+ before Android 7.1
            mGuideAnimToast = GuideAnimToast.getInstance(mContext);
        } else {
            mGuideAnimManager = NotificationAccessGuideAnimManager.getInstance(mContext);
        }

        mBadgeAppListAdapter = new BadgeAppListAdapter(this, false, mApps);
        mBadgeAppListAdapter.setActivity(this);
        mBadgeAppListAdapter.setGuideAnimManager(mGuideAnimManager);
        mBadgeAppListAdapter.setGuideAnimToast(mGuideAnimToast);
        mDefaultBadgeList.setAdapter(mBadgeAppListAdapter);

        if (Utilities.ATLEAST_MARSHMALLOW) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean isFirstRequestPermission = prefs.getBoolean("pref_first_request_permission", true);
            if (isFirstRequestPermission) {
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setTitle(R.string.notice_title)
                        .setMessage(R.string.notice_string)
                        .setPositiveButton(R.string.ok_string, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.isShowing()) {
                                    checkAndRequestPermissions();
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel_string, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .show();
                PrefHelper.getInstance(this).putBoolean(PrefHelper.getPrefName(this), "pref_first_request_permission", false);
            }
        }

        isCharge = AppUtil.isPrimeUser(this);
        mBadgeAppListAdapter.updateChargeState(isCharge);

        findViewById(R.id.iv_badge_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BadgeSettingActivity.startActivity(DefaultBadgeAppsActivity.this);
            }
        });

        findViewById(R.id.iv_badge_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BadgeSettingActivity.startActivity(DefaultBadgeAppsActivity.this);
            }
        });

        findViewById(R.id.tv_badge_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, R.string.access_notification_toast,
                        Toast.LENGTH_LONG).show();
                try {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContextHelper.release(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGuideAnimManager != null) {
            mGuideAnimManager.removeGuideView();
        }

        if (mGuideAnimToast != null) {
            mGuideAnimToast.removeGuideView();
        }

        if (BadgeSettingData.isNotificationListenerServiceEnabled(mContext)) {
            if (BadgeSettingData.isFirstEnableListenerService(mContext)) {
                sendBroadcast(new Intent("com.welrovan.plauncher.action_register_notification_listener"));
                BadgeSettingData.setFirstEnableListenerService(mContext, false);
                mBadgeAppListAdapter.notifyDataSetChanged();
            }
        } else if (!BadgeSettingData.isFirstEnableListenerService(mContext)) {
            BadgeSettingData.setFirstEnableListenerService(mContext, true);
        }

        AnalyticsHelper.onResume(this);

        int position = BadgeSettingData.getBadgePosition(this);
        int color = BadgeSettingData.getBadgeColor(this);
        int size = BadgeSettingData.getBadgeSize(this);
        ImageView mTopLeftImage = findViewById(R.id.badge_tl);
        ImageView mTopRightImage = findViewById(R.id.badge_tr);
        ImageView mBottomLeftImage = findViewById(R.id.badge_bl);
        ImageView mBottomRightImage = findViewById(R.id.badge_br);

        switch (position) {
            case 0:
                mTopLeftImage.setVisibility(View.VISIBLE);
                mTopRightImage.setVisibility(View.GONE);
                mBottomLeftImage.setVisibility(View.GONE);
                mBottomRightImage.setVisibility(View.GONE);
                mTopLeftImage.setImageResource(mBadgeSizeRes[size]);
                mTopLeftImage.setColorFilter(color);
                    break;
            case 1:
                mTopLeftImage.setVisibility(View.GONE);
                mTopRightImage.setVisibility(View.VISIBLE);
                mBottomLeftImage.setVisibility(View.GONE);
                mBottomRightImage.setVisibility(View.GONE);
                mTopRightImage.setImageResource(mBadgeSizeRes[size]);
                mTopRightImage.setColorFilter(color);
                break;
            case 2:
                mTopLeftImage.setVisibility(View.GONE);
                mTopRightImage.setVisibility(View.GONE);
                mBottomLeftImage.setVisibility(View.VISIBLE);
                mBottomRightImage.setVisibility(View.GONE);
                mBottomLeftImage.setImageResource(mBadgeSizeRes[size]);
                mBottomLeftImage.setColorFilter(color);
                break;
            case 3:
                mTopLeftImage.setVisibility(View.GONE);
                mTopRightImage.setVisibility(View.GONE);
                mBottomLeftImage.setVisibility(View.GONE);
                mBottomRightImage.setVisibility(View.VISIBLE);
                mBottomRightImage.setImageResource(mBadgeSizeRes[size]);
                mBottomRightImage.setColorFilter(color);
                break;
        }
    }

    private ArrayList<AppInfo> mDefaultApps = new ArrayList<AppInfo>();
    private ArrayList<String> mDefaultPkgs = new ArrayList<String>();

    private int[] mBadgeSizeRes = new int[] {R.drawable.badge_small, R.drawable.badge_medium, R
            .drawable.badge_large};

    private NotificationAccessGuideAnimManager mGuideAnimManager;
    private GuideAnimToast mGuideAnimToast;
}
