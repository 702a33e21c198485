package com.taobao.selvodor.imgcdn.processor;

import androidx.annotation.NonNull;

/**
 * OSS image hosts: the image is resized by the x-oss-process parameter, at quality 90 as webp.
 */
public class OssImgCdnProcessor implements ImgCdnProcessorInterface {

    @Override
    public String process(@NonNull String imgUrl, int width) {
        // An address that already asks OSS for processing is returned as is.
        if (imgUrl.contains("x-oss-process=")) {
            return imgUrl;
        }
        return imgUrl + (imgUrl.contains("?") ? "&" : "?")
                + "x-oss-process=image/resize,w_" + width + "/quality,q_90/format,webp";
    }
}
