/*
 * Shows the notification-access guide text as a long toast along the bottom, spanning the screen
 * width, from a single instance bound to the application context. show cancels any toast it still
 * holds before making a new one, so repeated taps never stack toasts.
 */
package com.p.launcher.appbadge;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.plauncher.R;

/** The notification-access guide as a long toast, where an overlay window is not at hand (MIUI). */
public class GuideAnimToast {
    private static GuideAnimToast sInstance;
    private final Context mContext;
    private Toast mToast;

    private GuideAnimToast(Context context) {
        mContext = context;
    }

    public static GuideAnimToast getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt when the application context differs, so the instance never keeps an older
        // context.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new GuideAnimToast(app);
        }
        return sInstance;
    }

    public void show() {
        removeGuideView();
        TextView guide = (TextView) LayoutInflater.from(mContext).inflate(R.layout.badge_access_guide, null);
        // The guide text takes the app's name as its format argument.
        guide.setText(mContext.getString(R.string.badge_access_guide, mContext.getString(R.string.app_name)));
        mToast = new Toast(mContext);
        mToast.setView(guide);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        mToast.show();
    }

    public void removeGuideView() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
