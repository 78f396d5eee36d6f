/*
 * Adds the notification-access guide as an overlay window along the bottom of the screen, which
 * neither takes touches nor focus, and pulses its opacity until removed. One instance is kept per
 * application context. mGuideView and mAnimator are set together in showGuideView and cleared
 * together in removeGuideView, so a second show while the guide is up does nothing and a remove
 * without a show is a no-op.
 */
package com.p.launcher.appbadge;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrovan.plauncher.R;

/** The notification-access guide as a blinking overlay over the system settings screen. */
public class NotificationAccessGuideAnimManager {
    private static NotificationAccessGuideAnimManager sInstance;
    private final Context mContext;
    private final WindowManager mWindowManager;
    private View mGuideView;
    private ObjectAnimator mAnimator;

    private NotificationAccessGuideAnimManager(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static NotificationAccessGuideAnimManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new NotificationAccessGuideAnimManager(app);
        }
        return sInstance;
    }

    /** Shows the guide when the overlay permission allows it. */
    public void showGuideView() {
        // Returns early when the guide is already up, or on Android 6.0 and later when the overlay
        // permission is not granted; below 6.0 this check is skipped.
        if (mGuideView != null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(mContext))) {
            return;
        }
        TextView guide = (TextView) LayoutInflater.from(mContext).inflate(R.layout.badge_access_guide, null);
        guide.setText(mContext.getString(R.string.badge_access_guide, mContext.getString(R.string.app_name)));
        // Android 8.0 and later need TYPE_APPLICATION_OVERLAY for app overlays, older levels use
        // TYPE_PHONE; the flags let touches and focus pass through to the settings screen beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        mWindowManager.addView(guide, lp);
        mGuideView = guide;
        // Fades between full and 40% opacity, 600 ms each way, reversing without end until
        // removeGuideView cancels it.
        mAnimator = ObjectAnimator.ofFloat(guide, View.ALPHA, 1f, 0.4f);
        mAnimator.setDuration(600);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    public void removeGuideView() {
        if (mGuideView != null) {
            // The animator is stopped before the view leaves the window manager.
            mAnimator.cancel();
            mWindowManager.removeView(mGuideView);
            mGuideView = null;
        }
    }
}
