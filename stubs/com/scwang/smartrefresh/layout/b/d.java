/* Stand-in for the SmartRefreshLayout library (outside code, not served; d is the name its callers use): told when the user pulls to refresh. */
package com.scwang.smartrefresh.layout.b;

public interface d {
    void hn();
}
