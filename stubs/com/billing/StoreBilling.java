/*
 * Stand-in for the app store's billing service. No store is reached: every purchase answers
 * unpaid, and nothing is owned unless a test's own call says so with setOwnedForTest.
 */
package com.billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class StoreBilling {
    public interface PurchaseListener {
        void onPurchaseResult(String sku, boolean paid);
    }

    private static final Set<String> sOwned = new HashSet<>();

    private StoreBilling() {
    }

    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseResult(sku, false);
    }

    public static synchronized boolean isOwned(String sku) {
        return sOwned.contains(sku);
    }

    /** Only for tests. */
    public static synchronized void setOwnedForTest(String sku, boolean owned) {
        if (owned) {
            sOwned.add(sku);
        } else {
            sOwned.remove(sku);
        }
    }
}
