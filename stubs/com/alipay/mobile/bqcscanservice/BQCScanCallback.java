/* Stand-in for the mPaaS scan service (outside code): told of the camera's states. */
package com.alipay.mobile.bqcscanservice;

public interface BQCScanCallback {
    /** The camera is open and set up; the id names it for release(). */
    void onParametersSetted(long session);

    void onSurfaceAvaliable();

    void onPreviewFrameShow();

    void onError(BQCScanError error);
}
