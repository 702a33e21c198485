/*
 * Keeps list_Type in a static field shared by every caller. effectupdatePageProperties adds it as
 * list_type to the page's properties and hands them to TBS.
 */
package com.taobao.selvodor.webview.jsbridge;

import android.text.TextUtils;

import com.taobao.statistic.TBS;

import java.util.Map;
import java.util.Properties;

/**
 * 效果埋点：有列表类型时，页面属性带上效果参数
 */
public class TrackBuried {
    /** 来源列表的类型，空表示不打效果点 */
    public static String list_Type;

    public static boolean needEffectParam() {
        return !TextUtils.isEmpty(list_Type);
    }

    public static void effectupdatePageProperties(String pageName, Map<String, String> args) {
        Properties properties = new Properties();
        // Properties refuses null keys and values, so list_Type and every args entry must be
        // non-null here. putAll runs afterwards, so an args key named list_type replaces this one.
        properties.put("list_type", list_Type);
        properties.putAll(args);
        TBS.Page.updatePageProperties(pageName, properties);
    }
}
