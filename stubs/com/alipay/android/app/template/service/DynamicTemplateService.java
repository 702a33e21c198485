/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the template (Flybird) render engine's service. */
package com.alipay.android.app.template.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alipay.alipay.android.app.rpc.TemplateRpcService;
import com.alipay.android.app.alikeyboard.FlybirdTemplateKeyboardService;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.event.TElementEventHandler;

public interface DynamicTemplateService {
    enum TemplateStatus {
        ADD, UPDATE, EXIST, FAIL
    }

    TemplateStatus handleBirdResponseForUnreusePage(String data, String templateName, TElementEventHandler handler,
                                                    Activity activity, String orderInfo, TemplateRpcService rpcService);

    View generateViewForUnreusePageWithKeyboard(String templateName, JSONObject data, Object extra, Activity activity,
                                                Object callback, FlybirdTemplateKeyboardService keyboardService,
                                                TemplatePasswordService passwordService);

    String birdParams(String templateName, Context context);

    void destoryView(String templateName, View view);

    boolean onBackPressed(View view);

    void triggerTemplateUpdate(Object extra);

    void callOnreload(String templateName, View view);
}
