/*
 * Supplies the title, back-button and background values that DefaultActionBar draws with; every
 * value is resolved against the caller's Context.
 */
package com.taobao.selvodor.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A style for DefaultActionBar, once registered on ConfigFactory.
 */
public interface IActionBarStyle {

    int getTitleColor(Context context);

    float getTitleSizeDp(Context context);

    String getBackBtnIconFont(Context context);

    float getBackBtnSizeDp(Context context);

    int getBackBtnColor(Context context);

    Drawable getBackground(Context context);
}
