/*
 * Completes a setRecommendSwitch request. When the store reports its result, this replies to the
 * bridge caller first, then logs the end event. The end event carries the time elapsed since the
 * handler took startTime, along with the fromSource and value the request used.
 */
package com.alibaba.wireless.aliprivacyext.jsbridge.handler;

import com.alibaba.wireless.aliprivacyext.jsbridge.JsHandler;
import com.alibaba.wireless.aliprivacyext.plugins.PluginCallback;
import com.alibaba.wireless.aliprivacyext.store.PrivacyCallback;

class SetRecommendSwitchCallback implements PrivacyCallback {

    final SetRecommendSwitchHandler owner;

    final PluginCallback callback;

    final long startTime;

    final String fromSource;

    final boolean switchValue;

    SetRecommendSwitchCallback(SetRecommendSwitchHandler owner,PluginCallback callback,
                               long startTime, String fromSource, boolean switchValue) {
        this.owner = owner;
        this.callback = callback;
        this.startTime = startTime;
        this.fromSource = fromSource;
        this.switchValue = switchValue;
    }

    @Override
    public void onFail(String errorMsg) {
        owner.replyFailure(callback, JsHandler.EMPTY_PRIMARY, null);
        // Failure is logged with error code -1 and the store's message; String.valueOf turns a
        // null message into the text "null".
        owner.trackEnd("-1", String.valueOf(errorMsg),
                (System.currentTimeMillis() - startTime), fromSource, switchValue);
    }

    @Override
    public void onSuccess() {
        owner.replySuccess(callback, JsHandler.EMPTY_PRIMARY, null);
        // Success is logged with error code 0.
        owner.trackEnd("0", JsHandler.EMPTY_SECONDARY,
                (System.currentTimeMillis() - startTime), fromSource, switchValue);
    }
}
