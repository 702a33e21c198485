package com.taobao.qui;

import android.content.Context;

/**
 * Sizes that the QUI widgets share.
 */
public class QUI {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The status bar's height from the framework's dimension, 0 when it has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
