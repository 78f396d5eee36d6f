package com.p.launcher.util;

import java.lang.reflect.Method;

public final class MiuiUtil {

    /** The MIUI version from the system property "ro.miui.ui.version.name" ("V8" is 8); -1 when not MIUI. */
    public static int getMiuiVersion() {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any failure
            // falls through to -1.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String name = (String) get.invoke(null, "ro.miui.ui.version.name");
            if (name != null && name.startsWith("V")) {
                // A suffix that is not a whole number, such as "8.5", fails parseInt and also
                // gives -1.
                return Integer.parseInt(name.substring(1));
            }
        } catch (Exception e) {
            // no such property reader or not a number: not MIUI
        }
        return -1;
    }
}
