package com.p.launcher;

import android.content.Context;

/** Holds the launcher's model, its provider and its device profile. */
public class LauncherAppState {
    private static LauncherAppState sInstance;
    private static LauncherProvider sProvider;
    private final Context mContext;
    private LauncherModel mModel;
    private InvariantDeviceProfile mInvariantDeviceProfile;

    private LauncherAppState(Context context) {
        mContext = context;
    }

    public static synchronized LauncherAppState getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new LauncherAppState(app);
        }
        return sInstance;
    }

    static synchronized void setLauncherProvider(LauncherProvider provider) {
        sProvider = provider;
    }

    public synchronized LauncherModel getModel() {
        if (mModel == null) {
            mModel = new LauncherModel(mContext);
        }
        return mModel;
    }

    public LauncherProvider getLauncherProvider() {
        return sProvider;
    }

    public synchronized InvariantDeviceProfile getInvariantDeviceProfile() {
        if (mInvariantDeviceProfile == null) {
            mInvariantDeviceProfile = new InvariantDeviceProfile();
        }
        return mInvariantDeviceProfile;
    }
}
