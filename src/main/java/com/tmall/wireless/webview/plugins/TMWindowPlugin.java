package com.tmall.wireless.webview.plugins;

import android.app.ProgressDialog;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

public class TMWindowPlugin extends TMJsApiPlugin {

    /**
     * Created lazily by ShowProgressRunnable and reset to null by DismissProgressRunnable.
     */
    ProgressDialog mProgressDialog;

}
