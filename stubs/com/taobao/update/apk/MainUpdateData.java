/* Stand-in for the update SDK (outside code): the main apk's update payload. */
package com.taobao.update.apk;

public class MainUpdateData {
    public String version;
}
