package com.p.launcher.appbadge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welrovan.plauncher.R;
import com.liblauncher.prefs.PrefHelper;
import com.p.launcher.Utilities;
import com.p.launcher.colorpicker.ColorPickerPreference;
import com.p.launcher.colorpicker.ui.TestStateDrawable;

public class BadgeSettingActivity extends AppCompatActivity implements View.OnClickListener {
    int mSize;
    int mColor;
    int mPosition;
    TextView mBadgeSize;
    ImageView mBadgeColor, mTopLeftImage, mTopRightImage, mBottomLeftImage, mBottomRightImage;
    private RadioButton mBottomLeft, mBottomRight, mTopLeft, mTopRight;

    int[] mBadgeSizeRes = new int[] {R.drawable.badge_small, R.drawable.badge_medium, R.drawable.badge_large};

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BadgeSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Utilities.setStatusColor(this, ContextCompat.getColor(this, R.color.choose_badge_app_color));
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.choose_badge_app_color));
        }
        mPosition = BadgeSettingData.getBadgePosition(this);
        mColor = BadgeSettingData.getBadgeColor(this);
        mSize = BadgeSettingData.getBadgeSize(this);

        mTopLeft = findViewById(R.id.badge_position_top_left);
        mTopRight = findViewById(R.id.badge_position_top_right);
        mBottomLeft = findViewById(R.id.badge_position_bottom_left);
        mBottomRight = findViewById(R.id.badge_position_bottom_right);
        mTopLeftImage = findViewById(R.id.badge_tl);
        mTopRightImage = findViewById(R.id.badge_tr);
        mBottomLeftImage = findViewById(R.id.badge_bl);
        mBottomRightImage = findViewById(R.id.badge_br);
        View colorLayout = findViewById(R.id.ll_badge_color);
        View sizeLayout = findViewById(R.id.ll_badge_size);
        mTopLeft.setOnClickListener(this);
        mTopRight.setOnClickListener(this);
        mBottomLeft.setOnClickListener(this);
        mBottomRight.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        sizeLayout.setOnClickListener(this);
        mBadgeColor = findViewById(R.id.iv_badge_color);
        mBadgeSize = findViewById(R.id.tv_badge_size);

        switch (mPosition) {
            case 0:
                mTopLeft.performClick();
                break;
            case 1:
                mTopRight.performClick();
                break;
            case 2:
                mBottomLeft.performClick();
                break;
            case 3:
                mBottomRight.performClick();
                break;
        }
        mBadgeColor.setImageDrawable(new TestStateDrawable(getResources(), mColor));
        setImageColorFilter();
        mBadgeSize.setText(getResources().getStringArray(R.array.badge_size_array)[mSize]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.badge_position_top_left:
                mTopLeft.setChecked(true);
                mTopRight.setChecked(false);
                mBottomLeft.setChecked(false);
                mBottomRight.setChecked(false);
                mTopLeftImage.setImageResource(mBadgeSizeRes[mSize]);
                mTopLeftImage.setVisibility(View.VISIBLE);
                mTopRightImage.setVisibility(View.GONE);
                mBottomLeftImage.setVisibility(View.GONE);
                mBottomRightImage.setVisibility(View.GONE);
                BadgeSettingData.setBadgePosition(this, 0);
                break;
            case R.id.badge_position_top_right:
                mTopLeft.setChecked(false);
                mTopRight.setChecked(true);
                mBottomLeft.setChecked(false);
                mBottomRight.setChecked(false);
                mTopRightImage.setImageResource(mBadgeSizeRes[mSize]);
                mTopLeftImage.setVisibility(View.GONE);
                mTopRightImage.setVisibility(View.VISIBLE);
                mBottomLeftImage.setVisibility(View.GONE);
                mBottomRightImage.setVisibility(View.GONE);
                BadgeSettingData.setBadgePosition(this, 1);
                break;
            case R.id.badge_position_bottom_left:
                mTopLeft.setChecked(false);
                mTopRight.setChecked(false);
                mBottomLeft.setChecked(true);
                mBottomRight.setChecked(false);
                mBottomLeftImage.setImageResource(mBadgeSizeRes[mSize]);
                mTopLeftImage.setVisibility(View.GONE);
                mTopRightImage.setVisibility(View.GONE);
                mBottomLeftImage.setVisibility(View.VISIBLE);
                mBottomRightImage.setVisibility(View.GONE);
                BadgeSettingData.setBadgePosition(this, 2);
                break;
            case R.id.badge_position_bottom_right:
                mTopLeft.setChecked(false);
                mTopRight.setChecked(false);
                mBottomLeft.setChecked(false);
                mBottomRight.setChecked(true);
                mBottomRightImage.setImageResource(mBadgeSizeRes[mSize]);
                mTopLeftImage.setVisibility(View.GONE);
                mTopRightImage.setVisibility(View.GONE);
                mBottomLeftImage.setVisibility(View.GONE);
                mBottomRightImage.setVisibility(View.VISIBLE);
                BadgeSettingData.setBadgePosition(this, 3);
                break;
            case R.id.ll_badge_color:
                final ColorPickerPreference colorPicker = new ColorPickerPreference(this);
                colorPicker.setKey("pref_badge_color");
                colorPicker.setHexValueEnabled(false);
                colorPicker.setAlphaSliderEnabled(false);
                colorPicker.onColorChanged(BadgeSettingData.getBadgeColor(this));
                colorPicker.showDialog();
                colorPicker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        mColor = (Integer) newValue;
                        mBadgeColor.setImageDrawable(new TestStateDrawable(getResources(), mColor));
                        setImageColorFilter();
                        Context appContext = getApplicationContext();
                        PrefHelper.getInstance(appContext).putInt(PrefHelper.getPrefName(appContext), "pref_badge_color", mColor);
                        return true;
                    }
                });
                break;
            case R.id.ll_badge_size:
                AlertDialog.Builder sizeDialog = new AlertDialog.Builder(this);
                sizeDialog.setSingleChoiceItems(R.array.badge_size_array, BadgeSettingData.getBadgeSize
                                (getApplicationContext()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String[] sizeNames = getResources().getStringArray(R.array.badge_size_array);
                                mBadgeSize.setText(sizeNames[which]);
                                mSize = which;
                                mPosition = BadgeSettingData.getBadgePosition(getApplicationContext());
                                if (mPosition == 0) {
                                    mTopLeftImage.setImageResource(mBadgeSizeRes[mSize]);
                                } else if (mPosition == 1) {
                                    mTopRightImage.setImageResource(mBadgeSizeRes[mSize]);
                                } else if (mPosition == 2) {
                                    mBottomLeftImage.setImageResource(mBadgeSizeRes[mSize]);
                                } else if (mPosition == 3) {
                                    mBottomRightImage.setImageResource(mBadgeSizeRes[mSize]);
                                }
                                Context appContext = getApplicationContext();
                                PrefHelper.getInstance(appContext).putInt(PrefHelper.getPrefName(appContext), "pref_badge_size", mSize);
                                dialog.dismiss();
                            }
                        });
                sizeDialog.setCancelable(true);
                AlertDialog dialog = sizeDialog.create();
                dialog.show();
                break;
        }
    }

    final void setImageColorFilter() {
        mTopLeftImage.setColorFilter(mColor);
        mTopRightImage.setColorFilter(mColor);
        mBottomLeftImage.setColorFilter(mColor);
        mBottomRightImage.setColorFilter(mColor);
    }
}
