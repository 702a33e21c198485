/*
 * A plain view filled with DIVIDER_COLOR. Its size comes entirely from the layout params its
 * parent gives it, such as the one-pixel lines in CoMenuNormalView.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分割线
 */
public class CeDivider extends View {
    public static final int DIVIDER_COLOR = Color.parseColor("#dcdde3");

    public CeDivider(Context context) {
        this(context, null);
    }

    public CeDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(DIVIDER_COLOR);
    }
}
