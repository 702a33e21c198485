package com.uc.platform.base.service.download;

import android.app.Application;

import com.uc.browser.download.downloader.Downloader;
import com.uc.browser.download.downloader.DownloaderFactories;

/**
 * Starts the UC downloader with the factories given to MobilePlatform.Builder (defaults if none).
 */
public final class UcDownloaderInitHelper {

    public static void init(Application application, DownloaderFactories factories) {
        Downloader.init(application, factories);
    }
}
