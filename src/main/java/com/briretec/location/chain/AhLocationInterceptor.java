package com.briretec.location.chain;

import com.amap.api.location.AMapLocation;
import com.briretec.location.AhLocationCallback;

/**
 * Hooks around a location request; T is the address type resolved from a fix.
 */
public interface AhLocationInterceptor<T> {

    /**
     * @return true to consume the request: no location is started and the callback is not called
     */
    boolean locationBefore(AhLocationCallback<T> callback);

    /**
     * Resolves a successful fix; the request finishes when chain.proceed is called.
     */
    void locationAfter(AMapLocation location, Chain<T> chain);

    interface Chain<T> {
        void proceed(T address);
    }
}
