/*
 * Picks a loader for an image url by its prefix and forwards the load call to it. Each loader is
 * created on first use and then reused by this dispatcher, so one HttpLoader serves every url
 * routed to the network.
 */
package com.taobao.phenix.impl;

import android.content.Context;

import com.taobao.phenix.intf.ILoader;

import java.util.Map;

public class LoadDispatcher {

    HttpLoader httpLoader;
    FileLoader fileLoader;
    PackageLoader packageLoader;
    Context context;
    public LoadDispatcher(Context context) {
        // Only the application context is kept, so the dispatcher does not hold on to an Activity.
        // With a null context the field stays null and is passed to HttpLoader as is.
        if (context != null)
            this.context = context.getApplicationContext();

    }
    private ILoader getLoader(String url) {
        ILoader loader;
        if (url.toLowerCase().startsWith("http")) {
            if (httpLoader == null) {
                httpLoader = new HttpLoader(context);
            }
            loader = httpLoader;
        } else if (url.toLowerCase().startsWith("file")) {
            if (fileLoader == null) {
                fileLoader = new FileLoader();
            }
            loader = fileLoader;
        } else if (url.toLowerCase().startsWith("//")) {
            if (httpLoader == null) {
                httpLoader = new HttpLoader(context);
            }
            loader = httpLoader;
        } else if (url.toLowerCase().startsWith("/")) {
            if (fileLoader == null) {
                fileLoader = new FileLoader();
            }
            loader = fileLoader;
        } else if (url.toLowerCase().startsWith("package")) {
            if (packageLoader == null) {
                packageLoader = new PackageLoader();
            }
            loader = packageLoader;
        } else {
            if (httpLoader == null) {
                httpLoader = new HttpLoader(context);
            }
            loader = httpLoader;
        }
        return loader;
    }

    public ImageResponse loadImage(String url, Map<String, String> params) {
        // Uses bizId 0 when the caller gives none.
        return loadImage(url, 0, params);
    }

    public ImageResponse loadImage(String url, int bizId, Map<String, String> params) {
        ILoader l = getLoader(url);
        return l.loadImage(url, bizId, params);
    }
}
