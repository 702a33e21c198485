/* Stand-in for the mPaaS scan service (outside code): what the camera tells the page. */
package com.alipay.mobile.bqcscanservice;

public interface BQCScanCallback {

    /** The camera is open; session names it for release. Called on the camera thread. */
    void onParametersSetted(long session);

    /** A display is attached. Called on the main thread. */
    void onSurfaceAvaliable();

    /** The first preview frame is out. */
    void onPreviewFrameShow();

    void onError(BQCScanError error);
}
