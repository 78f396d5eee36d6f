/*
 * Schedules ad reloads on a handler bound to the thread that first calls getInstance, and opens
 * the premium dialog unless the teaching view is showing.
 */
package com.p.ad;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.p.launcher.Launcher;
import com.p.launcher.LauncherApplication;
import com.p.launcher.util.AppUtil;

@SuppressLint("ApplySharedPref")
public class VideoAdManager {
    public static final String TAG = VideoAdManager.class.getPackage().getName() + ".v";

    private Handler handler;

    private static VideoAdManager sInstance;

    private VideoAdManager() {
        // Reload runnables run on the looper of the thread that first calls getInstance.
        handler = new Handler(Looper.myLooper());
    }

    public static VideoAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoAdManager();
        }
        return sInstance;
    }

    public final void scheduleReload() {
        // After two seconds the runnable sends the reload broadcast; each call posts its own
        // runnable, so repeated calls queue repeated reloads.
        handler.postDelayed(new ReloadAdRunnable(this), 2000);
    }

    /** Drops the pending reload. */
    public final void release() {
        // Passing null removes every callback and message on this handler, so all queued reloads
        // are dropped.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 显示高级版对话框
     *
     * @param source 来源
     */
    public static void showPremiumDialog(String source) {
        // 正在显示教学视图时不响应
        if (Launcher.isShowTeachingView) {
            return;
        }

        AppUtil.showPremiumDialog(LauncherApplication.getContext(), source);
    }

}
