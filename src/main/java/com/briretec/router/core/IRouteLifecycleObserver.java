/*
 * Notified when a route starts and when it ends, with the RouteResult it ended with.
 */
package com.briretec.router.core;

import android.content.Context;

import androidx.annotation.NonNull;

public interface IRouteLifecycleObserver {

    void onRouteStart(@NonNull Context context, @NonNull AHUri uri);

    void onRouteFinish(@NonNull Context context, @NonNull AHUri uri, @NonNull RouteResult result);
}
