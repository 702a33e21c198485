package com.taobao.qui.image.callback;

public interface MeasureCallback {
    void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void afterOnMeasure(int measuredWidth, int measuredHeight);
}
