/*
 * Builds a colour dialog in code: a preview swatch, a hex field and four 0..255 bars for alpha,
 * red, green and blue, all driven by one shared argb array. Any edit, from a bar or from a
 * complete hex string, writes that array and reruns one refresh runnable, which repaints the
 * preview and pushes the value back into every bar and into the field. A guard flag and equality
 * checks keep those updates from looping. OK packs the array into a colour and hands it to
 * onColorChanged; Cancel changes nothing.
 */
package com.p.launcher.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.Preference;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.p.launcher.colorpicker.ui.TestStateDrawable;

/**
 * A colour preference: showDialog() lets the user pick a colour with ARGB bars (the alpha bar only
 * when enabled) and a hex field (when enabled); OK hands the colour to onColorChanged(int).
 */
public class ColorPickerPreference extends Preference {
    /**
     * The colour the dialog opens with, black until onColorChanged sets one.
     */
    private int mValue = Color.BLACK;
    private boolean mHexValueEnabled;
    private boolean mAlphaSliderEnabled;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHexValueEnabled(boolean enabled) {
        mHexValueEnabled = enabled;
    }

    public void setAlphaSliderEnabled(boolean enabled) {
        mAlphaSliderEnabled = enabled;
    }

    /** Takes the colour: persists it (when it has a preference manager) and tells the change listener. */
    public void onColorChanged(int color) {
        // persistInt runs before callChangeListener and the listener's return value is ignored, so
        // the stored value and mValue change even if the listener declines.
        persistInt(color);
        mValue = color;
        callChangeListener(Integer.valueOf(color));
    }

    public void showDialog() {
        final Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, used as padding and as a third of the preview's side.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, 0);

        final View preview = new View(context);
        content.addView(preview, new LinearLayout.LayoutParams(pad * 3, pad * 3));
        final EditText hex = new EditText(context);
        hex.setSingleLine(true);
        // Limits input to "#AARRGGBB" (9 chars) with the alpha bar, otherwise "#RRGGBB" (7).
        hex.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mAlphaSliderEnabled ? 9 : 7)});
        hex.setVisibility(mHexValueEnabled ? View.VISIBLE : View.GONE);
        content.addView(hex);

        // order: alpha, red, green, blue
        final SeekBar[] bars = new SeekBar[4];
        // Without the alpha bar, alpha is pinned at 0xFF so the result is opaque, e.g. a stored
        // 0x80FF0000 opens as opaque red.
        final int[] argb = {mAlphaSliderEnabled ? Color.alpha(mValue) : 0xFF,
                Color.red(mValue), Color.green(mValue), Color.blue(mValue)};
        // A one-element array so the anonymous classes can change it; true while the refresh
        // writes the hex field, so the watcher ignores that write.
        final boolean[] updating = {false};
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                int color = Color.argb(argb[0], argb[1], argb[2], argb[3]);
                preview.setBackground(new TestStateDrawable(context.getResources(), color));
                for (int i = 0; i < 4; i++) {
                    // Setting a bar fires onProgressChanged, but its value already equals argb[i],
                    // so the refresh does not rerun.
                    bars[i].setProgress(argb[i]);
                }
                // E.g. argb {255,18,52,86} gives "#FF123456" with alpha, or "#123456" without, the
                // mask dropping alpha.
                String text = mAlphaSliderEnabled ? String.format("#%08X", color)
                        : String.format("#%06X", color & 0xFFFFFF);
                // The field is rewritten only when it differs ignoring case, so typed lower case
                // such as "#abcdef" is not replaced by its upper-case twin mid-edit.
                if (!text.equalsIgnoreCase(hex.getText().toString())) {
                    updating[0] = true;
                    hex.setText(text);
                    updating[0] = false;
                }
            }
        };
        int[] tints = {Color.GRAY, Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 4; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgressTintList(android.content.res.ColorStateList.valueOf(tints[i]));
            // The alpha bar is always built so the arrays stay four long, but it is hidden without
            // the alpha slider.
            bars[i].setVisibility(i == 0 && !mAlphaSliderEnabled ? View.GONE : View.VISIBLE);
            content.addView(bars[i]);
        }
        for (int i = 0; i < 4; i++) {
            final int channel = i;
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Skips the refresh when the value is unchanged, which also stops the echo
                    // from the refresh's own setProgress calls.
                    if (argb[channel] != progress) {
                        argb[channel] = progress;
                        show.run();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        hex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Only a complete string of the exact length starting with '#' is parsed; partial
                // input leaves the bars as they are.
                if (updating[0] || text.length() != (mAlphaSliderEnabled ? 9 : 7) || text.charAt(0) != '#') {
                    return;
                }
                try {
                    // Parsed as a long so eight hex digits above 7FFFFFFF fit before the cast back
                    // to int, e.g. "FF123456" becomes 0xFF123456; in the seven-char form the
                    // parsed alpha is 0 and is replaced by 0xFF.
                    int color = (int) Long.parseLong(text.substring(1), 16);
                    argb[0] = mAlphaSliderEnabled ? Color.alpha(color) : 0xFF;
                    argb[1] = Color.red(color);
                    argb[2] = Color.green(color);
                    argb[3] = Color.blue(color);
                    show.run();
                } catch (NumberFormatException e) {
                    // not a colour yet: keep the bars
                }
            }
        });
        // Fills the bars, preview and field from the starting colour before the dialog appears.
        show.run();

        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onColorChanged(Color.argb(argb[0], argb[1], argb[2], argb[3]));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
