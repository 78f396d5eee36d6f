/*
 * Gates a screen behind the saved unlock pattern. A caller starts it with startUnlockActivity, and
 * the pattern view reports each drawn pattern to onPatternDetected. A wrong pattern keeps the
 * activity open with an error message and an empty grid, so the user can retry any number of
 * times.
 */
package com.p.launcher.locker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.p.launcher.setting.data.SettingData;
import com.welrovan.plauncher.R;

/** Asks for the saved unlock pattern; only a match finishes with RESULT_OK (request 1102). */
public class UnlockPatternActivity extends Activity implements LockPatternView.OnPatternListener {
    private TextView mMessage;
    private LockPatternView mPatternView;

    public static void startUnlockActivity(Activity activity, Fragment fragment) {
        // Started from the fragment rather than the activity, so the result comes back to that
        // fragment's onActivityResult with request code 1102.
        fragment.startActivityForResult(new Intent(activity, UnlockPatternActivity.class), 1102);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_activity);
        mMessage = findViewById(R.id.lock_pattern_message);
        mMessage.setText(R.string.lock_pattern_unlock);
        mPatternView = findViewById(R.id.lock_pattern_view);
        mPatternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(String pattern) {
        // equals returns false when the stored pattern is null, so with no pattern saved, no drawn
        // pattern unlocks.
        if (pattern.equals(SettingData.getCommonChangeUnlockPattern(this))) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        mMessage.setText(R.string.lock_pattern_wrong);
        // Clearing lets the next attempt begin on an empty grid instead of the rejected pattern.
        mPatternView.clearPattern();
    }
}
