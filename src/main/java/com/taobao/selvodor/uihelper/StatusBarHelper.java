/*
 * Clears the translucent-status flag, then lets the window paint its own bar backgrounds with a
 * transparent status bar color.
 */
package com.taobao.selvodor.uihelper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays a page under a transparent status bar.
 */
public class StatusBarHelper {

    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect with this flag set, and both calls need API level 21
        // or higher.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
