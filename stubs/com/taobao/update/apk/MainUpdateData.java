/* Stand-in for the update SDK (outside code): the main apk's update payload. */
package com.taobao.update.apk;

public class MainUpdateData {
    public String version;
    /** The apk's url (http or file). */
    public String url;
    /** What is new, shown to the user. */
    public String info;
}
