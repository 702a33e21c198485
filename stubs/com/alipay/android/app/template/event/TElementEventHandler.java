/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): what a template page's elements send to the cashier. */
package com.alipay.android.app.template.event;

import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.ITemplateClickCallback;

public interface TElementEventHandler {
    enum EventType {
        CLICK, ASYNC_CLICK, SUBMIT
    }

    boolean onEvent(EventType type, String key, JSONObject values, Object context);

    boolean onAsyncEvent(EventType type, String funcName, ITemplateClickCallback clickCallback);
}
