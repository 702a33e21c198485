/*
 * A FrameLayout that stops growing at the height set by setMaxHeight, measuring width and children
 * as FrameLayout does.
 */
package com.briretec.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AHMaxHeightContainer extends FrameLayout {

    private int mMaxHeight;

    public AHMaxHeightContainer(@NonNull Context context) {
        super(context);
    }

    public AHMaxHeightContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AHMaxHeightContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int height) {
        // Zero, negative or unchanged values are ignored, so once set the limit can only be
        // replaced by another positive value, never turned off.
        if (height > 0 && height != mMaxHeight) {
            mMaxHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until setMaxHeight is called the container measures as a plain FrameLayout.
        if (mMaxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // An unspecified spec (inside a scroll view, say) gives no size of its own, so only the max
        // caps the height.
        int realHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mMaxHeight : Math.min(MeasureSpec.getSize(heightMeasureSpec), mMaxHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        // For example, with a max of 300 and a parent limit of 500, a fixed layout height of 200
        // is used exactly, while 400, wrap_content or match_parent all become at most 300.
        if (params != null && params.height > 0 && params.height <= mMaxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
