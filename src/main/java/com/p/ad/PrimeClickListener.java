/*
 * Handles the prime button: a user who already has prime sees a message and the screen closes, and
 * anyone else is sent to the purchase screen.
 */
package com.p.ad;

import android.view.View;
import android.widget.Toast;

import com.welrovan.plauncher.R;
import com.p.ad.billing.PrimeActivity;
import com.p.launcher.util.AppUtil;

final class PrimeClickListener implements View.OnClickListener {

    final MyIncentiveActivity activity;

    PrimeClickListener(MyIncentiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 如果当前已经是prime用户，则提示并退出
        if (AppUtil.isPrimeUser(activity)) {
            Toast.makeText(activity, R.string.prime_user, Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            // This activity stays open behind the purchase screen.
            PrimeActivity.start(activity);
        }
    }
}
