/*
 * Opens native pages or calls route services for a path. process strips a leading "/native", looks
 * up the RouteConfig entry for the path and builds a Bundle from the caller's params. Declared
 * params are converted by type and stored under their mapping keys, and any leftover params go in
 * as strings. startPage then resolves the path through ARouter and either navigates to an activity
 * or hands the bundle to an IRouteService provider. When ARouter throws and the config names an
 * activity class, RouteUtil opens that class instead, and any other throwable becomes a failed
 * RouteResult.
 */
package com.briretec.inspect.route.processor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briretec.client.uitils.AHStringParseUtil;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.inspect.route.config.RouteConfig;
import com.briretec.inspect.route.config.RouteConfigData;
import com.briretec.router.core.IntentConfig;
import com.briretec.router.core.RouteResult;
import com.briretec.router.core.processor.INativeRouteProcessor;
import com.briretec.router.core.service.IRouteService;
import com.briretec.router.core.util.RouteUtil;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.AHLog;

import java.util.List;
import java.util.Map;

public class NativeRouteProcessor implements INativeRouteProcessor {

    private static final String TAG = "NativeRouteProcessor";

    @NonNull
    @Override
    public RouteResult process(@NonNull Context context, @NonNull String routePath, @NonNull Map<String, String> params, @Nullable IntentConfig intentConfig) {
        try {
            // 去掉"/native"前缀
            if (routePath.startsWith("/native")) {
                // The substring start of 7 is the length of "/native", so "/native/order/detail"
                // becomes "/order/detail" and both the config lookup and ARouter use the bare
                // path.
                routePath = routePath.substring(7);
            }

            RouteConfigData routeConfigData = RouteConfig.getConfig(routePath);
            if (routeConfigData != null) {
                String classPath = routeConfigData.activity;
                List<RouteConfigData.Param> paramsTypeList = routeConfigData.params;
                Bundle bundle = new Bundle();
                if (paramsTypeList != null && paramsTypeList.size() > 0) {
                    for (RouteConfigData.Param param: paramsTypeList) {
                        String key = param.key;
                        boolean required = param.required;
                        // A missing required key aborts the whole route before anything opens;
                        // release builds also show a toast, while debug builds only get the fail
                        // message naming the key.
                        if (required && !params.containsKey(key)) {
                            if (!GlobalConfig.isDebug()) {
                                MessageUtils.showToast("暂不支持此功能~");
                            }
                            return RouteResult.fail("缺少必填参数[" + key + "]");
                        }
                        // An optional key that is absent from the map gives null here, and that
                        // null is passed on to the parser or stored as the string value.
                        String paramValue = params.get(key);
                        // Only the exact types "Boolean" and "Int" produce typed entries; any
                        // other type, including null, stores the raw string. For example, key
                        // "id", mappingKey "orderId", type "Int" and value "42" store the parseInt
                        // result as an int under "orderId".
                        if(TextUtils.equals(param.type, "Boolean")) {
                            bundle.putBoolean(param.mappingKey, AHStringParseUtil.parseBoolean(paramValue));
                        } else if(TextUtils.equals(param.type, "Int")) {
                            bundle.putInt(param.mappingKey, AHStringParseUtil.parseInt(paramValue));
                        } else {
                            bundle.putString(param.mappingKey, paramValue);
                        }
                        // Removing the consumed key changes the caller's map and stops the
                        // leftover loop below from copying it again under its original name.
                        params.remove(key);
                    }
                }
                // Params not declared in the config pass through as string extras under their own
                // names, so an extra "from=home" becomes the bundle string "from".
                if (params.size() > 0) {
                    for (Map.Entry<String, String> entry :params.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                }
                // 优先走ARouter，失败时按配置的activity类名打开
                try {
                    startPage(context, routePath, bundle, intentConfig);
                } catch (Exception e) {
                    AHLog.Loge(TAG, "ARouter navigation failed: " + e.getMessage());
                    // This fallback runs only when startPage threw an Exception, such as
                    // NoRouteFoundException; without a configured class, the ARouter error message
                    // becomes the failure.
                    if (!TextUtils.isEmpty(classPath)) {
                        RouteUtil.startActivity(context, classPath, bundle);
                    } else {
                        return RouteResult.fail(e.getMessage());
                    }
                }
            } else {
                // 无路由配置，直接走ARouter
                startPage(context, routePath, RouteUtil.mapToBundle(params), intentConfig);
            }
        } catch (Throwable e) {
            // Catching Throwable turns errors from the config lookup, from the unconfigured
            // ARouter path or from the RouteUtil fallback into a failed result instead of letting
            // them propagate.
            AHLog.Loge(TAG, e.getMessage());
            return RouteResult.fail(e.getMessage());
        }
        // Success means only that nothing threw; a PROVIDER that is not an IRouteService, or any
        // other route type, also reaches this point and returns success.
        return RouteResult.success();
    }


    @SuppressLint("NewApi")
    private void startPage(@NonNull Context context, String routePath, Bundle bundle, @Nullable IntentConfig intentConfig)
            throws NoRouteFoundException {
        Postcard postcard = ARouter.getInstance().build(routePath).with(bundle);
        // completion fills in the postcard's type and destination from ARouter's route table and
        // throws NoRouteFoundException for an unknown path, which process catches.
        LogisticsCenter.completion(postcard);
        RouteType type = postcard.getType();
        switch (type) {
            case PROVIDER:
                // PROVIDER routes are not screens: navigation returns the provider instance, and
                // the bundle is passed to processRoute only when that instance implements
                // IRouteService.
                Object service = postcard.navigation();
                if (service instanceof IRouteService) {
                    ((IRouteService)service).processRoute(bundle);
                }
                break;
            case ACTIVITY:
                // The intent config adds action, flags, transition and options; its request code
                // applies only when the context is an Activity, and any other context gets a plain
                // navigation.
                if (intentConfig != null) {
                    postcard.withAction(intentConfig.getAction());
                    postcard.addFlags(intentConfig.getFlags());
                    postcard.withTransition(intentConfig.getEnterAnim(), intentConfig.getExitAnim());
                    postcard.withOptionsCompat(intentConfig.getActivityOptionsCompat());
                    if (context instanceof Activity) {
                        postcard.navigation((Activity) context, intentConfig.getRequestCode());
                    } else {
                        postcard.navigation(context);
                    }
                } else {
                    postcard.navigation(context);
                }
                break;
            // Any other route type is resolved but nothing is started for it.
            default:
                break;
        }
    }

}
