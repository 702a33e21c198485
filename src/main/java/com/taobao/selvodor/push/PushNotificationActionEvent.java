/*
 * Immutable event holding a notification click's action and its intent string.
 */
package com.taobao.selvodor.push;

/**
 * 推送通知被点击：通知的 action 与将要打开的页面类名
 */
public class PushNotificationActionEvent {
    public final String action;
    public final String intentStr;

    public PushNotificationActionEvent(String action, String intentStr) {
        this.action = action;
        this.intentStr = intentStr;
    }
}
