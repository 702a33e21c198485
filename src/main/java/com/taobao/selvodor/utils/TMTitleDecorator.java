/*
 * Turns a page title into display text: null, one fixed title string, and any title that is a raw
 * http or https URL all become empty, and other titles pass through unchanged.
 */
package com.taobao.selvodor.utils;

public class TMTitleDecorator {
    public static final String TAG = "TMUrlFilter";

    public String decorateTitle(String originTitle) {
        if (originTitle == null) {
            return "";
        } else if (originTitle.equals("我的淘宝")) {
            return "";
        } else if (originTitle.startsWith("http://") || originTitle.startsWith("https://")) {
            return "";
        } else {
            return originTitle;
        }
    }

}
