/*
 * Decides whether a launch Uri is a withholding payment link that a remote config says should be
 * handled. isCashierMDeduct filters step by step. The appId must be one of two fixed values, and
 * the url (or u) parameter must contain GENERAL_WITHHOLDING_P. The JSON config read under
 * needHandlePayDeduct must list both methods and pids. The gateway method and partner id are then
 * taken from that inner url and matched against those lists, and blockPid can veto a partner. Any
 * failed step returns false, and so does any thrown error.
 */
package com.alipay.mobile.common.logging.util;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收银台相关的工具方法
 *
 */
public class CashierBizUtil {

    /**
     * 判断是否为收银台M代扣
     *
     * @param data 当前URI
     * @return 是否需要处理
     */
    public static boolean isCashierMDeduct(Uri data) {
        if (data == null) {
            return false;
        }

        try {
            // 仅处理指定appId的链接
            String appId = data.getQueryParameter("appId");
            // A missing appId is null and matches neither value, so it is rejected here.
            if (!TextUtils.equals("20000067", appId)
                    && !TextUtils.equals("60000157", appId)) {
                return false;
            }

            String url = data.getQueryParameter("url");
            // url is preferred; u is read only when url is missing or empty.
            if (TextUtils.isEmpty(url)) {
                url = data.getQueryParameter("u");
            }
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            // 代扣链接包含关键字 GENERAL_WITHHOLDING_P
            if (!url.contains("GENERAL_WITHHOLDING_P")) {
                return false;
            }

            // config是否满足情况
            long time2 = SystemClock.elapsedRealtime();
            // With an empty default, a missing config makes the check below return false. The read
            // is timed and the duration logged with the value.
            String str = ExtSchemeJudge.getDefaultSpConfig("needHandlePayDeduct", "");
            long time3 = SystemClock.elapsedRealtime();
            LoggerFactory.getTraceLogger().info("CashierBizUtil:readConfigTime", "timespan=" + (time3-time2) + ", value=" + str);
            if (TextUtils.isEmpty(str)) {
                return false;
            }

            JSONObject json = null;
            // A malformed config string is swallowed here and leaves json null, which returns
            // false just below.
            try {
                json = new JSONObject(str);
            } catch (Exception e) {
            }
            if (json == null) {
                return false;
            }

            // optJSONArray gives null for a missing key or a non-array value, which the null
            // checks below cover. blockPid is optional and may stay null.
            JSONArray pids = json.optJSONArray("pid");
            JSONArray apiMethods = json.optJSONArray("method");
            JSONArray blockPids = json.optJSONArray("blockPid");

            // method不指定时，直接不处理
            if (apiMethods == null || apiMethods.length() <= 0) {
                return false;
            }

            // pid不指定时，直接不处理
            if (pids == null || pids.length() <= 0) {
                return false;
            }

            Uri url_uri = Uri.parse(url);
            if (url_uri == null) {
                return false;
            }

            String apiMethod = null;
            int apiType = 0;
            // 当前网关调用类型
            if (TextUtils.equals("alipay.acquire.page.createandpay", url_uri.getQueryParameter("service"))) {
                apiType = 1;
                apiMethod = url_uri.getQueryParameter("service");
            } else {
                apiType = 2;
                apiMethod = url_uri.getQueryParameter("method");
                if (TextUtils.equals("alipay.trade.page.pay", apiMethod)) {
                    apiType = 2;
                } else { // 不支持的类型
                    apiType = 0;
                }
            }
            LoggerFactory.getTraceLogger().info("CashierBizUtil:onExecutionAround", "apiMethod="+apiMethod);

            // 判断api Method
            boolean methodMatch = false;
            for (int i = 0; i < apiMethods.length(); i++) {
                String methodName = apiMethods.getString(i);
                // all, in any letter case, matches every method, including a null apiMethod.
                if ("all".equalsIgnoreCase(methodName) || TextUtils.equals(apiMethod, methodName)) {
                    methodMatch = true;
                    break;
                }
            }

            // method不匹配时，直接不处理
            if (!methodMatch) {
                return false;
            }

            // 根据网关调用类型获取pid，不支持的类型时pid为空字符串
            String partner = "";
            if (apiType == 1) {
                // For type 0, partner stays the empty string, so only a pid entry of all or an
                // empty entry can match it.
                partner = url_uri.getQueryParameter("partner");
            } else if (apiType == 2) {
                partner = url_uri.getQueryParameter("app_id");
            }

            LoggerFactory.getTraceLogger().info("CashierBizUtil:onExecutionAround", "pid="+partner);
            // 在blockPid列表中的pid不处理
            if (blockPids != null && blockPids.length() > 0) {
                int size = blockPids.length();
                boolean isBlocked = false;
                // Blocking is checked before the pid list, so a blocked partner is rejected even
                // when pid holds all.
                for(int i=0; i<size; i++) {
                    if (TextUtils.equals(partner, blockPids.getString(i))) {
                        isBlocked = true;
                        break;
                    }
                }
                if (isBlocked) {
                    return false;
                }
            }

            // pid是否在列表中
            boolean pidMatch = false;
            for (int i = 0; i < pids.length(); i++) {
                String pid = pids.getString(i);
                // Example: an inner url with service=alipay.acquire.page.createandpay and
                // partner=P1, under config {"method":["all"],"pid":["P1"]}, gives type 1.
                // methodMatch is true, partner is P1 and pidMatch is true, so the method returns
                // true.
                if ("all".equalsIgnoreCase(pid) || TextUtils.equals(partner, pid)) {
                    pidMatch = true;
                    break;
                }
            }
            LoggerFactory.getTraceLogger().info("CashierBizUtil:onExecutionAround", "pidMatch="+pidMatch);
            return pidMatch;
        } catch (Throwable e) {
            // Catching Throwable keeps every error inside this method; it is logged and control
            // reaches the final return false.
            LoggerFactory.getTraceLogger().error("CashierBizUtil", e);
        }

        return false;
    }
}
