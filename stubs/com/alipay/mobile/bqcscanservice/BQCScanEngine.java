/* Stand-in for the mPaaS scan service (outside code): an engine that recognises codes in camera
 * frames and tells its callback. */
package com.alipay.mobile.bqcscanservice;

public abstract class BQCScanEngine {
    /** Told of the engine's results; the engine's kinds extend it. */
    public interface EngineCallback {
    }

    public abstract boolean init(EngineCallback callback);

    /**
     * Recognises the codes in one frame, given as ARGB pixels, and tells the callback.
     *
     * @return true if a code was found
     */
    public abstract boolean process(int[] pixels, int width, int height);

    public abstract void destroy();
}
