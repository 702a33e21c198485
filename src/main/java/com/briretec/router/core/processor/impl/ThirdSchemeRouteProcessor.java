/*
 * Opens URLs whose scheme belongs to another app or the system, after checking the scheme against
 * a whitelist. The whitelist is read from remote config, with a built-in default as fallback. For
 * a few known schemes, the target package is first looked up among installed apps. If it is
 * missing, a toast is shown and success is returned without launching. Otherwise an ACTION_VIEW
 * intent is started in a new task, and any exception becomes a fail result carrying its message.
 */
package com.briretec.router.core.processor.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.briretec.client.config.provider.ConfigHelper;
import com.briretec.router.core.RouteResult;
import com.briretec.router.core.processor.IThirdSchemeRouteProcessor;
import com.briretec.router.core.util.RouteMonitor;
import com.briretec.router.core.util.RouteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdSchemeRouteProcessor implements IThirdSchemeRouteProcessor {

    /**
     * Used whenever the configured list is empty or could not be parsed; entries are compared
     * exactly, with case mattering.
     */
    private static final String[] SCHEME_WHITELIST_DEFAULT = {"tel", "sms", "alipays", "taobao", "tbopen", "amapuri",
            "weixin"};

    // 配置下发的scheme白名单
    private final List<String> orangeSchemeWhiteList = new ArrayList<>();

    @NonNull
    @Override
    public RouteResult process(@NonNull Context context, @NonNull String scheme, @NonNull String originUrl) {
        // Anything thrown, for instance ActivityNotFoundException when no app handles the URL, is
        // caught below and turned into a fail result.
        try {
            boolean schemeInWhiteList = false;
            for (String whiteListScheme : getSchemeWhiteList()) {
                if (TextUtils.equals(scheme, whiteListScheme)) {
                    schemeInWhiteList = true;
                    break;
                }
            }
            if (!schemeInWhiteList) {
                return RouteResult.fail("schemeNotInWhiteList");
            }

            // A missing app counts as handled because the user already saw a toast, so success is
            // returned and no intent is fired.
            if (handleInstallRemind(context, originUrl, scheme)) {
                return RouteResult.success();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(originUrl));
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return RouteResult.success();

        } catch (Exception e) {
            return RouteResult.fail(e.getMessage());
        }
    }

    @NonNull
    private List<String> getSchemeWhiteList() {
        // Only an empty cache triggers a config read. A null from a malformed array string adds
        // nothing, leaving the default list in use.
        if (orangeSchemeWhiteList.isEmpty()) {
            List<String> schemeWhiteList = RouteUtil.safeParseJSONArray(
                    ConfigHelper.getConfig("ah_router_config", "router_scheme_whitelist"),
                    String.class);
            if (schemeWhiteList != null && schemeWhiteList.size() > 0) {
                orangeSchemeWhiteList.addAll(schemeWhiteList);
            }
        }
        // Arrays.asList gives a fixed-size view of the default array; the list is only iterated by
        // process.
        return orangeSchemeWhiteList.size() > 0 ? orangeSchemeWhiteList : Arrays.asList(SCHEME_WHITELIST_DEFAULT);
    }

    /**
     * 三方App未安装时toast提示
     */
    private boolean handleInstallRemind(@NonNull Context context, String originUrl, @NonNull String scheme) {
        String appName;
        String appPackage;
        // Maps a scheme to a display name and a package name. Schemes absent here, such as tel and
        // sms, skip the install check and return false.
        Map<String, Pair<String, String>> installRemindMap = new HashMap<>();
        installRemindMap.put("alipays", new Pair<String, String>("支付宝", "com.eg.android.AlipayGphone"));
        installRemindMap.put("taobao", new Pair<String, String>("淘宝", "com.taobao.taobao"));
        installRemindMap.put("tbopen", new Pair<String, String>("淘宝", "com.taobao.taobao"));
        installRemindMap.put("amapuri", new Pair<String, String>("高德地图", "com.autonavi.minimap"));
        installRemindMap.put("weixin", new Pair<String, String>("微信", "com.tencent.mm"));

        Pair<String, String> installRemind = installRemindMap.get(scheme);
        if (installRemind != null) {
            appName = installRemind.first;
            appPackage = installRemind.second;
            // isAppInstalled also returns false when the package lookup throws, so such an error
            // shows the same not-installed toast.
            if (!RouteUtil.isAppInstalled(context, appPackage)) {
                RouteMonitor.log("handleSystemIntent", "failed", originUrl, "用户手机未安装" + appName + "App");
                // Shown with the application context, so it does not depend on the caller's
                // context being an Activity.
                Toast.makeText(context.getApplicationContext(), "您没有安装" + appName + "App", Toast.LENGTH_SHORT)
                        .show();
                return true;
            }
        }
        return false;
    }

}
