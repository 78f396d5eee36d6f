/*
 * Stand-in for the analytics service the app reports to. It does not send anything: each call is
 * written to the log and kept in memory, so the project's code runs without the service.
 */
package com.analytics.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";
    private static final List<String> sEvents = new ArrayList<>();

    private AnalyticsHelper() {
    }

    private static synchronized void record(String event) {
        sEvents.add(event);
        Log.d(TAG, event);
    }

    /** What has been recorded so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(sEvents);
    }

    public static synchronized void clear() {
        sEvents.clear();
    }

    public static void onEvent(Context context, String id) {
        record(id);
    }

    public static void onEvent(Context context, String id, String value) {
        record(id + "=" + value);
    }

    public static void logEvent(Context context, String id) {
        record(id);
    }

    public static void logException(Context context, Throwable e) {
        record("exception " + e);
    }

    public static void reportError(Context context, String error) {
        record("error " + error);
    }

    public static void reportError(Context context, Throwable e) {
        record("error " + e);
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        record("kill process");
    }
}
