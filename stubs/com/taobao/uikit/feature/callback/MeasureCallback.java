/* Stand-in for the Taobao UI kit (outside code): a feature that hooks the host's onMeasure. */
package com.taobao.uikit.feature.callback;

public interface MeasureCallback {
    void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
