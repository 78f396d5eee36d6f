/*
 * Stand-in for the reward-ad library's IncentiveActivity (a reward video screen of an ad
 * service). It only shows its own placeholder layout: onCreate calls setContentView, which
 * subclasses may override to show their own screen. No ad is loaded.
 */
package com.admob_reward;

import android.app.Activity;
import android.os.Bundle;

import com.welrovan.plauncher.R;

public class IncentiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_incentive_standin);
    }
}
