package com.liblauncher.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public final class ContextHelper {

    /**
     * Lets a destroyed context go: InputMethodManager keeps the last focused views, and so their
     * context, after the activity ends; drop the ones that belong to this context.
     */
    public static void release(Context context) {
        // The service is taken from the application context so the context being released isn't
        // pulled in again.
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[] {"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                // These fields aren't public API; where access is refused or the field is absent,
                // the catch skips it.
                field.setAccessible(true);
                Object view = field.get(imm);
                // Matched by identity: a view whose context wraps this one (a ContextThemeWrapper,
                // say) stays.
                if (view instanceof View && ((View) view).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Exception e) {
                // this Android version has no such field
            }
        }
    }
}
