/*
 * Shows whether the prime item is owned and offers a buy button. The button hands the purchase to
 * StoreBilling. The result callback shows "owned" when paid is true, and a short toast otherwise.
 */
package com.p.ad.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.billing.StoreBilling;
import com.welrovan.plauncher.R;

/** The prime offer: buying asks the store. */
public class PrimeActivity extends Activity {
    public static void start(Context context) {
        Intent intent = new Intent(context, PrimeActivity.class);
        // A context that is not an Activity has no task to join, so the activity needs NEW_TASK to
        // start from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPrimeActivity(Context context) {
        start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime);
        TextView state = findViewById(R.id.prime_state);
        // The state is read once, when the activity is created. After that only the purchase
        // callback changes it.
        state.setText(PrimeUserChecker.isPrimeUser(this) ? R.string.prime_owned : R.string.prime_offer);
        Button buy = findViewById(R.id.prime_buy);
        buy.setOnClickListener(v -> StoreBilling.purchase(this, PrimeUserChecker.PRIME_SKU, (sku, paid) -> {
            if (paid) {
                state.setText(R.string.prime_owned);
            } else {
                Toast.makeText(this, R.string.prime_not_paid, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
