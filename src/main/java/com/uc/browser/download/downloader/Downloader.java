/*
 * Holds process-wide downloader configuration. The first init call stores the application context
 * and the factories, substituting a new DownloaderFactories when none is given; every later call
 * is ignored, even one with different arguments.
 */
package com.uc.browser.download.downloader;

import android.content.Context;

public final class Downloader {
    /**
     * Volatile, so threads that read it without taking the class lock still see the value written
     * in init.
     */
    public static volatile DownloaderFactories factories;
    private static boolean isInited;

    public static Context sAppContext;

    public synchronized static void init(Context appContext) {
        init(appContext, null);
    }

    /**
     * Being synchronized on the class makes the isInited check and set atomic, so when calls race
     * only the first one takes effect.
     */
    public synchronized static void init(Context appContext, DownloaderFactories downloaderFactories) {
        if (!isInited) {
            isInited = true;
            sAppContext = appContext;
            factories = downloaderFactories;
            if (downloaderFactories == null) {
                factories = new DownloaderFactories();
            }
        }
    }

}
