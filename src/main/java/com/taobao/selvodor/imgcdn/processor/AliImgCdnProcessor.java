/*
 * Rewrites an image URL so it asks for a square image at a fixed set of sizes with quality 90 in
 * webp format. The requested width is rounded up to the next listed size, which limits the number
 * of distinct sizes requested.
 */
package com.taobao.selvodor.imgcdn.processor;

import androidx.annotation.NonNull;

public class AliImgCdnProcessor implements ImgCdnProcessorInterface {

    // 支持的图片长宽, 从小到大排列，方便循环遍历
    private static final int[] ALICDN_SIZE_ARRAY = {
            40, 80, 120, 160, 200, 240, 270, 300, 320, 360,
            400, 440, 480, 500, 540, 580, 600, 640, 670, 720,
            760, 800, 960};

    @Override
    public String process(@NonNull String imgUrl, int width) {
        // URLs that already carry the suffix come back unchanged, so a second call does not add
        // the suffix twice.
        if (imgUrl.endsWith("_.webp")) {
            return imgUrl;
        }
        int targetWidth = getSimilarSizeForAlicdn(width);
        // For example, "a.jpg" at width 300 becomes "a.jpg_320x320q90_.webp".
        return imgUrl + "_" + targetWidth + "x" + targetWidth + "q90_.webp";
    }

    /**
     * 消除Alicdn切图碎片化, 只用以下尺寸的图片，长宽一样
     * {40, 80, 120, 160, 200, 240, 270, 300, 320, 360,
     *  400, 440, 480, 500, 540, 580, 600, 640, 670, 720,
     *  760, 800, 960}
     */
    private static int getSimilarSizeForAlicdn(int targetSize) {
        // ALICDN_SIZE_ARRAY为从小到大排序的数组
        for (int size : ALICDN_SIZE_ARRAY) {
            // The comparison is strict, so an exact match moves up one step. For example, 300
            // gives 320, 39 gives 40, and zero or a negative width gives 40.
            if (size > targetSize)  {
                return size;
            }
        }
        // Any width of 960 or more is capped at 960.
        return ALICDN_SIZE_ARRAY[ALICDN_SIZE_ARRAY.length - 1];
    }

}
