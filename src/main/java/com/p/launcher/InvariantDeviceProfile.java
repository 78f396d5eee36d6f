/*
 * Builds a new DeviceProfile from the current display metrics on each call.
 */
package com.p.launcher;

import android.content.Context;

public class InvariantDeviceProfile {
    public DeviceProfile getDeviceProfile(Context context) {
        return new DeviceProfile(context);
    }
}
