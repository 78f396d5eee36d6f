/*
 * Shows a pattern grid under a prompt; each finished drag comes back through onPatternDetected,
 * which rejects a pattern under four dots with a message and a cleared grid, and otherwise saves
 * it, sets RESULT_OK and closes.
 */
package com.p.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.p.launcher.setting.data.SettingData;
import com.welrovan.plauncher.R;

/** Draw a pattern of at least four dots; it is saved as the security and privacy unlock pattern. */
public class ChooseLockPattern extends Activity implements LockPatternView.OnPatternListener {
    private TextView mMessage;
    private LockPatternView mPatternView;

    public static void startChooseLockActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, ChooseLockPattern.class);
        // An activity caller gets a result under its request code; any other context starts it in
        // a new task, which a non-activity context needs, and gets no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_activity);
        mMessage = findViewById(R.id.lock_pattern_message);
        mMessage.setText(R.string.lock_pattern_choose);
        mPatternView = findViewById(R.id.lock_pattern_view);
        mPatternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(String pattern) {
        // Length counts dots, since each dot is one digit and none repeats.
        if (pattern.length() < 4) {
            mMessage.setText(R.string.lock_pattern_too_short);
            mPatternView.clearPattern();
            return;
        }
        // Saved before the result is set, so the caller finds the pattern stored when RESULT_OK
        // arrives.
        SettingData.setCommonChangeUnlockPattern(this, pattern);
        setResult(RESULT_OK);
        finish();
    }
}
