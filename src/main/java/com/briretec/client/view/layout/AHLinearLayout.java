/*
 * Rounds the layout's corners through an outline provider and clips drawing to that outline when
 * the radius is positive.
 */
package com.briretec.client.view.layout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * 可设置圆角的 LinearLayout，子视图按圆角裁剪
 */
public class AHLinearLayout extends LinearLayout {

    private int mRadius;

    public AHLinearLayout(Context context) {
        super(context);
    }

    public AHLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads mRadius and the view's current size each time the outline is computed, so
                // the rounded rect follows later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        // A radius of 0 or less turns clipping off, so the layout draws square.
        setClipToOutline(radius > 0);
        // Asks for the outline to be recomputed now instead of waiting for the next size change.
        invalidateOutline();
    }
}
