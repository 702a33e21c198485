package com.taobao.selvodor.imgcdn.processor;

import androidx.annotation.NonNull;

/**
 * Rewrites an image address of one CDN so that it asks for an image of about the given width.
 */
public interface ImgCdnProcessorInterface {

    /**
     * @param imgUrl the original address
     * @param width  the width wanted, in pixels
     * @return the address to load
     */
    String process(@NonNull String imgUrl, int width);
}
