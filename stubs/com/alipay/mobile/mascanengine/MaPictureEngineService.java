/* Stand-in for the mPaaS code recognition engine (outside code): recognizes the codes in a picture. */
package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;

public interface MaPictureEngineService {

    /**
     * @return at most maxCount codes, or null when the picture holds none
     */
    MultiMaScanResult processMultiMa(Bitmap bitmap, int maxCount, boolean fromCamera);

    void destroy();
}
