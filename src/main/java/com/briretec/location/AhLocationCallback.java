/*
 * Base for location listeners whose onFinish receives the raw AMapLocation plus an optional
 * converted result.
 */
package com.briretec.location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;

public abstract class AhLocationCallback<T> {

    /**
     * The empty backend passes Integer.MIN_VALUE to getDefAMapLocation for its placeholder result.
     */
    public static final int CONTENT_NULL_ERROR_CODE = Integer.MIN_VALUE;

    protected abstract void onFinish(@NonNull AMapLocation location, @Nullable T normalLocation);

}
