package com.taobao.phenix.intf;

import com.taobao.phenix.impl.ImageResponse;

import java.util.Map;

/**
 * <p>
 * load a special url sync, return a wrapped response.
 *
 */
public interface ILoader {

    /**
     * Blocks the calling thread until the image is loaded.
     */
    public ImageResponse loadImage(String Url, int SizeLimit, Map<String, String> header);
}
