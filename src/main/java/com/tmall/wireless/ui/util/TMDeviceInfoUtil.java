/*
 * Reads the default display's metrics once, at construction, and serves screen width, height,
 * density and dpi from them. instance keeps the first object it creates, so later contexts are
 * ignored. The getters fall back to 0, or to XHIGH for dpi, when no metrics object exists.
 */
package com.tmall.wireless.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class TMDeviceInfoUtil {
    /**
     * Stays null only when there is no WindowManager; with no Display it is a blank
     * DisplayMetrics, so the getters return its field values, not the fallbacks.
     */
    private DisplayMetrics dm = null;

    public TMDeviceInfoUtil(Context context) {
        WindowManager wm = ((WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        if (wm != null) {
            dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(dm);
            }
        }
    }

    private static TMDeviceInfoUtil singletonHolder;

    /**
     * Lazy and unsynchronized; with a null context and no instance yet it returns null.
     */
    public static TMDeviceInfoUtil instance(Context context) {
        if (singletonHolder == null && context != null) {
            singletonHolder = new TMDeviceInfoUtil(context);
        }
        return singletonHolder;
    }

    public int getScreenWidth() {
        if (dm != null) {
            return dm.widthPixels;
        }
        return 0;
    }

    public float getScreenDensity() {
        if (dm != null) {
            return dm.density;
        }
        return 0;
    }

    public int getScreenHeight() {
        if (dm != null) {
            return dm.heightPixels;
        }
        return 0;
    }

    public int getScreenDensityDpi() {
        if (dm != null) {
            return dm.densityDpi;
        }
        // Used only when dm is null.
        return DisplayMetrics.DENSITY_XHIGH;
    }
}
