package com.briretec.router.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IRouteInterceptor {

    /**
     * @return true when the route is handled here and must not go on
     */
    boolean intercept(@NonNull Context context, @NonNull AHUri uri, @Nullable IntentConfig intentConfig);
}
