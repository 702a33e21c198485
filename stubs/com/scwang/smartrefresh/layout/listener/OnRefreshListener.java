/* Stand-in for the SmartRefreshLayout library (outside code, not served): told when the user pulls to refresh. */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshListener {
    void onRefresh();
}
