/*
 * Picks the image url to load for a requested size, preferring a substitute url for abnormal
 * images and otherwise delegating to the TaobaoImageUrlStrategy singleton.
 */
package com.taobao.tao.util;

import android.text.TextUtils;

import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.image.logger.FLog;

public class ImageStrategyDecider {


    /**
     * Returns the abnormal-image url if one applies, otherwise lets the url strategy
     * decide, passing the ImageStrategyConfig when one is given.
     */
    public static String decideUrl(String url, Integer width, Integer height, Object postUrlObj) {

        // Takes the larger side, and unboxing makes a null width or height throw; for example,
        // width 300, height 200 and dip 2.0 give sizeIn 300 and uisize 150, with the cast
        // truncating.
        Integer sizeIn = width > height ? width : height;
        int uisize = (int) (sizeIn / TaobaoImageUrlStrategy.getInstance().getDip());

        FLog.v("ImageStrategy","ImageStrategyDecider decideUrl:%s , width =%d, height =%d",url, width,height);

        if (TaobaoImageUrlStrategy.getInstance().isAbnUrl(url, width, height)) {
            String abnUrl = TaobaoImageUrlStrategy.getInstance().getAbnUrl(url, uisize);
            FLog.v("ImageStrategy","ImageStrategyDecider decideUrl: image is abn url; abnurl = " + abnUrl);
            // An empty substitute falls through to the normal strategy.
            if (!TextUtils.isEmpty(abnUrl))
                return abnUrl;
        }

        // Any other object, null included, uses the overload without a config.
        if (postUrlObj instanceof ImageStrategyConfig) {
            ImageStrategyConfig sConfig = (ImageStrategyConfig) postUrlObj;
            return TaobaoImageUrlStrategy.getInstance().decideUrl(url, uisize, sConfig);

        } else {
            return TaobaoImageUrlStrategy.getInstance().decideUrl(url, uisize);
        }
    }

}
