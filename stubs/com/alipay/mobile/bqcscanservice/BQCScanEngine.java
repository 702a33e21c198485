/* Stand-in for the mPaaS scan service (outside code): a recognition engine that the service feeds with frames. */
package com.alipay.mobile.bqcscanservice;

import android.graphics.Bitmap;

public abstract class BQCScanEngine {

    /** What an engine reports to; each engine kind defines its own callbacks. */
    public interface EngineCallback {
    }

    protected EngineCallback mCallback;

    public void setResultCallback(EngineCallback callback) {
        mCallback = callback;
    }

    /**
     * Recognizes one preview frame.
     *
     * @return true when a code was found and reported
     */
    public abstract boolean process(Bitmap frame);

    public void destroy() {
    }
}
