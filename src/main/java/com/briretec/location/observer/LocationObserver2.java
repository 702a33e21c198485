package com.briretec.location.observer;

/**
 * Gets every location result.
 */
public interface LocationObserver2<P> {

    void onLocationChanged(P location);
}
