/*
 * Marker event with no data, posted to warn about a risky page.
 */
package com.briretec.client.webview.security;

/**
 * Description: 风险页面事件
 */
public class ViewRiskPageEvent {
    public ViewRiskPageEvent() {
    }
}
