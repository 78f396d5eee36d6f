/*
 * Builds the app drawer settings screen from a preference XML and wires each entry to code that
 * writes its choice straight into the settings stores. Picking a background style stores a label
 * colour for that style, or opens a colour picker that saves a custom background colour. The grid
 * entry opens a dialog with two number pickers for rows and columns. Confirming it saves both
 * counts, updates the entry's summary and, when the resulting cells are smaller than the device
 * profile's icon size, saves a reduced icon and text scale. The drawer style choice enables the
 * grid entry only for the horizontal style, and the two static helpers restyle the pickers'
 * selection divider through reflection.
 */
package com.p.launcher.setting.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.kk.preferencelib.preferences.SummaryListPreference;
import com.welrovan.plauncher.R;
import com.liblauncher.prefs.PrefHelper;
import com.p.launcher.colorpicker.ColorPickerPreference;
import com.p.launcher.DeviceProfile;
import com.p.launcher.LauncherAppState;
import com.p.launcher.dialog.MaterialDialog;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.SettingsProvider;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.setting.pref.CheckBoxPreference;

import java.lang.reflect.Field;

public class DrawerPreFragment extends SettingPreFragment {
    static final String TAG = DrawerPreFragment.class.getName();
    SummaryListPreference pref_drawer_bg_color_style;
    Preference pref_drawer_portrait_grid;
    SummaryListPreference pref_drawer_style;
    private CheckBoxPreference pref_enable_recent_apps_section;
    private DeviceProfile mProfile = null;

