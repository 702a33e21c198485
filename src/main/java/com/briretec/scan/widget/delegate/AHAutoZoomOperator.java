package com.briretec.scan.widget.delegate;

import android.os.Handler;
import android.os.Looper;

/**
 * Moves the zoom to a target in small steps, so the preview zooms smoothly.
 */
public class AHAutoZoomOperator {

    private static final int STEPS = 10;
    private static final long STEP_DELAY_MS = 30;

    private final IZoomBack mZoomBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AHAutoZoomOperator(IZoomBack zoomBack) {
        mZoomBack = zoomBack;
    }

    /**
     * Zooms from start to target; a new call replaces the zoom still running.
     */
    public void startAutoZoom(final int target, final int start) {
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 1; i <= STEPS; i++) {
            final int zoom = start + (target - start) * i / STEPS;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mZoomBack.setZoom(zoom);
                }
            }, STEP_DELAY_MS * i);
        }
    }

    public interface IZoomBack {
        void setZoom(int zoom);
    }
}
