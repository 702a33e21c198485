/*
 * Drives the scan-ray view's animation and maps the view's on-screen bounds into camera preview
 * coordinates. A start/stop flag keeps animation calls from repeating. supportScanRegionArea turns
 * the view's screen rect into a square crop whose right/bottom hold sizes. supportFocusArea turns
 * that crop into a real rectangle centered in the preview frame. Both results are cached in fields
 * after the first successful computation.
 */
package com.briretec.scan.widget.delegate;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import com.briretec.scan.widget.view.ScaleFinderView;
import com.briretec.scan.widget.view.ScanRayView;

public class ScanRayViewDelegate {
    /**
     * Changed only when the view is non-null, so a second start before a stop, or a second stop,
     * never reaches the view.
     */
    private boolean isAnimating = false;

    private final ScanRayView mScanRayView;

    protected ScanRayViewDelegate(ScanRayView appScanRayView) {
        this.mScanRayView = appScanRayView;
    }

    /**
     * 获取代理的View
     */
    protected ScanRayView getDelegateView() {
        return mScanRayView;
    }

    /**
     * 配置scanRayView
     */
    protected void configScanRayView(ScaleFinderView scrollShrinkFinderView) {
        if (scrollShrinkFinderView != null && mScanRayView != null) {
            mScanRayView.setFinderView(scrollShrinkFinderView);
        }
    }

    /**
     * 激光雷达启动扫描动画
     */
    protected void startScanRayViewAnimation() {
        // 避免重复开启
        if (!isAnimating) {
            if (mScanRayView != null) {
                isAnimating = true;
                mScanRayView.startScaleAnimation();
            }
        }
    }

    /**
     * 激光雷达关闭扫描动画
     */
    protected void stopScanRayViewAnimation() {
        // 避免重复关闭
        if (isAnimating) {
            if (mScanRayView != null) {
                isAnimating = false;
                mScanRayView.stopScaleAnimation();
            }
        }
    }


    /**
     * Cached crop region: left/top are preview coordinates, but right/bottom hold width and height
     * rather than edges. Once set, every later call returns it, and nothing in this class clears
     * it.
     */
    Rect mScanRegionArea;
    Rect mScanFocusArea;

    /**
     * 激光雷达扫描区域
     */
    protected Rect supportScanRegionArea(Camera camera, View cameraPreviewView) throws Exception {
        if (mScanRegionArea != null) return mScanRegionArea;
        // 获取当前设备的相机预览大小
        Point cameraResolution = getCameraPreviewSize(camera);
        if (cameraResolution == null) return null;
        // 获取激光雷达渲染区域的rect，此处rect的left/top应该是大于0的
        Rect rect = getScanRayViewRect(cameraResolution, cameraPreviewView);
        // 激光雷达实际扫描区域的rect（为了计算效率方便，去掉不能被4整除的余数）
        mScanRegionArea = new Rect(rect.left / 4 * 4, rect.top / 4 * 4, rect.right / 4 * 4, rect.bottom / 4 * 4);
        // 输出为正方形
        int boxSize = Math.max(mScanRegionArea.right, mScanRegionArea.bottom);
        // Half the size difference, rounded down to a multiple of 4, moves the shorter side's
        // origin back so the square stays centered. Example: right 400 and bottom 320 give boxSize
        // 400 and round 80/8*4 = 40, so top moves up 40 and the crop becomes 400 by 400.
        int round = Math.abs(mScanRegionArea.right - mScanRegionArea.bottom) / 8 * 4;
        if (mScanRegionArea.right > mScanRegionArea.bottom) {
            mScanRegionArea = new Rect(mScanRegionArea.left, mScanRegionArea.top - round, boxSize, boxSize);
        } else {
            mScanRegionArea = new Rect(mScanRegionArea.left - round, mScanRegionArea.top, boxSize, boxSize);
        }
        return mScanRegionArea;
    }