    // Tints the picker's selection divider through the hidden framework field.
    static void setDividerColor(NumberPicker np, int color) {
        try {
            Field mSelectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            if (mSelectionDivider != null) {
                mSelectionDivider.setAccessible(true);
                mSelectionDivider.set(np, new ColorDrawable(color));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be inflated first, because every findPreference lookup below searches the
        // hierarchy it creates.
        addPreferencesFromResource(R.xml.preference_drawer);
        this.mProfile = LauncherAppState.getInstance(this.mContext).getInvariantDeviceProfile().getDeviceProfile(this.mContext);
        this.pref_drawer_bg_color_style = (SummaryListPreference) findPreference("pref_drawer_bg_color_style");
        if (this.pref_drawer_bg_color_style != null) {
            SettingData.getDrawerBgColor(getActivity());
            // The new value is the list entry's stored string. Each known style maps to a drawer
            // label colour saved under "ui_drawer_color". Any other value opens a colour picker
            // instead and leaves the label colour untouched.
            this.pref_drawer_bg_color_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(Preference preference, Object o) {
                    CharSequence value = (CharSequence) o;
                    int textColor;
                    // A light background gets the dark label colour from resources so text stays
                    // readable.
                    if (TextUtils.equals("Light", value)) {
                        textColor = DrawerPreFragment.this.getResources().getColor(R.color.allapps_icon_text_dark_color);
                    } else if (TextUtils.equals("Dark", value) || TextUtils.equals("Transparent", value) || TextUtils.equals("Blur wallpaper", value)) {
                        // "#DFffffff" parses as white with alpha 0xDF, so labels on dark,
                        // transparent or blurred backgrounds are slightly translucent white.
                        textColor = Color.parseColor("#DFffffff");
                    } else {
                        // The picker is created on the fly and never added to the screen. It
                        // exists only to show its dialog and report the chosen colour through its
                        // own change listener.
                        ColorPickerPreference color_pref = new ColorPickerPreference(DrawerPreFragment.this.getActivity());
                        color_pref.setKey("pref_drawer_bg_color");
                        color_pref.setHexValueEnabled(true);
                        color_pref.setAlphaSliderEnabled(true);
                        // Seeds the dialog with the last saved custom colour so it opens on the
                        // current value rather than a default.
                        color_pref.onColorChanged(SettingData.getDrawerCustomBgColor(DrawerPreFragment.this.getActivity()));
                        color_pref.showDialog();
                        color_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public final boolean onPreferenceChange(Preference preference2, Object o2) {
                                // The picker reports its colour as an Integer, which is unboxed
                                // and saved under "pref_drawer_bg_color".
                                SettingsProvider.putInt(DrawerPreFragment.this.getActivity(), "pref_drawer_bg_color", ((Integer) o2).intValue());
                                return true;
                            }
                        });
                        // Returning true accepts the custom list value right away, before the user
                        // has picked a colour in the dialog.
                        return true;
                    }
                    SettingsProvider.putInt(DrawerPreFragment.this.getActivity(), "ui_drawer_color", textColor);
                    return true;
                }
            });
        }
        this.pref_drawer_portrait_grid = findPreference("ui_drawer_portrait_grid");
        // The stored counts default to 5 rows and 4 columns, the same defaults the dialog uses
        // when it seeds its pickers.
        int row = SettingsProvider.getIntCustomDefault(getContext(), "pref_drawer_grid_row_size", 5);
        int cloumn = SettingsProvider.getIntCustomDefault(getContext(), "pref_drawer_grid_cloumn_size", 4);
        this.pref_drawer_portrait_grid.setSummary(row + " x " + cloumn);
        if (this.pref_drawer_portrait_grid != null) {
            this.pref_drawer_portrait_grid.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(final Preference preference) {
                    // Inflates with no parent because the view becomes the dialog's content. The
                    // cast requires the fragment's context to be an Activity.
                    View dialog_view = ((Activity) DrawerPreFragment.this.getContext()).getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
                    final NumberPicker numberPickerPort = dialog_view.findViewById(R.id.picker1);
                    // Both pickers allow 3 to 12. The maximum is set before the minimum, and the
                    // stored value is applied after both, so it is clamped into range.
                    numberPickerPort.setMaxValue(12);
                    numberPickerPort.setMinValue(3);
                    numberPickerPort.setValue(SettingsProvider.getIntCustomDefault(DrawerPreFragment.this.getContext(), "pref_drawer_grid_row_size", 5));
                    DrawerPreFragment.setDividerColor(numberPickerPort, DrawerPreFragment.this.getContext().getResources().getColor(R.color.theme_text_color));
                    DrawerPreFragment.setNumberPickerDividerHeight(numberPickerPort);
                    ((TextView) dialog_view.findViewById(R.id.title1)).setText(R.string.row);
                    final NumberPicker numberPickerLand = dialog_view.findViewById(R.id.picker2);
                    numberPickerLand.setMaxValue(12);
                    numberPickerLand.setMinValue(3);
                    numberPickerLand.setValue(SettingsProvider.getIntCustomDefault(DrawerPreFragment.this.mContext, "pref_drawer_grid_cloumn_size", 4));
                    DrawerPreFragment.setDividerColor(numberPickerLand, DrawerPreFragment.this.getContext().getResources().getColor(R.color.theme_text_color));
                    DrawerPreFragment.setNumberPickerDividerHeight(numberPickerLand);
                    ((TextView) dialog_view.findViewById(R.id.title2)).setText(R.string.column);
                    final MaterialDialog dialog = new MaterialDialog(DrawerPreFragment.this.getContext());
                    dialog.setTitle(R.string.drawer_grid).setContentView(dialog_view).setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Both counts are written through PrefHelper into the default
                            // preference file under the same keys that SettingsProvider reads when
                            // the summary and pickers are seeded.
                            int row2 = numberPickerPort.getValue();
                            PrefHelper.getInstance(DrawerPreFragment.this.getContext()).putInt(PrefHelper.getDefaultPrefName(DrawerPreFragment.this.getContext()), "pref_drawer_grid_row_size", row2);
                            int cloumn2 = numberPickerLand.getValue();
                            PrefHelper.getInstance(DrawerPreFragment.this.getContext()).putInt(PrefHelper.getDefaultPrefName(DrawerPreFragment.this.getContext()), "pref_drawer_grid_cloumn_size", cloumn2);
                            // Shows the chosen grid as "rows x columns", for example "6 x 5".
                            DrawerPreFragment.this.pref_drawer_portrait_grid.setSummary(numberPickerPort.getValue() + " x " + numberPickerLand.getValue());
                            dialog.dismiss();
                            // A fresh device profile is fetched at confirm time, so the cell size
                            // reflects the current screen metrics.
                            DeviceProfile deviceProfile = LauncherAppState.getInstance(DrawerPreFragment.this.getContext()).getInvariantDeviceProfile().getDeviceProfile(DrawerPreFragment.this.getContext());
                            Point cellSize = new Point();
                            Point workspacePadding = deviceProfile.getTotalWorkspacePadding();
                            // The column count divides the usable width and the row count divides
                            // the usable height, each after subtracting the workspace padding.
                            cellSize.x = DeviceProfile.calculateCellWidth(deviceProfile.availableWidthPx - workspacePadding.x, numberPickerLand.getValue());
                            cellSize.y = DeviceProfile.calculateCellHeight(deviceProfile.availableHeightPx - workspacePadding.y, numberPickerPort.getValue());
                            // Shrink drawer icons and labels when the new grid leaves cells smaller than an icon.
                            float iconScale = 100.0f;
                            // Worked example: with cells of 80 x 90 px and a 100 px icon, the
                            // width gives 80 / 100 = 0.8. The height check sees 90 * 0.8 = 72 <
                            // 100, so the scale becomes min(0.8, 0.9 * 0.8) = 0.72.
                            if (cellSize.x < deviceProfile.iconSizePx) {
                                iconScale = cellSize.x / ((float) deviceProfile.iconSizePx);
                            }
                            // The 0.8 factor leaves a fifth of the cell height unused by the icon,
                            // presumably for the label, so the height limit kicks in before the
                            // icon would fill the cell.
                            if (cellSize.y * 0.8d < ((float) deviceProfile.iconSizePx)) {
                                iconScale = Math.min(iconScale, (cellSize.y / ((float) deviceProfile.iconSizePx)) * 0.8f);
                            }
                            // The scale is saved only when one of the checks replaced the starting
                            // value of 100. A grid that still fits leaves both stored scales as
                            // they were.
                            if (iconScale < 100.0f) {
                                SettingsProvider.putFloat(DrawerPreFragment.this.getContext(), "ui_drawer_icon_scale", iconScale);
                                SettingsProvider.putFloat(DrawerPreFragment.this.getContext(), "ui_drawer_text_size", iconScale);
                            }
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                    // Returning false reports the click as unhandled, so the preference's default
                    // click handling still runs after the dialog is shown.
                    return false;
                }
            });
        }
        this.pref_drawer_style = (SummaryListPreference) findPreference("ui_drawer_style");
        if (this.pref_drawer_style != null) {
            this.pref_drawer_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(Preference preference, Object o) {
                    // Returning false rejects the new style when the grid entry is missing, so the
                    // stored style stays unchanged.
                    if (DrawerPreFragment.this.pref_drawer_portrait_grid == null) {
                        return false;
                    }
                    // Only the exact value "horizontal" enables the grid entry. Every other style
                    // disables it, and the new value is accepted either way.
                    if (TextUtils.equals((String) o, "horizontal")) {
                        DrawerPreFragment.this.pref_drawer_portrait_grid.setEnabled(true);
                        return true;
                    }
                    DrawerPreFragment.this.pref_drawer_portrait_grid.setEnabled(false);
                    return true;
                }
            });
        }
        this.pref_enable_recent_apps_section = (CheckBoxPreference) findPreference("pref_enable_recent_apps_section");
        if (this.pref_enable_recent_apps_section != null) {
            // The recent-apps checkbox is handed to SettingsActivity's shared click setup, which
            // this fragment otherwise leaves alone.
            SettingsActivity.setupPrimePreferenceClick(getContext(), this.pref_enable_recent_apps_section);
        }
    }

    // Sets the selection divider height through the hidden framework field.
    static void setNumberPickerDividerHeight(NumberPicker numberPicker) {
        // Scans every declared field by name rather than asking for the field directly, so a
        // framework without "mSelectionDividerHeight" simply leaves the picker unchanged.
        for (Field field : NumberPicker.class.getDeclaredFields()) {
            if (field.getName().equals("mSelectionDividerHeight")) {
                field.setAccessible(true);
                try {
                    // The field is an int, so 2 is boxed and stored as the divider height. The
                    // method returns after the first match whether or not the write succeeds.
                    field.set(numberPicker, 2);
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
