/* Stand-in for the Taobao UI kit (outside code): a feature that hooks the host's computeScroll. */
package com.taobao.uikit.feature.callback;

public interface ScrollCallback {
    void beforeComputeScroll();

    void afterComputeScroll();
}
