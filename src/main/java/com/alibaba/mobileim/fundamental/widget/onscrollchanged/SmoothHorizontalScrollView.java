/*
 * A HorizontalScrollView subclass that only forwards the three standard view constructors and adds
 * a static helper that converts density-independent pixels to pixels, using the application
 * context when none is given.
 */
package com.alibaba.mobileim.fundamental.widget.onscrollchanged;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.alibaba.wxlib.util.SysUtil;

public class SmoothHorizontalScrollView extends HorizontalScrollView {

    private static final String TAG = "SmoothHorizontalScrollV";
    private float lastX = 0;

    public SmoothHorizontalScrollView(Context context) {
        super(context);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static int dip2px(Context context, float dpValue) {
        if (context == null) {
            context = SysUtil.sApp;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole pixel: 10dp
        // at density 2.75 gives (int)(27.5 + 0.5) = 28.
        return (int) (dpValue * scale + 0.5f);
    }

}
