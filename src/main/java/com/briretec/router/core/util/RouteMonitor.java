/*
 * Central reporting point for routing. log builds an AHMLog record in the BASE domain with the
 * ROUTER business domain and the current activity stack, and echoes it to the debug log.
 * commitSuccess and commitFail send AHMAlarm success and failure reports, utOpenFailedOrUrlIllegal
 * sends a custom tracking event, and toastOpenFailedOrUrlIllegal shows a debug-only toast. All
 * members are static and the constructor throws, so the class is used only through static calls.
 */
package com.briretec.router.core.util;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretec.client.global.PageStack;
import com.briretec.client.monitor.AHMAlarm;
import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;
import com.briretec.client.usertrack.UserTrackHelper;
import com.briretec.router.core.AHUri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteMonitor {

    private static final String TAG = "RouteMonitor";

    public static final String ACTION_OPEN = "OPEN";
    public static final String ACTION_SUCCESS = "SUCCESS";
    public static final String ACTION_FAILED = "FAILED";

    private static final String DOMAIN = "BASE";
    private static final String BIZ_DOMAIN = "ROUTER";

    private RouteMonitor() {
        throw new UnsupportedOperationException("cannot be instantiated!");
    }

    /**
     * Puts the url, scheme and path of the AHUri into the extensions and passes an empty
     * resultMsg. The url recorded is the original one.
     */
    public static void log(String action, String msg, @NonNull AHUri ahUri) {
        String uri = ahUri.getOriginUrl();
        Map<String, String> ext = new HashMap<>();
        ext.put("url", uri);
        ext.put("scheme", ahUri.getScheme());
        ext.put("urlPath", ahUri.getPath());
        log(action, msg, uri, "", ext);
    }

    public static void log(String action, String msg, String uri, String resultMsg) {
        log(action, msg, uri, resultMsg, null);
    }

    /**
     * Every log overload ends here. The debug line is written before the monitor record, and the
     * activity stack string is read at call time.
     */
    public static void log(String action, String msg, String uri, String resultMsg, Map<String, String> ext) {
        RouteLog.i(TAG, "action: " + action + ", result: " + msg + ", uri: " + uri + ", msg: " + resultMsg);

        AHMonitor.log(new AHMLog(
                DOMAIN,
                BIZ_DOMAIN,
                action,
                msg,
                resultMsg,
                null,
                uri,
                getActivitySimpleNames(),
                ext));
    }

    public static void commitSuccess() {
        AHMonitor.commitSuccess(new AHMAlarm(DOMAIN, BIZ_DOMAIN));
    }

    public static void commitFail(String uri, String errorMsg) {
        commitFail(uri, errorMsg, null);
    }

    /**
     * Caller extensions go in first, followed by the top activity's simple name when there is one,
     * then uri and errorMsg.
     */
    public static void commitFail(String uri, String errorMsg, Map<String, String> ext) {
        AHMAlarm ahmAlarm = new AHMAlarm(DOMAIN, BIZ_DOMAIN, uri, errorMsg);

        // An empty map is treated like null and is not set.
        if (ext != null && !ext.isEmpty()) {
            ahmAlarm.setExtensions(ext);
        }
        final Activity activity = PageStack.getInstance().getTopActivity();
        if (null != activity) {
            ahmAlarm.addExtension("activity", activity.getClass().getSimpleName());
        }
        ahmAlarm.addExtension("uri", uri);
        ahmAlarm.addExtension("errorMsg", errorMsg);
        AHMonitor.commitFail(ahmAlarm);
    }

    @Nullable
    private static String getActivitySimpleNames() {
        // Example: a stack of MainActivity then DetailActivity gives MainActivity>>DetailActivity.
        // An empty stack gives null rather than an empty string.
        List<Activity> activityStack = PageStack.getInstance().getActivityStack();
        if (activityStack.isEmpty()) {
            return null;
        }

        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < activityStack.size(); i++) {
            buffer.append(activityStack.get(i).getClass().getSimpleName());
            if (i < activityStack.size() - 1) {
                buffer.append(">>");
            }
        }
        return buffer.toString();
    }

    /**
     *  打开失败或URL非法场景，埋点
     */
    public static void utOpenFailedOrUrlIllegal(String uri, String errorMsg) {
        Map<String, String> params = new HashMap<>();
        // Both values are URL-encoded. safeEncodeUTF8 returns an empty string when encoding
        // throws, as for a null input.
        params.put("uri", RouteUtil.safeEncodeUTF8(uri));
        params.put("errorMsg", RouteUtil.safeEncodeUTF8(errorMsg));
        String pageInfo = getActivitySimpleNames();
        // A null stack string becomes empty, so no value in the tracking map is null.
        params.put("pageInfo", pageInfo == null ? "" : pageInfo);

        params.put("spm-cnt", "alihospital_app.router.openuri.failed");
        params.put("logkey", "failed");
        params.put("ev_ct", "statistics");
        UserTrackHelper.custom("router", "failed", null, null, params);
    }

    /**
     * 打开失败或URL非法场景，debug环境toast提示
     */
    public static void toastOpenFailedOrUrlIllegal(String uri, String errorMsg) {
        // The message shows the error, then the URL, separated by blank lines. RouteDebugToast
        // drops it outside debug builds.
        RouteDebugToast.showLong(new StringBuilder()
                .append("url有问题，请找路由同学协助解决！")
                .append("\n\n")
                .append(errorMsg).append("：").append("\n\n")
                .append(uri)
                .toString());
    }

}
