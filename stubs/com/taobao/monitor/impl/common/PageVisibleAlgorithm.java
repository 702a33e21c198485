/* Stand-in for the APM core (outside code): how a page's visible time is measured. */
package com.taobao.monitor.impl.common;

public enum PageVisibleAlgorithm {
    SHADOW
}
