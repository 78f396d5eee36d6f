/*
 * Reads memory figures from ActivityManager.MemoryInfo and asks the system to end the background
 * processes of other packages. memoryInfo fills a fresh MemoryInfo on each call, so the figures
 * are current when read. getTotalMemory uses the LauncherApplication context instead of one passed
 * in.
 */
package com.welrovan.sidebar.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.p.launcher.LauncherApplication;

import java.util.List;

public final class MemoryUtils {
    private MemoryUtils() {
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /** Free memory in bytes. */
    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    /** Total memory in bytes. */
    public static long getTotalMemory() {
        return memoryInfo(LauncherApplication.getContext()).totalMem;
    }

    /** Ends the background processes of other apps that are not in view. */
    public static void releaseMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Skips processes whose importance is IMPORTANCE_VISIBLE or a lower number (foreground
            // and visible ones), and any without a package list.
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    || process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                // The app's own package is spared. A package listed by several processes is
                // requested once per process.
                if (!pkg.equals(context.getPackageName())) {
                    am.killBackgroundProcesses(pkg);
                }
            }
        }
    }
}
