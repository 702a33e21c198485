/*
 * Refresh event addressed to a target class name, with an optional payload. isSelf returns true
 * only when both names are non-empty and exactly equal; a null or empty name on either side gives
 * false.
 */
package com.taobao.selvodor.eventBus;

import android.text.TextUtils;

public class RefreshEvent {
    private String targetClassName = null;
    private Object params;

    public RefreshEvent(String targetClassName) {
        this.targetClassName = targetClassName;
    }

    public String getTargetClassName() {
        return targetClassName;
    }

    public boolean isSelf(String className) {
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(targetClassName)) {
            return className.equals(targetClassName);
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
