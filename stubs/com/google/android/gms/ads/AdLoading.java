/*
 * Part of the AdMob SDK stand-in (Google's ad service): how a stand-in ad answers a load. As the
 * SDK does, the answer comes later on the main thread: failure without an ad unit id or without a
 * network at that time, success otherwise. No ad server is contacted.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

final class AdLoading {
    private AdLoading() {
    }

    /** Runs onLoaded or the listener's onAdFailedToLoad on the main thread. */
    static void load(final Context context, final String adUnitId, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int error = -1;
                if (TextUtils.isEmpty(adUnitId)) {
                    error = AdRequest.ERROR_CODE_INVALID_REQUEST;
                } else if (!isConnected(context)) {
                    error = AdRequest.ERROR_CODE_NETWORK_ERROR;
                }
                // Success needs only an ad unit id and a network; unlike the SDK, this stub never
                // answers with no fill.
                if (error < 0) {
                    onLoaded.run();
                } else if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
