/* Stand-in for the SmartRefreshLayout library (outside code, not served): decides whether a pull may start a refresh. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);
}
