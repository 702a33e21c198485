package com.taobao.selvodor.statistics;

/**
 * A page whose views may be tracked for exposure.
 */
public interface IJKExposure {

    boolean isExposureEnabled();
}
