/*
 * Drives the finder frame's zoom. Pinch and revert gestures on the view are forwarded to the
 * engine as zoom values, and the engine's code-to-frame proportion can trigger a one-off auto
 * zoom. autoZoomState links the two paths: a manual zoom or revert after auto zoom has started
 * moves the state past 2, and from then on auto zoom stops reacting.
 */
package com.briretec.scan.widget.delegate;

import com.briretec.scan.compatible.CompatibleConfig;
import com.briretec.scan.engine.IEngineGestures;
import com.briretec.scan.widget.view.ScaleFinderView;

/**
 * 精准扫码功能入口控制
 */
public class ScaleFinderViewDelegate {

    private final ScaleFinderView mScaleFinderView;
    private AHAutoZoomOperator mAhAutoZoomOperator;
    private FunctionWidgetFacade.RunMainTool mRunMainTool;
    private final CompatibleConfig mCompatibleConfig;
    private int autoZoomState = 0; //0 none 1 stop 2 autoing 3 stop&&exit 4 offcetZoom
    /**
     * Counts only in-range frames, because the || short-circuits before the increment for
     * out-of-range values; it is never reset.
     */
    private int frameNum = 0;

    protected ScaleFinderViewDelegate(FunctionWidgetFacade.RunMainTool mainTool, ScaleFinderView mScaleFinderView) {
        this.mScaleFinderView = mScaleFinderView;
        mCompatibleConfig = new CompatibleConfig();
        mRunMainTool = mainTool;
    }

    public ScaleFinderView getDelegateView() {
        return mScaleFinderView;
    }

    /**
     * 精准扫码的功能配置
     */
    protected void configScaleFinderView(IEngineGestures engineGestures) {
        if (mScaleFinderView == null || engineGestures == null) return;
        // The zoom operator is created once; later calls only replace the view's listener with one
        // bound to the new engineGestures.
        if (mAhAutoZoomOperator == null) {
            mAhAutoZoomOperator = new AHAutoZoomOperator(new AHAutoZoomOperator.IZoomBack() {
                @Override
                public void setZoom(int zoom) {
                    engineGestures.setZoom(zoom);
                }
            });
        }
        mScaleFinderView.setOnZoomOperatedListener(new ScaleFinderView.OnZoomOperatedListener() {
            @Override
            public void startContinuousZoom(float distance) {
                //暂不支持移动端线性放大
            }

            @Override
            public void setZoom(float percent) {
                if (autoZoomState != 0) {
                    autoZoomState = 4;
                }
                engineGestures.setZoom((int) percent);
            }

            @Override
            public void onZoomReverted() {
                if (autoZoomState != 0) {
                    autoZoomState = 3;
                }
                // Integer.MIN_VALUE is passed to the engine as the revert value.
                engineGestures.setZoom(Integer.MIN_VALUE);
            }
        });
    }

    protected void consumeMaProportionByScaleFinderView(final float zoomValue) {
        if (!mCompatibleConfig.checkSupportAutoZoom()) return;
        if (autoZoomState > 1) return;
        // Auto zoom needs a proportion strictly between 0.05 and 0.4 and five in-range frames. A
        // value outside the range resets the state to 0.
        if ((zoomValue <= 0.05 || zoomValue >= 0.4) || ++frameNum < 5) {
            autoZoomState = 0;
            return;
        }
        // Set before posting, so later frames return early at the state check and only one auto
        // zoom starts.
        autoZoomState = 2;
        mRunMainTool.runMainThread(new Runnable() {
            @Override
            public void run() {
                // A smaller code means a larger zoom: a proportion of 0.2 gives (int)(75 - 15) =
                // 60.
                int i = (int)(75.0F - 75.0F * zoomValue);
                if (mAhAutoZoomOperator != null) {
                    mAhAutoZoomOperator.startAutoZoom(i, 0);
                }
            }
        });
    }

    protected void setScaleFinderViewUI(boolean showEdge, int cornerColor, int shadowColor) {
        if (mScaleFinderView != null) {
            mScaleFinderView.setRectSideVisibility(showEdge);
            // Only nonzero ints are applied. Zero keeps the current color.
            if (cornerColor != 0) {
                mScaleFinderView.setRectSideColor(cornerColor);
            }
            if (shadowColor != 0) {
                mScaleFinderView.setRectShadowColor(shadowColor);
            }
        }
    }
}
