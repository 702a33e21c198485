/*
 * Public entry point for page routing. init sets up ARouter and the internal route processor once,
 * and the open overloads turn a URL plus optional parameters into an AHUri that is handed to
 * AHRouterInternal. Calls to open made before init fail, but the most recent one is remembered and
 * replayed on the main thread once init finishes. Interceptor and lifecycle registration are
 * passed straight through to AHRouterInternal.
 */
package com.briretec.router.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briretec.router.core.util.MainHandler;
import com.briretec.router.core.util.RouteMonitor;
import com.taobao.selvodor.GlobalConfig;

import java.util.Map;

public class AHRouter {

    private static final String TAG = "AHRouter";

    /**
     * Volatile so that open, which reads it without locking, sees the value written inside the
     * synchronized init.
     */
    private static volatile boolean sHasInit = false;

    /**
     * Only the last pre-init request is kept; each earlier one is overwritten by the next.
     */
    private static AHUri sAHUriBeforeInit;
    private static IntentConfig sIntentConfigBeforeInit;

    private AHRouter() {
        throw new UnsupportedOperationException("cannot be instantiated!");
    }

    public static synchronized void init(@NonNull IRouteConfig routeConfig) {
        init(routeConfig, GlobalConfig.isDebug());
    }

    public static synchronized void init(@NonNull IRouteConfig routeConfig, boolean debug) {
        // Repeated init calls return here, so a second config is ignored.
        if (sHasInit) {
            return;
        }
        // init ARouter
        if (debug) {
            // The debug switches are set before ARouter.init so they take effect for that
            // initialisation.
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.init(GlobalConfig.getApplication());

        // init AHRouter
        AHRouterInternal.init(routeConfig);

        // Set before the replay is posted, so the replayed open goes to AHRouterInternal instead
        // of being stored again.
        sHasInit = true;

        // if open() is called before init, redirect the uri
        if (sAHUriBeforeInit != null) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The static fields are read when the runnable runs, not when it is posted,
                    // and the application is used as the context because the caller's context is
                    // not kept.
                    open(GlobalConfig.getApplication(), sAHUriBeforeInit, sIntentConfigBeforeInit);
                }
            });
        }
    }

    public static boolean hasInit() {
        return sHasInit;
    }

    @NonNull
    public static RouteResult open(final Context context, final String url) {
        return open(context, url, null, null);
    }

    @NonNull
    public static RouteResult open(final Context context, final String url, @Nullable IntentConfig intentConfig) {
        return open(context, url, null, intentConfig);
    }

    @NonNull
    public static RouteResult open(final Context context, final String url, @Nullable Map<String, String> params) {
        return open(context, url, params, null);

    }

    @NonNull
    public static RouteResult open(final Context context,
                                   final String url,
                                   @Nullable Map<String, String> params,
                                   @Nullable IntentConfig intentConfig) {
        RouteMonitor.log("open", "start", url, "params: " + params);
        // An empty or null URL fails before parsing and is never remembered for replay.
        if (TextUtils.isEmpty(url)) {
            return RouteResult.fail("uri is empty!");
        }
        AHUri AHUri = com.briretec.router.core.AHUri.parse(url);
        if (params != null) {
            // Supplied params override query values of the same name from the URL and make the
            // AHUri rebuild its final URI.
            AHUri.addQueryParameters(params);
        }
        return open(context, AHUri, intentConfig);
    }

    @NonNull
    public static RouteResult open(Context context, @NonNull AHUri ahUri, @Nullable IntentConfig intentConfig) {
        if (!sHasInit) {
            sAHUriBeforeInit = ahUri;
            sIntentConfigBeforeInit = intentConfig;
            RouteMonitor.log("open", "start", ahUri.getOriginUrl(), "Please call AHRouter.init() first!");
            return RouteResult.fail("Please call AHRouter.init() first!");
        } else {
            return AHRouterInternal.open(context, ahUri, intentConfig);
        }
    }

    /**
     * add app code of controlling to open a component or a page
     *
     */
    public static void addRouteInterceptor(IRouteInterceptor routerInterceptor) {
        AHRouterInternal.addRouterInterceptor(routerInterceptor);
    }

    public static void removeRouteInterceptor(IRouteInterceptor routerInterceptor) {
        AHRouterInternal.removeRouterInterceptor(routerInterceptor);
    }

    public static void addRouterLifecycleObserver(IRouteLifecycleObserver routerLifecycleListener) {
        AHRouterInternal.addRouterLifecycleObserver(routerLifecycleListener);
    }

    public static void removeRouterLifecycleObserver(IRouteLifecycleObserver routerLifecycleListener) {
        AHRouterInternal.removeRouterLifecycleObserver(routerLifecycleListener);
    }

}