    /**
     * Makes right/bottom real edges (left+width, top+height), then shifts the rect so its center
     * sits on the preview center. Example: left 100, width 400, preview width 640 give offset
     * (640-100-500)/2 = 20, so the rect spans 120..520, leaving 120 on each side.
     */
    protected Rect supportFocusArea(Camera camera, View cameraPreviewView) throws Exception {
        if (null != mScanFocusArea) return mScanFocusArea;
        // 获取当前设备的相机预览大小
        Point cameraResolution = getCameraPreviewSize(camera);
        if (cameraResolution == null) return null;
        // 获取实际裁剪区域
        Rect rect = null == mScanRegionArea ? supportScanRegionArea(camera, cameraPreviewView) : mScanRegionArea;
        if (rect != null) {
            // 右侧要用原生的宽度
            mScanFocusArea = new Rect(rect.left, rect.top, rect.left + rect.right, rect.top + rect.bottom);
            // 水平方向
            int leftOffset = (cameraResolution.x - mScanFocusArea.left - mScanFocusArea.right) / 2;
            // 竖直方向
            int topOffset = (cameraResolution.y - mScanFocusArea.top - mScanFocusArea.bottom) / 2;
            // 水平
            mScanFocusArea.left = mScanFocusArea.left + leftOffset;
            mScanFocusArea.right = mScanFocusArea.right + leftOffset;
            // 竖直
            mScanFocusArea.top = mScanFocusArea.top + topOffset;
            mScanFocusArea.bottom = mScanFocusArea.bottom + topOffset;
        }
        // A rect touching or past the left/top edge, or with no area, is dropped from the cache,
        // so the next call recomputes it from the cached region.
        if (mScanFocusArea == null) {
            return null;
        } else if (mScanFocusArea.left <= 0 || mScanFocusArea.top <= 0
                || mScanFocusArea.right <= mScanFocusArea.left
                || mScanFocusArea.bottom <= mScanFocusArea.top) {
            mScanFocusArea = null;
            return null;
        }
        return mScanFocusArea;
    }

    private Point getCameraPreviewSize(Camera camera) throws Exception {
        if (camera == null) return null;
        // 获取当前设备的相机预览大小
        Camera.Size size = camera.getParameters().getPreviewSize();
        return size == null ? null : new Point(size.width, size.height);
    }

    /**
     * 获取激光雷达渲染区域的rect，此处rect的left/top应该是大于0的
     */
    private Rect getScanRayViewRect(Point cameraResolution, View cameraPreviewView) {
        // width/height适配的是相机预览（即camera xml中预览真实大小）
        int width = cameraPreviewView.getWidth();
        int height = cameraPreviewView.getHeight();
        int[] loc = new int[2];
        mScanRayView.getLocationOnScreen(loc);
        Rect scanRect = new Rect(loc[0], loc[1], loc[0] + mScanRayView.getWidth(), loc[1] + mScanRayView.getHeight());
        // 相机预览大小与xml中大小比例
        double ratioX = cameraResolution.y * 1.0D / width;
        double ratioY = cameraResolution.x * 1.0D / height;
        // 四周预留5%
        int bufferX = (int) (mScanRayView.getWidth() * 0.05);
        int bufferY = (int) (mScanRayView.getHeight() * 0.05);
        // 变换到landscape坐标系
        Rect scanAdaptRect = new Rect(
                (int) ((scanRect.top - bufferY) * ratioY),
                (int) ((scanRect.left - bufferX) * ratioX),
                (int) ((scanRect.bottom + bufferY) * ratioY),
                (int) ((scanRect.right + bufferX) * ratioX));
        // Left/top are clamped to 0, while right/bottom return width and height capped at the
        // preview size; supportScanRegionArea relies on that layout.
        return new Rect(
                Math.max(scanAdaptRect.left, 0),
                Math.max(scanAdaptRect.top, 0),
                Math.min(scanAdaptRect.width(), cameraResolution.x),
                Math.min(scanAdaptRect.height(), cameraResolution.y));
    }

}
