/* Stand-in for the mPaaS code recognising engine (outside code): finds the codes in a picture. */
package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;

public interface MaPictureEngineService {
    /**
     * @param maxCount at most this many codes are returned
     * @return the codes found, or null when there are none
     */
    MultiMaScanResult processMultiMa(Bitmap bitmap, int maxCount, boolean fromCamera);

    void destroy();
}
