/*
 * Closes a Closeable when one is given, skipping null and swallowing any exception from close, so
 * callers in finally blocks need no try of their own.
 */
package com.welrovan.theme.store.util;

import java.io.Closeable;

public final class CloseUtil {
    private CloseUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
