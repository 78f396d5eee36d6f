/*
 * Forwards an analytics event with one string value to AnalyticsHelper, so callers never call the
 * analytics library themselves.
 */
package com.p.launcher.util;

import android.content.Context;

import com.analytics.core.AnalyticsHelper;

public final class MobclickAgentEvent {
    private MobclickAgentEvent() {
    }

    public static void onEvent(Context context, String eventId, String value) {
        AnalyticsHelper.onEvent(context, eventId, value);
    }
}
