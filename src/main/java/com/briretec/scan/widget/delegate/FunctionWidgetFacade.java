/*
 * Fronts the scan page's finder frame, torch and scan ray widgets with one object holding a
 * delegate for each. Gesture and torch setup go to the engine through IEngineGestures. Per-frame
 * inputs such as code proportion and average gray are forwarded to the matching delegate. Work
 * that must touch views is posted to a main-thread handler, and onDestroy clears every pending
 * post.
 */
package com.briretec.scan.widget.delegate;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.briretec.scan.engine.IEngineGestures;
import com.briretec.scan.widget.view.ScaleFinderView;
import com.briretec.scan.widget.view.ScanRayView;
import com.briretec.scan.widget.view.TorchView;

public class FunctionWidgetFacade {

    private Activity activity;

    private final ScaleFinderViewDelegate mScaleFinderViewController;
    private final TorchViewDelegate mTorchViewController;
    private final ScanRayViewDelegate mScanRayViewController;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * calls in.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public FunctionWidgetFacade(Activity activity, ScaleFinderView scaleFinderView, TorchView torchView, ScanRayView scanRayView) {
        this.activity = activity;
        // Shared by two delegates; a runnable is dropped, not queued, once the activity is
        // finishing.
        RunMainTool runMainTool = new RunMainTool() {
            @Override
            public void runMainThread(Runnable runnable) {
                if (!activity.isFinishing() && mMainHandler != null) {
                    mMainHandler.post(runnable);
                }
            }
        };
        //初始化三个控件的引擎
        mScaleFinderViewController = new ScaleFinderViewDelegate(runMainTool, scaleFinderView);
        mTorchViewController = new TorchViewDelegate(runMainTool, torchView);
        // The scan ray delegate gets no RunMainTool; its animation calls are posted by this facade
        // instead.
        mScanRayViewController = new ScanRayViewDelegate(scanRayView);
    }

    public void configAllView(IEngineGestures engineGestures) {
        // The scan ray is configured with the finder view held by the scale delegate, so both
        // widgets share one frame.
        configScaleFinderView(engineGestures);
        configScanRayView();
        configTorchView(engineGestures);
    }

    private void configScaleFinderView(IEngineGestures engineGestures) {
        mScaleFinderViewController.configScaleFinderView(engineGestures);
    }

    public void consumeMaProportionByScaleFinderView(float rate) {
        // Frame callbacks can arrive after the page starts closing; they are ignored from then on.
        if (activity == null) return;
        if (activity.isFinishing()) return;
        mScaleFinderViewController.consumeMaProportionByScaleFinderView(rate);
    }

    public void setScaleFinderViewUI(boolean showEdge, int cornerColor, int shadowColor) {
        mScaleFinderViewController.setScaleFinderViewUI(showEdge, cornerColor, shadowColor);
    }

    public void configScanRayView() {
        mScanRayViewController.configScanRayView(mScaleFinderViewController.getDelegateView());
    }

    public void startScanRayViewAnimation() {
        // Posted rather than called directly, so scan callbacks on worker threads can start the
        // animation.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mScanRayViewController.startScanRayViewAnimation();
            }
        });
    }

    public void stopScanRayViewAnimation() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mScanRayViewController.stopScanRayViewAnimation();
            }
        });
    }

    public Rect supportScanRegionArea(Camera camera, View previewArea) {
        // Returns null for a missing preview view, or when the delegate throws, so callers must
        // handle null.
        if (previewArea == null) return null;
        Rect rect = null;
        try {
            rect = mScanRayViewController.supportScanRegionArea(camera, previewArea);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return rect;
    }

    /**
     * Unlike the region lookup there is no null check on the view; any exception from the delegate
     * gives null.
     */
    public Rect supportFocusArea(Camera camera, View focusAreaView) {
        Rect rect = null;
        try {
            rect = mScanRayViewController.supportFocusArea(camera, focusAreaView);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return rect;
    }


    public void configTorchView(IEngineGestures engineGestures) {
        mTorchViewController.configTorchView(engineGestures);
    }

    public void consumeAvgGrayByScaleTorchView(int avg) {
        mTorchViewController.consumeAvgGrayByScaleTorchView(avg);
    }

    public void setTorchViewAvailability(boolean available) {
        mTorchViewController.setTorchViewAvailability(available);
    }

    public void onDestroy() {
        if (mMainHandler != null) {
            // Removes every pending runnable, including those posted through RunMainTool, so no
            // view work runs after teardown.
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    abstract static class RunMainTool {

        public abstract void runMainThread(Runnable runnable);
    }
}
