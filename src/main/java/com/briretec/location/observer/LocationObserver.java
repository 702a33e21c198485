package com.briretec.location.observer;

/**
 * Gets every location result with its address.
 */
public interface LocationObserver<P, T> {

    void onLocationChanged(P location, T address);
}
