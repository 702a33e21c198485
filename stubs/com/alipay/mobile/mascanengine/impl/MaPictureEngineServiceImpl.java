/* Stand-in for the mPaaS code recognising engine (outside code): finds the codes in a picture with
 * the served ZXing library (see MaEngineService). */
package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;

import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaPictureEngineService;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

public class MaPictureEngineServiceImpl implements MaPictureEngineService {
    @Override
    public MultiMaScanResult processMultiMa(Bitmap bitmap, int maxCount, boolean fromCamera) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return MaEngineService.decodePicture(pixels, width, height, maxCount);
    }

    @Override
    public void destroy() {
    }
}
