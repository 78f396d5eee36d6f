/*
 * Reuses the library's reward-ad screen with a different layout, a visible premium button and a
 * recolored open button, and sends taps on both buttons to a PrimeClickListener.
 */
package com.p.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.admob_reward.IncentiveActivity;
import com.welrovan.plauncher.R;

public class MyIncentiveActivity extends IncentiveActivity {

    private View primeButton;
    private final PrimeClickListener primeClickListener = new PrimeClickListener(this);

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this without an activity context, and the
     * placement and type travel as extras.
     */
    public static void start(Context context, String placement, String type) {
        Intent intent = new Intent(context, MyIncentiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_ad_place", placement);
        intent.putExtra("extra_ad_produce", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View unlock = findViewById(R.id.reward_open);
        primeButton = findViewById(R.id.reward_prime);

        // These lookups rely on the content view having been set during super.onCreate.
        primeButton.setVisibility(View.VISIBLE);
        TextView openTextView = findViewById(R.id.reward_open_tv);
        // PorterDuff SRC mode replaces the button background's pixels with the solid color.
        openTextView.getBackground().setColorFilter(Color.parseColor("#6c9b9b"), PorterDuff.Mode.SRC);

        primeButton.setOnClickListener(primeClickListener);

        unlock.setOnClickListener(new PrimeClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The requested id is ignored, so any layout the base class asks for becomes the trial
        // premium layout.
        super.setContentView(R.layout.trial_prime_activity);
    }
}
