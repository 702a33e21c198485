/*
 * Stand-in for the mPaaS code recognition engine (outside code): recognizes the codes in each preview frame
 * through the picture engine (ZXing) and reports the frame's mean gray level and the codes it finds.
 */
package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;

public class MaEngineService extends BQCScanEngine {

    private final MaPictureEngineService mPictureEngine = new MaPictureEngineServiceImpl();

    @Override
    public boolean process(Bitmap frame) {
        EngineCallback callback = mCallback;
        if (callback instanceof IOnMaSDKDecodeInfo) {
            ((IOnMaSDKDecodeInfo) callback).onGetAvgGray(avgGray(frame));
        }
        MultiMaScanResult result = mPictureEngine.processMultiMa(frame, 1, true);
        if (result == null) {
            return false;
        }
        if (callback instanceof MaScanCallback) {
            ((MaScanCallback) callback).onResultMa(result);
        }
        return true;
    }

    /**
     * Mean of (r + g + b) / 3 over a grid of at most 64 x 64 samples.
     */
    static int avgGray(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        if (width == 0 || height == 0) {
            return 0;
        }
        int stepX = Math.max(1, width / 64);
        int stepY = Math.max(1, height / 64);
        long sum = 0;
        int count = 0;
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int pixel = frame.getPixel(x, y);
                sum += (((pixel >> 16) & 0xff) + ((pixel >> 8) & 0xff) + (pixel & 0xff)) / 3;
                count++;
            }
        }
        return (int) (sum / count);
    }

    @Override
    public void destroy() {
        mPictureEngine.destroy();
    }
}
