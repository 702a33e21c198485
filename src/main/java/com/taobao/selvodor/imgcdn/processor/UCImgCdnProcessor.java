package com.taobao.selvodor.imgcdn.processor;

import androidx.annotation.NonNull;

/**
 * UC image hosts: they take no resize parameter, so the image is loaded from the address as it is.
 */
public class UCImgCdnProcessor implements ImgCdnProcessorInterface {

    @Override
    public String process(@NonNull String imgUrl, int width) {
        return imgUrl;
    }
}
