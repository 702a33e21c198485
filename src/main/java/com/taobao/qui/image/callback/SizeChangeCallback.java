package com.taobao.qui.image.callback;

public interface SizeChangeCallback {
    void beforeOnSizeChanged(int w, int h, int oldw, int oldh);

    void afterOnSizeChanged(int w, int h, int oldw, int oldh);
}
