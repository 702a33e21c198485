package com.taobao.selvodor.dynamicso;

/**
 * Told when a native library that it waits for has been loaded.
 */
public interface SoLoaderListener {
    void onLoadSuccess();
}
