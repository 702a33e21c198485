/*
 * Handles one parsed AHUri and returns a non-null RouteResult; intentConfig may be null.
 */
package com.briretec.router.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IRouteProcessor {

    @NonNull
    RouteResult process(@NonNull Context context, @NonNull AHUri uri, @Nullable IntentConfig intentConfig);
}
