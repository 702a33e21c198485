/* Stand-in for the update SDK (outside code): the sources of an update payload. */
package com.taobao.update.datasource;

public class UpdateConstant {
    public static final String SCAN = "scan";
}
