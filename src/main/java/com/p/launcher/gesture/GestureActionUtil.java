package com.p.launcher.gesture;

/** The "open app" gesture's app, stored as "package;class;label". */
public final class GestureActionUtil {

    static String toStringData(String packageName, String className, CharSequence label) {
        return packageName + ";" + className + ";" + label;
    }

    /** {package, class, label}, or null when s is not in that form. */
    public static String[] initStringData(String s) {
        if (s == null) {
            return null;
        }
        // A limit of 3 keeps a ';' in the label: "a;b;c;d" gives {"a", "b", "c;d"}. Fewer than two
        // separators give null.
        String[] data = s.split(";", 3);
        return data.length == 3 ? data : null;
    }
}
