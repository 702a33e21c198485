/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the controller of one PHA app. On create
 * it waits in the background for the manifest that ManifestManager fetches; then it shows the splash view and
 * has the host attach the app's fragment (the first page of the manifest), or, with no manifest or no web view
 * factory, asks the host to downgrade. */
package com.taobao.pha.core.controller;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.concurrent.ThreadManager;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.ui.fragment.AppFragment;

public class AppController {
    private final Context mContext;
    private final String mManifestUrl;
    private final IFragmentHost mFragmentHost;
    private final int mManifestUriHash;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ManifestModel mManifestModel;
    private SplashViewController mSplashViewController;
    private volatile boolean mDestroyed;

    public AppController(Context context, String manifestUrl, PHAContainerType type, IFragmentHost fragmentHost,
                         int manifestUriHash) {
        mContext = context;
        mManifestUrl = manifestUrl;
        mFragmentHost = fragmentHost;
        mManifestUriHash = manifestUriHash;
    }

    public Context getContext() {
        return mContext;
    }

    public ManifestModel getManifestModel() {
        return mManifestModel;
    }

    public SplashViewController getSplashViewController() {
        return mSplashViewController;
    }

    public void onCreate(Bundle savedInstanceState) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                final ManifestModel model = ManifestManager.instance().getManifest(mManifestUriHash);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onManifest(model);
                    }
                });
            }
        });
    }

    private void onManifest(ManifestModel model) {
        if (mDestroyed) {
            return;
        }
        if (model == null || PHASDK.adapter() == null || PHASDK.adapter().getWebViewFactory() == null) {
            mFragmentHost.downgrade(Uri.parse(mManifestUrl), false);
            return;
        }
        mManifestModel = model;
        mSplashViewController = new SplashViewController(this);
        mSplashViewController.showSplashView();
        AppFragment fragment = new AppFragment();
        fragment.setAppController(this);
        mFragmentHost.attachToHost(fragment);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mDestroyed = true;
    }
}
