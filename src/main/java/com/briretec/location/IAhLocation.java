package com.briretec.location;

import com.amap.api.location.AMapLocation;

/**
 * Location service: T is the address type that interceptors resolve a fix to.
 */
public interface IAhLocation<T> {

    AMapLocation getLastLocation();

    void startLocation(boolean needUpToDate, AhLocationCallback<T> listener);

    void startLocation(boolean needUpToDate, AhLocationParamConfig config, AhLocationCallback<T> listener);

    void onDestroy();
}
