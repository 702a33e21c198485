package com.briretec.debug_tools.bean;

/**
 * One line of the device info list: a label and its value.
 */
public class DeviceInfoBean {

    public String title;
    public String content;

    public DeviceInfoBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
