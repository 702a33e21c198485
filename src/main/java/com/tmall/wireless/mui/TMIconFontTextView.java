/*
 * TextView subclass with only the three standard view constructors, so it can be built in code or
 * inflated from XML, with or without a default style.
 */
package com.tmall.wireless.mui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for icon-font codes.
 */
public class TMIconFontTextView extends TextView {

    public TMIconFontTextView(Context context) {
        super(context);
    }

    public TMIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TMIconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
