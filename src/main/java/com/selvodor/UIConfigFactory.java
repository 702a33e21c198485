/*
 * Lazily creates one shared instance and hands out the pull-to-refresh loading factory it holds;
 * callers reach it only through getInstance.
 */
package com.selvodor;

import com.handmark.pulltorefresh.library.IPullViewLoadingFactory;

/*
* UI配置选项工厂类，单例，提供下拉刷新相关的UI配置
* */
public class UIConfigFactory {

    private IPullViewLoadingFactory mIPullViewLoadingFactory;
    private static UIConfigFactory sInstance = null;

    /**
     * Double-checked locking: the outer null test skips the lock once built, the inner one stops
     * two threads that both passed it from each creating an instance.
     */
    public static UIConfigFactory getInstance() {
        if (sInstance == null) {
            synchronized (UIConfigFactory.class) {
                if (sInstance == null) {
                    sInstance = new UIConfigFactory();
                }
            }
        }
        return sInstance;
    }

    public IPullViewLoadingFactory getPullViewLoadingFactory() {
        return mIPullViewLoadingFactory;
    }
}
