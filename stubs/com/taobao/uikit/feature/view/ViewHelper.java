/* Stand-in for the Taobao UI kit (outside code): what a feature host view opens to its features. */
package com.taobao.uikit.feature.view;

public interface ViewHelper {
    void setMeasuredDimension(long widthLong, long heightLong);
}
