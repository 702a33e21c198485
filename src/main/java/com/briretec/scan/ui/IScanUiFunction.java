/*
 * Lets a scan page choose its status bar handling and find, within its own inflated layout, the
 * back and pick-picture controls and the finder, ray and torch views. As a LifecycleObserver it
 * can follow the page's lifecycle.
 */
package com.briretec.scan.ui;

import android.view.View;
import android.widget.Space;

import androidx.lifecycle.LifecycleObserver;

import com.briretec.scan.widget.view.ScaleFinderView;
import com.briretec.scan.widget.view.ScanRayView;
import com.briretec.scan.widget.view.TorchView;

/**
 * The scan page's window and view lookups.
 */
public interface IScanUiFunction extends LifecycleObserver {

    boolean immersiveStatusBar();

    void placeholderStatusBar(Space statusBar);

    View findBackViewBySelfView(View view);

    View findSelectPicViewBySelfView(View view);

    ScaleFinderView findScaleFinderViewBySelfView(View view);

    ScanRayView findScanRayViewBySelfView(View view);

    TorchView findTorchViewBySelfView(View view);
}
