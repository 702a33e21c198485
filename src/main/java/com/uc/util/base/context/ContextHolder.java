/*
 * Keeps one application-wide Context and a debug flag in static fields.
 */
package com.uc.util.base.context;

import android.content.Context;

import com.uc.util.base.log.Log2;

public final class ContextHolder {
    private static boolean sDebuggable = false;
    private static Context sAppContext = null;

    public static void initialize(Context ctx) {
        // A second call only logs a note, then still replaces the stored Context.
        if (sAppContext != null) {
            Log2.i("UtilsContext", "sAppContext has been initialized!");
        }
        sAppContext = ctx;
    }

    public static boolean isDebuggable() {
        return sDebuggable;
    }
}
