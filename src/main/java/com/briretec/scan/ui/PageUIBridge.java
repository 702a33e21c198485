/*
 * Implements the scan page's UI helpers for one FragmentActivity. It sets up a transparent,
 * edge-to-edge status bar and keeps the screen on. It sizes a placeholder Space to the status bar
 * height. It walks a view tree to find the back button, the pick-picture button, the finder frame,
 * the scan ray and the torch. The bridge registers itself with the activity's lifecycle on
 * construction, so IScanUiFunction must be a lifecycle observer.
 */
package com.briretec.scan.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.briretec.scan.sdk.R;
import com.briretec.scan.widget.view.ScaleFinderView;
import com.briretec.scan.widget.view.ScanRayView;
import com.briretec.scan.widget.view.TorchView;

public class PageUIBridge implements IScanUiFunction{

    private final FragmentActivity mContext;

    public PageUIBridge(FragmentActivity context) {
        mContext = context;
        // Registration happens here, so building the bridge is enough to receive the activity's
        // lifecycle events.
        mContext.getLifecycle().addObserver(this);
    }

    @Override
    public boolean immersiveStatusBar() {
        boolean isComplete;
        try {
            // Screen-on flags are added before the API check, so they apply on every version.
            mContext.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Stable, full-screen layout lets content draw behind the status bar; the bar itself
            // is made transparent on API 21 and up.
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = mContext.getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                mContext.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            isComplete = true;
        } catch (Throwable t) {
            t.printStackTrace();
            isComplete = false;
        }
        // Runs whether or not setup succeeded, turning off the activity's transition animation.
        mContext.overridePendingTransition(0, 0);
        return isComplete;
    }

    @Override
    public void placeholderStatusBar(Space statusBar) {
        // Needs layout params already set, for example by inflation from XML; the height is
        // replaced in place and reapplied.
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = getStatusBarHeight(mContext);
        statusBar.setLayoutParams(layoutParams);
    }

    private int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        // Looks up the platform's own dimension; getIdentifier returns 0 when it is absent, which
        // leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    @Override
    public View findBackViewBySelfView(View view) {
        // The tag is matched against the string resource's text. The first hit in a depth-first
        // walk is returned, or null when no view in the tree carries it.
        View target = view.findViewWithTag(view.getContext().getString(R.string.ah_scan_sdk_scan_back_view_tag));
        if (target != null) {
            return target;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View tar = findBackViewBySelfView(viewGroup.getChildAt(i));
                if (tar != null) {
                    return tar;
                }
            }
        }
        return null;
    }

    @Override
    public View findSelectPicViewBySelfView(View view) {
        // Same depth-first tag search as the back view, using the pick-picture tag.
        View target = view.findViewWithTag(view.getContext().getString(R.string.ah_scan_sdk_scan_select_pic_view_tag));
        if (target != null) {
            return target;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View tar = findSelectPicViewBySelfView(viewGroup.getChildAt(i));
                if (tar != null) {
                    return tar;
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public ScaleFinderView findScaleFinderViewBySelfView(View view) {
        // Matched by type, so subclasses count too. The walk is depth-first and pre-order, and the
        // first match wins.
        if (view instanceof ScaleFinderView) {
            return (ScaleFinderView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                ScaleFinderView tar = findScaleFinderViewBySelfView(viewGroup.getChildAt(i));
                if (tar != null) {
                    return tar;
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public ScanRayView findScanRayViewBySelfView(View view) {
        // Type match with the same depth-first, first-found rule as the finder search.
        if (view instanceof ScanRayView) {
            return (ScanRayView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                ScanRayView tar = findScanRayViewBySelfView(viewGroup.getChildAt(i));
                if (tar != null) {
                    return tar;
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public TorchView findTorchViewBySelfView(View view) {
        // Type match with the same depth-first, first-found rule; null when the tree has no torch
        // view.
        if (view instanceof TorchView) {
            return (TorchView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                TorchView tar = findTorchViewBySelfView(viewGroup.getChildAt(i));
                if (tar != null) {
                    return tar;
                }
            }
        }
        return null;
    }
}
