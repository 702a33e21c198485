/* Stand-in for the image strategy library (outside code): picks the CDN size of an image url. A
 * CDN image without a size suffix gets "_<n>x<n>.jpg", n the smallest size level that covers the
 * asked size (the largest level when none does), and "_.webp" after it when the config forces
 * WebP and the app supports it. Other urls, and ".abn" urls, stay as they are. */
package com.taobao.tao.util;

import android.content.res.Resources;

import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.tao.image.ImageStrategyConfig;

import java.util.regex.Pattern;

public class TaobaoImageUrlStrategy {
    private static final TaobaoImageUrlStrategy sInstance = new TaobaoImageUrlStrategy();
    private static final Pattern SIZED = Pattern.compile(".*_\\d+x\\d+\\.\\w+.*");

    public static TaobaoImageUrlStrategy getInstance() {
        return sInstance;
    }

    public float getDip() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public boolean isAbnUrl(String url, Integer width, Integer height) {
        return url != null && url.contains(".abn");
    }

    public String getAbnUrl(String url, int uisize) {
        return url;
    }

    public String decideUrl(String url, int uisize) {
        if (!ImageConstants.isTaboCDN(url) || SIZED.matcher(url).matches()) {
            return url;
        }
        int[] levels = UrlImageInfo.DEFAULT_LEVEL_MODEL_SIZES;
        int level = levels[levels.length - 1];
        for (int size : levels) {
            if (size >= uisize) {
                level = size;
                break;
            }
        }
        return url + "_" + level + "x" + level + ".jpg";
    }

    public String decideUrl(String url, int uisize, ImageStrategyConfig config) {
        String decided = decideUrl(url, uisize);
        ImageInitBusinss businss = ImageInitBusinss.getInstance();
        if (config != null && config.forceWebPOn && !decided.equals(url) && businss != null
                && businss.getStrategySupport().isSupportWebP()) {
            decided += "_.webp";
        }
        return decided;
    }
}
