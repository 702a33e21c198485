/*
 * Shows and hides a splash fragment over the host activity's content view, using the page name,
 * icons and timeout read once from the app controller's manifest at construction. showSplashView
 * adds a SplashFragment tagged "splash_view" to android.R.id.content and posts hideSplashView on
 * the main-thread handler after the timeout. hideSplashView cancels pending callbacks, removes the
 * tagged fragment and clears the shown flag, so the pair can run again.
 */
package com.taobao.pha.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.SplashViewIconModel;
import com.taobao.pha.core.phacontainer.SplashFragment;

import java.util.ArrayList;

public class SplashViewController {

    private String mPageName;
    private ArrayList<SplashViewIconModel> mIcons = new ArrayList<>();
    private AppController mAppController;
    /**
     * Delay in milliseconds for the automatic hide; it stays 0 when the manifest is null.
     */
    private int mSplashViewTimeout;
    private boolean mHasShown = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SplashViewController(@NonNull AppController appController) {
        this.mAppController = appController;
        ManifestModel manifestModel = this.mAppController.getManifestModel();
        // With no manifest the icon list stays empty and the name stays null, so showSplashView
        // adds nothing.
        if (manifestModel != null) {
            this.mIcons = manifestModel.icons;
            this.mPageName = manifestModel.pageName;
            this.mSplashViewTimeout = manifestModel.splashViewTimeout;
        }
    }

    public boolean showSplashView() {
        Context activity = mAppController.getContext();

        if (mHasShown || !(activity instanceof FragmentActivity)) {
            return false;
        }

        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();

        // A missing name or empty icon list returns true without adding a fragment or setting
        // mHasShown, so a later call checks again.
        if (fragmentManager == null || TextUtils.isEmpty(mPageName) || mIcons.size() <= 0) {
            return true;
        }

        Fragment splashViewFragment = fragmentManager.findFragmentByTag("splash_view");
        if (splashViewFragment != null) {
            // TODO 如果 show 的时候本来就有 splash 容器，要不要爆什么错误？
            return false;
        }

        Bundle arguments = new Bundle();
        arguments.putString("pha_container_splash_view_name", mPageName);
        arguments.putSerializable("pha_container_splash_view_icons", mIcons);
        splashViewFragment = Fragment.instantiate(activity, SplashFragment.class.getName(), arguments);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost that the change may be lost on restore.
        fragmentManager.beginTransaction().add(android.R.id.content, splashViewFragment, "splash_view").commitAllowingStateLoss();

        mHasShown = true;
        // Hide the splash view automatically once the configured timeout elapses
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplashView();
            }
        }, mSplashViewTimeout);

        return true;
    }

    @UiThread
    public boolean hideSplashView() {

        // Returns false when nothing has been shown.
        if (!mHasShown) {
            return false;
        }
        // Clears every pending message on this handler, including the timeout runnable, so a
        // manual hide is not followed by a second hide.
        mHandler.removeCallbacksAndMessages(null);

        Context activity = mAppController.getContext();
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (fragmentManager != null) {
                Fragment splashViewFragment = fragmentManager.findFragmentByTag("splash_view");
                if (splashViewFragment != null) {
                    fragmentManager.beginTransaction().remove(splashViewFragment).commitAllowingStateLoss();
                }
            }
        }
        // Reset even when no fragment is found, so show can run again.
        mHasShown = false;
        return true;
    }

}
