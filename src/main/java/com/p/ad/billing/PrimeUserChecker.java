package com.p.ad.billing;

import android.content.Context;

import com.billing.StoreBilling;

/** Whether the user owns prime: the store's answer for the prime item. */
public final class PrimeUserChecker {
    /**
     * The store item id; isPrimeUser and the purchase both use it, so the two always name the same
     * item.
     */
    public static final String PRIME_SKU = "launcher_prime";

    private PrimeUserChecker() {
    }

    public static boolean isPrimeUser(Context context) {
        return StoreBilling.isOwned(PRIME_SKU);
    }
}
