/*
 * Dispatches an AHUri by its scheme. An empty scheme or the app's own core scheme goes through
 * path routing, and http or https URLs are wrapped into the native /web/openUrl page. Any other
 * scheme goes to a ThirdSchemeRouteProcessor. Path routing splits further into web, tiny-app,
 * Flutter and native handlers. The last three take their processors from the IRouteConfig given at
 * construction, while /web hands its url parameter back to AHRouter.open.
 */
package com.briretec.router.core.processor.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretec.router.core.AHRouter;
import com.briretec.router.core.AHUri;
import com.briretec.router.core.IRouteConfig;
import com.briretec.router.core.IRouteProcessor;
import com.briretec.router.core.IntentConfig;
import com.briretec.router.core.RouteResult;
import com.briretec.router.core.processor.IThirdSchemeRouteProcessor;

import java.util.HashMap;
import java.util.Map;

public class RouteProcessor implements IRouteProcessor {

    @NonNull
    private final IRouteConfig routeConfig;

    @NonNull
    private final IThirdSchemeRouteProcessor thirdSchemeRouteProcessor;

    public RouteProcessor(@NonNull IRouteConfig routeConfig) {
        this.routeConfig = routeConfig;

        this.thirdSchemeRouteProcessor = new ThirdSchemeRouteProcessor();
    }

    @NonNull
    @Override
    public RouteResult process(@NonNull Context context, @NonNull AHUri uri, @Nullable IntentConfig intentConfig) {
        // 根据scheme将uri分发为http/https/app内scheme/其他scheme
        String scheme = uri.getScheme();
        // A URL without a scheme gets its final URL added as the originUri query parameter before
        // path routing, so the target page receives the full string.
        if (TextUtils.isEmpty(scheme)) {
            // 相对路径的URL，补充originUri到参数中
        	uri.addQueryParameter("originUri", uri.getFinalUrl());
            return processPath(context, uri.getPath(), uri, intentConfig);
        }
        // Scheme matching here is case-sensitive: HTTP falls to the default branch and, unless it
        // equals the core scheme, is treated as a third-party scheme.
        switch (scheme) {
            case "http":
            case "https":
                return openWebPage(context, uri.getFinalUrl(), intentConfig);
            default:
                if (TextUtils.equals(routeConfig.getCoreSchemeOfCurrentApp(), scheme)) {
                    return processPath(context, uri.getPath(), uri, intentConfig);
                } else {
                    // Third-party handling receives only the scheme and the original URL.
                    return thirdSchemeRouteProcessor.process(context, scheme, uri.getOriginUrl());
                }
        }
    }

    @NonNull
    private RouteResult processPath(@NonNull Context context, String path, @NonNull AHUri uri,
                                    @Nullable IntentConfig intentConfig) {

        // Both callers pass uri.getPath(), which may be empty; an empty path fails before any
        // handler is chosen.
        if (TextUtils.isEmpty(path)) {
            return RouteResult.fail("path is empty!");
        }

        // /web and /tinyapp must match the whole path, ignoring case, while /flutter is a
        // case-sensitive prefix, so /flutter/home goes to Flutter. Every other path is native.
        if (path.equalsIgnoreCase("/web")) {
            String pageUrl = uri.getQueryParameter("url");
            // The inner url is opened as a fresh route through AHRouter.open, and that call's
            // result is returned as this route's result.
            return AHRouter.open(context, pageUrl, intentConfig);
        } else if (path.equalsIgnoreCase("/tinyapp")) {
            return openTinyAppPage(context, uri, intentConfig);
        } else if (path.startsWith("/flutter")) {
            return openFlutterPage(context, path, uri.getQueryMap(), intentConfig);
        } else {
            return openNativePage(context, path, uri.getQueryMap(), intentConfig);
        }
    }

    @NonNull
    private RouteResult openWebPage(@NonNull Context context, String pageUrl, @Nullable IntentConfig intentConfig) {
        Map<String, String> params = new HashMap<>();
        params.put("url", pageUrl); // http和https都放到url参数中透传
        return openNativePage(context, "/web/openUrl", params, intentConfig);
    }

    @NonNull
    private RouteResult openTinyAppPage(@NonNull Context context, @NonNull AHUri uri,
                                        @Nullable IntentConfig intentConfig) {
        String appId = uri.getQueryParameter("appId");
        // A tiny-app link without appId fails here. Otherwise the processor gets the final uri,
        // not the query map.
        if (TextUtils.isEmpty(appId)) {
            return RouteResult.fail("小程序链接缺少参数appId");
        }
        return routeConfig.getTinyAppRouteProcessor().process(context, uri.getFinalUri(), intentConfig);
    }

    @NonNull
    private RouteResult openFlutterPage(@NonNull Context context, String path,
                                        Map<String, String> queryParams, @Nullable IntentConfig intentConfig) {
        if (TextUtils.isEmpty(path)) {
            return RouteResult.fail("path is empty!");
        }

        // The path is passed whole, including its /flutter prefix, together with the full query
        // map.
        return routeConfig.getFlutterRouteProcessor().process(context, path, queryParams, intentConfig);
    }

    @NonNull
    private RouteResult openNativePage(@NonNull Context context, String path, Map<String, String> queryParams,
                                       @Nullable IntentConfig intentConfig) {
        if (TextUtils.isEmpty(path)) {
            return RouteResult.fail("path is empty!");
        }

        // Any path not matched earlier lands here, including the /web/openUrl path built by
        // openWebPage.
        return routeConfig.getNativeRouteProcessor().process(context, path, queryParams, intentConfig);
    }

}
