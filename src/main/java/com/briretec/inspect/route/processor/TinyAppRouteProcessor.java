package com.briretec.inspect.route.processor;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretec.router.core.IntentConfig;
import com.briretec.router.core.RouteResult;
import com.briretec.router.core.processor.ITinyAppRouteProcessor;

/**
 * This app has no tiny app container, so every tiny app route fails with that reason.
 */
public class TinyAppRouteProcessor implements ITinyAppRouteProcessor {

    @NonNull
    @Override
    public RouteResult process(@NonNull Context context, @NonNull Uri uri, @Nullable IntentConfig intentConfig) {
        return RouteResult.fail("tiny app is not supported: " + uri);
    }
}
