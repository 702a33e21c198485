/*
 * Handles URLs that start with js-appcall.html by splitting the rest on colons and requiring at
 * least four parts. The first part is a dotted function name whose segment after the first dot is
 * the command. Only triggerAction acts: its second part is URL-decoded as a JSON array whose first
 * string, once "link:url=" is removed, is loaded in the WebView if it is http or https. Any URL
 * with enough parts is reported as handled, even when nothing loads.
 */
package com.uc.alijkwebview.taobao.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.uc.webview.export.WebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JS应用调用处理器
 * <p>
 * 统一处理 js-appcall.html 协议的调用
 * </p>
 */
public final class JsAppCallHandler {

    /**
     * js-appcall.html 文件名
     */
    private static final String JS_APPCALL_FILE = "js-appcall.html";

    /**
     * js-appcall.html 协议的参数个数
     */
    private static final int JS_APPCALL_PARAM_SIZE = 4;

    /**
     * 处理 js-appcall.html 协议的调用
     *
     * @param context WebView 的上下文
     * @param webView WebView 实例
     * @param url     需要处理的 URL
     * @return true 表示已处理，false 表示未处理
     */
    public static boolean handleJsAppCall(final Context context, final WebView webView, final String url) {
        List<String> paramList = new ArrayList<>();
        if (url != null && url.startsWith(JS_APPCALL_FILE) && url.length() > JS_APPCALL_FILE.length()) {
            // Skips the 15-character file name plus one separator, so
            // "js-appcall.html?a.triggerAction:P:c:d" leaves "a.triggerAction:P:c:d", which splits
            // into four parts.
            String pri = url.substring(16);
            String[] params = pri.split(":");
            for (int i = 0; i < params.length; i++) {
                paramList.add(params[i]);
            }
        }
        // With fewer than four parts it returns false, so the caller goes on with the URL as
        // usual.
        if (paramList.size() >= JS_APPCALL_PARAM_SIZE) {
            String funcName = paramList.get(0);
            if (!TextUtils.isEmpty(funcName) && funcName.contains(".")) {
                // The -1 limit keeps a trailing empty part, so "a." yields an empty command
                // instead of throwing on index 1; "a.b.c" yields "b".
                String cmd = funcName.split("\\.", -1)[1];
                String param = null;
                try {
                    param = URLDecoder.decode(paramList.get(1),"UTF-8");
                } catch (Exception e) {
                    // A part that cannot be decoded is still reported handled, so the URL is
                    // consumed without loading anything.
                    return true;
                }
                if ("triggerAction".equals(cmd)) {
                    try {
                        JSONArray array = null;
                        if (param != null) {
                            array = new JSONArray(param);
                        }
                        // 只处理第一个数据
                        if (array != null && array.length() > 0) {
                            String targetUrl = array.getString(0);
                            targetUrl = targetUrl.replaceFirst("link:url=", "");
                            if (isWebUrl(targetUrl)) {
                                // Stops the current load before starting the new one so the two
                                // navigations do not overlap.
                                webView.stopLoading();
                                webView.loadUrl(targetUrl);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Compares the scheme ignoring case, so "HTTPS" passes; file, javascript or no scheme at all
     * (null) gives false.
     */
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
