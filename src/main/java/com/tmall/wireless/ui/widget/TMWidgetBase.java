package com.tmall.wireless.ui.widget;

import android.graphics.drawable.Drawable;

import com.tmall.wireless.common.application.TMGlobals;

/**
 * Shared helpers of the Tmall widgets.
 */
public class TMWidgetBase {

    /**
     * The drawable of an icon resource, or null for 0 (no icon).
     */
    public static Drawable getIconRes(int resId) {
        if (resId == 0) {
            return null;
        }
        return TMGlobals.getApplication().getResources().getDrawable(resId);
    }
}
