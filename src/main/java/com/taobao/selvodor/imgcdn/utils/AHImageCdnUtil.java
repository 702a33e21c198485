/*
 * Turns an image URL into a compressed CDN URL. It trims the URL, skips GIFs and web patient
 * images, and picks a processor by host from the shared manager. It passes a target width equal to
 * the requested width (or the screen width) times the percentage. When any step does not apply,
 * the input URL is returned, or an empty string if the input was empty.
 */
package com.taobao.selvodor.imgcdn.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.briretec.client.uitils.UIUtils;
import com.taobao.selvodor.imgcdn.AHImgCdnProcessorManager;
import com.taobao.selvodor.imgcdn.processor.ImgCdnProcessorInterface;

/**
 * 图片util类，提供获取图片cdn url的方法
 */
public class AHImageCdnUtil {

    private final static String TAG = "AHImageUtil";
    private final static String AHMONITOR_DOMAIN = "AHImageUtil";

    // 私有构造方法
    private AHImageCdnUtil() {
        throw new UnsupportedOperationException("cannot be instantiated!");
    }

    /**
     * 使用默认压缩比85%进行压缩
     * @param contex  主要用于获取屏幕尺寸
     * @param imgUrl  原始地址
     * @param reqW    拟请求宽度，<=0时，使用屏幕宽度
     * @param reqH    拟请求高度，当前未使用
     * @return 压缩后的地址
     */
    public static String compressImgUrl(@NonNull Context contex, String imgUrl, int reqW, int reqH) {
        // A percent of 0 makes the five-argument overload fall back to 85.
        return compressImgUrl(contex, imgUrl, reqW, reqH, 0);
    }

    /**
     * @param contex  主要用于获取屏幕尺寸
     * @param imgUrl  原始地址
     * @param reqW    拟请求宽度，<=0时，使用屏幕宽度
     * @param reqH    拟请求高度，当前未使用
     * @param percent 压缩比百分比，<=0时使用85
     * @return 压缩后的地址
     */
    public static String compressImgUrl(@NonNull Context contex, String imgUrl, int reqW, int reqH, int percent) {
        String targetUrl = "";
        // Null or empty input returns an empty string rather than null.
        if (TextUtils.isEmpty(imgUrl)) {
            return targetUrl;
        }
        // Trimming happens before the GIF suffix check and URI parsing, so surrounding spaces
        // cannot hide ".gif" or distort the host.
        imgUrl = imgUrl.trim();
        if (!isCompressible(imgUrl)) {
            return imgUrl;
        }

        Uri uri = Uri.parse(imgUrl);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return imgUrl;
        }

        // A host with no registered processor leaves targetUrl empty, and the URL falls through to
        // the return of the original.
        ImgCdnProcessorInterface processor = AHImgCdnProcessorManager.getInstance().getProcessor(host);
        if (processor != null) {
            if (reqW <= 0) {
                reqW = UIUtils.getScreenWidth(contex);
            }
            if (percent <= 0) {
                percent = 85;
            }
            // With reqW 0, a screen width of 1080 and percent 0, the width passed on is 1080 * 85
            // / 100 = 918 after integer division.
            targetUrl = processor.process(imgUrl, reqW * percent / 100);
        }

        // Covers both an unknown host and a processor that returns empty or null.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = imgUrl;
        }
        return targetUrl;
    }

    /**
     * 是否可进行cndpicture压缩, 以下不支持压缩:
     * 1. Gif图
     * 2. Web端上传的就诊人图片
     */
    public static boolean isCompressible(String originUrl) {
        return !isGif(originUrl) && !isWebMedicalUrl(originUrl);
    }

    /**
     * 是否是gif图
     */
    public static boolean isGif(String imgUrl) {
        if (imgUrl != null) {
            // Lowercasing makes ".GIF" match as well.
            imgUrl = imgUrl.toLowerCase();
            if (imgUrl.endsWith(".gif")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 图片地址是否是来自于Web的就诊人图片地址
     *
     * @return boolean
     */
    public static boolean isWebMedicalUrl(String image) {
        if (TextUtils.isEmpty(image)) {
            return false;
        }
        Uri uri = Uri.parse(image);
        String host = uri.getHost();
        String path = uri.getPath();
        // The host comparison ignores case, but the path prefixes are matched case-sensitively.
        if (host != null && path != null && host.equalsIgnoreCase("ossgw.alicdn.com")
                && (path.startsWith("/webmedicalonline/") || path.startsWith("/yao-rx/"))) {
            return true;
        }
        return false;
    }

}
