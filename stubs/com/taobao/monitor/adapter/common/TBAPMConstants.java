/* Stand-in for the APM adapter (outside code): its switches. */
package com.taobao.monitor.adapter.common;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

public class TBAPMConstants {
    public static boolean needTBExecutor = true;
    public static PageVisibleAlgorithm defaultPageVisibleAlgorithm;
}
