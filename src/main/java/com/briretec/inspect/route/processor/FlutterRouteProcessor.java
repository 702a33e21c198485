/*
 * Flutter route processor that the router hands Flutter-bound paths to; it also exposes two public
 * intent-extra key names.
 */
package com.briretec.inspect.route.processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretec.router.core.IntentConfig;
import com.briretec.router.core.RouteResult;
import com.briretec.router.core.processor.IFlutterRouteProcessor;

import java.util.Map;

public class FlutterRouteProcessor implements IFlutterRouteProcessor {

    public static String PAGE_URL_EXTRA = "flutter_page_url_extra";
    public static String PAGE_NAME_EXTRA = "flutter_page_name_extra";

    private static final String TAG = "FlutterRouteProcessor";

    @NonNull
    @Override
    public RouteResult process(@NonNull Context context, @NonNull String routePath, @NonNull Map<String, String> params, @Nullable IntentConfig intentConfig) {
        // Every call returns success without reading the context, path, params or intent config,
        // so no page is opened here.
        return RouteResult.success();
    }
}
