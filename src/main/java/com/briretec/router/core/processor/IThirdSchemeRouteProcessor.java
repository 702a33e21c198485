/*
 * Handles a route from its scheme and the untouched original URL, returning a non-null
 * RouteResult.
 */
package com.briretec.router.core.processor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.briretec.router.core.RouteResult;

public interface IThirdSchemeRouteProcessor {

    @NonNull
    RouteResult process(@NonNull Context context, @NonNull String scheme, @NonNull String originUrl);
}
