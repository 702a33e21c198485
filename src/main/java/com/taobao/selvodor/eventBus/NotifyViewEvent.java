/*
 * Event addressed to a receiver by name, with an optional payload. isSelf matches only when both
 * names are non-empty and equal, so a null or empty target matches nothing.
 */
package com.taobao.selvodor.eventBus;

import android.text.TextUtils;

public class NotifyViewEvent {
    private String targetEventName = null;
    private Object params;

    public NotifyViewEvent(String targetEventName) {
        this.targetEventName = targetEventName;
    }

    public boolean isSelf(String eventName) {
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(targetEventName)) {
            return eventName.equals(targetEventName);
        }
        return false;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
