/*
 * Opens a tiny-app route from the raw Android Uri rather than a path and map; returns a non-null
 * RouteResult.
 */
package com.briretec.router.core.processor;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretec.router.core.IntentConfig;
import com.briretec.router.core.RouteResult;

public interface ITinyAppRouteProcessor {

    @NonNull
    RouteResult process(@NonNull Context context, @NonNull Uri uri, @Nullable IntentConfig intentConfig);
}
