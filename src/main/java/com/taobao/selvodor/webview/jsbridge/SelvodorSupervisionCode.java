/*
 * Handles gotoBuyMedicine by launching the activity whose class name the constructor's bundle
 * holds under targetClass. The bundle is passed as extras, with the page's name param as keyword
 * when none is set. The current activity is then finished if the context is one.
 */
package com.taobao.selvodor.webview.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 监管码
 */
public class SelvodorSupervisionCode extends WVApiPlugin {

    /**
     * These fields hide the inherited mContext, so execute uses the values given to the
     * constructor.
     */
    Context mContext;
    Bundle mBundle;

    public SelvodorSupervisionCode(Context context, Bundle bundle){
        mContext = context;
        mBundle = bundle;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean result = true;
        if ("gotoBuyMedicine".equals(action)) {
            Map<String, String> paramsMap = JSON.parseObject(params, Map.class);
            if (mContext != null && mBundle != null && paramsMap != null) {
                String name = paramsMap.get("name");
                String activityName = mBundle.getString("targetClass");
                if (activityName != null) {
                    Intent intent = new Intent();
                    intent.setClassName(mContext.getApplicationContext().getPackageName(), activityName);
                    // Writes into the stored bundle itself, so once keyword is set, later calls
                    // keep the first name.
                    if (TextUtils.isEmpty(mBundle.getString("keyword")))
                        mBundle.putString("keyword", name);
                    intent.putExtras(mBundle);
                    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                    // activity.
                    if (!(mContext instanceof Activity))
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    if (mContext instanceof Activity)
                        ((Activity) mContext).finish();

                    callback.success();
                } else {
                    // A bundle without targetClass gets an error.
                    callback.error();
                }
            } else {
                callback.error();
            }
        } else {
            result = false;
        }
        return result;
    }

}
