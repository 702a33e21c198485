/* Stand-in for the Taobao UI kit's pager (outside code): a ViewPager whose height follows its width by a ratio. */
package com.taobao.uikit.component;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {
    private float mRatio;

    public LoopViewPager(Context context) {
        super(context);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0 && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            int height = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * mRatio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
