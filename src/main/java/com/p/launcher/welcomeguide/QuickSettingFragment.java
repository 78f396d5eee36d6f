/*
 * Runs one page of a quick-setup flow, and the tag the fragment was added under picks which of
 * seven pages it shows. onViewCreated binds three layout blocks: a two-choice block with preview
 * images, a three-choice block with one preview image, and a two-choice default-launcher block. It
 * shows the block the page needs and labels the options. It then checks the option that matches
 * what SettingsProvider, SettingData or ThemeHelper currently hold. Clicks move the check by hand
 * and write the new choice through saveSetting at once. mFragmentName, mStyle, mSizeF and isChange
 * carry state between these steps, and isChange() exposes the last flag value.
 */
package com.p.launcher.welcomeguide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welrovan.plauncher.R;
import com.p.launcher.Utilities;
import com.p.launcher.setting.SettingsProvider;
import com.p.launcher.setting.data.SettingData;
import com.welrovan.theme.ThemeHelper;

/**
 * One onClick serves every clickable view, so a new clickable view needs both a listener
 * registration in onViewCreated and a case keyed on its id in onClick.
 */
public final class QuickSettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Views of the two-choice block with left and right preview images. The theme, drawer, desktop
     * and all-apps pages use it.
     */
    private LinearLayout llStyle;
    private LinearLayout llChoose;
    private TextView chooseStyle;
    private ImageView styleToast;
    private RelativeLayout leftSelect;
    private RelativeLayout rightSelect;
    private RadioButton leftRadio;
    private RadioButton rightRadio;
    private ImageView leftStyleShow;
    private ImageView rightStyleShow;

    private Context mContext;
    /**
     * Views of the three-choice block. The drawer-style and icon-size pages share it and relabel
     * the same three buttons for each page.
     */
    private View quickSettingIconSizeView;
    private RadioButton rbSmall;
    private RadioButton rbNormal;
    private RadioButton rbLarge;
    /**
     * Holds the fragment tag. Every switch in this class branches on it, so it decides layout,
     * labels, toast text and which setting a save writes.
     */
    private String mFragmentName;
    private Resources res;
    /**
     * Icon scale waiting to be saved on the icon-size page. It holds only one of the three
     * ICON_SCALE constants, which makes the exact float comparisons in saveSetting hold.
     */
    private float mSizeF;
    /**
     * Drawer style waiting to be saved on the drawer-style page. It starts as the stored string
     * and is replaced by a button click.
     */
    private String mStyle;
    private ImageView ivIconSize;

    /**
     * Views of the default-launcher block. Only the apply page shows it, and its radios change
     * nothing but isChange.
     */
    private LinearLayout llStyleDefaultLauncher;
    private LinearLayout llChooseDefaultLauncher;
    private TextView chooseStyleDefaultLauncher;
    private ImageView styleToastDefaultLauncher;
    private RelativeLayout centerSelect;
    private RadioButton aboveRadio;
    private RadioButton belowRadio;
    private ImageView centerStyleShow;

    /**
     * Preset scales for the three icon-size buttons. The stored scale is sorted into them by
     * comparing it with 0.9.
     */
    private final float ICON_SCALE_SMALL = 0.8f;
    private final float ICON_SCALE_NORMAL = 0.9f;
    private final float ICON_SCALE_LARGE = 1.0f;

    /**
     * Set by most selections: false for the left, first or above choice, true for the right,
     * second or below choice. The third choice on the three-option pages leaves it as it was.
     */
    private boolean isChange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag must be one of the seven names the switches handle. A null tag makes the string
        // switches in onViewCreated throw NullPointerException, and an unknown tag leaves the
        // layout's own visibilities and sets no labels.
        mFragmentName = this.getTag();
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.quick_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llStyle = view.findViewById(R.id.setting_drawer_style);
        llChoose = view.findViewById(R.id.setting_drawer_style_choose);
        chooseStyle = view.findViewById(R.id.choose_style);
        styleToast = view.findViewById(R.id.style_toast);
        leftSelect = view.findViewById(R.id.left_select);
        rightSelect = view.findViewById(R.id.right_select);
        leftRadio = view.findViewById(R.id.left_radio);
        rightRadio = view.findViewById(R.id.right_radio);
        leftStyleShow = view.findViewById(R.id.left_style_show);
        rightStyleShow = view.findViewById(R.id.right_style_show);
        // The custom selector drawable has to be in place before any button is checked, so each
        // radio gets it straight after lookup.
        setRadioDrawable(leftRadio);
        setRadioDrawable(rightRadio);

        quickSettingIconSizeView = view.findViewById(R.id.quick_setting_icon_size);
        rbSmall = view.findViewById(R.id.rb_small);
        rbNormal = view.findViewById(R.id.rb_normal);
        rbLarge = view.findViewById(R.id.rb_large);
        ivIconSize = view.findViewById(R.id.iv_icon_size);
        setRadioDrawable(rbSmall);
        setRadioDrawable(rbNormal);
        setRadioDrawable(rbLarge);

        llStyleDefaultLauncher = view.findViewById(R.id.setting_drawer_style_default_launcher);
        llChooseDefaultLauncher = view.findViewById(R.id.setting_drawer_choose_default_launcher);
        chooseStyleDefaultLauncher = view.findViewById(R.id.choose_style_default_launcher);
        styleToastDefaultLauncher = view.findViewById(R.id.style_toast_default_launcher);
        centerSelect = view.findViewById(R.id.center_select);
        aboveRadio = view.findViewById(R.id.above_radio);
        belowRadio = view.findViewById(R.id.below_radio);
        centerStyleShow = view.findViewById(R.id.center_style_show);
        setRadioDrawable(aboveRadio);
        setRadioDrawable(belowRadio);

        // Only one block is visible per page. The drawer-style and icon-size pages keep the title
        // row (llStyle) but hide the two-choice row, and show the three-choice block in its place.
        switch (mFragmentName) {
            case "theme_fragment":
            case "drawer_fragment":
            case "desktop_fragment":
            case "all_apps_fragment":
                llStyle.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.VISIBLE);
                quickSettingIconSizeView.setVisibility(View.GONE);
                llStyleDefaultLauncher.setVisibility(View.GONE);
                llChooseDefaultLauncher.setVisibility(View.GONE);
                break;
            case "drawer_style_fragment":
            case "icon_size_fragment":
                llStyle.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.GONE);
                quickSettingIconSizeView.setVisibility(View.VISIBLE);
                llStyleDefaultLauncher.setVisibility(View.GONE);
                llChooseDefaultLauncher.setVisibility(View.GONE);
                break;
            case "apply_fragment":
                llStyle.setVisibility(View.GONE);
                llChoose.setVisibility(View.GONE);
                quickSettingIconSizeView.setVisibility(View.GONE);
                llStyleDefaultLauncher.setVisibility(View.VISIBLE);
                llChooseDefaultLauncher.setVisibility(View.VISIBLE);
                break;
        }

        // mContext and res must be set before the next switch: the desktop case calls saveSetting,
        // which writes through mContext.
        mContext = getActivity();
        res = mContext.getResources();
        switch (mFragmentName) {
            case "theme_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_theme_native);
                rightStyleShow.setImageResource(R.drawable.quick_set_theme_round);
                leftRadio.setText(res.getString(R.string.quick_set_theme_native));
                rightRadio.setText(res.getString(R.string.quick_set_theme_new));
                chooseStyle.setText(res.getString(R.string.quick_set_style_theme));
                // The applied theme id is compared with fixed ids. Which pair is compared depends
                // on the Utilities.IS_GS8_LAUNCHER and IS_GN8_LAUNCHER flags, and any other id
                // falls back to the left choice.
                String theme = ThemeHelper.getAppliedTheme(mContext);
                if (Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER) {
                    if (TextUtils.equals("com.oro.launcher.o.s8", theme)) {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    } else if (TextUtils.equals("com.oro.launcher.o.s8_no_unity", theme)) {
                        leftRadio.setChecked(false);
                        rightRadio.setChecked(true);
                    } else {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    }
                    // On these builds the labels set a few lines above are replaced, so the radio
                    // text matches the other theme pair.
                    leftRadio.setText(res.getString(R.string.android_o_s8_unity_theme));
                    rightRadio.setText(res.getString(R.string.android_o_s8_theme));
                } else {
                    if (TextUtils.equals("com.oro.launcher.o", theme)) {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    } else if (TextUtils.equals("com.oro.launcher.o.round", theme)) {
                        leftRadio.setChecked(false);
                        rightRadio.setChecked(true);
                    } else {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    }
                }
                break;
            case "drawer_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_drawer_dark);
                rightStyleShow.setImageResource(R.drawable.quick_set_drawer_light);
                leftRadio.setText(res.getString(R.string.quick_set_drawer_dark));
                rightRadio.setText(res.getString(R.string.quick_set_drawer_light));
                chooseStyle.setText(res.getString(R.string.quick_set_style_drawer_color));
                // The stored drawer colour style is matched case-sensitively against "Dark" and
                // "Light". A null or other value checks the left (Dark) option.
                String drawerColor = SettingData.getDrawerBgColorStyle(mContext);

                if (drawerColor != null && drawerColor.equals("Dark")) {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                } else if (drawerColor != null && drawerColor.equals("Light")) {
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                } else {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                }
                break;
            case "desktop_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_desktop_classic);
                rightStyleShow.setImageResource(R.drawable.quick_set_desktop_pixel);
                leftRadio.setText(res.getString(R.string.quick_set_desktop_classic));
                rightRadio.setText(res.getString(R.string.quick_set_desktop_pixel));
                // Beyond showing the state, this rewrites the whole preset for the current choice.
                // With pref_hotseat_search false, for example, saveSetting(true) writes the
                // classic search-bar and dock values again every time the page is built.
                if (!SettingsProvider.getBoolean(getContext(), "pref_hotseat_search", R.bool.show_hotseat_search)) {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                    isChange = false;
                    saveSetting(true);
                } else {
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                    isChange = true;
                    saveSetting(false);
                }

                chooseStyle.setText(res.getString(R.string.quick_set_style_desktop));
                break;
            case "all_apps_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_dock_allapps);
                rightStyleShow.setImageResource(R.drawable.quick_set_dock_no_allapps);
                leftRadio.setText(res.getString(R.string.quick_set_dock_allapps));
                rightRadio.setText(res.getString(R.string.quick_set_dock_no_allapps));
                chooseStyle.setText(res.getString(R.string.quick_set_style_dock));
                if (SettingData.getShowAllAppButtonSetting(mContext)) {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                } else {
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                }
                break;
            case "drawer_style_fragment":
                chooseStyle.setText(res.getString(R.string.quick_set_style_drawer_style));
                // On this page the three icon-size buttons become drawer-style choices, with fixed
                // English labels rather than string resources.
                rbSmall.setText("Vertical");
                rbNormal.setText("Horizontal");
                rbLarge.setText("Vertical+Sections");
                // Falls back to the default_drawer_style_orientation resource when nothing is
                // stored. A value other than the three known strings leaves no button checked and
                // mStyle unchanged, so nothing is written until a button is clicked.
                String drawerStyle = SettingsProvider.getString(mContext, "ui_drawer_style", R.string.default_drawer_style_orientation);

                mStyle = drawerStyle;
                if (TextUtils.equals("vertical", drawerStyle)) {
                    isChange = false;
                    rbSmall.setChecked(true);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_vertical));
                } else if (TextUtils.equals("horizontal", drawerStyle)) {
                    isChange = true;
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(true);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_horizontal));
                } else if (TextUtils.equals("vertical_section", drawerStyle)) {
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(true);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_classfy));
                }
                break;
            case "icon_size_fragment":
                chooseStyle.setText(res.getString(R.string.quick_set_style_icon_size));
                rbSmall.setText(R.string.small_icon);
                rbNormal.setText(R.string.normal_icon);
                rbLarge.setText(R.string.large_icon);
                // A missing value reads as 0.9, which lands in the normal branch below.
                float iconSize = SettingsProvider.getFloatCustomDefault(mContext, "ui_desktop_icon_scale", 0.9f);
                // Preset to normal so that a stored value matching no branch, such as NaN, still
                // leaves a valid constant for saveSetting to compare, though no button is then
                // checked.
                mSizeF = ICON_SCALE_NORMAL;
                // The stored scale is bucketed against 0.9. For example, 0.85 picks small and
                // resets mSizeF to 0.8, and 1.0 picks large.
                if (iconSize < 0.9f) {
                    isChange = false;
                    rbSmall.setChecked(true);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_small));
                    mSizeF = ICON_SCALE_SMALL;
                } else if (iconSize == 0.9f) {
                    isChange = true;
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(true);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_meduim));
                    mSizeF = ICON_SCALE_NORMAL;
                } else if (iconSize > 0.9f) {
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(true);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_big));
                    mSizeF = ICON_SCALE_LARGE;
                }
                break;
            case "apply_fragment":
                centerStyleShow.setImageResource(R.drawable.quick_set_default_launcher);
                aboveRadio.setText(res.getString(R.string.quick_set_default_launcher));
                belowRadio.setText(res.getString(R.string.quick_set_default_launcher_later));
                chooseStyleDefaultLauncher.setText(res.getString(R.string.quick_set_style_default_launcher));
                // The apply page always opens on the above option and reads no stored state for
                // it.
                isChange = false;
                aboveRadio.setChecked(true);
                belowRadio.setChecked(false);
                break;
        }
        // Listeners go on all views, hidden ones included. Clicks on views inside a GONE block
        // cannot occur, so each page only receives events from its visible block.
        styleToast.setOnClickListener(this);
        leftSelect.setOnClickListener(this);
        rightSelect.setOnClickListener(this);
        rbSmall.setOnClickListener(this);
        rbNormal.setOnClickListener(this);
        rbLarge.setOnClickListener(this);

        // The default-launcher block has its own info icon, which goes through the same toast
        // branch as style_toast.
        styleToastDefaultLauncher.setOnClickListener(this);
        aboveRadio.setOnClickListener(this);
        belowRadio.setOnClickListener(this);
    }

    /**
     * Puts the shared selector on the left side of a radio button at a fixed 20dp square.
     * setCompoundDrawables uses the drawable's bounds as given, so the setBounds call is needed or
     * the drawable has no size.
     */
    private void setRadioDrawable(RadioButton radioButton) {
        Drawable drawableLeft = getResources().getDrawable(R.drawable.quick_set_selector);
        drawableLeft.setBounds(0, 0, Utilities.pxFromDp(20, getResources()
                .getDisplayMetrics()), Utilities.pxFromDp(20, getResources()
                .getDisplayMetrics()));
        radioButton.setCompoundDrawables(drawableLeft, null, null, null);
    }

    @Override
    public void onClick(View v) {
        // Info-icon clicks show a toast. Two-choice clicks and three-choice clicks save at once.
        // Default-launcher clicks only record the choice in isChange.
        switch (v.getId()) {
            case R.id.style_toast:
            case R.id.style_toast_default_launcher:
                int mToast;
                // Turns the page name into an index and the index into a toast string. An unknown
                // tag maps to -1 and shows nothing.
                switch (mFragmentName) {
                    case "theme_fragment":
                        mToast = 0;
                        break;
                    case "drawer_fragment":
                        mToast = 1;
                        break;
                    case "desktop_fragment":
                        mToast = 2;
                        break;
                    case "all_apps_fragment":
                        mToast = 3;
                        break;
                    case "drawer_style_fragment":
                        mToast = 4;
                        break;
                    case "icon_size_fragment":
                        mToast = 5;
                        break;
                    case "apply_fragment":
                        mToast = 6;
                        break;
                    default:
                        mToast = -1;
                        break;
                }

                switch (mToast) {
                    case 0:
                        Toast.makeText(mContext, res.getString(R.string.quick_set_theme_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(mContext, res.getString(R.string.quick_set_drawer_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(mContext, res.getString(R.string.quick_set_desktop_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(mContext, res.getString(R.string.quick_set_dock_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(mContext, res.getString(R.string.quick_set_drawer_style_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(mContext, res.getString(R.string.quick_set_icon_size_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        Toast.makeText(mContext, res.getString(R.string.quick_set_default_launcher_toast), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.left_select:
                // The other option is cleared by hand here before the clicked one is checked, so
                // the two radios stay mutually exclusive.
                if (rightRadio.isChecked()) {
                    rightRadio.setChecked(false);
                }
                leftRadio.setChecked(true);
                // The left/right side is passed as the flag, and saveSetting chooses the concrete
                // values from the current page.
                saveSetting(true);
                isChange = false;
                break;
            case R.id.right_select:
                if (leftRadio.isChecked()) {
                    leftRadio.setChecked(false);
                }
                rightRadio.setChecked(true);
                saveSetting(false);
                isChange = true;
                break;
            // As with the two-choice radios, all three buttons are cleared and set by hand so only
            // one stays checked.
            case R.id.rb_small:
                if (rbNormal.isChecked()) {
                    rbNormal.setChecked(false);
                }
                if (rbLarge.isChecked()) {
                    rbLarge.setChecked(false);
                }
                rbSmall.setChecked(true);

                // Updates only the pending field for the current page. On the drawer-style page,
                // for example, clicking this button sets mStyle to "vertical", and saveSetting
                // then writes it under ui_drawer_style.
                switch(mFragmentName) {
                    case "drawer_style_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_vertical));
                        mStyle = "vertical";
                        break;
                    case "icon_size_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_small));
                        mSizeF = ICON_SCALE_SMALL;
                        break;
                }
                // The false flag is not read for the drawer-style and icon-size pages, since
                // saveSetting takes their values from mStyle and mSizeF.
                saveSetting(false);
                break;
            case R.id.rb_normal:
                if (rbSmall.isChecked()) {
                    rbSmall.setChecked(false);
                }
                if (rbLarge.isChecked()) {
                    rbLarge.setChecked(false);
                }
                rbNormal.setChecked(true);
                switch(mFragmentName) {
                    case "drawer_style_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_horizontal));
                        mStyle = "horizontal";
                        break;
                    case "icon_size_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_meduim));
                        mSizeF = ICON_SCALE_NORMAL;
                        break;
                }
                saveSetting(false);
                break;
            case R.id.rb_large:
                if (rbSmall.isChecked()) {
                    rbSmall.setChecked(false);
                }
                if (rbNormal.isChecked()) {
                    rbNormal.setChecked(false);
                }
                rbLarge.setChecked(true);
                switch(mFragmentName) {
                    case "drawer_style_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_classfy));
                        mStyle = "vertical_section";
                        break;
                    case "icon_size_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_big));
                        mSizeF = ICON_SCALE_LARGE;
                        break;
                }
                saveSetting(false);
                break;
            // The default-launcher choice is not saved here. It only flips isChange, which
            // isChange() reports.
            case R.id.above_radio:
                if (belowRadio.isChecked()) {
                    belowRadio.setChecked(false);
                }
                aboveRadio.setChecked(true);
                isChange = false;
                break;
            case R.id.below_radio:
                if (aboveRadio.isChecked()) {
                    aboveRadio.setChecked(false);
                }
                belowRadio.setChecked(true);
                isChange = true;
                break;
            default:
                break;
        }
    }

    /**
     * Writes the preset that belongs to the current page and choice. The two-choice pages use
     * leftSelected, while the drawer-style and icon-size pages read mStyle or mSizeF instead. The
     * apply page and unknown tags map to -1 and write nothing.
     */
    private void saveSetting(boolean leftSelected) {
        int mSave;
        switch (mFragmentName) {
            case "theme_fragment":
                mSave = 0;
                break;
            case "drawer_fragment":
                mSave = 1;
                break;
            case "desktop_fragment":
                mSave = 2;
                break;
            case "all_apps_fragment":
                mSave = 3;
                break;
            case "drawer_style_fragment":
                mSave = 4;
                break;
            case "icon_size_fragment":
                mSave = 5;
                break;
            default:
                mSave = -1;
                break;
        }

        switch (mSave) {
            case 0:
                // Each side applies one fixed theme id. The pair used depends on the same build
                // flags that onViewCreated reads, so the saved theme and the checked radio
                // correspond.
                if (leftSelected) {
                    if (Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER) {
                        ThemeHelper.applyTheme(mContext, "com.oro.launcher.o.s8");
                    } else {
                        ThemeHelper.applyTheme(mContext, "com.oro.launcher.o");
                    }
                } else {
                    if (Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER) {
                        ThemeHelper.applyTheme(mContext, "com.oro.launcher.o.s8_no_unity");
                    } else {
                        ThemeHelper.applyTheme(mContext, "com.oro.launcher.o.round");
                    }
                }
                break;
            case 1:
                // Two stores are kept in step: the named colour style in SettingData and a colour
                // int under ui_drawer_color.
                if (leftSelected) {
                    SettingData.setDrawerBgColorStyle(mContext, "Dark");
                    // The colour string is parsed as an ARGB hex value, with the alpha byte first.
                    SettingsProvider.putInt(getActivity(), "ui_drawer_color", Color.parseColor("#DFffffff"));
                } else {
                    SettingData.setDrawerBgColorStyle(mContext, "Light");
                    SettingsProvider.putInt(getActivity(), "ui_drawer_color", getResources().getColor(R.color.allapps_icon_text_dark_color));
                }
                break;
            case 2:
                // The left preset sets search-bar background and logo values, turns off the dock
                // background and clears pref_hotseat_search. That preference is the one
                // onViewCreated reads to pick the checked radio.
                if (leftSelected) {
                    SettingsProvider.putInt(mContext, "ui_desktop_search_bar_background", 1);
                    SettingsProvider.putInt(mContext, "ui_desktop_search_bar_logo", 0);
                    SettingsProvider.putBoolean(mContext, "ui_dock_background_enable", false);
                    SettingsProvider.putBoolean(mContext, "pref_hotseat_search", false);
                } else {
                    SettingsProvider.putBoolean(mContext, "ui_dock_background_enable", false);
                    if (Utilities.hasNavBar(getResources())) {
                        SettingsProvider.putBoolean(mContext, "ui_dock_navigation_bar_bg_enable", true);
                    }
                    SettingsProvider.putBoolean(mContext, "pref_hotseat_search", true);
                }
                break;
            case 3:
                // Two complementary flags are always written together, so they never disagree
                // after a save from this page.
                if (leftSelected) {
                    SettingData.setShowAllAppButtonSetting(mContext, true);
                    SettingData.setNoAllAppButton(mContext, false);
                } else {
                    SettingData.setShowAllAppButtonSetting(mContext, false);
                    SettingData.setNoAllAppButton(mContext, true);
                }
                break;
            case 4:
                // Only the three known style strings are written. Any other mStyle, such as an
                // unrecognized stored value, leaves the preference untouched.
                if (TextUtils.equals("vertical", mStyle)) {
                    SettingsProvider.putString(mContext, "ui_drawer_style", "vertical");
                    isChange = false;
                } else if (TextUtils.equals("horizontal", mStyle)) {
                    SettingsProvider.putString(mContext, "ui_drawer_style", "horizontal");
                    isChange = true;
                } else if (TextUtils.equals("vertical_section", mStyle)) {
                    SettingsProvider.putString(mContext, "ui_drawer_style", "vertical_section");
                }
                break;
            case 5:
                // Exact float comparison works because mSizeF is only ever assigned one of the
                // three constants; desktop and drawer scales are always
                // written as a pair.
                if (mSizeF == ICON_SCALE_SMALL) {
                    SettingsProvider.putFloat(mContext, "ui_desktop_icon_scale", mSizeF);
                    SettingsProvider.putFloat(mContext, "ui_drawer_icon_scale", mSizeF);
                    isChange = false;
                } else if (mSizeF == ICON_SCALE_NORMAL) {
                    SettingsProvider.putFloat(mContext, "ui_desktop_icon_scale", mSizeF);
                    SettingsProvider.putFloat(mContext, "ui_drawer_icon_scale", mSizeF);
                    isChange = true;
                } else if (mSizeF == ICON_SCALE_LARGE) {
                    SettingsProvider.putFloat(mContext, "ui_desktop_icon_scale", mSizeF);
                    SettingsProvider.putFloat(mContext, "ui_drawer_icon_scale", mSizeF);
                }
                break;
        }
    }

    /**
     * Returns the flag left by the most recent selection or save. A new fragment starts with it
     * false until onViewCreated sets it from stored state.
     */
    public boolean isChange() {
        return isChange;
    }
}
