package com.taobao.selvodor.album.data;

import java.io.Serializable;

/**
 * The urls of one uploaded picture, handed to the gallery (extra selvodor_combine_pic_urls): the
 * original, the big copy, its storage key and how it was compressed on upload.
 */
public class CombineImageUrls implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String bigUrl;
    public String objectKey;
    public int compressType;
}
