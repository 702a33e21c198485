/* Stand-in for the image strategy library (outside code): holds what the app tells the strategy.
 * Its settings are the defaults: no config server is here. */
package com.taobao.tao.image;

import android.app.Application;

public class ImageInitBusinss {
    private static ImageInitBusinss sInstance;
    private final IImageStrategySupport mSupport;

    private ImageInitBusinss(Application application, IImageStrategySupport support) {
        mSupport = support;
    }

    public static synchronized ImageInitBusinss newInstance(Application application, IImageStrategySupport support) {
        sInstance = new ImageInitBusinss(application, support);
        return sInstance;
    }

    /** Null before newInstance. */
    public static synchronized ImageInitBusinss getInstance() {
        return sInstance;
    }

    public IImageStrategySupport getStrategySupport() {
        return mSupport;
    }

    /** The strategy keeps its defaults, so changed configs change nothing. */
    public void notifyConfigsChange() {
    }
}
