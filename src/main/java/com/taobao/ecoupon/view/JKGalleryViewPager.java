/*
 * A ViewPager that adds nothing to its parent and keeps the code and XML-layout constructors.
 */
package com.taobao.ecoupon.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The gallery's pager of zoomable pictures.
 */
public class JKGalleryViewPager extends ViewPager {

    public JKGalleryViewPager(Context context) {
        super(context);
    }

    public JKGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
