/*
 * Handles JS prompt messages of the form "js-appcall.html:<module.method>:<params>:...".
 * invokeJsInterface splits the message with parseJsPrompt, URL-decodes the params and passes them
 * to processInternal. For triggerAction, processInternal loads the http or https URL held in the
 * JSON array. The message counts as handled once it has at least four fields, even when nothing is
 * executed.
 */
package com.taobao.selvodor.utils;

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
 * JS调用Client的工具类
 */
public class TMBridgeUtil {

    private static final String ACTION_TRIGGERACTION = "triggerAction";

    private static final String PROMPT_PREFIX = "js-appcall.html";

    private static final String PROMPT_DELIMITER = ":";

    /**
     * @param context
     * @param webView
     * @param message
     * @return
     */
    public static boolean invokeJsInterface(Context context, WebView webView, String message) {
        boolean handled = false;
        List<String> info = parseJsPrompt(message);
        // Only the first two fields are read, but at least four are required before the message
        // counts as handled.
        if (info.size() >= 4) {
            handled = true;
            String params = null;
            String method = null;
            String apiName = info.get(0);
            if (!TextUtils.isEmpty(apiName) && apiName.contains(".")) {
                // The contains(".") check guarantees at least two parts, so index 1 exists. The -1
                // limit keeps empty parts, so "Base.triggerAction" gives ["Base",
                // "triggerAction"].
                String[] moduleCall = apiName.split("\\.", -1);
                String moudleName = moduleCall[0];
                method = moduleCall[1];
                try {
                    // 对param配置进行Url解码
                    params = URLDecoder.decode(info.get(1), "UTF-8");
                } catch (Exception e) {
                    // A decoding failure still returns true, so the prompt is consumed without any
                    // action being run.
                    return handled;
                }
                processInternal(context,method, params,webView);
            }
        }
        return handled;
    }

    private static void processInternal(final Context context,final String method, final String params, final WebView webView) {
        // Only triggerAction is acted upon; any other method name is silently ignored.
        if (ACTION_TRIGGERACTION.equals(method)) {
            JSONArray paramsObject = null;
            try {
                if (params != null) {
                    paramsObject = new JSONArray(params);
                }
                if (paramsObject != null && paramsObject.length() > 0) {
                    // Takes the first array element and removes its first "link:url=" marker,
                    // leaving the target address.
                    final String url = paramsObject.getString(0).replaceFirst(
                            "link:url=", "");
                    // Only http and https targets are loaded, after the current load is stopped.
                    if (isWebUrl(url)) {
                        webView.stopLoading();
                        webView.loadUrl(url);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isWebUrl(String url) {
        // Surrounding whitespace is trimmed before the scheme is read, and the scheme is compared
        // ignoring case.
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 解析JS的prompt信息
     *
     * @param message 需要进行解析的prompt信息，从前端传递过来
     * @return param 返回按分隔符拆分后的字段列表
     */
    public static List<String> parseJsPrompt(String message) {
        List<String> param = new ArrayList<String>();
        if (message != null && message.startsWith(PROMPT_PREFIX)
                && message.length() > PROMPT_PREFIX.length()) {
            // Skips the prefix plus one character that is taken to be the delimiter. String.split
            // drops trailing empty fields, and a raw colon inside a field splits that field
            // further.
            String[] info = message.substring(PROMPT_PREFIX.length() + 1).split(PROMPT_DELIMITER);
            for (int i = 0; i < info.length; i++) {
                param.add(info[i]);
            }
        }
        return param;
    }
}
