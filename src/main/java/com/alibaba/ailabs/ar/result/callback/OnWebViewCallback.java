/*
 * Single callback carrying the title and url of a page to load.
 */
package com.alibaba.ailabs.ar.result.callback;

public interface OnWebViewCallback {
    void onWebViewLoad(String title, String url);
}
