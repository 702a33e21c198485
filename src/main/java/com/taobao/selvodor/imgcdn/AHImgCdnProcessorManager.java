/*
 * Keeps one shared lookup table from image host names to the processors that rewrite image URLs
 * for a CDN. The constructor registers a single UCImgCdnProcessor instance under three hosts and a
 * single OssImgCdnProcessor instance under two. Callers get the shared instance, look up a
 * processor by host, and may register more hosts at run time.
 */
package com.taobao.selvodor.imgcdn;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.selvodor.imgcdn.processor.ImgCdnProcessorInterface;
import com.taobao.selvodor.imgcdn.processor.OssImgCdnProcessor;
import com.taobao.selvodor.imgcdn.processor.UCImgCdnProcessor;

import java.util.HashMap;
import java.util.Map;

public class AHImgCdnProcessorManager {

    private final Map<String, ImgCdnProcessorInterface> imgCdnProcessorMap = new HashMap<>();

    private AHImgCdnProcessorManager() {

        UCImgCdnProcessor UCImgCdnProcessor = new UCImgCdnProcessor();
        imgCdnProcessorMap.put("peco-img.uc.cn", UCImgCdnProcessor);
        imgCdnProcessorMap.put("bq-img.peco.uodoo.com", UCImgCdnProcessor);
        imgCdnProcessorMap.put("hz-img.video.ums.uc.cn", UCImgCdnProcessor);

        OssImgCdnProcessor ossImgCdnProcessor = new OssImgCdnProcessor();
        imgCdnProcessorMap.put("image-briretec-inner.briretec.cn", ossImgCdnProcessor);
        imgCdnProcessorMap.put("yilucomm.ali-health.com", ossImgCdnProcessor);
    }

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM runs class
     * initialization once, so the constructor and its registrations run once.
     */
    static class SingletonHolder {
        private static final AHImgCdnProcessorManager INSTANCE = new AHImgCdnProcessorManager();

        private SingletonHolder() {}
    }

    public static AHImgCdnProcessorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Nullable
    public ImgCdnProcessorInterface getProcessor(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        // This is an exact string key lookup, so a full URL will not match. Callers pass only the
        // host, as compressImgUrl does.
        return imgCdnProcessorMap.get(imgUrl);
    }

    /**
     * 添加imgProcessor
     * @param imgUrl imgUrl
     * @param processorInterface processorInterface
     */
    public void addProcessor(String imgUrl, ImgCdnProcessorInterface processorInterface) {
        // A null processor or an empty key is ignored without error. An existing key is replaced,
        // which lets callers override the default hosts.
        if (!TextUtils.isEmpty(imgUrl) && processorInterface != null) {
            imgCdnProcessorMap.put(imgUrl, processorInterface);
        }
    }

}
