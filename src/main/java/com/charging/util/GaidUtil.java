/*
 * Returns a random UUID kept in the private gaid_pref file. The first call makes and saves it, and
 * later calls, in this or later launches, read the same value back.
 */
package com.charging.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The id the reports carry: made once per install and kept. */
public final class GaidUtil {
    private GaidUtil() {
    }

    public static synchronized String getGaid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("gaid_pref", Context.MODE_PRIVATE);
        String gaid = prefs.getString("gaid", null);
        // Absent only on the first call after install or after the data is cleared; synchronized
        // keeps two first calls from each saving a different id.
        if (gaid == null) {
            gaid = UUID.randomUUID().toString();
            prefs.edit().putString("gaid", gaid).apply();
        }
        return gaid;
    }
}
