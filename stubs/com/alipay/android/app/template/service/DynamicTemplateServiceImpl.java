/*
 * Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the template render engine, a plain stand-in: it has no templates, so a page fails to render
 * (FAIL, no view) and the cashier falls back as it does when a template is missing.
 */
package com.alipay.android.app.template.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alipay.alipay.android.app.rpc.TemplateRpcService;
import com.alipay.android.app.alikeyboard.FlybirdTemplateKeyboardService;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.event.TElementEventHandler;

public class DynamicTemplateServiceImpl implements DynamicTemplateService {
    @Override
    public TemplateStatus handleBirdResponseForUnreusePage(String data, String templateName, TElementEventHandler handler,
                                                           Activity activity, String orderInfo, TemplateRpcService rpcService) {
        return TemplateStatus.FAIL;
    }

    @Override
    public View generateViewForUnreusePageWithKeyboard(String templateName, JSONObject data, Object extra, Activity activity,
                                                       Object callback, FlybirdTemplateKeyboardService keyboardService,
                                                       TemplatePasswordService passwordService) {
        return null;
    }

    /** No template is installed: its version is empty. */
    @Override
    public String birdParams(String templateName, Context context) {
        return "{}";
    }

    @Override
    public void destoryView(String templateName, View view) {
    }

    @Override
    public boolean onBackPressed(View view) {
        return false;
    }

    @Override
    public void triggerTemplateUpdate(Object extra) {
    }

    @Override
    public void callOnreload(String templateName, View view) {
    }
}
