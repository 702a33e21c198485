package com.briretec.router.core;

import androidx.annotation.NonNull;

import com.briretec.router.core.processor.IFlutterRouteProcessor;
import com.briretec.router.core.processor.INativeRouteProcessor;
import com.briretec.router.core.processor.ITinyAppRouteProcessor;

/**
 * What the app hands to AHRouter.init: a processor for each route kind and the app's own scheme.
 */
public interface IRouteConfig {

    @NonNull
    INativeRouteProcessor getNativeRouteProcessor();

    @NonNull
    IFlutterRouteProcessor getFlutterRouteProcessor();

    @NonNull
    ITinyAppRouteProcessor getTinyAppRouteProcessor();

    @NonNull
    String getCoreSchemeOfCurrentApp();
}
