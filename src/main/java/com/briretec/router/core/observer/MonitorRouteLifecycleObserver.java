/*
 * Reports each finished route to RouteMonitor. A success commits a success alarm and logs the
 * AHUri. A failure commits a fail alarm carrying the result's extensions, logs it, sends a
 * tracking event and shows a debug-only toast. Route starts are not recorded.
 */
package com.briretec.router.core.observer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.briretec.router.core.AHUri;
import com.briretec.router.core.IRouteLifecycleObserver;
import com.briretec.router.core.RouteResult;
import com.briretec.router.core.util.RouteMonitor;

public class MonitorRouteLifecycleObserver implements IRouteLifecycleObserver {

    private static final String TAG = "MonitorRouteLifecycleObserver";

    /**
     * Nothing is reported at start; all reporting waits for the result in onRouteFinish.
     */
    @Override
    public void onRouteStart(@NonNull Context context, @NonNull AHUri uri) {
    }

    @Override
    public void onRouteFinish(@NonNull Context context, @NonNull AHUri uri, @NonNull RouteResult result) {
        if (result.isSuccess()) {
            RouteMonitor.commitSuccess();
            RouteMonitor.log(RouteMonitor.ACTION_SUCCESS, "", uri);
        } else {
            // The alarm, tracking event and toast get the original URL string, while the log call
            // below receives the whole AHUri.
            String originUrl = uri.getOriginUrl();
            String errorMsg = result.getErrorMsg();
            RouteMonitor.commitFail(originUrl, errorMsg, result.getErrorExtensions());
            RouteMonitor.log(RouteMonitor.ACTION_FAILED, errorMsg, uri);
            RouteMonitor.utOpenFailedOrUrlIllegal(originUrl, errorMsg);
            RouteMonitor.toastOpenFailedOrUrlIllegal(originUrl, errorMsg);
        }

    }

}
