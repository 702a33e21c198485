package com.taobao.phenix.impl;

/**
 * What a loader read: the status (200 on success, negative for a local failure) and the bytes.
 */
public class ImageResponse {
    public final int statusCode;
    public final byte[] data;

    public ImageResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
