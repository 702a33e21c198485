/*
 * Opens a Flutter route from its path and a non-null parameter map. The intent config may be null,
 * and a non-null RouteResult must be returned.
 */
package com.briretec.router.core.processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretec.router.core.IntentConfig;
import com.briretec.router.core.RouteResult;

import java.util.Map;

public interface IFlutterRouteProcessor {

    @NonNull
    RouteResult process(@NonNull Context context, @NonNull String routePath, @NonNull Map<String, String> params,
                        @Nullable IntentConfig intentConfig);
}
