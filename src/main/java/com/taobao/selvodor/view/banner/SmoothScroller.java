/*
 * Stretches or shortens each scroll started through startScroll by mScrollFactor. The factor
 * starts at 1, which leaves durations as they are until setScrollDurationFactor is called.
 */
package com.taobao.selvodor.view.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The banner pager's scroller: each scroll lasts its duration times a factor.
 */
public class SmoothScroller extends Scroller {
    private double mScrollFactor = 1;

    public SmoothScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The scaled duration is cut to an int: a 250 ms scroll with factor 2.5 lasts 625 ms, and
        // a factor of 0 gives a zero duration.
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
    }
}
