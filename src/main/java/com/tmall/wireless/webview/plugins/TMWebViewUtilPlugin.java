/*
 * Handles WindVane bridge calls that act on the hosting WVUCWebView. clearCache runs directly,
 * while goBack and goForward are posted to the activity's UI thread, and only when the history
 * allows the step. execute returns true only for a call it handled; unknown actions, blocked
 * navigation and any thrown exception return false.
 */
package com.tmall.wireless.webview.plugins;

import android.app.Activity;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.tmall.wireless.bridge.tminterface.webview.TMPluginResult;

public class TMWebViewUtilPlugin extends WVApiPlugin {

    /**
     * execute function in java
     *
     * @param action  function name in js
     * @param params  param in string format
     * @param context callback for function
     * @return return true when function is handled
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {
        TMPluginResult.Status status = TMPluginResult.Status.OK;
        Runnable runnable = null;
        try {
            // clearCache runs on the calling thread and returns true at once, so it never reaches
            // the UI-thread post below.
            if (action.equals("clearCache")) {
                ((WVUCWebView) mWebView).clearCache(true);
                return true;
            } else if (action.equals("goBack")) {
                // With no history in that direction, runnable stays null and the call falls
                // through to return false.
                if (((WVUCWebView) mWebView).canGoBack()) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            ((WVUCWebView) mWebView).goBack();
                        }
                    };
                }
            } else if (action.equals("goForward")) {
                if (((WVUCWebView) mWebView).canGoForward()) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            ((WVUCWebView) mWebView).goForward();
                        }
                    };
                }
            } else if (action.equals("goBackOrForward")) {
            }

            // goBackOrForward also reaches this point with runnable null and so returns false.
            // mContext must be an Activity here, because any other context throws
            // ClassCastException, which is caught below and returns false.
            if (runnable != null) {
                ((Activity) mContext).runOnUiThread(runnable);
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
