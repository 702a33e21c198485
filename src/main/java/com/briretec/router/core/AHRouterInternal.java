/*
 * Runs a routing request through a fixed sequence: log it, start an asynchronous URL check, fill
 * in the application context when none is given, and offer the request to registered interceptors.
 * If no interceptor claims it, the processor call is wrapped with start and finish notifications
 * to lifecycle observers. The interceptor and observer lists are shared static ArrayLists, guarded
 * by synchronizing on the list itself. The processor is created by init, so open depends on init
 * having run first, which AHRouter enforces through its init flag.
 */
package com.briretec.router.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretec.router.core.observer.MonitorRouteLifecycleObserver;
import com.briretec.router.core.processor.impl.RouteProcessor;
import com.briretec.router.core.util.RouteCheckUtil;
import com.briretec.router.core.util.RouteDebugToast;
import com.briretec.router.core.util.RouteLog;
import com.briretec.router.core.util.RouteMonitor;
import com.taobao.selvodor.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

final class AHRouterInternal {

    private static final String TAG = "AHRouterInternal";

    private static final List<IRouteInterceptor> routerInterceptors = new ArrayList<>();

    /**
     * A MonitorRouteLifecycleObserver is added when the class loads, so it sits first in the list
     * and is notified before any observer registered later.
     */
    private static final List<IRouteLifecycleObserver> routerLifecycleObservers = new ArrayList<>();

    static {
        // start monitor router life cycle
        routerLifecycleObservers.add(new MonitorRouteLifecycleObserver());
    }

    private static IRouteConfig sRouteConfig;

    private static IRouteProcessor sRouterProcessor;

    private AHRouterInternal() {
        throw new UnsupportedOperationException("cannot be instantiated!");
    }

    static void init(@NonNull IRouteConfig routeConfig) {
        // Replaces the processor on each call; AHRouter reaches this only once because of its own
        // init flag.
        sRouterProcessor = new RouteProcessor(routeConfig);
    }

    @NonNull
    static RouteResult open(Context context, @NonNull AHUri ahUri, @Nullable IntentConfig intentConfig) {
        RouteMonitor.log("OPEN", "", ahUri);

        RouteCheckUtil.asyncCheckUrl(ahUri.getOriginUrl());

        // context can be null
        if (context == null) {
            // A null context is replaced by the application, so interceptors, observers and the
            // processor receive a non-null one.
            context = GlobalConfig.getApplication();
        }

        // 是否被拦截
        if (handleIntercept(context, ahUri, intentConfig)) {
            return RouteResult.success();
        }

        // 通知路由跳转开始
        onRouterStart(context, ahUri);

        RouteResult result = sRouterProcessor.process(context, ahUri, intentConfig);

        // 通知路由跳转结束
        onRouterFinish(context, ahUri, result);

        return result;
    }


    /**
     * add app code of controlling to open a component or a page
     *
     */
    static void addRouterInterceptor(IRouteInterceptor interceptor) {
        if (interceptor != null) {
            synchronized (routerInterceptors) {
                // Duplicates are detected by equals, so registering the same interceptor twice
                // keeps one entry and it runs once per route.
                if (!routerInterceptors.contains(interceptor)) {
                    routerInterceptors.add(interceptor);
                }
            }
        }
    }

    static void removeRouterInterceptor(IRouteInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        synchronized (routerInterceptors) {
            routerInterceptors.remove(interceptor);
        }
    }

    private static boolean handleIntercept(@NonNull Context context,
                                           @NonNull AHUri ahUri,
                                           @Nullable IntentConfig intentConfig) {
        // Interceptors run in registration order while the list lock is held, so other threads
        // adding or removing interceptors wait until this pass ends.
        synchronized (routerInterceptors) {
            for (IRouteInterceptor interceptor : routerInterceptors) {
                try {
                    // The first interceptor that returns true ends the pass; later ones are not
                    // asked.
                    if (interceptor != null && interceptor.intercept(context, ahUri, intentConfig)) {
                        String msg = ahUri.getFinalUrl() + " intercepted by " + interceptor.getClass().getName();
                        RouteLog.i(TAG, msg);
                        RouteMonitor.log("intercept", "success", ahUri.getFinalUrl(), msg);
                        return true;
                    }
                } catch (Throwable e) {
                    RouteDebugToast.showLong(interceptor.getClass().getSimpleName() + " running exception: \n\n" + e.getMessage());
                    String msg = ahUri.getFinalUrl() + " intercept error: " + e.getMessage();
                    RouteLog.e(TAG, msg);
                    RouteMonitor.log("intercept", "error", ahUri.getFinalUrl(), msg);
                }
            }
        }
        return false;
    }


    static void addRouterLifecycleObserver(IRouteLifecycleObserver observer) {
        if (observer != null) {
            synchronized (routerLifecycleObservers) {
                if (!routerLifecycleObservers.contains(observer)) {
                    routerLifecycleObservers.add(observer);
                }
            }
        }
    }

    static void removeRouterLifecycleObserver(IRouteLifecycleObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (routerLifecycleObservers) {
            routerLifecycleObservers.remove(observer);
        }
    }

    private static void onRouterStart(@NonNull Context context, @NonNull AHUri ahUri) {
        // Every observer gets the start event in list order; one that throws is reported and the
        // rest still run.
        synchronized (routerLifecycleObservers) {
            for (IRouteLifecycleObserver observer : routerLifecycleObservers) {
                try {
                    if (observer != null) {
                        observer.onRouteStart(context, ahUri);
                    }
                } catch (Throwable e) {
                    RouteDebugToast.showLong(observer.getClass().getSimpleName() + " running exception: \n\n" + e.getMessage());
                    String msg = ahUri.getFinalUrl() + " onRouterStart error: " + e.getMessage();
                    RouteLog.e(TAG, msg);
                    RouteMonitor.log("onRouterStart", "error", ahUri.getFinalUrl(), msg);
                }
            }
        }
    }

    private static void onRouterFinish(@NonNull Context context, @NonNull AHUri ahUri, @NonNull RouteResult result) {
        // Called with the processor's result even when that result is a failure, so observers see
        // every route that reached the processor.
        synchronized (routerLifecycleObservers) {
            for (IRouteLifecycleObserver observer : routerLifecycleObservers) {
                try {
                    if (observer != null) {
                        observer.onRouteFinish(context, ahUri, result);
                    }
                } catch (Throwable e) {
                    RouteDebugToast.showLong(observer.getClass().getSimpleName() + " running exception: \n\n" + e.getMessage());
                    String msg = ahUri.getFinalUrl() + " onRouterFinish error: " + e.getMessage();
                    RouteLog.e(TAG, msg);
                    RouteMonitor.log("onRouterFinish", "error", ahUri.getFinalUrl(), msg);
                }
            }
        }
    }

}
