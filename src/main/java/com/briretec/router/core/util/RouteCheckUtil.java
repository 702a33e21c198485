/*
 * Validates route URLs by syntax alone. checkUrl rejects blank URLs, schemes containing a slash,
 * question mark or equals sign, and query pairs with a raw equals sign in the value, and returns a
 * CheckResult. asyncCheckUrl runs the same check on an AsyncTask thread and returns nothing to the
 * caller. For an illegal URL it logs it, sends a tracking event and shows a debug toast through
 * RouteMonitor.
 */
package com.briretec.router.core.util;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * @Description 路由URL校验工具类
 */
public class RouteCheckUtil {

    private RouteCheckUtil() {

    }

    public static CheckResult checkUrl(String url) {
        if (url == null || url.trim().length() == 0) {
            return CheckResult.illegal("url is null!");
        }

        Uri uri = Uri.parse(url.trim());

        // 校验scheme，不允许出现"/"、"?"、"="
        String scheme = uri.getScheme();
        // A null scheme, as for a relative URL, passes this check.
        if (scheme != null && (scheme.contains("/") || scheme.contains("?") || scheme.contains("="))) {
            return CheckResult.illegal("scheme不合法：" + scheme);
        }

        // 校验参数格式，value中出现未encode的"="视为非法
        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery != null && encodedQuery.trim().length() > 0) {
            // Example: a=1&b=x=y splits into a=1 and b=x=y. The second splits into three parts on
            // the equals sign, so it is illegal with key b. An encoded %3D stays escaped in
            // getEncodedQuery and passes.
            String[] params = encodedQuery.split("&");
            if (params != null) {
                for (String param : params) {
                    if (param != null) {
                        String[] kv = param.split("=");
                        if (kv != null && kv.length >= 3) {
                            return CheckResult.illegal("参数[" + kv[0] + "]的value存在encode问题");
                        }
                    }
                }
            }
        }

        return CheckResult.legal();
    }

    public static void asyncCheckUrl(String url) {
        // Blank input is dropped without reporting, whereas checkUrl would return an illegal
        // result for it.
        if (url == null || url.trim().length() == 0) {
            return;
        }

        // Only a failure to schedule the task is caught here; exceptions thrown inside run are
        // outside this try.
        try {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    CheckResult checkResult = checkUrl(url);
                    if (checkResult != null && !checkResult.isLegal()) {
                        String illegalMsg = checkResult.illegalMsg;
                        RouteMonitor.log("asyncCheckUrl", "illegal", url, illegalMsg);
                        RouteMonitor.utOpenFailedOrUrlIllegal(url, illegalMsg);
                        RouteMonitor.toastOpenFailedOrUrlIllegal(url, illegalMsg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outcome of checkUrl. A legal result has no message, and an illegal one carries the message
     * that asyncCheckUrl reads from the private field.
     */
    public static class CheckResult {
        public enum Result {
            LEGAL, ILLEGAL
        }

        private Result result;
        private String illegalMsg;

        private CheckResult(Result result) {
            this.result = result;
        }

        private CheckResult(Result result, String illegalMsg) {
            this.result = result;
            this.illegalMsg = illegalMsg;
        }

        public static CheckResult legal() {
            return new CheckResult(Result.LEGAL);
        }

        public static CheckResult illegal(String illegalMsg) {
            return new CheckResult(Result.ILLEGAL, illegalMsg);
        }

        public boolean isLegal() {
            return this.result == Result.LEGAL;
        }
    }
}
