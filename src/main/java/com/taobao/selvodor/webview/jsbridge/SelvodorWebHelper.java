/*
 * Passes a page's onWebScrollTop report to the OnWebScrollListener given in the constructor. The
 * page sends {"flag": true or false}, and the callback succeeds even when no listener is set.
 */
package com.taobao.selvodor.webview.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 扩展Web Api 模版
 *
 */
public class SelvodorWebHelper extends WVApiPlugin {

    /**
     * Hides the inherited mContext; here it is only checked for null before the listener is
     * called.
     */
    Context mContext;
    private OnWebScrollListener mOnWebScrollListener;

    public SelvodorWebHelper(Context context, OnWebScrollListener onWebScrollListener) {
        mContext = context;
        mOnWebScrollListener = onWebScrollListener;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean result = true;
        if ("onWebScrollTop".equals(action)) {// 是否滚动到顶部
            Map paramsMap = JSON.parseObject(params, Map.class);
            if (mContext != null && paramsMap != null) {
                // flag is cast from the parsed map value to Boolean and unboxed at the listener
                // call.
                Boolean flag = (Boolean) paramsMap.get("flag");
                if (null != mOnWebScrollListener) {
                    mOnWebScrollListener.onScrollTop(flag);
                }
                callback.success();
            } else {
                callback.error();
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Receives the page's flag as isAtTop.
     */
    public interface OnWebScrollListener {
        void onScrollTop(boolean isAtTop);
    }

}
