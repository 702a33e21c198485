package com.alipay.android.app.flybird.ui;

import com.alipay.android.app.template.event.TElementEventHandler;

/**
 * What a cashier template page reports to the cashier: a named action with its values, or an event
 * of a given kind.
 */
public interface FlybirdEventListener {
    void onEvent(String key, String values, boolean fromTemplate);

    void onEvent(TElementEventHandler.EventType type, String values, boolean fromTemplate);
}
